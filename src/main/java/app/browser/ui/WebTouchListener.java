/*
 * Holds the browser tab for use as a TouchableWebView scroll-change callback.
 */
package app.browser.ui;

import com.zalmelia.browser.Helpers.TouchableWebView;

public final class WebTouchListener implements TouchableWebView.OnScrollChangedCallback {

    public final BrowserTab browser;

    public WebTouchListener(BrowserTab browser) {
        this.browser = browser;
    }
}
