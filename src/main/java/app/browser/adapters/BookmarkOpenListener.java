/*
 * Opens a tapped bookmark by switching the main activity to the tabs page, loading the bookmark's
 * URL in the current tab and selecting the navigator item in the bottom bar. It reaches the
 * activity through the adapter's listener, which must be a BookmarksListHost.
 */
package app.browser.adapters;

import android.view.View;

import com.zalmelia.browser.MainActivity;
import com.zalmelia.browser.R;

import app.browser.model.PageInfo;
import app.browser.ui.BookmarksListHost;

public class BookmarkOpenListener implements View.OnClickListener {
    public final BookmarkAdapter adapter;
    public final PageInfo bookmark;
    public final int position;
    public BookmarkOpenListener(BookmarkAdapter adapter, PageInfo bookmark, int position) {
        this.adapter = adapter;
        this.bookmark = bookmark;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        BookmarkAdapter.BookmarkActionListener listener = adapter.listener;
        PageInfo bookmark = this.bookmark;
        BookmarksListHost cb = (BookmarksListHost) listener;
        MainActivity host = cb.owner.activity;
        String link = bookmark.url;
        host.showFragment(host.tabsFragment);
        host.tabsFragment.loadInCurrentTab(link);
        // Highlights the navigator item, so the bar matches the page now shown.
        host.bottomBar.setSelectedItemId(R.id.navigator);
    }
}
