package app.browser.listeners;

import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalmelia.browser.MainActivity;

import app.browser.ui.BookmarksFragment;
import app.browser.ui.BookmarksFragment2;
import app.browser.ui.DownloadsFragment;

/**
 * Keeps a reference to the main activity and shows the page of the selected bottom bar item. The
 * menu holds navigator, bookmarks, history and downloads, in that order.
 */
public final class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public BottomNavListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        final MainActivity self = activity;
        Menu menu = self.bottomBar.getMenu();
        int position = 0;
        while (position < menu.size() && menu.getItem(position) != item) {
            ++position;
        }
        // showFragment picks its animations from the previous navIndex, so navIndex is set after.
        switch (position) {
            case 0:
                self.showFragment(self.tabsFragment);
                break;
            case 1:
                self.showFragment(new BookmarksFragment2());
                break;
            case 2:
                self.showFragment(new BookmarksFragment());
                break;
            default:
                self.showFragment(new DownloadsFragment());
                break;
        }
        self.navIndex = position;
        // true marks the item as selected, which onBackPressed reads.
        return true;
    }
}
