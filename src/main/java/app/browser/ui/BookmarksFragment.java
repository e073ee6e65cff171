/*
 * Lists visited pages from the visited_pages table of the history database, newest first, in a
 * RecyclerView, or shows an empty panel whose button returns to the navigator. The view, database
 * and adapter are built once and kept in rootView, so later onCreateView calls reuse them.
 * onAttach has to supply the MainActivity before onCreateView runs.
 */
package app.browser.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.adapters.HistoryAdapter;
import app.browser.db.HistoryDatabase;
import app.browser.model.HistoryEntry;

import com.zalmelia.browser.MainActivity;
import com.zalmelia.browser.R;

import java.util.ArrayList;
import java.util.List;

public class BookmarksFragment extends Fragment {

    /**
     * Set only in onAttach, and only when the context is a MainActivity; otherwise it stays null.
     */
    public MainActivity activity;
    public HistoryDatabase historyDatabase;
    /**
     * Rows last read from visited_pages; updateEmptyState decides visibility from this list.
     */
    public List<HistoryEntry> bookmarks;
    public RecyclerView bookmarksList;
    public View rootView;
    public RelativeLayout emptyListLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);

        // Inflating, opening the database and querying happen only the first time; a recreated
        // view reuses the cached rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bookmarks, container, false);
            bookmarksList = (RecyclerView) rootView.findViewById(R.id.bookmarks_list);
            historyDatabase = new HistoryDatabase(activity);
            // Visited pages, newest first
            Cursor cursor = historyDatabase.database.query("visited_pages", new String[] {
                            "title",
                            "link"
                    },
                    null,
                    null,
                    null,
                    null,
                    "time DESC");
            // Each row becomes a HistoryEntry with title as name and link as url, kept in the
            // query's newest-first order.
            List<HistoryEntry> history = new ArrayList<>();
            while (cursor.moveToNext()) {
                HistoryEntry entry = new HistoryEntry();
                entry.name = cursor.getString(cursor.getColumnIndex("title"));
                entry.url = cursor.getString(cursor.getColumnIndex("link"));
                history.add(entry);
            }
            cursor.close();
            this.bookmarks = history;
            emptyListLayout =  rootView.findViewById(R.id.empty_list_layout);
            // The adapter receives a copy of the list, so later reassignments of bookmarks do not
            // reach it.
            bookmarksList.setAdapter(new HistoryAdapter(getContext(), new ArrayList<>(bookmarks), new HistoryListHost(this)));
            bookmarksList.setLayoutManager(new LinearLayoutManager(activity));
        }
        // These steps run on every onCreateView, so the text and click listener are set again even
        // when the view is reused.
        TextView emptyText = rootView.findViewById(R.id.empty_text);
        emptyText.setText("Looks like you haven't visited any websites yet!. Start browsing and download any video you want!");
        rootView.findViewById(R.id.empty_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.returnToNavigator();
            }
        });
        updateEmptyState();
        return rootView;
    }

    /**
     * Null or empty list hides the RecyclerView and shows the empty panel, so zero visited rows
     * show the panel. Needs the views assigned in onCreateView.
     */
    public void updateEmptyState(){
        if (bookmarks == null || bookmarks.size() == 0) {
            bookmarksList.setVisibility(View.GONE);
            emptyListLayout.setVisibility(View.VISIBLE);
        } else {
            bookmarksList.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.empty_list_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Reads visited_pages again, newest first, into bookmarks and updates the empty state. The
     * adapter keeps its own list.
     */
    public void refresh() {
        // Relies on historyDatabase, which is created only in onCreateView, so it must be called
        // after the view exists.
        Cursor cursor = historyDatabase.database.query("visited_pages", new String[] {"title", "link"},
                null, null, null, null, "time DESC");
        List<HistoryEntry> history = new ArrayList<>();
        while (cursor.moveToNext()) {
            HistoryEntry entry = new HistoryEntry();
            entry.name = cursor.getString(cursor.getColumnIndex("title"));
            entry.url = cursor.getString(cursor.getColumnIndex("link"));
            history.add(entry);
        }
        cursor.close();
        this.bookmarks = history;
        updateEmptyState();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other context leaves activity unchanged.
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
    }
}
