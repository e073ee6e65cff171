/*
 * Drives the bottom bar's height from a ValueAnimator, writing each animated value into the bar's
 * layout height and requesting a layout so it shows. The animator must produce Integer values, as
 * ValueAnimator.ofInt does.
 */
package app.browser.listeners;

import android.animation.ValueAnimator;

import com.zalmelia.browser.MainActivity;

public final class AnimatedHeightListener implements ValueAnimator.AnimatorUpdateListener {
    public final MainActivity activity;

    public AnimatedHeightListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        final MainActivity self = activity;
        Integer val = (Integer) animator.getAnimatedValue();
        self.bottomBar.getLayoutParams().height = val;
        self.bottomBar.requestLayout();
    }
}
