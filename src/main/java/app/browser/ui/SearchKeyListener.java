package app.browser.ui;

import android.view.KeyEvent;
import android.view.View;

import com.zalmelia.browser.R;

/**
 * Loads the typed text when Enter is pressed in the URL field
 *
 * @see View.OnKeyListener
 */

public final class SearchKeyListener implements View.OnKeyListener {

    /**
     * BrowserFragment instance
     */
    public final BrowserManagerFragment browserFragment;

    /**
     * SearchKeyListener constructor
     *
     * @param browserFragment instance
     */
    public SearchKeyListener(final BrowserManagerFragment browserFragment) {
        this.browserFragment = browserFragment;
    }

    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // The text is read before focus moves away from the field.
            String url = this.browserFragment.urlField.getText().toString();
            this.browserFragment.urlField.clearFocus();
            // Focus goes to another view, so the URL field no longer holds it while the page
            // loads.
            this.browserFragment.activity.findViewById(R.id.random_layout).requestFocus();
            this.browserFragment.loadInCurrentTab(url);
            handled = true;
        }
        // Other keys return false so the field keeps handling them.
        return handled;
    }
}
