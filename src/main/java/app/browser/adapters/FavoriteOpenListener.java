/*
 * Opens a tapped history entry the same way a bookmark is opened: show the tabs page, load the
 * entry's URL in the current tab and select the navigator item. The adapter's listener must be a
 * HistoryListHost, because it is cast to reach the activity.
 */
package app.browser.adapters;

import android.view.View;

import com.zalmelia.browser.MainActivity;
import com.zalmelia.browser.R;

import app.browser.model.HistoryEntry;
import app.browser.ui.HistoryListHost;

public class FavoriteOpenListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final HistoryEntry entry;
    public final int position;
    public FavoriteOpenListener(HistoryAdapter adapter, HistoryEntry site, int position) {
        this.adapter = adapter;
        this.entry = site;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        HistoryAdapter.HistoryActionListener listener = adapter.listener;
        HistoryEntry site = this.entry;
        MainActivity host = ((HistoryListHost) listener).owner.activity;
        String link = site.url;
        host.showFragment(host.tabsFragment);
        host.tabsFragment.loadInCurrentTab(link);
        host.bottomBar.setSelectedItemId(R.id.navigator);
    }
}
