package app.browser.ui;

import android.content.Intent;
import android.view.View;

import com.zalmelia.browser.TutoActivity;

/**
 * Starts TutoActivity from the browser's context. The clicked view is not used.
 */
public final class OpenTutorialListener implements View.OnClickListener {

    public final BrowserFragment browser;

    public OpenTutorialListener(BrowserFragment browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        browser.D0(new Intent(browser.n(), TutoActivity.class));
    }
}
