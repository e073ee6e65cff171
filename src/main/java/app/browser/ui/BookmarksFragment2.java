/*
 * Shows the rows of one bookmark table as a list, with a "..." entry first when the table is not
 * the root folder. onCreateView builds the view once, opens a BookmarkDatabase on the activity
 * captured in onAttach, reads every row into items and gives a snapshot of them to a
 * BookmarkAdapter. refresh reads the table again into items. updateEmptyState swaps the list for
 * an empty-state layout when items has no entries. BookmarksDbHost and BookmarksListHost receive
 * this fragment as their host.
 */
package app.browser.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.adapters.BookmarkAdapter;
import app.browser.db.BookmarkDatabase;
import app.browser.model.PageInfo;

import com.zalmelia.browser.MainActivity;
import com.zalmelia.browser.R;

import java.util.ArrayList;
import java.util.List;

public class BookmarksFragment2 extends Fragment
{

    /**
     * Open database whose tableName selects which folder's rows are listed; both onCreateView and
     * refresh read from that table.
     */
    public BookmarkDatabase bookmarksDb;
    public RecyclerView recyclerView;
    public View rootView;
    /**
     * Rows in display order: the "..." entry, if any, then the table rows in cursor order.
     * updateEmptyState judges emptiness from this list.
     */
    public List<PageInfo> items;
    public BookmarkAdapter adapter;
    /**
     * Set in onAttach only when the host is a MainActivity. onCreateView uses it for the database,
     * the layout manager and the empty button, so onAttach must run first.
     */
    public MainActivity activity;
    public RelativeLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
    {
        this.setHasOptionsMenu(true);
        // rootView is kept across calls, so the view, database and adapter are built once per
        // fragment instance. A later call reuses the existing view and does not read the table
        // again.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_bookmarks, container, false);
            recyclerView = rootView.findViewById(R.id.bookmarks_list);
            emptyLayout = rootView.findViewById(R.id.empty_list_layout);

            bookmarksDb = new BookmarkDatabase(activity);
            // Changes reported by the database go to a BookmarksDbHost bound to this fragment.
            bookmarksDb.changeListener = new BookmarksDbHost(this);

            items = new ArrayList<>();

            // Any table other than the root folder's gets a synthetic "upFolder" entry at index 0.
            // That entry has no url or icon.
            if(!bookmarksDb.tableName.equals(requireContext().getString(R.string.bookmarks_root_folder))) {
                PageInfo up = new PageInfo();
                up.type ="upFolder";
                up.title="...";
                //add a ..\ folder (go to parent directory)
                items.add(up);
            }
            // Reads all columns of all rows, with no selection or ordering, so rows appear in the
            // order SQLite returns them.
            Cursor query = bookmarksDb.database.query(bookmarksDb.tableName, null, null, null, null, null, null);
            while (query.moveToNext()) {
                PageInfo page = new PageInfo();
                page.type = query.getString(query.getColumnIndex("type"));
                page.title = query.getString(query.getColumnIndex("title"));
                // Folder rows carry only a type and a title. Other rows also get a url and an icon
                // decoded from the stored bytes; the icon stays null when the blob is null.
                if (!page.type.equals("folder"))
                {
                    byte[] byteArray = query.getBlob(query.getColumnIndex("icon"));
                    if(byteArray!=null) page.icon=(byteArray != null) ? BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length) : null;
                    page.url = query.getString(query.getColumnIndex("link"));
                }
                items.add(page);
            }
            query.close();


            // A snapshot is taken here, and list clicks go to a BookmarksListHost bound to this
            // fragment.
            adapter = new BookmarkAdapter(getContext(), new ArrayList<>(items),
                    new BookmarksListHost(this));

            recyclerView.setAdapter(adapter);

            recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
            // Fixed size tells RecyclerView that adapter changes do not alter the list's own
            // dimensions, so it can skip a relayout.
            recyclerView.setHasFixedSize(true);
            TextView text = rootView.findViewById(R.id.empty_text);
            text.setText("Looks like you don't have any bookmarked pages. Start browsing and download any video you want!");
            View goTo = rootView.findViewById(R.id.empty_button);
            goTo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    activity.returnToNavigator();
                }
            });
            this.updateEmptyState();

        }
        return rootView;
    }

    /**
     * Example: in a subfolder with no saved rows, items still holds the "..." entry, so its size
     * is 1 and the list stays visible. Only a root table with zero rows, or a null items, shows
     * the empty layout.
     */
    public void updateEmptyState() {
        boolean empty = this.items == null || this.items.size() == 0;

        if (empty) {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.empty_list_layout).setVisibility(View.GONE);
        }
    }
    /**
     * Reads the current table again into items, with the "..." entry first outside the root
     * folder, and updates the empty state. The adapter keeps its own list.
     */
    public void refresh() {
        List<PageInfo> pages = new ArrayList<>();
        if (!bookmarksDb.tableName.equals(requireContext().getString(R.string.bookmarks_root_folder))) {
            PageInfo up = new PageInfo();
            up.type = "upFolder";
            up.title = "...";
            pages.add(up);
        }
        Cursor query = bookmarksDb.database.query(bookmarksDb.tableName, null, null, null, null, null, null);
        while (query.moveToNext()) {
            PageInfo page = new PageInfo();
            page.type = query.getString(query.getColumnIndex("type"));
            page.title = query.getString(query.getColumnIndex("title"));
            if (!page.type.equals("folder")) {
                byte[] byteArray = query.getBlob(query.getColumnIndex("icon"));
                page.icon = (byteArray != null) ? BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length) : null;
                page.url = query.getString(query.getColumnIndex("link"));
            }
            pages.add(page);
        }
        query.close();
        this.items = pages;
        this.updateEmptyState();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        if (context instanceof MainActivity) {


            MainActivity mainActivity = (MainActivity) context;

            this.activity = mainActivity;

        }

    }

}
