package app.browser.ui;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalmelia.browser.MainActivity;

/**
 * Collapses the expanded bottom sheets whenever the view it is attached to is touched
 *
 * @see View.OnTouchListener
 */

public final class BottomSheetCollapseListener implements View.OnTouchListener {

    /**
     * BrowserFragment instance
     */
    public final BrowserManagerFragment browserFragment;

    /**
     * BottomSheetCollapseListener constructor
     *
     * @param browserFragment instance
     */
    public BottomSheetCollapseListener(final BrowserManagerFragment browserFragment) {
        this.browserFragment = browserFragment;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        MainActivity activity = this.browserFragment.activity;
        // state 3 is expanded, 4 is collapsed
        BottomSheetBehavior downloadSheet = activity.downloadSheet;
        if (downloadSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            downloadSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // Each sheet is checked on its own, so one touch can collapse both.
        BottomSheetBehavior tabsSheet = activity.tabsSheet;
        if (tabsSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            tabsSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual after the sheets are checked.
        return false;
    }

}
