/*
 * Drives the real MainActivity under Robolectric. The main looper is advanced by hand, page loads
 * are faked through the tab's WebViewClient, and screens are reached through the bottom bar. The
 * tests cover the star button, the bookmarks and history lists, the empty state's way back, and
 * how bookmark folder tables are renamed after a delete.
 */
package app.browser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmelia.browser.MainActivity;
import com.zalmelia.browser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.browser.widgets.adblock.AdFilterLoader;

@RunWith(RobolectricTestRunner.class)
public class BookmarksHistoryTest {

    MainActivity activity;
    WebView web;

    @Before
    public void setUp() {
        // Points the filter list at the loopback address, so the loader that the activity starts
        // never leaves the machine.
        AdFilterLoader.easyListUrl = "http://127.0.0.1:1/easylist.txt";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        web = activity.tabsFragment.currentTab.webView;
    }

    static void idle() {
        // Runs everything due on the main looper within one second of virtual time, delayed posts
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Loads url as the engine would: the tab's client hears the page start and finish. */
    void visit(String url) {
        web.loadUrl(url);
        // Called by hand, because loadUrl on the test WebView only records the url.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        idle();
    }

    RecyclerView show(int item) {
        activity.bottomBar.setSelectedItemId(item);
        idle();
        RecyclerView list = activity.findViewById(R.id.bookmarks_list);
        // Without an item animator, removed rows leave the layout at once, so getChildAt(0) after
        // a removal sees the next row.
        list.setItemAnimator(null);
        idle();
        return list;
    }

    static String text(RecyclerView list, int row, int id) {
        // row counts laid-out children, which matches the adapter position only while the list is
        // unscrolled.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    void assertEmptyStateLeadsBack(RecyclerView list) {
        View root = (View) list.getParent();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.empty_list_layout).getVisibility());
        root.findViewById(R.id.empty_button).performClick();
        idle();
        assertSame(activity.tabsFragment, activity.getSupportFragmentManager().findFragmentById(R.id.content_main));
        assertEquals(R.id.navigator, activity.bottomBar.getSelectedItemId());
    }

    @Test
    public void starBookmarksPageAndBookmarksScreenOpensAndRemovesIt() {
        String page = "http://127.0.0.1:1/page";
        visit(page);
        View star = activity.findViewById(R.id.star_button);
        star.performClick();
        assertEquals("Page added to your bookmarks!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.bookmarkDb.exists(page));
        star.performClick();
        assertFalse(activity.bookmarkDb.exists(page));
        // The third click bookmarks page again. The list that follows shows page even though the
        // tab has moved on to another url.
        star.performClick();
        visit("http://127.0.0.1:1/other");

        RecyclerView list = show(R.id.bookmarks);
        assertEquals(page, text(list, 0, R.id.bookmark_link));
        // Opening a bookmark loads it in the current tab's WebView and returns to the navigator
        // screen.
        list.getChildAt(0).findViewById(R.id.bookmark_clickable).performClick();
        idle();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals(R.id.navigator, activity.bottomBar.getSelectedItemId());

        list = show(R.id.bookmarks);
        list.getChildAt(0).findViewById(R.id.unmark).performClick();
        assertFalse(activity.bookmarkDb.exists(page));
        assertEmptyStateLeadsBack(list);
    }

    @Test
    public void historyListsVisitsNewestFirstOpensAndRemovesThem() {
        String tube = "https://www.youtube.com/watch?v=1", plain = "https://www.example.org/";
        visit(tube);
        visit(plain);
        // Three visits with tube twice, so the newest row is tube and the list has one row per
        // visit.
        visit(tube);

        RecyclerView list = show(R.id.history);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(tube, text(list, 0, R.id.history_link));
        assertEquals(plain, text(list, 1, R.id.history_link));
        TextView badge = list.getChildAt(0).findViewById(R.id.history_icon);
        assertEquals("Y", badge.getText().toString());
        // Only the first badge's background is checked, as an exact ARGB value.
        assertEquals(0xFFC4302B, ((ColorDrawable) badge.getBackground()).getColor());
        assertEquals("E", text(list, 1, R.id.history_icon));
        list.getChildAt(1).findViewById(R.id.history_clickable).performClick();
        idle();
        assertEquals(plain, shadowOf(web).getLastLoadedUrl());

        list = show(R.id.history);
        BookmarksFragment history = (BookmarksFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
        // Removing the tube row drops both of its visits, which leaves plain alone.
        list.getChildAt(0).findViewById(R.id.unmark).performClick();
        assertEquals(1, history.bookmarks.size());
        assertEquals(plain, history.bookmarks.get(0).url);
        idle();
        list.getChildAt(0).findViewById(R.id.unmark).performClick();
        // Counted in the table itself, so the removal must have reached storage and not only the
        // adapter.
        assertEquals(0, DatabaseUtils.queryNumEntries(history.historyDatabase.database, "visited_pages"));
        assertEmptyStateLeadsBack(list);
    }

    @Test
    public void deletingARowMovesTheLaterFolderTablesDown() {
        String root = activity.bookmarkDb.tableName;
        // The root rows, in order, are a link, folder f2 and folder f3. Folder tables take the
        // root name plus the row's position: _2, _2_1 for a folder inside f2, and _3.
        sql("INSERT INTO " + root + " (type, title) VALUES ('link', 'a'), ('folder', 'f2'), ('folder', 'f3')");
        for (String t : new String[]{"_2", "_2_1", "_3"}) {
            sql("CREATE TABLE " + root + t + " (type TEXT, icon BLOB, title TEXT, link TEXT)");
        }
        sql("INSERT INTO " + root + "_3 (type, title) VALUES ('link', 'in f3')");
        // Lists, in name order, the suffixes of every table named root plus an underscore. The
        // escape makes '_' literal in LIKE, and substr from root.length()+1 keeps each suffix from
        // its underscore.
        String folders = "SELECT group_concat(substr(name, " + (root.length() + 1) + ")) FROM (SELECT name FROM sqlite_master"
                + " WHERE name LIKE '" + root + "\\_%' ESCAPE '\\' ORDER BY name)";

        RecyclerView list = show(R.id.bookmarks);
        list.getChildAt(0).findViewById(R.id.unmark).performClick();
        // Removing the link at position 1 moves each later folder table down by one, subfolders
        // included, along with its rows.
        assertEquals("_1,_1_1,_2", sql(folders));
        assertEquals("in f3", sql("SELECT title FROM " + root + "_2"));

        idle();
        list.getChildAt(0).findViewById(R.id.unmark).performClick();
        // Removing f2, now first, drops its tables _1 and _1_1 and moves _2 down to _1.
        assertEquals("_1", sql(folders));
        assertEquals("in f3", sql("SELECT title FROM " + root + "_1"));
        assertEquals("f3", sql("SELECT group_concat(title) FROM " + root));
    }

    String sql(String statement) {
        SQLiteDatabase db = activity.bookmarkDb.database;
        if (statement.startsWith("SELECT")) {
            // Returns the first column of the first row as text.
            return DatabaseUtils.stringForQuery(db, statement, null);
        }
        db.execSQL(statement);
        return null;
    }
}
