/*
 * enoughToFilter is forced to true, so even empty text filters. onFocusChanged then starts a
 * filter pass the moment the field gains focus.
 */
package com.zalmelia.browser.Helpers;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * The url field: an AutoCompleteTextView that offers its suggestions as soon as it gets focus,
 * without waiting for a minimum number of typed characters.
 */
public class FocusAutoCompleteText extends AppCompatAutoCompleteTextView {

    public FocusAutoCompleteText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Filtering with the current text fills the list and shows it when anything matches.
        if (focused && getAdapter() != null) {
            // The second argument of performFiltering is a key code, and 0 means no key caused it.
            // This runs only on gaining focus, and only once an adapter is set.
            performFiltering(getText(), 0);
        }
    }
}
