/*
 * Applies a URL change to the tab: it stores the URL as currentUrl, passes it to the activity's
 * loadUrl and updates the start page's visibility.
 */
package app.browser.ui;

import android.view.View;

public final class UrlUpdateRunnable implements Runnable {

    public final BrowserTab.BrowserWebClient owner;
    public final String url;

    public UrlUpdateRunnable(BrowserTab.BrowserWebClient owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        BrowserTab browser = owner.browserFragment;
        // currentUrl is the value that YoutubeCheckRunnable later tests.
        browser.currentUrl = this.url;
        browser.activity.loadUrl(this.url);
        // the start page is only shown for a blank page
        owner.browserFragment.startPageLayout.setVisibility(this.url.equals("about:blank") ? View.VISIBLE : View.GONE);
    }
}
