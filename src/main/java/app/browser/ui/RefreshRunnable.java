/*
 * Starts the queue's animation, and throws if the queue has no adapter.
 */
package app.browser.ui;

import java.util.Objects;

public final class RefreshRunnable implements Runnable {

    public final DownloadQueue manager;

    public RefreshRunnable(DownloadQueue manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.animationView.playAnimation();
        Objects.requireNonNull(manager.getQueueAdapter());
    }
}
