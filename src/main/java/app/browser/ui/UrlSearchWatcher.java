/*
 * Refreshes the address field's suggestions from browsing history as the user types. On each text
 * change it clears the field's icons and searches the visited_pages table of the fragment's
 * HistoryDatabase for links containing the text. The matches then go to the fragment and its
 * SuggestionAdapter. The constructor registers the watcher on the fragment, so onCreateView can
 * remove it before adding a new one.
 */
package app.browser.ui;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;

import app.browser.adapters.SuggestionAdapter;
import app.browser.db.HistoryDatabase;
import app.browser.model.HistoryEntry;

import java.util.ArrayList;

public class UrlSearchWatcher implements TextWatcher {
    public final BrowserManagerFragment manager;

    public UrlSearchWatcher(BrowserManagerFragment manager) {
        this.manager = manager;
        manager.urlSearchWatcher = this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String x = manager.urlField.getText().toString();
        String text = manager.urlField.getText().toString();
        // Clearing the icons removes the security icon while the user edits.
        manager.urlField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        HistoryDatabase historyDatabase = manager.historyDatabase;
        ArrayList<HistoryEntry> items = new ArrayList<>();
        try {
            // Up to 100 most recently visited pages whose link contains the typed text
            Cursor cursor = historyDatabase.database.query("visited_pages", new String[]{"title", "link"},
                    "lower(link) LIKE lower(?)", new String[]{"%" + text + "%"}, null, null, "time DESC", "100");
            while (cursor.moveToNext()) {
                HistoryEntry entry = new HistoryEntry();
                entry.name = cursor.getString(cursor.getColumnIndex("title"));
                entry.url = cursor.getString(cursor.getColumnIndex("link"));
                items.add(entry);
                entry.toString();
            }
            cursor.close();
        } catch (Exception e) {
        }

        // If the query throws, the list keeps whatever was read so far, possibly nothing, and the
        // adapter is still refreshed with it.
        manager.suggestions = new ArrayList<>(items);
        manager.suggestions.size();
        SuggestionAdapter adapter = manager.suggestionAdapter;
        ArrayList<HistoryEntry> suggestions = manager.suggestions;
        // Each adapter list gets its own copy, so changing one leaves the others and
        // manager.suggestions unchanged. The filtered list starts empty.
        adapter.items = new ArrayList<>(suggestions);
        adapter.allSuggestions = new ArrayList<>(suggestions);
        adapter.filteredSuggestions = new ArrayList<>();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void afterTextChanged(Editable s) {

    }
}
