/*
 * Handles the main popup menu: the settings item opens the settings screen, and the homepage item
 * loads about:blank in the current tab.
 */
package app.browser.listeners;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.zalmelia.browser.MainActivity;
import com.zalmelia.browser.R;
import com.zalmelia.browser.SettingsActivity;

public final class PopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;

    public PopupMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        final MainActivity self = activity;
        if (item.getItemId() == R.id.settings) {
            self.startActivity(new Intent(self, SettingsActivity.class));
        } else if (item.getItemId() == R.id.homepage) {
            self.tabsFragment.loadInCurrentTab("about:blank");
        }
        // Returning true marks the click as handled, for these two items and for any other.
        return true;
    }
}
