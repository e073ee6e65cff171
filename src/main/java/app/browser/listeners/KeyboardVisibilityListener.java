/*
 * On each global layout pass, hides the bottom bar when the holder view is more than 200dp shorter
 * than the root view, and shows it otherwise.
 */
package app.browser.listeners;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zalmelia.browser.MainActivity;
import com.zalmelia.browser.R;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;

    public KeyboardVisibilityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Hide the bottom bar while the soft keyboard takes up part of the screen.
        if (activity.findViewById(R.id.holder).getRootView().getHeight() - activity.findViewById(R.id.holder).getHeight() > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, activity.getApplicationContext().getResources().getDisplayMetrics())) {
            // For example, at a screen density of 3 the threshold is 600px; a 2400px root over a
            // 1500px holder differs by 900px, so the bar is hidden.
            activity.bottomBar.setVisibility(View.GONE);
        } else {
            activity.bottomBar.setVisibility(View.VISIBLE);
        }
    }
}
