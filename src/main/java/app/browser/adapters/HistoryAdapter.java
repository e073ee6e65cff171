/*
 * Shows history rows in a RecyclerView, each with a title, URL, a one-letter badge and an unmark
 * button. onCreateViewHolder inflates the row into a HistoryViewHolder, whose constructor also
 * fills the adapter's brandColors map. onBindViewHolder fills the row from the HistoryEntry at the
 * same index and attaches new open and remove listeners that hold that index. The badge shows the
 * letter after the URL's first dot, tinted with the color of a brand name found in the URL, or
 * with a default color. Both listeners cast the listener field to HistoryListHost, so it must be
 * one.
 */
package app.browser.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmelia.browser.R;

import app.browser.model.HistoryEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HistoryAdapter extends RecyclerView.Adapter {

    /**
     * Shared by reference with the caller and changed in place by the remove listener.
     */
    public ArrayList<HistoryEntry> items;
    public HistoryActionListener listener;
    /**
     * Null until the first view holder is built; binding works because RecyclerView creates a
     * holder before it binds one.
     */
    public HashMap<String, Integer> brandColors;

    public HistoryAdapter(Context context, ArrayList<HistoryEntry> bookmarks, HistoryActionListener listener) {
        this.items = bookmarks;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        return new HistoryViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int i) {
        HistoryViewHolder holder = (HistoryViewHolder) rawHolder;
        HistoryEntry site = items.get(i);
        // Listeners are made on each bind because each one captures the index i.
        holder.clickableArea.setOnClickListener(new FavoriteOpenListener(this, site, i));
        holder.unmarkButton.setOnClickListener(new FavoriteRemoveListener(this, site, i, holder));
        holder.titleView.setText(site.name);
        holder.linkView.setText(site.url);
        TextView iconView = holder.iconView;
        String url = site.url;
        iconView.setText((url.charAt(url.indexOf(".") + 1) + "").toUpperCase());

        boolean foundMatch = false;
        Set<Map.Entry<String, Integer>> entries = brandColors.entrySet();
        // Matches any key contained in the lower-cased URL, so m.facebook.com gets the facebook
        // color; when a URL contains more than one key, HashMap iteration order decides which
        // wins.
        for (Map.Entry<String, Integer> entry : entries) {
            if (url.toLowerCase().contains(entry.getKey().toString().toLowerCase())) {
                iconView.setBackgroundColor(entry.getValue());
                foundMatch = true;
                break;
            }
        }

        // Rows with no matching brand get the default color, which also resets a recycled badge
        // that still had a brand color.
        if (!foundMatch) iconView.setBackgroundColor(Color.parseColor("#eeeeff"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface HistoryActionListener {}

    /**
     * Inner class, so its constructor can fill the adapter's brandColors field.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView linkView;
        public TextView iconView;
        public LinearLayout clickableArea;
        public ImageView unmarkButton;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.history_text);
            linkView = itemView.findViewById(R.id.history_link);
            iconView = itemView.findViewById(R.id.history_icon);
            clickableArea = itemView.findViewById(R.id.history_clickable);
            unmarkButton = itemView.findViewById(R.id.unmark);

            // Each new holder replaces the map with a new copy of the same entries.
            brandColors = new HashMap<>();
            brandColors.put("facebook", Color.parseColor("#3b5998"));
            brandColors.put("instagram", Color.parseColor("#DD2A7B"));
            brandColors.put("vimeo", Color.parseColor("#44BBFF"));
            brandColors.put("youtube", Color.parseColor("#C4302B"));
            brandColors.put("dailymotion", Color.parseColor("#065C85"));
            brandColors.put("twitch", Color.parseColor("#7B61AB"));
            brandColors.put("liveleak", Color.parseColor("#90090D"));
            brandColors.put("veoh", Color.parseColor("#0296D2"));
            brandColors.put("break", Color.parseColor("#D30000"));
            brandColors.put("metacafe", Color.parseColor("#F58428"));
            brandColors.put("xvideos", Color.parseColor("#BBBBBB"));
            brandColors.put("pornhub", Color.parseColor("#FFA31A"));
            brandColors.put("xnxx", Color.parseColor("#000090"));
            brandColors.put("youporn", Color.parseColor("#EC567C"));
            brandColors.put("hclips", Color.parseColor("#047AB4"));
        }
    }
}
