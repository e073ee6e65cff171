/*
 * Fades one row of the download suggestion list to transparent over 300 ms; the row at index 0,
 * which the delete-all loop schedules last, also queues ShowDialogRunnable 400 ms later.
 */
package com.zalmelia.browser;

import android.os.Handler;
import android.view.View;

public class HideViewRunnable implements Runnable {
    public final MainActivity activity;
    public final View childView;
    public final int index;
    public final View clickedView;

    public HideViewRunnable(MainActivity activity, View child, int i, View view) {
        this.activity = activity;
        this.childView = child;
        this.index = i;
        this.clickedView = view;
    }

    @Override
    public void run() {
        this.childView.animate().alpha(0.0F).setDuration(300L);
        if (this.index == 0) {
            (new Handler()).postDelayed(new ShowDialogRunnable(this), 300L + 100L);
        }

    }
}
