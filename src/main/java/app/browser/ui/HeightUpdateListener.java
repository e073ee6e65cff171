package app.browser.ui;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

/**
 * This is a helper class for the animation in order to update the Height of the toolbar properly
 */

public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * BrowserFragment instance
     */
    public final BrowserManagerFragment browserFragment;

    /**
     * LayoutParams instance
     */
    public final LinearLayout.LayoutParams layoutParams;

    /**
     * HeightUpdateListener constructor
     *
     * @param browserManagerFragment instance
     * @param layoutParams instance
     */
    public HeightUpdateListener(final BrowserManagerFragment browserManagerFragment, final LinearLayout.LayoutParams layoutParams) {
        this.browserFragment = browserManagerFragment;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animator) {
        // Updates the params object captured at construction. It must be the toolbar's own, or the
        // change has no effect. The cast assumes Integer values.
        this.layoutParams.height = (int) animator.getAnimatedValue();
        // Without requestLayout the new height is not applied.
        this.browserFragment.toolbar.requestLayout();
    }
}
