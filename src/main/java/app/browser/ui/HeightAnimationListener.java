package app.browser.ui;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

/**
 * This is a helper class for the animation in order to update the Height of the toolbar properly
 */

public class HeightAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * BrowserFragment instance
     */
    public final BrowserManagerFragment browserFragment;

    /**
     * HeightAnimationListener constructor
     *
     * @param browserManagerFragment instance
     */
    public HeightAnimationListener(final BrowserManagerFragment browserManagerFragment) {
        this.browserFragment = browserManagerFragment;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animator) {
        // The params are fetched on every frame, so a params object replaced on the toolbar is
        // still the one updated.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.browserFragment.toolbar.getLayoutParams();
        // Assumes Integer animated values; Float values throw ClassCastException.
        layoutParams.height = (int) animator.getAnimatedValue();
        // Without requestLayout the new height would not be applied.
        this.browserFragment.toolbar.requestLayout();
    }
}
