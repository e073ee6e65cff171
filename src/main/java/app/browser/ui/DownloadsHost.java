/*
 * One method, refresh, which QueueListener inherits, so the queue's host must provide it too.
 */
package app.browser.ui;

/**
 * The downloads screen as the download runnables reach it; DownloadsFragment is it, and its
 * refresh is refreshProgress.
 */
public interface DownloadsHost {
    void refresh();
}
