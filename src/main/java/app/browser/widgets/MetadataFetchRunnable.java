/*
 * Meant for a worker thread. It locks the shared VideoMetadata, points its retriever at the link
 * and reads three keys, formatting duration and size through VideoMetadata's helpers. A missing
 * value reads "unknown", so a partial result still reaches onMetadataFetch. A failure instead
 * posts ShowErrorRunnable to the panel's activity and skips the callback. Whether the read
 * succeeds or fails, the retriever is released and replaced before the lock is let go.
 */
package app.browser.widgets;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Reads the duration, size and format of a video link through the metadata retriever, off the UI
 * thread, and reports them to the callback; a link that cannot be read shows an error instead.
 */
public class MetadataFetchRunnable implements Runnable {

    public final VideoMetadata metadata;
    public final String link;
    public final VideoListPanel.VideoListAdapter.VideoViewHolder.DetailsCallback callback;

    public MetadataFetchRunnable(VideoMetadata metadata, String link,
                                 VideoListPanel.VideoListAdapter.VideoViewHolder.DetailsCallback callback) {
        this.metadata = metadata;
        this.link = link;
        this.callback = callback;
    }

    @Override
    public void run() {
        String details;
        // One retriever is shared by the panel, so one fetch uses it at a time.
        synchronized (metadata) {
            FFmpegMediaMetadataRetriever retriever = metadata.retriever;
            try {
                retriever.setDataSource(link);
                String duration = VideoMetadata.formatDuration(metadata,
                        retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION));
                String size = VideoMetadata.formatFileSize(metadata,
                        retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_FILESIZE));
                String format = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_CODEC);
                // For example, a missing codec key gives "Format: unknown", while the duration and
                // size lines still carry their values.
                details = "Duration: " + (duration != null ? duration : "unknown")
                        + "\nSize: " + (size != null ? size : "unknown")
                        + "\nFormat: " + (format != null ? format : "unknown");
            } catch (Exception e) {
                callback.viewHolder().adapter().panel().activity.runOnUiThread(new ShowErrorRunnable(callback));
                return;
            } finally {
                // A released retriever cannot be used again, so the next fetch gets a new one.
                retriever.release();
                metadata.retriever = new FFmpegMediaMetadataRetriever();
            }
        }
        // Called after the lock is dropped, on the thread that ran run(), so another fetch can
        // take the retriever in the meantime.
        callback.onMetadataFetch(details);
    }
}
