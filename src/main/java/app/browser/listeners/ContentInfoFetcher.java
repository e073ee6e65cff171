/*
 * Reads a media link's headers and hands them to the UI thread to add a download. run opens a
 * connection to the link, takes its content-length and content-type headers, and posts a
 * VideoDownloadRunnable carrying them along with the link and page details. Any IOException posts
 * an ErrorDialogRunnable instead. Because it does network work, it must run off the main thread,
 * where Android rejects network calls.
 */
package app.browser.listeners;

import com.zalmelia.browser.MainActivity;

import app.browser.model.DownloadList;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class ContentInfoFetcher implements Runnable {
    public final MainActivity activity;
    public final String link;
    public final DownloadList dl;
    public final String name;
    public final String page;
    public final String website;

    public ContentInfoFetcher(MainActivity activity, String link, DownloadList dl, String name, String page, String website) {
        this.activity = activity;
        this.link = link;
        this.dl = dl;
        this.name = name;
        this.page = page;
        this.website = website;
    }

    @Override
    public final void run() {
        final MainActivity self = activity;
        final String link = this.link;
        final DownloadList dl = this.dl;
        final String name = this.name;
        final String page = this.page;
        final String website = this.website;
        try {
            final URL url = new URL(link);
            final URLConnection connection = url.openConnection();
            connection.connect();
            final String contentLength = connection.getHeaderField("content-length");
            final String contentType = connection.getHeaderField("content-type");
            // Only the headers were needed, so the connection is let go at once.
            if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
            // Either header may be null when the server omits it; the values are passed on
            // unchanged.
            self.runOnUiThread(new VideoDownloadRunnable(self, contentType, dl, contentLength, link, name, page, website));
        } catch (IOException ex) {
            ex.printStackTrace();
            self.runOnUiThread(new ErrorDialogRunnable(self, ex));
        }
    }
}
