/*
 * Shows the activity's support action bar when an animation starts, if the activity has one. Only
 * onAnimationStart is overridden; the other callbacks keep AnimatorListenerAdapter's empty
 * defaults.
 */
package app.browser.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.zalmelia.browser.MainActivity;

public class AnimationStartListener extends AnimatorListenerAdapter {
    public final MainActivity activity;

    public AnimationStartListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        if (this.activity.getSupportActionBar() != null) {
            this.activity.getSupportActionBar().show();
        }
    }
}
