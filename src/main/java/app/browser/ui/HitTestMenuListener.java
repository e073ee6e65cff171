/*
 * Loads the pressed element's target in the current tab when any item of its popup menu is chosen.
 */
package app.browser.ui;

import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.PopupMenu;

public final class HitTestMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final BrowserTab browser;
    public final WebView.HitTestResult hitResult;

    public HitTestMenuListener(BrowserTab browser, WebView.HitTestResult hitResult) {
        this.browser = browser;
        this.hitResult = hitResult;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // getExtra holds the hit result's data, such as a link's URL. The chosen item is not
        // checked, so every menu item leads here.
        browser.activity.tabsFragment.loadInCurrentTab(hitResult.getExtra());
        return true;
    }
}
