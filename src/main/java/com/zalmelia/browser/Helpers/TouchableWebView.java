/*
 * Records where each touch starts and turns vertical scrolling of the page into collapsing or
 * expanding the browser's bars. onScrollChanged reaches the tab through the registered callback
 * and compares each new scroll offset with the tab's lastScrollY. A downward jump animates the
 * tabs fragment's toolbar height to zero and hides the bottom bar. An upward jump animates the
 * activity's bar from zero to navHeight and expands the toolbar. The tab's toolbarHidden flag and
 * the activity's ready flag, shared with other code, keep the two paths alternating.
 */
package com.zalmelia.browser.Helpers;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.zalmelia.browser.MainActivity;

import app.browser.listeners.AnimationStartListener;
import app.browser.listeners.ToolbarHeightListener;
import app.browser.ui.BrowserManagerFragment;
import app.browser.ui.BrowserTab;
import app.browser.ui.HeightAnimationListener;
import app.browser.ui.WebTouchListener;

public class TouchableWebView extends WebView implements View.OnTouchListener {
    /**
     * Coordinates of the last ACTION_DOWN, relative to this view; they stay 0 until the first
     * touch and are not cleared on release.
     */
    public float clickX, clickY;

    /**
     * Set through setOnScrollChangedCallback; while it is null, scrolling never moves the bars.
     */
    public OnScrollChangedCallback scrollCallback;
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            // The cast throws ClassCastException if some other OnScrollChangedCallback
            // implementation was registered, since the interface itself declares nothing.
            WebTouchListener listener = (WebTouchListener) scrollCallback;
            BrowserTab browser = listener.browser;
            if (browser.scrollTracking){
                browser.scrollCount++;
                // The hide check runs only on every sixth tracked event, because the counter is
                // reset to 0 after each check whether or not the bars collapse.
                if (browser.scrollCount>5){
                    // Scrolled down far enough: collapse the bars
                    if (t - browser.lastScrollY > 40) {
                        // The hide path runs only while toolbarHidden is true and leaves it false,
                        // so the next upward scroll can show the bars; ready must also be true and
                        // is cleared here, so a second hide waits for a show.
                        if (browser.toolbarHidden) {
                            MainActivity activity = browser.activity;
                            if (activity.ready){
                                activity.animateBottomBarHide();
                                BrowserManagerFragment fragment = activity.tabsFragment;
                                // A maxHeight of 0 means not yet measured, so the toolbar's
                                // current height is cached once and reused as the animation's
                                // start value.
                                if (fragment.maxHeight == 0) {
                                    fragment.maxHeight = fragment.toolbar.getHeight();
                                }
                                ValueAnimator heightAnimator = fragment.heightAnimator;
                                // A running animation is left alone, so a repeated hide doesn't
                                // restart it from full height, and onToolbarHidden fires only when
                                // a new animation starts.
                                if (heightAnimator == null || !heightAnimator.isRunning()) {
                                    fragment.heightAnimator = ValueAnimator.ofInt(fragment.maxHeight, 0);
                                    fragment.heightAnimator.setInterpolator(new DecelerateInterpolator());
                                    fragment.heightAnimator.addUpdateListener(new HeightAnimationListener(fragment));
                                    fragment.heightAnimator.setDuration(fragment.animationDuration);
                                    fragment.heightAnimator.start();
                                    fragment.host.onToolbarHidden();
                                }
                                activity.ready = false;
                            }
                            browser.toolbarHidden = false;
                        }
                    }
                    browser.scrollCount = 0;
                }
                // Scrolled up: show the bars again
                if (t - browser.lastScrollY < -20) {
                    if (!browser.toolbarHidden) {
                        MainActivity activity = browser.activity;
                        if (!activity.ready){
                            ValueAnimator animator = activity.animator;
                            if (animator == null || !animator.isRunning()) {
                                activity.animator = ValueAnimator.ofInt(0, activity.navHeight);
                                activity.animator.addUpdateListener(new ToolbarHeightListener(activity));
                                activity.animator.addListener(new AnimationStartListener(activity));
                                activity.animator.setDuration(activity.animDuration);
                                activity.animator.start();
                            }
                            activity.tabsFragment.expandToolbar();
                            activity.ready = true;
                        }
                        browser.toolbarHidden = true;
                    }
                }
                browser.lastScrollY = t;

            }


        }
    }
    public float getClickX() {
        return clickX;
    }

    public float getClickY() {
        return clickY;
    }

    public TouchableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself so onTouch sees each touch before the WebView handles it.
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            clickX = event.getX();
            clickY = event.getY();
        }
        // Returning false leaves the event unconsumed, so scrolling, taps and long presses in the
        // page keep working.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // After the base pause, submits a script evaluation whose result the empty callback
        // discards.
        evaluateJavascript("", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) { }
        });
    }

    public void setOnScrollChangedCallback( OnScrollChangedCallback callback) {
        this.scrollCallback = callback;
    }
    /**
     * Declares no methods, so any object can be passed to setOnScrollChangedCallback.
     */
    public interface OnScrollChangedCallback {

    }

}
