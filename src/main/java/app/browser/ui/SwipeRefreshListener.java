/*
 * Reloads the tab's page on a pull-to-refresh gesture.
 */
package app.browser.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final BrowserTab browser;

    public SwipeRefreshListener(BrowserTab browser) {
        this.browser = browser;
    }

    @Override
    public final void onRefresh() {
        browser.webView.reload();
        // The spinner is cleared right away, not when the reload finishes.
        browser.swipeRefresh.setRefreshing(false);
    }
}
