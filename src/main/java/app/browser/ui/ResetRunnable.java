/*
 * Stops the queue's animation on frame 30 and refreshes the progress host. It throws if
 * progressListener is not a DownloadsHost or if the queue adapter is null.
 */
package app.browser.ui;

import java.util.Objects;

public final class ResetRunnable implements Runnable {

    public final DownloadQueue manager;

    public ResetRunnable(DownloadQueue manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.animationView.pauseAnimation();
        manager.animationView.setFrame(30);
        ((DownloadsHost) manager.progressListener).refresh();
        Objects.requireNonNull(manager.getQueueAdapter());
    }
}
