/*
 * Drives a browser tab end to end under Robolectric. A local HTTP server on a free loopback port
 * serves a page, a 2048-byte video and a one-rule ad list, and the ad filter loader is pointed at
 * that list before any activity starts. Setup launches the splash screen and then the main
 * activity, so each test gets the activity's current tab and the WebViewClient that tab installed
 * on its WebView. Tests call that client's callbacks directly, as the engine would, and then check
 * the activity's video list, the saved download queue, dialogs and views. Work that finishes on
 * other threads is awaited by polling with main-looper idling in between.
 */
package app.browser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sun.net.httpserver.HttpServer;
import com.zalmelia.browser.MainActivity;
import com.zalmelia.browser.R;
import com.zalmelia.browser.SplashActivity;
import com.zalmelia.browser.TutoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.browser.model.DownloadItem;
import app.browser.model.DownloadList;
import app.browser.widgets.JsBridge;
import app.browser.widgets.YoutubeSuggestionsDialog;
import app.browser.widgets.adblock.AdFilterLoader;

@RunWith(RobolectricTestRunner.class)
public class BrowserTabTest {

    /**
     * Created fresh for every test and stopped in tearDown; binding to port 0 lets the system pick
     * a free port, which base then records.
     */
    HttpServer server;
    String base;
    MainActivity activity;
    BrowserTab tab;
    /**
     * Read back from the WebView shadow, so tests can invoke page callbacks without a real engine
     * behind them.
     */
    WebViewClient client;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/page.html", "text/html", "<title>Clips</title>");
        // A string of 2048 NUL characters encodes to 2048 bytes in UTF-8, so the response length,
        // and the size the tab reports for the video, is "2048".
        serve("/clip.mp4", "video/mp4", new String(new char[2048]));
        // The list holds a single rule blocking ads.test and its subdomains, which
        // blockedRequestsGetAnEmptyAnswer depends on.
        serve("/easylist.txt", "text/plain", "[Adblock Plus 2.0]\n||ads.test^\n");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set before any activity is built, so the list fetched during startup comes from the
        // local server.
        AdFilterLoader.easyListUrl = base + "/easylist.txt";
        // As at launch: the splash screen loads the scripts, then the main screen opens its tab.
        Robolectric.buildActivity(SplashActivity.class).setup();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Read only after idling, once the main screen has created its first tab.
        tab = activity.tabsFragment.currentTab;
        client = shadowOf(tab.webView).getWebViewClient();
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Registers a fixed 200 response for one path; the length header uses the UTF-8 byte count,
     * and closing the body stream ends the exchange.
     */
    void serve(String path, String type, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    static void idle() {
        // Runs every task already queued on the main looper without advancing the clock, so
        // delayed posts stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times at 20 ms, about 10 seconds in all, idling the main looper between
     * checks so results posted from background work get delivered; the final assert fails the test
     * if the condition still does not hold.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.call());
    }

    @Test
    public void videosThePageLoadsAreOfferedOncePerLink() throws Exception {
        // The page is loaded first so the detector can record it as the page the video came from.
        tab.webView.loadUrl(base + "/page.html");
        // The page itself is not a video and the clip link appears twice, so exactly one entry is
        // expected.
        for (String path : new String[]{"/page.html", "/clip.mp4", "/clip.mp4"}) {
            client.onLoadResource(tab.webView, base + path);
        }
        CountDownLatch detected = new CountDownLatch(1);
        // A task posted behind the resource checks on the detector's handler counts down once they
        // have run; the following idle then delivers their results on the main thread.
        tab.detector.handler.post(detected::countDown);
        assertTrue(detected.await(10, TimeUnit.SECONDS));
        idle();

        assertEquals(1, activity.videos.size());
        DownloadItem video = activity.videos.get(0);
        assertEquals(base + "/clip.mp4", video.link);
        assertEquals("mp4", video.type);
        // The size comes from the server's response length, the 2048 bytes served above.
        assertEquals("2048", video.size);
        assertEquals(base + "/page.html", video.page);
        // The website is the host part of the page URL.
        assertEquals("127.0.0.1", video.website);
        assertEquals("1", activity.tabsFragment.videoCounterText.getText().toString());
    }

    @Test
    public void blockedRequestsGetAnEmptyAnswer() throws Exception {
        // The ad list loads in the background, so the test waits until the rule is actually in
        // force.
        waitFor(() -> activity.tabsFragment.isAdBlocked("http://ads.test/banner.js"));
        // read() returning -1 at once means the substituted response body is empty.
        assertEquals(-1, client.shouldInterceptRequest(tab.webView, request("http://ads.test/banner.js")).getData().read());
        // Null means the request is not intercepted and the WebView loads it normally.
        assertNull(client.shouldInterceptRequest(tab.webView, request(base + "/page.html")));
    }

