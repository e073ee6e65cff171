/*
 * Adds a fetched media link to the download list on the UI thread. The content type picks a file
 * extension, and the entry is added and the list saved. The user then sees a toast, the downloads
 * badge shows the new count, the progress indicator is hidden and the activity's loaded flag is
 * set.
 */
package app.browser.listeners;

import android.widget.Toast;

import com.zalmelia.browser.MainActivity;

import app.browser.model.DownloadList;

public final class VideoDownloadRunnable implements Runnable {
    public final MainActivity activity;
    public final String contentType;
    public final DownloadList dl;
    public final String size;
    public final String link;
    public final String name;
    public final String page;
    public final String website;

    public VideoDownloadRunnable(MainActivity activity, String contentType, DownloadList dl, String size, String link, String name, String page, String website) {
        this.activity = activity;
        this.contentType = contentType;
        this.dl = dl;
        this.size = size;
        this.link = link;
        this.name = name;
        this.page = page;
        this.website = website;
    }

    @Override
    public final void run() {
        final MainActivity self = activity;
        final String contentType = this.contentType;
        final DownloadList dl = this.dl;
        final String size = this.size;
        final String link = this.link;
        final String name = this.name;
        final String page = this.page;
        final String website = this.website;
        String ext;
        // Only exact matches count: a null type becomes empty and falls back to mp4, and so does a
        // type with parameters, such as video/webm; codecs=vp9.
        switch (contentType == null ? "" : contentType) {
            case "video/mp4":
                ext = "mp4";
                break;
            case "video/webm":
                ext = "webm";
                break;
            // Audio-only webm also gets the webm extension.
            case "audio/webm":
                ext = "webm";
                break;
            case "video/mp2t":
                ext = "ts";
                break;
            default:
                ext = "mp4";
                break;
        }
        // size is the raw content-length header text and may be null.
        dl.add(size, ext, link, name, page, false, website);
        // Saved straight after the add, so the new entry is stored before the UI updates.
        dl.save(self);
        // A duration of 1 equals Toast.LENGTH_LONG.
        Toast.makeText(self, "Video added to your downloads tab", 1).show();
        self.updateDownloadsBadge(dl.items.size());
        self.showProgress(false, null);
        self.loaded = true;
    }
}
