/*
 * Applies a video count fixed at construction to the browser fragment's badge, and run touches
 * views, so it belongs on the UI thread. A count of zero hides the label and stops the icon
 * animation. A positive count expands the toolbar and shows the label; only when autoSuggest is
 * set does it also play the icon animation and shake the holder.
 */
package app.browser.ui;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zalmelia.browser.R;

/**
 * This is a helper class for showing the video badge count
 */

public final class BadgeCountUpdater implements Runnable {

    /**
     * BrowserFragment instance
     */
    public final BrowserManagerFragment browserFragment;

    /**
     * Loaded videos count
     */
    public final int count;

    /**
     * BadgeCountUpdater constructor
     *
     * @param browserFragment instance
     * @param count loaded videos
     */
    public BadgeCountUpdater(final BrowserManagerFragment browserFragment, final int count) {
        this.browserFragment = browserFragment;
        this.count = count;
    }

    @Override
    public final void run() {
        this.browserFragment.videoCounterText.setText(this.count + "");
        if(this.count == 0){
            this.browserFragment.videoCounterText.setVisibility(View.GONE);
            this.browserFragment.videoCounterIcon.cancelAnimation();
        }else {

            this.browserFragment.expandToolbar();

            this.browserFragment.videoCounterText.setVisibility(View.VISIBLE);
            if (this.browserFragment.autoSuggest) {
                // The shake animation is loaded once and cached on the fragment, so later badge
                // updates reuse the same instance.
                if (this.browserFragment.animation == null) {
                    this.browserFragment.animation = AnimationUtils.loadAnimation(this.browserFragment.getContext(), R.anim.shake_animation);
                }
                this.browserFragment.videoCounterIcon.playAnimation();
                this.browserFragment.videoCounterHolder.startAnimation(this.browserFragment.animation);
            }
        }
    }
}
