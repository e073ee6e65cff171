/*
 * A dialog fragment that shows four fixed site shortcuts, each an inflated row with a title and
 * icon placed into one of four slots of the dialog layout. Tapping a row dismisses the activity's
 * viewHolder and loads that site's URL in the current tab; the close button dismisses the dialog.
 * The static host must hold a PanelCallback before a row is tapped, since the click handler casts
 * it to reach the MainActivity. onStart stretches the dialog window to full width.
 */
package app.browser.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.browser.listeners.PanelCallback;
import app.browser.model.YoutubeSuggestion;

import com.zalmelia.browser.MainActivity;
import com.zalmelia.browser.R;

import java.util.ArrayList;
import java.util.List;

public class YoutubeSuggestionsDialog extends DialogFragment{

    /**
     * Static, so every instance shares it and it outlives them; this class only reads it and never
     * sets it.
     */
    public static SuggestionHost host;
    public View rootView;

    public View createSuggestionView(YoutubeSuggestion suggestion){
        LayoutInflater inflater = getLayoutInflater();

        // Inflated with no parent, so the row's own root layout attributes are ignored when
        // addView places it.
        View v = inflater.inflate(R.layout.item_youtube_suggestion, null);

        TextView text = (TextView)v.findViewById(R.id.youtube_suggestion_text);
        text.setText(suggestion.title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        ImageView img = (ImageView)v.findViewById(R.id.youtube_suggestion_img);
        // suggestion.icon is a drawable resource id, loaded from the attached context.
        img.setImageDrawable(requireContext().getDrawable(suggestion.icon));

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // host is read at click time, not when the row is built.
                MainActivity activity = ((PanelCallback) host).activity;
                activity.viewHolder.dismiss();
                activity.tabsFragment.loadInCurrentTab(suggestion.url);
            }
        });

        return v;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_youtube, container, false);

        TextView ytTitle = rootView.findViewById(R.id.youtube_title);

        // List order fixes the slot each site lands in: index 0 goes to item_0, and so on through
        // item_3.
        List<YoutubeSuggestion> suggestions = new ArrayList<>();
        suggestions.add(new YoutubeSuggestion("https://tumblr.com", "tumblr", R.drawable.tumblr));
        suggestions.add(new YoutubeSuggestion("https://vimeo.com", "vimeo", R.drawable.vimeo));
        suggestions.add(new YoutubeSuggestion("https://dailymotion.com", "dailymotion", R.drawable.dailymotion));
        suggestions.add(new YoutubeSuggestion("https://9gag.com", "9gag", R.drawable.gag));

        RelativeLayout r = rootView.findViewById(R.id.item_0);
        r.addView(createSuggestionView(suggestions.get(0)));
        r = rootView.findViewById(R.id.item_1);
        r.addView(createSuggestionView(suggestions.get(1)));
        r = rootView.findViewById(R.id.item_2);
        r.addView(createSuggestionView(suggestions.get(2)));
        r = rootView.findViewById(R.id.item_3);
        r.addView(createSuggestionView(suggestions.get(3)));

        rootView.findViewById(R.id.close_youtube).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // getDialog is null when the fragment is shown embedded rather than as a dialog;
            // otherwise the window fills the width and wraps its content height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
    }

    public interface SuggestionHost{
    }
}
