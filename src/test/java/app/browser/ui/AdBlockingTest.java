/*
 * Runs the real loader against a local HTTP server that serves a list with one blocking filter and
 * one exception. The first start must fetch, then save the filters and their date. The second
 * start gets an error status and must still block using what was stored.
 */
package app.browser.ui;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.zalmelia.browser.MainActivity;
import com.zalmelia.browser.R;

import app.browser.widgets.adblock.AdFilterLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdBlockingTest {
    private static final String LIST = "! Last modified: 01 Jan 2024 10:00 UTC\n"
            + "||ads.example.com^\n@@||ads.example.com/allowed/\n";
    /**
     * volatile because the server's handler thread reads these fields while the test thread
     * changes them.
     */
    private volatile int status = 200;
    private volatile CountDownLatch fetched;

    @Test
    public void startLoadsStoredFiltersAndTakesANewerEasyList() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/easylist.txt", exchange -> {
            byte[] body = LIST.getBytes("UTF-8");
            // For status 500, the length -1 sends no body.
            exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
            if (status == 200) exchange.getResponseBody().write(body);
            exchange.close();
            fetched.countDown();
        });
        server.start();
        String url = AdFilterLoader.easyListUrl;
        AdFilterLoader.easyListUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/easylist.txt";
        try {
            BrowserManagerFragment browser = start();
            assertTrue(browser.isAdBlocked("https://ads.example.com/banner.js"));
            // The exception follows the blocking filter in the list, and still wins.
            assertFalse(browser.isAdBlocked("https://ads.example.com/allowed/logo.png"));
            assertFalse(browser.isAdBlocked("https://example.com/"));
            assertEquals("01 Jan 2024 10:00 UTC", browser.activity.getSharedPreferences("settings", 0)
                    .getString(browser.activity.getString(R.string.easyListLastModified), ""));

            // The next start fails to fetch and keeps the stored filters.
            status = 500;
            browser = start();
            assertTrue(browser.isAdBlocked("https://ads.example.com/banner.js"));
            assertFalse(browser.isAdBlocked("https://ads.example.com/allowed/logo.png"));
        } finally {
            // easyListUrl is static, so it is put back for the tests that follow.
            AdFilterLoader.easyListUrl = url;
            server.stop(0);
        }
    }

    private BrowserManagerFragment start() throws Exception {
        // A new latch per start, so the await waits for this start's own request.
        fetched = new CountDownLatch(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(fetched.await(30, TimeUnit.SECONDS));
        // Then polls every 20 ms, for up to 30 s, until no thread has an AdFilterLoader frame, so
        // the loader has finished saving or falling back.
        for (int i = 0; i < 1500 && loaderRunning(); i++) Thread.sleep(20);
        return main.tabsFragment;
    }

    private static boolean loaderRunning() {
        // Searches every live thread's stack for a frame of the loader's class.
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(frame -> frame.getClassName().equals(AdFilterLoader.class.getName()));
    }
}
