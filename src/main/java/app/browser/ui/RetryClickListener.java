/*
 * Forwards a click to the download queue's retry method.
 */
package app.browser.ui;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {

    public final DownloadQueue manager;

    public RetryClickListener(DownloadQueue manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(View v) {
        manager.retry();
    }
}
