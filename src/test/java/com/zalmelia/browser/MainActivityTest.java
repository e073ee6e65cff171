/*
 * Each test starts MainActivity with the ad list pointed at a local port, idles, and keeps its
 * tabsFragment in f. The helpers type into urlField, replay a page load through the tab's
 * WebViewClient, and read the tint of the URL field's icon. The tests then drive the activity
 * through its fields and methods and check what the WebView shadow recorded, the history and
 * bookmark databases, preferences and view state.
 */
package com.zalmelia.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import androidx.preference.PreferenceManager;

import app.browser.ui.BookmarksFragment;
import app.browser.ui.BookmarksFragment2;
import app.browser.ui.BrowserManagerFragment;
import app.browser.ui.DownloadsFragment;
import app.browser.ui.UrlSearchWatcher;
import app.browser.widgets.adblock.AdFilterLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

/**
 * The browser's jobs, from MainActivity's start. ShadowWebView loads nothing, so the tests do
 * the engine's part by calling the tab's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Nothing is fetched from this address, because ShadowWebView only records the URLs it is
     * given.
     */
    static final String PAGE = "http://127.0.0.1:9/page";
    ActivityController<MainActivity> controller;
    MainActivity a;
    BrowserManagerFragment f;

    @Before
    public void start() {
        // Set before setup, because the activity starts loading the filter list as it is created.
        AdFilterLoader.easyListUrl = "http://127.0.0.1:9/easylist.txt";
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        // Lets the posted startup work finish before tabsFragment is read.
        idle(500);
        f = a.tabsFragment;
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    ShadowWebView web() {
        return shadowOf(f.currentTab.webView);
    }

    void pageLoads(String url) {
        WebViewClient client = web().getWebViewClient();
        // Calls started and then finished, as a real engine would, so the code tied to both runs.
        client.onPageStarted(f.currentTab.webView, url, null);
        client.onPageFinished(f.currentTab.webView, url);
        idle(300);
    }

    void type(String text, boolean enter) {
        f.urlField.requestFocus();
        f.urlField.setText(text);
        // Only the key-down event is sent, and it is enough to submit the text.
        if (enter) f.urlField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    int tint() {
        // The icon's tint list default color tells which security state the field shows.
        return f.urlField.getCompoundDrawableTintList().getDefaultColor();
    }

    @Test
    public void enterLoadsTypedUrlShowsItAndStoresTheVisit() {
        // A new tab starts on about:blank.
        assertEquals("about:blank", web().getLastLoadedUrl());
        type(PAGE, true);
        assertEquals(PAGE, web().getLastLoadedUrl());
        pageLoads(PAGE);
        assertEquals(PAGE, f.urlField.getText().toString());
        // A plain http page gives this tint; https and about:blank give others.
        assertEquals(0xFFCC0000, tint());
        // The visit is stored as a row in visited_pages.
        assertTrue(f.historyDatabase.database.rawQuery("SELECT * FROM visited_pages WHERE link = ?", new String[]{PAGE}).moveToNext());
    }

    @Test
    public void urlOrSearchSecurityIconAndStar() throws Exception {
        type("cute cats", true);
        // Text that is not a URL becomes a Google search, with spaces as %20 and & and #
        // percent-encoded.
        assertEquals("https://www.google.com/search?q=cute%20cats", web().getLastLoadedUrl());
        type("tom & jerry #1", true);
        assertEquals("https://www.google.com/search?q=tom%20%26%20jerry%20%231", web().getLastLoadedUrl());
        f.loadInCurrentTab("about:blank");
        assertEquals("about:blank", web().getLastLoadedUrl());
        a.loadUrl("about:blank");
        // about:blank shows an empty field.
        assertEquals("", f.urlField.getText().toString());
        assertEquals(0xFFABABAB, tint());
        a.loadUrl("https://127.0.0.1:9/");
        assertEquals(0xFF007E33, tint());
        // The scheme is matched in any case.
        a.loadUrl("HTTPS://127.0.0.1:9/");
        assertEquals(0xFF007E33, tint());
        // The star's Lottie composition loads in the background; this waits up to 5 seconds before
        // frames can be checked.
        for (int i = 0; i < 50 && a.starButton.getComposition() == null; i++) {
            Thread.sleep(100);
            idle(0);
        }
        ContentValues row = new ContentValues();
        row.put("type", "link");
        row.put("title", "Page");
        row.put("link", PAGE);
        a.bookmarkDb.database.insert(a.bookmarkDb.tableName, null, row);
        a.loadUrl(PAGE);
        // A bookmarked page puts the star on frame 77, and any other page on frame 0.
        assertEquals(77, a.starButton.getFrame());
        a.loadUrl(PAGE + "2");
        assertEquals(0, a.starButton.getFrame());
    }

    @Test
    public void typingSuggestsVisitedLinksAndPickingLoadsOne() {
        pageLoads(PAGE);
        pageLoads("http://127.0.0.1:9/other");
        // Without a scheme, the typed text matches only one of the two visits.
        type("127.0.0.1:9/pa", false);
        assertEquals(1, f.suggestionAdapter.getCount());
        // Sets the text the way picking a suggestion would; the item click then loads it.
        f.urlField.setText(f.suggestionAdapter.getFilter().convertResultToString(f.suggestionAdapter.getItem(0)));
        f.urlField.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(PAGE, web().getLastLoadedUrl());
    }

    @Test
    public void aFilteringPassLeavesTheLastPassResultsAlone() throws Exception {
        for (String name : new String[]{"Cats", "Dogs"}) {
            ContentValues row = new ContentValues();
            row.put("title", name);
            row.put("link", PAGE + "/" + name);
            f.historyDatabase.database.insert("visited_pages", null, row);
        }
        type("127.0.0.1", false);
        Method pass = f.suggestionAdapter.suggestionFilter.getClass().getDeclaredMethod("performFiltering", CharSequence.class);
        pass.setAccessible(true);
        Object cats = pass.invoke(f.suggestionAdapter.suggestionFilter, "c");
        pass.invoke(f.suggestionAdapter.suggestionFilter, "d");
        List<?> shown = ReflectionHelpers.getField(cats, "values");
        assertEquals(1, shown.size());
        assertEquals(PAGE + "/Cats", f.suggestionAdapter.getFilter().convertResultToString(shown.get(0)));
    }

    @Test
    public void aRecreatedActivityKeepsTheBrowserTheFrameworkRestored() {
        // After recreate, the fragment the framework restored must be tabsFragment itself, with
        // one tab, and typing must still load.
        controller.recreate();
        idle(500);
        a = controller.get();
        f = a.tabsFragment;
        assertSame(f, a.getSupportFragmentManager().findFragmentById(R.id.content_main));
        assertEquals(1, a.tabs.size());
        type(PAGE, true);
        assertEquals(PAGE, web().getLastLoadedUrl());
    }

    @Test
    public void tabsSheetAddsSwitchesAndClosesTabs() {
        // A new tab loads the default_home_page saved in the kraken preferences.
        a.getSharedPreferences("kraken", 0).edit().putString("default_home_page", PAGE).apply();
        a.showTabsSheet(null);
        a.addTab(null);
        idle(500);
        assertEquals(2, a.tabs.size());
        assertEquals(PAGE, web().getLastLoadedUrl());
        assertEquals("2", f.tabsCounter.getText().toString());
        a.showTabsSheet(null);
        idle(100);
        assertEquals(2, a.tabsList.getAdapter().getItemCount());
        a.tabsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tabs_clickable).performClick();
        idle(500);
        assertSame(a.tabs.get(0), f.currentTab);
        a.tabsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tab_delete).performClick();
        idle(500);
        assertEquals(1, a.tabs.size());
        assertEquals("1", f.tabsCounter.getText().toString());
        // Deleting a tab while another remains keeps the activity open; deleting the last one
        // finishes it.
        assertFalse(a.isFinishing());
        a.tabsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tab_delete).performClick();
        idle(500);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backForwardAndBackKey() {
        // Two history entries are pushed; each back and forward call goes to the WebView, and so
        // does the back key while the WebView can go back.
        web().pushEntryToHistory(PAGE);
        web().pushEntryToHistory(PAGE + "2");
        a.goBack(null);
        a.goForward(null);
        assertEquals(1, web().getGoBackInvocations());
        assertEquals(1, web().getGoForwardInvocations());
        a.onBackPressed();
        assertEquals(2, web().getGoBackInvocations());
        // Once the WebView cannot go back, the back key finishes the activity.
        web().setCanGoBack(false);
        a.onBackPressed();
        idle(500);
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherScreensNeedTwoBackPressesAndLeavingCleansCookies() {
        // With cookies turned off, leaving the app must clear the stored cookie.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("enable_cookies", false).apply();
        CookieManager.getInstance().setCookie(PAGE, "k=v");
        a.bottomBar.setSelectedItemId(R.id.history);
        idle(500);
        a.onBackPressed();
        // After this 2500 ms pause, one more press must not finish the activity, but the press
        // right after it must.
        idle(2500);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(CookieManager.getInstance().getCookie(PAGE));
    }

    @Test
    public void bottomBarSwitchesScreens() {
        int[] ids = {R.id.bookmarks, R.id.history, R.id.downloads, R.id.navigator};
        Class<?>[] screens = {BookmarksFragment2.class, BookmarksFragment.class, DownloadsFragment.class, BrowserManagerFragment.class};
        for (int i = 0; i < ids.length; i++) {
            a.bottomBar.setSelectedItemId(ids[i]);
            idle(1000);
            assertEquals(screens[i], a.getSupportFragmentManager().findFragmentById(R.id.content_main).getClass());
            // navIndex runs 1, 2, 3 and then back to 0 as the screens are switched.
            assertEquals((i + 1) % 4, a.navIndex);
        }
        // Reads the TextView's private mListeners: after the screen switches, urlField must hold
        // exactly one UrlSearchWatcher, not one per visit.
        List<?> watchers = ReflectionHelpers.getField(f.urlField, "mListeners");
        int count = 0;
        for (Object w : watchers) if (w instanceof UrlSearchWatcher) count++;
        assertEquals(1, count);
    }

    @Test
    public void overflowMenuOpensSettingsAndHomePage() {
        type(PAGE, true);
        // Homepage loads about:blank because no default_home_page is set; Settings starts
        // SettingsActivity.
        a.showSettingsPopup(a.findViewById(R.id.tabs_num));
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.homepage));
        assertEquals("about:blank", web().getLastLoadedUrl());
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingHidesAndShowsBarsAndKeyboardHidesBottomBar() {
        int bar = a.bottomBar.getHeight(), toolbar = f.toolbar.getHeight();
        assertTrue(bar > 0 && toolbar > 0);
        // Six downward scrolls of 50 px each collapse both bars to zero height, and one scroll up
        // of 100 px restores them.
        for (int y = 50; y <= 300; y += 50) f.currentTab.webView.onScrollChanged(0, y, 0, y - 50);
        idle(1000);
        assertEquals(0, a.bottomBar.getHeight());
        assertEquals(0, f.toolbar.getHeight());
        f.currentTab.webView.onScrollChanged(0, 200, 0, 300);
        idle(1000);
        assertEquals(bar, a.bottomBar.getHeight());
        assertEquals(toolbar, f.toolbar.getHeight());
        View holder = a.findViewById(R.id.holder);
        // Shrinking the holder to a third of its height, as a keyboard would, hides the bottom
        // bar.
        holder.getLayoutParams().height = holder.getHeight() / 3;
        holder.requestLayout();
        idle(100);
        assertEquals(View.GONE, a.bottomBar.getVisibility());
    }
}
