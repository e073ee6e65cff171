/*
 * Runs the Downloading page of a Robolectric MainActivity against a local HttpServer. Robolectric
 * records each service Intent the app starts but does not run it, so the tests run DownloadManager
 * for each recorded Intent by hand. Before each test, serve points the ad list at the server and
 * resets DownloadManager's static state. The asked and answer latches let the server hold a /video
 * request until the test has acted, so a download can end while the user is on another screen;
 * both run helpers then pump the main looper so results posted by the service reach the UI.
 */
package com.zalmelia.browser.Helpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import app.browser.model.*;
import app.browser.ui.*;
import app.browser.ui.DownloadQueue;
import app.browser.widgets.adblock.*;
import com.sun.net.httpserver.*;
import com.zalmelia.browser.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import java.io.*;
import java.net.*;
import java.time.*;
import java.util.*;
import java.util.concurrent.*;

/** The Downloading page downloads its list one by one through the service. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    HttpServer server;
    String base;
    /**
     * These are volatile because the server's thread reads them while the test thread writes them;
     * a null answer means the server replies at once.
     */
    volatile CountDownLatch asked, answer;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Paths starting with /video get 3000 bytes; any other path gets 404 and no body.
            boolean found = ex.getRequestURI().getPath().startsWith("/video");
            // The latch is read once into a local, so the test can clear answer mid-request
            // without the handler ever waiting on null.
            CountDownLatch held = answer;
            if (found && held != null) {
                // Tells the test the request has arrived, then waits at most 10 seconds to be
                // released.
                asked.countDown();
                try { held.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { throw new IOException(e); }
            }
            ex.getResponseHeaders().add("Content-Type", "video/mp4");
            ex.sendResponseHeaders(found ? 200 : 404, found ? 3000 : -1);
            if (found) ex.getResponseBody().write(new byte[3000]);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AdFilterLoader.easyListUrl = base + "/easylist.txt";
        // Resets the static state that DownloadManager keeps across tests.
        DownloadManager.prepareDownload();
        DownloadManager.running = false;
    }

    @After
    public void stop() {
        server.stop(0);
    }

    static void idle() {
        // 1500 ms is long enough for the page's delayed updates after a download ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    static void runService(Intent intent) {
        assertEquals(DownloadManager.class.getName(), intent.getComponent().getClassName());
        // onHandleIntent runs on the test thread, so the whole download ends before idle posts its
        // results.
        Robolectric.buildService(DownloadManager.class, intent).create().get().onHandleIntent(intent);
        idle();
    }

    static String status(DownloadQueue page) {
        // Child 0 is the head of the queue.
        return ((TextView) page.recyclerView.getChildAt(0).findViewById(R.id.queue_item_status)).getText().toString();
    }

    @Test
    public void downloadsTheHeadMovesItToSavedVideosStartsTheNextAndRetriesAFailure() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadList list = new DownloadList();
        // The first item's size matches what the server sends. The second has no size, and its
        // /missing link returns 404.
        list.add("3000", "mp4", base + "/video1", "First clip", "page", false, "site");
        list.add(null, "webm", base + "/missing", "Second", "page", false, "site");
        list.save(app);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.bottomBar.setSelectedItemId(R.id.downloads);
        idle();
        DownloadQueue page = ((DownloadsFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_main)).inProgressFragment;
        assertEquals(2, page.recyclerView.getChildCount());
        assertEquals("Waiting", status(page));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, start begins the head item. Both items stay in the saved
        // list until that download ends.
        page.startButton.performClick();
        idle();
        Intent first = shadowOf(app).getNextStartedService();
        assertEquals(base + "/video1", first.getStringExtra("link"));
        assertEquals(View.VISIBLE, page.recyclerView.getChildAt(0).findViewById(R.id.queue_item_progress).getVisibility());
        assertEquals(2, DownloadList.load(app).items.size());

        runService(first);
        // The file is saved as the name plus a dot plus the type, with all 3000 bytes.
        assertEquals(3000, new File(DownloadManager.getDownloadPath(), "First clip.mp4").length());
        assertEquals(Collections.singletonList("First clip.mp4"), CompletedDownloads.load(app).completedNames);
        // The finished item moves to the completed list, and the next becomes the head and gets
        // its own service Intent.
        assertEquals("Second", DownloadList.load(app).items.get(0).name);

        Intent second = shadowOf(app).getNextStartedService();
        assertEquals("Second", second.getStringExtra("name"));
        runService(second);
        // A 404 leaves the item queued as failed, and retry sends it again with its type
        // unchanged.
        assertEquals("Download failed", status(page));
        assertEquals(1, DownloadList.load(app).items.size());
        page.recyclerView.getChildAt(0).findViewById(R.id.queue_item_retry).performClick();
        assertEquals("webm", shadowOf(app).getNextStartedService().getStringExtra("type"));
    }

    @SuppressWarnings("unchecked")
    static <T> T show(MainActivity a, int item) {
        // Selects a bottom bar item, idles, and returns the fragment then shown; the cast is
        // unchecked, so the caller picks the type.
        a.bottomBar.setSelectedItemId(item);
        idle();
        return (T) a.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /** Runs the service on its own thread, as IntentService does, while the user acts meanwhile. */
    void runServiceWhile(Intent intent, Runnable meanwhile) throws Exception {
        DownloadManager service = Robolectric.buildService(DownloadManager.class, intent).create().get();
        // Fresh latches each run. Waiting on asked before running meanwhile makes sure the user's
        // steps happen while the download is held inside its request.
        asked = new CountDownLatch(1);
        answer = new CountDownLatch(1);
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        meanwhile.run();
        answer.countDown();
        // Cleared after the release, so later requests such as runService's reply at once; the
        // handler already holds its own copy.
        answer = null;
        // Joins the worker for at most 10 seconds, then idles so the UI updates it posted can run.
        worker.join(10000);
        idle();
    }

    /** Each end reaches the page shown then, whether the user left Downloads or came back. */
    @Test
    public void endsReachThePageShownWhenTheyHappen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadList list = new DownloadList();
        for (String name : new String[]{"One", "Two", "Three"}) list.add("3000", "mp4", base + "/video" + name, name, "page", false, "site");
        list.save(app);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((DownloadsFragment) show(a, R.id.downloads)).inProgressFragment.startButton.performClick();
        runServiceWhile(shadowOf(app).getNextStartedService(), () -> {
            show(a, R.id.navigator);
            show(a, R.id.downloads);
        });
        // One ended while the user went to Navigator and back. The page shown now must have Two at
        // the head and One in the visible completed list.
        DownloadsFragment shown = (DownloadsFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_main);
        assertEquals("Two.mp4", ((TextView) shown.inProgressFragment.recyclerView.getChildAt(0).findViewById(R.id.queue_item_name)).getText().toString());
        assertEquals(1, shown.completedFragment.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, shown.completedFragment.recyclerView.getVisibility());

        // Two ends while Navigator is shown; then Three runs by hand after the user returns.
        runServiceWhile(shadowOf(app).getNextStartedService(), () -> show(a, R.id.navigator));
        show(a, R.id.downloads);
        runService(shadowOf(app).getNextStartedService());
        // The completed names are listed newest first.
        assertEquals(Arrays.asList("Three.mp4", "Two.mp4", "One.mp4"), CompletedDownloads.load(app).completedNames);
        assertEquals(0, DownloadList.load(app).items.size());
    }
}
