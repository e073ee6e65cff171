package app.browser.listeners;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalmelia.browser.MainActivity;

/**
 * Keeps a reference to the main activity and declares no overrides of its own.
 */
public final class BottomNavListener implements BottomNavigationView.b {
    public final MainActivity activity;

    public BottomNavListener(MainActivity activity) {
        this.activity = activity;
    }
}
