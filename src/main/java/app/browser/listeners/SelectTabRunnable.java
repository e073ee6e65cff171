/*
 * Holds a tab index for later use; when run, it asks the tabs fragment to show the tab at that
 * index.
 */
package app.browser.listeners;

import com.zalmelia.browser.MainActivity;

public final class SelectTabRunnable implements Runnable {
    public final MainActivity activity;
    public final int index;

    public SelectTabRunnable(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        final MainActivity self = activity;
        final int idx = index;
        self.tabsFragment.showTab(idx);
    }
}
