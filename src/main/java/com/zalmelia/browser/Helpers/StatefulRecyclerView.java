/*
 * The saved state is a Bundle that wraps the RecyclerView's own state next to the layout
 * manager's. layoutState holds a restored layout state until restoreLayoutState can apply it. A
 * restore, setting the layout manager, setting the adapter and each later data change all retry
 * the apply. A successful apply clears layoutState.
 */
package com.zalmelia.browser.Helpers;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that keeps its scroll state across re-creation: the layout manager's saved state
 * is held until there is a layout manager and an adapter with rows, then applied, so a list whose
 * rows arrive after the restore still comes back at its position.
 */
public class StatefulRecyclerView extends RecyclerView {
    private static final String SUPER_STATE = "super_state";
    private static final String LAYOUT_STATE = "layout_state";

    public Parcelable layoutState;

    public StatefulRecyclerView(Context context) {
        super(context);
    }

    public StatefulRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatefulRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SUPER_STATE, super.onSaveInstanceState());
        // A state not yet applied is kept as it is.
        bundle.putParcelable(LAYOUT_STATE, layoutState != null || getLayoutManager() == null ? layoutState : getLayoutManager().onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            layoutState = bundle.getParcelable(LAYOUT_STATE);
            // A state that is not a Bundle is passed to super unchanged.
            state = bundle.getParcelable(SUPER_STATE);
        }
        super.onRestoreInstanceState(state);
        restoreLayoutState();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        restoreLayoutState();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            // Each new adapter gets its own observer, so rows that arrive later as a full change
            // or an insert can trigger the apply.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    restoreLayoutState();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    restoreLayoutState();
                }
            });
        }
        restoreLayoutState();
    }

    private void restoreLayoutState() {
        // With an empty adapter the saved position would land on no rows, so the state waits for
        // the first rows.
        if (layoutState != null && getLayoutManager() != null && getAdapter() != null && getAdapter().getItemCount() > 0) {
            getLayoutManager().onRestoreInstanceState(layoutState);
            // Cleared so that later data changes do not jump the list back to the saved position.
            layoutState = null;
        }
    }
}
