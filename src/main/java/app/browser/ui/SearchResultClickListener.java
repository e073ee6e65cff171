/*
 * When a result row is clicked, loads whatever text the URL field holds in the current tab, first
 * moving focus off the field onto the random_layout view, whichever row was chosen.
 */
package app.browser.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zalmelia.browser.R;

public final class SearchResultClickListener implements AdapterView.OnItemClickListener {

    public final BrowserManagerFragment host;

    public SearchResultClickListener(BrowserManagerFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long rowId) {
        final BrowserManagerFragment host = this.host;
        String url = host.urlField.getText().toString();
        host.urlField.clearFocus();
        host.activity.findViewById(R.id.random_layout).requestFocus();
        host.loadInCurrentTab(url);
    }
}
