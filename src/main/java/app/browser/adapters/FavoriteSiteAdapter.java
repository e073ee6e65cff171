/*
 * Feeds a list of favorite sites, each an icon resource, a label and a URL, to an AdapterView.
 * getView inflates a new cell on every call and fills its icon and label from the item at the
 * given index. The URL is carried in each item but not shown.
 */
package app.browser.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelia.browser.R;

import java.util.List;

/**
 * Adapter for showing list of favorite websites
 */
public class FavoriteSiteAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public List<FavoriteSite> items;


    public FavoriteSiteAdapter(Context context, List<FavoriteSite> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Always returns null, so callers read items.get(i) to get a site.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = inflater.inflate(R.layout.favorite_site_cell, null);
        ImageView icon = v.findViewById(R.id.icon);
        icon.setImageResource(items.get(i).iconRes);
        TextView label = v.findViewById(R.id.label);
        label.setText(items.get(i).label);
        return v;
    }

    public static class FavoriteSite {
        public int iconRes;
        public String url;
        public String label;


        /**
         * Arguments come as icon, label, url, which is not the order of the fields.
         */
        public FavoriteSite(int icon, String label, String url) {
            this.iconRes = icon;
            this.url = url;
            this.label = label;
        }
    }
}
