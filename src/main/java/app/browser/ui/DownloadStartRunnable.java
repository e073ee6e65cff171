package app.browser.ui;

import app.browser.model.DownloadItem;

import java.util.Objects;

public final class DownloadStartRunnable implements Runnable {

    public final DownloadQueue manager;

    public DownloadStartRunnable(DownloadQueue manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.animationView.pauseAnimation();
        manager.animationView.setFrame(30);
        ((DownloadsHost) manager.progressListener).refresh();
        // Takes the head of the queue. With an empty queue, only the views refresh.
        if (manager.queue.size() > 0) {
            DownloadItem first = manager.queue.get(0);
            // The downloader gets a copy holding only these five fields, separate from the queued
            // entry.
            DownloadItem item = new DownloadItem();
            item.name = first.name;
            item.size = first.size;
            item.website = first.website;
            item.link = first.link;
            item.type = first.type;
            // The item stays at the head of the saved queue while it downloads (row 0 shows its
            // progress); QueueAdvanceRunnable moves it to the completed list when it ends.
            try {
                manager.downloader.download(item);
            } catch (Exception e) {
                // a download that fails to start is skipped
            }
            manager.getQueueAdapter().notifyItemChanged(0);
            Objects.requireNonNull((DownloadsHost) manager.queueListener);
        }
        manager.refreshList();
        manager.refreshViews();
    }
}
