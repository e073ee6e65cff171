package app.browser.widgets;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import app.browser.model.DownloadItem;
import app.browser.ui.BrowserTab;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayDeque;
import java.util.Queue;

public final class VideoDetector {

    public Handler handler;
    public Queue<DetectTask> pending;
    public BrowserTab.BrowserTabListener listener;

    public VideoDetector(BrowserTab.BrowserTabListener listener){
        this.listener = listener;
        pending = new ArrayDeque<>();
        // getLooper only returns a looper once the thread has started, so start comes first.
        // Anything posted to handler runs on this thread.
        HandlerThread thread = new HandlerThread("Video Detect Thread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * The file extension for a video content type; the parameters after ';' do not count, and a
     * type not listed here is saved as mp4.
     */
    public static String extensionOf(String contentType){
        switch (contentType.split(";")[0].trim().toLowerCase()) {
            case "video/webm":
                return "webm";
            case "video/mp2t":
                return "ts";
            default:
                return "mp4";
        }
    }

    /**
     * One resource the page loaded, with the page it came from and that page's title. Run on the
     * detector's thread: it opens the url only to read its headers, and a video is handed to the
     * listener on the UI thread.
     */
    public class DetectTask{

        public final String url;
        public final String page;
        public final String title;

        public DetectTask(String url, String page, String title){
            this.url = url;
            this.page = page;
            this.title = title;
        }

        public void run() {
            try {
                URLConnection connection = new URL(url).openConnection();
                connection.connect();
                String contentType = connection.getHeaderField("content-type");
                String contentLength = connection.getHeaderField("content-length");
                // Only the headers were wanted, so the body is not read.
                if (connection instanceof HttpURLConnection)
                    ((HttpURLConnection) connection).disconnect();
                if (contentType == null || !contentType.toLowerCase().startsWith("video/"))
                    return;
                final DownloadItem video = new DownloadItem();
                video.size = contentLength;
                video.type = extensionOf(contentType);
                video.link = url;
                video.name = title;
                video.page = page;
                video.website = Uri.parse(page).getHost();
                listener.browserFragment.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoFound(video);
                    }
                });
            } catch (IOException e) {
                // Links that cannot be opened (data:, blob:, offline) are no videos to offer.
                e.printStackTrace();
            }
        }
    }

}
