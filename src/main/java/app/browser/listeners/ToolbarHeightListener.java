/*
 * Animates the bottom bar's height: each animator frame sets the bar's layout height to the
 * animated Integer value and requests a layout so the new height is applied.
 */
package app.browser.listeners;

import android.animation.ValueAnimator;

import com.zalmelia.browser.MainActivity;

public final class ToolbarHeightListener implements ValueAnimator.AnimatorUpdateListener {
    public final MainActivity activity;

    public ToolbarHeightListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        final MainActivity self = activity;
        self.bottomBar.getLayoutParams().height = (Integer) animator.getAnimatedValue();
        self.bottomBar.requestLayout();
    }
}
