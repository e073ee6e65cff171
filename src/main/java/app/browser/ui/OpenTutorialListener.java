/*
 * Starts the tutorial activity, using the browser tab's context, when its view is clicked.
 */
package app.browser.ui;

import android.content.Intent;
import android.view.View;

import com.zalmelia.browser.TutoActivity;

public final class OpenTutorialListener implements View.OnClickListener {

    public final BrowserTab browser;

    public OpenTutorialListener(BrowserTab browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        browser.startActivity(new Intent(browser.getContext(), TutoActivity.class));
    }
}
