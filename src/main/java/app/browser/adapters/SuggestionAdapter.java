/*
 * Shows history entries as drop-down suggestions, each row with a title and a link, and narrows
 * them to entries whose name starts with the typed text. The adapter keeps two lists: items, which
 * rows are drawn from, and allSuggestions, a copy made once in the constructor that every filter
 * pass reads. performFiltering builds the matches off the UI thread. publishResults then replaces
 * the contents of items with those matches, so getCount and getView show only them.
 */
package app.browser.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.browser.model.HistoryEntry;

import com.zalmelia.browser.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends ArrayAdapter {

    public Context context;
    public int layoutResId;
    public List<HistoryEntry> items;
    public List<HistoryEntry> allSuggestions;
    public List<HistoryEntry> filteredSuggestions;

    public SuggestionAdapter( Context context, int layoutResourceId, ArrayList<HistoryEntry> data) {
        super(context, layoutResourceId, data);
        // This is the same list object given to super, so the clear and add calls in
        // publishResults change what getCount and getView read.
        this.items = data;
        this.context = context;
        this.layoutResId = layoutResourceId;
        // A copy, so clearing and refilling items while filtering never shrinks the pool that
        // later passes search.
        this.allSuggestions = new ArrayList<>(data);
        this.filteredSuggestions = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Rows have no stable ids; the id is just the position.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            if (view == null) {
                // The context must be an AppCompatActivity to supply its inflater. Any exception
                // while inflating or binding is printed, and the view is returned as far as it
                // got.
                LayoutInflater layoutInflater = ((AppCompatActivity) this.context).getLayoutInflater();
                view = layoutInflater.inflate(this.layoutResId, parent, false);
            }
            HistoryEntry suggestion = items.get(position);
            TextView suggestionTitle = (TextView) view.findViewById(R.id.suggestion_title);
            TextView suggestionLink = (TextView) view.findViewById(R.id.suggestion_link);
            suggestionTitle.setText(suggestion.name);
            suggestionLink.setText(suggestion.url);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return suggestionFilter;
    }

    // Matches history entries whose name starts with the typed text
    public Filter suggestionFilter = new Filter() {

        @Override
        public String convertResultToString(Object resultValue) {
            // Picking a suggestion yields its url rather than its name as the text.
            return ((HistoryEntry) resultValue).url;
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each pass fills a list of its own: publishResults may still be reading the last
                // pass's list on the UI thread.
                filteredSuggestions = new ArrayList<>();
                filteredSuggestions.clear();
                for (HistoryEntry suggestion : allSuggestions) {
                    // Case-insensitive prefix test: typing "Wi" matches an entry named "wikipedia"
                    // but not one named "Open Wiki".
                    if (suggestion.name.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        filteredSuggestions.add(suggestion);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredSuggestions;
                filterResults.count = filteredSuggestions.size();
                return filterResults;
            } else {
                // A null constraint gives results with count 0 and null values, which
                // publishResults handles by clearing the list.
                return new FilterResults();
            }
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<HistoryEntry> filteredList = (ArrayList<HistoryEntry>) results.values;
            // Only a non-empty result is iterated, so the null values from a null constraint never
            // reach the loop.
            if (results.count > 0) {
                clear();
                for (HistoryEntry c : filteredList) {
                    add(c);
                    notifyDataSetChanged();
                }
            } else {
                clear();
                notifyDataSetChanged();
            }
        }
    };



}
