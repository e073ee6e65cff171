/*
 * Exercises the saved-videos page. Two files are written into the download folder, one is given a
 * duration in the shadow metadata retriever, and the completed list is saved naming both plus a
 * file that never exists. The main activity is then opened on the downloads tab and the second
 * page of its pager. The test checks that the missing name is dropped from the stored list, checks
 * each row's texts, then opens, renames and deletes through the rows and their menus, and finally
 * sees the empty layout once the last file is gone from disk.
 */
package app.browser.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.media.*;
import android.net.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import app.browser.model.*;
import app.browser.widgets.adblock.*;
import com.zalmelia.browser.Helpers.*;
import com.zalmelia.browser.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.*;
import java.io.*;
import java.time.*;
import java.util.*;

/** "My saved videos": the completed downloads page. */
@RunWith(RobolectricTestRunner.class)
public class CompletedDownloadsTest {

    /**
     * Unlike a plain idle, advancing the clock one second also runs tasks posted with short
     * delays.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Returns the view holder laid out at that adapter position, or null if there is none.
     */
    static CompletedDownloadsFragment.DownloadViewHolder row(CompletedDownloadsFragment page, int i) {
        return (CompletedDownloadsFragment.DownloadViewHolder) page.recyclerView.findViewHolderForAdapterPosition(i);
    }

    /**
     * Opens the row's overflow menu and fires the item with the given id straight through the
     * menu's click listener.
     */
    static void menu(CompletedDownloadsFragment page, int i, int item) {
        row(page, i).moreButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void savedVideosShowOpenRenameDeleteAndDropMissingFiles() throws Exception {
        // Points the ad list at a local port nothing is expected to serve, so startup does not
        // reach the network.
        AdFilterLoader.easyListUrl = "http://127.0.0.1:9/easylist.txt";
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(DownloadManager.getDownloadPath());
        for (String name : new String[]{"long.mp4", "short.webm"}) {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            // 2500 bytes, which the row shows as "2.50 kB".
            out.write(new byte[2500]);
            out.close();
        }
        // 3725000 ms is 1 h 2 min 5 s, hence "01:02:05"; short.webm gets no duration and shows
        // "--:--".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(new File(dir, "long.mp4"))),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        CompletedDownloads store = new CompletedDownloads();
        // gone.mp4 is never created, so loading the page drops it and keeps the other two in
        // order.
        store.completedNames.addAll(Arrays.asList("long.mp4", "gone.mp4", "short.webm"));
        store.save(app);

        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.bottomBar.setSelectedItemId(R.id.downloads);
        idle();
        DownloadsFragment screen = (DownloadsFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_main);
        // Page 1 of the pager holds the completed list.
        screen.viewPager.setCurrentItem(1);
        idle();
        CompletedDownloadsFragment page = screen.completedFragment;
        assertEquals(Arrays.asList("long.mp4", "short.webm"), CompletedDownloads.load(app).completedNames);
        assertEquals(2, page.recyclerView.getChildCount());
        assertEquals("long", row(page, 0).nameView.getText().toString());
        assertEquals("2.50 kB", row(page, 0).sizeView.getText().toString());
        assertEquals("01:02:05", row(page, 0).lengthView.getText().toString());
        assertEquals("--:--", row(page, 1).lengthView.getText().toString());

        row(page, 0).holderCard.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/*", open.getType());
        // The video is handed to the viewer through a file-provider content URI, not a file URI.
        assertEquals("com.zalmelia.browser.fileprovider", open.getData().getAuthority());
        assertTrue(open.getData().getPath().endsWith("/long.mp4"));

        menu(page, 0, R.id.rename);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = find(rename.getWindow().getDecorView());
        assertEquals("long", field.getText().toString());
        // Only the base name is edited; the .mp4 extension is kept, so the file becomes trip.mp4.
        field.setText("trip");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new File(dir, "trip.mp4").exists());
        assertFalse(new File(dir, "long.mp4").exists());
        assertEquals("trip", row(page, 0).nameView.getText().toString());

        // After the rename, row 1 is still short.webm.
        menu(page, 1, R.id.delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(dir, "short.webm").exists());
        assertEquals(Collections.singletonList("trip.mp4"), CompletedDownloads.load(app).completedNames);

        // The file is removed behind the page's back; switching pages away and back reloads the
        // list, which then drops the missing file and shows the empty layout.
        new File(dir, "trip.mp4").delete();
        screen.viewPager.setCurrentItem(0);
        screen.viewPager.setCurrentItem(1);
        idle();
        assertEquals(View.VISIBLE, page.emptyLayout.getVisibility());
    }

    /**
     * Depth-first search that visits children before the view itself and returns the first
     * EditText found, or null.
     */
    static EditText find(View v) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = find(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return v instanceof EditText ? (EditText) v : null;
    }
}
