/*
 * Lists the activity's open tabs in a RecyclerView, one row each with a title, a favicon, a
 * clickable area and a delete button. The activity's tabs list is the only data source:
 * getItemCount and onBindViewHolder read it directly, so it must change before the matching notify
 * calls. Binding attaches a TabSelectListener and a TabDeleteListener, each holding this adapter,
 * the tab and its position.
 */
package app.browser.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.ui.BrowserTab;

import com.zalmelia.browser.MainActivity;
import com.zalmelia.browser.R;

public class TabSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public MainActivity activity;

    public TabSheetAdapter(MainActivity activ) {
        activity = activ;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TabViewHolder tabViewHolder = (TabViewHolder) holder;

        BrowserTab tab = activity.tabs.get(position);

        // Listeners are set before the null check, so a row whose tab or WebView is missing can
        // still be selected or closed.
        tabViewHolder.clickArea.setOnClickListener(new TabSelectListener(this, tab, position));
        tabViewHolder.deleteButton.setOnClickListener(new TabDeleteListener(this, tab, position));
        if (tab == null || tabViewHolder.titleView == null || tab.webView == null) {
            return;
        }
        // Title and favicon come straight from the tab's WebView at bind time, so they change only
        // when the row is rebound.
        tabViewHolder.titleView.setText(tab.webView.getTitle());
        tabViewHolder.iconView.setImageBitmap(tab.webView.getFavicon());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bottom_sheet_tabs, parent, false);
        // There is only one view type, so viewType is not read.
        return new TabViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return activity.tabs.size();
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public ImageView deleteButton;
        public LinearLayout clickArea;

        public TabViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tab_text);
            iconView = view.findViewById(R.id.tab_icon);
            deleteButton = view.findViewById(R.id.tab_delete);
            clickArea = view.findViewById(R.id.tabs_clickable);
        }
    }

}
