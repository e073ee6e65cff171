/*
 * Shows the tab's video counter unless the current URL contains one of three YouTube host
 * patterns.
 */
package app.browser.ui;

import android.view.View;

public final class YoutubeCheckRunnable implements Runnable {

    public final BrowserTab.BrowserTabListener owner;

    public YoutubeCheckRunnable(BrowserTab.BrowserTabListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BrowserTab browser = owner.browserFragment;
        // the button is not offered on YouTube pages
        if (!browser.currentUrl.toLowerCase().contains("youtube.com/")
                && !browser.currentUrl.toLowerCase().contains("youtube-nocookie.com/")
                && !browser.currentUrl.toLowerCase().contains("youtu.be/")) {
            String lastUrl = browser.lastUrl;
            browser.activity.tabsFragment.videoCounterHolder.setVisibility(View.VISIBLE);
        }
    }
}
