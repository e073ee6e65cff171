/*
 * Runs when the download at the head of a DownloadQueue ends. It closes any progress dialog and
 * stops the animation on frame 30. It then moves the head item's file name to the front of the
 * completed downloads store, saves both lists and notifies both adapters. With an empty queue it
 * tells the host instead, and both branches end by refreshing the queue's list and views.
 */
package app.browser.ui;

import com.zalmelia.browser.MainActivity;

import app.browser.model.CompletedDownloads;
import app.browser.widgets.ProgressHolder;

import java.util.Objects;

public final class QueueAdvanceRunnable implements Runnable {

    public final DownloadQueue queueManager;

    public QueueAdvanceRunnable(DownloadQueue queueManager) {
        this.queueManager = queueManager;
    }

    @Override
    public final void run() {
        ProgressHolder holder = queueManager.progressHolder;
        // progressHolder is null when no progress dialog was ever created.
        if (holder != null && holder.dialog.isShowing()) {
            queueManager.progressHolder.dialog.dismiss();
        }
        queueManager.animationView.pauseAnimation();
        queueManager.animationView.setFrame(30);
        ((DownloadsHost) queueManager.progressListener).refresh();
        if (queueManager.queue.size() > 0) {
            // move the finished item from the queue to the completed list
            String name = queueManager.queue.get(0).name;
            String extension = queueManager.queue.get(0).type;
            // Name and type are read before index 0 is removed, because the removal shifts the
            // next download into that slot.
            queueManager.queue.remove(0);
            queueManager.saveQueue();
            CompletedDownloadsFragment downloads = (CompletedDownloadsFragment) queueManager.completedListener;
            // The completed store is created on first use if the fragment has none.
            if (downloads.downloadsStore == null) {
                downloads.downloadsStore = new CompletedDownloads();
            }
            CompletedDownloads completed = downloads.downloadsStore;
            MainActivity activity = downloads.activity;
            String fileName = name + "." + extension;
            // Inserting at index 0 keeps the newest download first, which matches
            // notifyItemRangeInserted(0, 1). For example, name video and type mp4 insert
            // video.mp4.
            completed.completedNames.add(0, fileName);
            completed.save(activity);
            // The fragment's list and the store's list become the same object, so a later edit to
            // either shows in both.
            downloads.downloadedFiles = downloads.downloadsStore.completedNames;
            downloads.recyclerView.getAdapter().notifyItemRangeInserted(0, 1);
            downloads.updateEmptyState();
            Objects.requireNonNull((DownloadsHost) downloads.listener);
            queueManager.getQueueAdapter().notifyItemRemoved(0);
            Objects.requireNonNull((DownloadsHost) queueManager.queueListener);
        } else {
            queueManager.host.onQueueEmpty();
        }
        queueManager.refreshList();
        queueManager.refreshViews();
    }
}
