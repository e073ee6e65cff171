/*
 * Gives the suggestions dialog a host object that holds the main activity; it adds no methods of
 * its own.
 */
package app.browser.listeners;

import com.zalmelia.browser.MainActivity;

import app.browser.widgets.YoutubeSuggestionsDialog;

public final class PanelCallback implements YoutubeSuggestionsDialog.SuggestionHost {
    public final MainActivity activity;

    public PanelCallback(MainActivity activity) {
        this.activity = activity;
    }
}
