/*
 * Last step of delete-all: sets the tab fragment's progress to 0, then calls showDownloadDialog,
 * which toggles the download sheet.
 */
package com.zalmelia.browser;

public class ShowDialogRunnable implements Runnable {
    public final HideViewRunnable hideViewRunnable;

    @Override
    public void run() {
        this.hideViewRunnable.activity.tabsFragment.setProgress(0);
        this.hideViewRunnable.activity.showDownloadDialog(this.hideViewRunnable.clickedView);
    }

    public ShowDialogRunnable(HideViewRunnable hideViewRunnable) {
        this.hideViewRunnable = hideViewRunnable;
    }
}
