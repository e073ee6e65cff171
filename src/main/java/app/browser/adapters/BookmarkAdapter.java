/*
 * Shows bookmark rows in a RecyclerView, each with a title, URL, favicon and an unmark button.
 * onCreateViewHolder inflates the row layout into a BookmarkViewHolder. onBindViewHolder fills
 * that holder from the PageInfo at the same index in the shared bookmarks list, and attaches a new
 * open listener and a new delete listener that both hold that index. The delete listener edits the
 * bookmarks list and the database, then calls back into this adapter to notify RecyclerView. Both
 * listeners cast the listener field to BookmarksListHost, so it must be one.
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

import app.browser.model.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkAdapter extends RecyclerView.Adapter {

    /**
     * Backing list, shared by reference with the caller and changed in place by the delete
     * listener; getItemCount and binding read it directly.
     */
    public ArrayList<PageInfo> bookmarks;
    /**
     * Both click listeners cast this to BookmarksListHost to reach the owning screen, so any other
     * implementation fails on the first click.
     */
    public BookmarkActionListener listener;
    /**
     * Filled by each view holder's constructor, and null until the first holder is created.
     */
    public HashMap<String, Integer> brandColors;

    public BookmarkAdapter(Context context, ArrayList<PageInfo> bookmarks, BookmarkActionListener listener) {
        this.bookmarks = bookmarks;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookmark, parent, false);
        return new BookmarkViewHolder(itemView);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int i) {
        BookmarkViewHolder holder = (BookmarkViewHolder) rawHolder;
        PageInfo pageInfo = bookmarks.get(i);
        // New listeners are made on every bind because each one captures the index i; after a
        // removal, rebinding the later rows gives them their shifted indices.
        holder.clickableArea.setOnClickListener(new BookmarkOpenListener(this, pageInfo, i));
        holder.unmarkButton.setOnClickListener(new BookmarkDeleteListener(this, i, pageInfo, holder));
        holder.titleView.setText(pageInfo.title);
        holder.linkView.setText(pageInfo.url);
        // A null icon leaves the image view empty.
        holder.iconView.setImageBitmap(pageInfo.icon);

    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    /**
     * Declares no methods; it only gives the listener field a type.
     */
    public interface BookmarkActionListener {}

    /**
     * Inner, not static, so its constructor can reach the adapter's brandColors field.
     */
    public class BookmarkViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView linkView;
        public ImageView iconView;
        public LinearLayout clickableArea;
        public ImageView unmarkButton;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.bookmark_text);
            linkView = itemView.findViewById(R.id.bookmark_link);
            iconView = itemView.findViewById(R.id.bookmark_icon);
            clickableArea = itemView.findViewById(R.id.bookmark_clickable);
            unmarkButton = itemView.findViewById(R.id.unmark);

            // Each holder creation replaces the map with a new one holding the same entries.
            brandColors = new HashMap<>();
            brandColors.put("facebook", Color.parseColor("#3b5998"));
            brandColors.put("instagram", Color.parseColor("#DD2A7B"));
            brandColors.put("vimeo", Color.parseColor("#44BBFF"));
            brandColors.put("dailymotion", Color.parseColor("#065C85"));
            brandColors.put("twitch", Color.parseColor("#7B61AB"));
            brandColors.put("liveleak", Color.parseColor("#90090D"));
            brandColors.put("veoh", Color.parseColor("#0296D2"));
            brandColors.put("break", Color.parseColor("#D30000"));
            brandColors.put("youtube", Color.parseColor("#C4302B"));
            brandColors.put("metacafe", Color.parseColor("#F58428"));
            brandColors.put("xvideos", Color.parseColor("#BBBBBB"));
            brandColors.put("pornhub", Color.parseColor("#FFA31A"));
            brandColors.put("xnxx", Color.parseColor("#000090"));
            brandColors.put("youporn", Color.parseColor("#EC567C"));
            brandColors.put("hclips", Color.parseColor("#047AB4"));
        }
    }
}
