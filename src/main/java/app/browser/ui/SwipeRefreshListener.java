package app.browser.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Keeps a reference to the BrowserFragment it was created for.
 */
public final class SwipeRefreshListener implements SwipeRefreshLayout.h_2 {

    public final BrowserFragment browser;

    public SwipeRefreshListener(BrowserFragment browser) {
        this.browser = browser;
    }
}
