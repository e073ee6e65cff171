/*
 * Drives the found-videos list inside a Robolectric MainActivity by clicking rows and their
 * buttons, while a local HttpServer serves the video bytes. Panel counts onVideoListChanged calls,
 * so the tests can check that a delete and a download each report one change. The idle and
 * awaitMain helpers pump the main looper, so clicks, dialogs and detail fetches finished on other
 * threads deliver their results before the asserts run. The panel field must be set before row or
 * click is used.
 */
package app.browser.widgets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.os.*;
import android.view.*;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.*;
import app.browser.model.*;
import app.browser.widgets.adblock.*;
import com.sun.net.httpserver.*;
import com.zalmelia.browser.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.net.*;
import java.time.*;

/** The found videos list, used through a subclass as the abstract VideoListPanel expects. */
@RunWith(RobolectricTestRunner.class)
public class VideoListPanelTest {

    static class Panel extends VideoListPanel {
        /**
         * Each change the panel reports adds one here: the delete in the first test brings it to 1
         * and the download to 2.
         */
        int changes;

        Panel(Activity activity, RecyclerView recycler) {
            super(activity, recycler);
        }

        @Override
        protected void onVideoListChanged() {
            changes++;
        }
    }

    Panel panel;

    void idle() {
        // Runs the tasks posted to the main looper, including delayed ones due within the next 300
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    View row(int i) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, so the recycler must
        // be attached, sized and idled after each data change.
        return panel.recycler.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * A button of 0 clicks the whole row; any other value is the id of a view inside the row.
     */
    void click(int i, int button) {
        (button == 0 ? row(i) : row(i).findViewById(button)).performClick();
        idle();
    }

    void awaitMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 seconds), and idles each time so results
        // posted from worker threads can land; the assert fails if the condition never holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static DownloadItem video(String name, String link) {
        DownloadItem item = new DownloadItem();
        item.name = name;
        item.link = link;
        item.type = "mp4";
        return item;
    }

    @Test
    public void rowsExpandOneAtATimeShowDetailsDeleteAndDownloadAfterPermission() throws Exception {
        // Port 0 lets the system pick a free port. Only /video answers, with 2048 zero bytes typed
        // video/mp4; any other path gets 404 and no body, since a length of -1 means none.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean found = ex.getRequestURI().getPath().equals("/video");
            ex.getResponseHeaders().add("Content-Type", "video/mp4");
            ex.sendResponseHeaders(found ? 200 : 404, found ? 2048 : -1);
            if (found) ex.getResponseBody().write(new byte[2048]);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Sends the ad filter download made at activity start to the local server, which answers
        // it with 404.
        AdFilterLoader.easyListUrl = base + "/easylist.txt";
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recycler = new RecyclerView(a);
        ((ViewGroup) a.findViewById(android.R.id.content)).addView(recycler, new ViewGroup.LayoutParams(-1, -1));
        panel = new Panel(a, recycler);
        panel.videos.add(video("Clip", base + "/video"));
        panel.videos.add(video("Broken", base + "/missing"));
        panel.videos.add(video("Other", base + "/video"));
        recycler.getAdapter().notifyDataSetChanged();
        idle();

        click(0, 0);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.videoFoundExpand).getVisibility());
        // Expanding row 1 collapses row 0, so at most one row is open, and a second click on row 1
        // closes it again.
        click(1, 0);
        assertFalse(panel.videos.get(0).expanded);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.videoFoundExpand).getVisibility());
        click(1, 0);
        assertFalse(panel.videos.get(1).expanded);

        click(0, R.id.videoFoundDetailsBtn);
        awaitMain(() -> panel.videos.get(0).details != null);
        // The 2048 served bytes show as "2 kB", and the duration stays unknown.
        assertEquals("Duration: unknown\nSize: 2 kB\nFormat: video/mp4", panel.videos.get(0).details);
        click(1, R.id.videoFoundDetailsBtn);
        // Broken points at /missing, whose 404 ends in a toast rather than in details.
        awaitMain(() -> "Unable to fetch video details".equals(ShadowToast.getTextOfLatestToast()));

        // The delete waits for the confirmation dialog, and only its positive button removes
        // Other.
        click(2, R.id.videoFoundDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, panel.videos.size());
        assertEquals(1, panel.changes);

        // Without the storage permission no service starts. Replaying the permission result with
        // request code 4444 starts the download, saves Clip to the DownloadList and removes it
        // from the panel.
        click(0, R.id.videoFoundDownload);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertNull(app.getNextStartedService());
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(4444, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent start = app.getNextStartedService();
        assertEquals(base + "/video", start.getStringExtra("link"));
        assertEquals("Clip", DownloadList.load(a).first().name);
        assertEquals(1, panel.videos.size());
        assertEquals(2, panel.changes);
        server.stop(0);
    }

    @Test
    public void detailsArrivingAfterARowLeftGoToTheVideoClicked() throws Exception {
        // Holds back the server's reply until the test releases it, so the details fetch is still
        // pending while the list changes.
        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool keeps the blocked handler from stopping any other request to this server.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            try {
                answer.await();
            } catch (InterruptedException ignored) {
            }
            ex.getResponseHeaders().add("Content-Type", "video/mp4");
            ex.sendResponseHeaders(200, 2048);
            ex.getResponseBody().write(new byte[2048]);
            ex.close();
        });
        server.start();
        // The ad list and First point at port 9 rather than at the test server, whose handler
        // blocks.
        AdFilterLoader.easyListUrl = "http://127.0.0.1:9/easylist.txt";
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recycler = new RecyclerView(a);
        ((ViewGroup) a.findViewById(android.R.id.content)).addView(recycler, new ViewGroup.LayoutParams(-1, -1));
        panel = new Panel(a, recycler);
        DownloadItem clicked = video("Slow", "http://127.0.0.1:" + server.getAddress().getPort() + "/video");
        panel.videos.add(video("First", "http://127.0.0.1:9/first"));
        panel.videos.add(clicked);
        recycler.getAdapter().notifyDataSetChanged();
        idle();

        // Details are asked for Slow at position 1; deleting First then moves Slow to position 0
        // before the reply comes.
        click(1, R.id.videoFoundDetailsBtn);
        click(0, R.id.videoFoundDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only now does the server send its reply, after the rows have shifted.
        answer.countDown();
        awaitMain(() -> clicked.details != null);
        // The details land on the item that was clicked, not on whatever row now sits at its old
        // position.
        assertEquals("Duration: unknown\nSize: 2 kB\nFormat: video/mp4", clicked.details);
        // The progress indicator is hidden on the row where Slow now sits.
        assertEquals(View.GONE, row(0).findViewById(R.id.videoFoundExtractDetailsProgress).getVisibility());
        server.stop(0);
    }
}