    @Test
    public void siteScriptIsInjectedAndItsVideosQueued() throws Exception {
        // Finishing a page on this host makes the tab inject that site's script and record the
        // visit in history.
        client.onPageFinished(tab.webView, "https://m.facebook.com/watch");
        assertTrue(shadowOf(tab.webView).getLastEvaluatedJavascript().contains("JsBridge.downloadVideo('facebook'"));
        Cursor visits = activity.tabsFragment.historyDatabase.database.rawQuery("SELECT link FROM visited_pages", null);
        assertTrue(visits.moveToFirst());
        assertEquals("https://m.facebook.com/watch", visits.getString(0));
        visits.close();

        // The object the tab registered under "JsBridge", called here as the page script would
        // call it.
        JsBridge bridge = (JsBridge) shadowOf(tab.webView).getJavascriptInterface("JsBridge");
        bridge.downloadVideo("facebook", base + "/clip.mp4");
        // Downloads are queued asynchronously, so the test polls the saved list instead of
        // checking right away.
        waitFor(() -> DownloadList.load(activity).items.size() == 1);
        // The ?t=1 query makes this a different link from the first, so it is queued as a second
        // item.
        bridge.downloadVideo("twitter", base + "/clip.mp4?t=1");
        waitFor(() -> DownloadList.load(activity).items.size() == 2);
        DownloadItem twitter = DownloadList.load(activity).items.get(1);
        assertEquals(base + "/clip.mp4?t=1", twitter.link);
        assertEquals("twitter", twitter.website);
        // Nothing is expected to answer on port 1, so this link fails: an alert dialog appears and
        // the queue stays at two items.
        bridge.downloadVideo("instagram", "http://127.0.0.1:1/gone.mp4");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, DownloadList.load(activity).items.size());
    }

    @Test
    public void startPageAndPageGestures() throws Exception {
        // The start page shows while no page has started loading.
        assertEquals(View.VISIBLE, tab.startPageLayout.getVisibility());
        GridView grid = tab.rootView.findViewById(R.id.featured_sites);
        // The adapter builds the cell for position 4 of the featured grid, the one whose label is
        // checked.
        View cell = grid.getAdapter().getView(4, null, grid);
        assertEquals("vimeo", ((TextView) cell.findViewById(R.id.label)).getText().toString());
        grid.performItemClick(cell, 4, 0);
        assertEquals("https://vimeo.com", shadowOf(tab.webView).getLastLoadedUrl());
        // The shadow's loadUrl fires no client callbacks, so onPageStarted is called by hand to
        // make the tab hide its start page.
        client.onPageStarted(tab.webView, "https://vimeo.com", null);
        idle();
        assertEquals(View.GONE, tab.startPageLayout.getVisibility());

        tab.rootView.findViewById(R.id.tutorial_button).performClick();
        assertEquals(TutoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tab.swipeRefresh.setRefreshing(true);
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection to
        // trigger a refresh as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.swipeRefresh)).onRefresh();
        assertEquals(1, shadowOf(tab.webView).getReloadInvocations());
        // After reloading, the tab clears the refresh spinner itself.
        assertFalse(tab.swipeRefresh.isRefreshing());

        // Fakes a long press on a link: the handler must return true to consume it, and the first
        // item of its popup menu loads the link.
        shadowOf(tab.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://9gag.com/v"));
        assertTrue(shadowOf(tab.webView).getOnLongClickListener().onLongClick(tab.webView));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals("https://9gag.com/v", shadowOf(tab.webView).getLastLoadedUrl());
    }

    @Test
    public void downloadButtonOnYoutubeOffersOtherSites() {
        // Starting a YouTube page makes the video counter open the suggestions dialog instead of
        // the video sheet.
        client.onPageStarted(tab.webView, "https://www.youtube.com/watch?v=1", null);
        idle();
        activity.tabsFragment.videoCounterHolder.performClick();
        idle();
        YoutubeSuggestionsDialog dialog = activity.viewHolder;
        assertTrue(dialog.getDialog().isShowing());
        ((ViewGroup) dialog.rootView.findViewById(R.id.item_1)).getChildAt(0).performClick();
        idle();
        assertEquals("https://vimeo.com", shadowOf(tab.webView).getLastLoadedUrl());
        assertFalse(dialog.isAdded());

        activity.tabsFragment.videoCounterHolder.performClick();
        idle();
        dialog = activity.viewHolder;
        // The close button dismisses a freshly shown dialog without loading anything.
        dialog.rootView.findViewById(R.id.close_youtube).performClick();
        idle();
        assertFalse(dialog.isAdded());
    }

    /**
     * A minimal request that carries only a URL; every other member returns a fixed value.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text equals the given string resource, or null.
     */
    static View button(View root, int text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(root.getContext().getString(text))) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = button(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void downloadSheetQueuesCheckedVideosAndDeleteAllEmptiesIt() throws Exception {
        activity.tabsFragment.videoCounterHolder.performClick();
        // With no videos found, a toast is shown instead of the sheet.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No videos were found"));
        client.onLoadResource(tab.webView, base + "/clip.mp4");
        // The ?hd query makes a second, distinct video.
        client.onLoadResource(tab.webView, base + "/clip.mp4?hd");
        waitFor(() -> activity.videos.size() == 2);
        activity.tabsFragment.videoCounterHolder.performClick();
        idle();
        assertEquals(2, activity.videosList.getChildCount());
        ((CheckBox) activity.videosList.getChildAt(1).findViewById(R.id.checkbox)).setChecked(true);
        View sheet = activity.findViewById(R.id.bottom_sheet);
        button(sheet, R.string.download).performClick();
        assertEquals(base + "/clip.mp4?hd", DownloadList.load(activity).items.get(0).link);
        assertEquals(1, activity.downloadsBadge.getNumber());
        assertEquals(1, activity.videos.size());
        assertEquals(base + "/clip.mp4", activity.videos.get(0).link);
        // A video found later brings no queued one back to the list.
        client.onLoadResource(tab.webView, base + "/clip.mp4?sd");
        waitFor(() -> activity.videos.get(activity.videos.size() - 1).link.endsWith("?sd"));
        assertEquals(2, activity.videos.size());

        View row = activity.videosList.getChildAt(0);
        button(sheet, R.string.delete_all).performClick();
        // Advancing the clock two seconds lets the delayed fade-out of the rows finish, leaving
        // their alpha at 0.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(0, activity.videos.size());
        assertEquals(0f, row.getAlpha(), 0f);
        // The counter hides once the found list is empty.
        assertEquals(View.GONE, activity.tabsFragment.videoCounterText.getVisibility());
    }
}
