/*
 * Builds the settings screen from an XML resource and attaches handlers, by key, to seven
 * preferences: the cookie toggle, history clearing, bookmark clearing, store rating, sharing,
 * privacy policy and default home page. Each key must exist in the resource, or requireNonNull
 * throws during onCreatePreferences. The clearing handlers each open a fresh database helper,
 * delete its rows and close it. The privacy dialog is kept in a field so that
 * DismissDialogListener can dismiss it.
 */
package app.browser.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import app.browser.db.HistoryDatabase;
import app.browser.db.BookmarkDatabase;

import com.zalmelia.browser.R;
import com.zalmelia.browser.SettingsActivity;

import java.util.Objects;

public class SettingsFragment extends PreferenceFragmentCompat
{

    /**
     * Replaced each time the privacy policy is opened; DismissDialogListener closes whichever
     * dialog is stored here.
     */
    public AlertDialog privacyDialog;
    public static final int DEFAULT_ZERO = 0;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        // Load the preferences from an XML resource
        // Inflation needs preferenceManager, so this fails fast with a clear message instead of a
        // later null dereference.
        // apply() runs only when an editor exists. It writes asynchronously, so the values may not
        // be on disk when this method returns.
        // With a rootKey, only that nested screen is used. A key that is absent or names a
        // non-screen preference throws IllegalArgumentException.
        // result is true only when screen differs from the one already held. The previous screen
        // is passed to v() before it is replaced.
        setPreferencesFromResource(R.xml.root_preferences, rootKey);

        // findPreference returns null for a key that is absent from the resource, and
        // requireNonNull turns that into an immediate NullPointerException.
        CheckBoxPreference check = findPreference("enable_cookies");
        Objects.requireNonNull(check);
        Preference.OnPreferenceChangeListener cookiesListener = new Preference.OnPreferenceChangeListener()
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                // Accepting every change lets the checkbox store its new value; nothing else
                // reacts to the change here.
                return true;
            }
        };
        check.setOnPreferenceChangeListener(cookiesListener);

        Preference pref = findPreference("clear_history");
        Objects.requireNonNull(pref);
        Preference.OnPreferenceClickListener clearHistoryListener = new Preference.OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                HistoryDatabase db = new HistoryDatabase(SettingsFragment.this.getContext());
                // A null where clause and null arguments delete every row of visited_pages. The
                // helper is closed right after.
                db.database.delete("visited_pages", null, null);
                db.close();
                Toast.makeText(SettingsFragment.this.getContext(), "History deleted", Toast.LENGTH_SHORT).show();
                return true;
            }
        };
        pref.setOnPreferenceClickListener(clearHistoryListener);
        pref = findPreference("clear_bookmarks");
        Objects.requireNonNull(pref);
        Preference.OnPreferenceClickListener clearBookmarksListener = new Preference.OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                BookmarkDatabase db = new BookmarkDatabase(SettingsFragment.this.getContext());
                // Empties whichever table the new helper's tableName names. VACUUM then rebuilds
                // the database file so the freed pages are returned to the file system.
                db.database.execSQL("DELETE FROM " + db.tableName);
                db.database.execSQL("VACUUM");
                db.close();
                Toast.makeText(SettingsFragment.this.getContext(), "Bookmarks deleted", Toast.LENGTH_SHORT).show();
                return true;
            }
        };
        pref.setOnPreferenceClickListener(clearBookmarksListener);

        pref = findPreference("rate_us");
        Objects.requireNonNull(pref);
        Preference.OnPreferenceClickListener rateUsListener = new Preference.OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                Uri uri = Uri.parse("market://details?id=" + SettingsFragment.this.getContext().getPackageName()); Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY drops the store activity from the stack once the user leaves it.
                // MULTIPLE_TASK together with NEW_DOCUMENT opens it as a task of its own rather
                // than inside this one.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    SettingsFragment.this.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // When no app handles market: URIs, the same details page is opened as a web
                    // address instead.
                    SettingsFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + SettingsFragment.this.getContext().getPackageName())));
                }
                return true;
            }
        };
        pref.setOnPreferenceClickListener(rateUsListener);

        pref = findPreference("invite_friend");
        Objects.requireNonNull(pref);
        Preference.OnPreferenceClickListener inviteListener = new Preference.OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                try
                {
                    // A text/plain ACTION_SEND is offered through a chooser, so the user picks the
                    // sharing app each time. Any failure is printed, and the click still counts as
                    // handled.
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(
                            android.content.Intent.EXTRA_SUBJECT,
                            "Kraken Video Downloader");
                    String shareMessage = "\nHey check this amazing free video downloader\n\n";
                    shareMessage += "https://play.google.com/store/apps/details?id=" + "com.zalmelia.browser";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    SettingsFragment.this.startActivity(Intent.createChooser(shareIntent, "choose one"));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return true;
            }
        };
        pref.setOnPreferenceClickListener(inviteListener);

        Preference priv = findPreference("privacy_policy");
        Objects.requireNonNull(priv);
        Preference.OnPreferenceClickListener privacyListener = new Preference.OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                // requireContext throws if the fragment is detached when the preference is
                // clicked.
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme);
                builder.setTitle("Privacy Policy of Kraken video downloader");
                String message = "Kraken video downloader respects and protects the privacy of individuals from all official websites and user communities that are related to this app.\n" +
                        "Therefore Kraken video downloader does not collect any data of any user whatsoever. \n\n" +
                        "If you have any questions or suggestions with respect to this Privacy Policy, please contact us.\n";
                builder.setMessage(message);
                DismissDialogListener dialogClickListener = new DismissDialogListener(SettingsFragment.this);
                builder.setPositiveButton("close", dialogClickListener);
                // Stored before show so that the dialog's close button can reach it.
                privacyDialog = builder.create();
                privacyDialog.show();
                return true;
            }
        };
        priv.setOnPreferenceClickListener(privacyListener);

        EditTextPreference initialPage = findPreference("default_home_page");
        Objects.requireNonNull(initialPage);
        // Fills the field from the preference manager's stored value, falling back to a fixed
        // start URL when none is saved.
        initialPage.setText(getPreferenceManager().getSharedPreferences().getString("default_home_page", "https://google.com"));
        Preference.OnPreferenceChangeListener homePageListener = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                    String home_page = newValue.toString();
                    // Only a non-empty value is copied into the separate named preferences file
                    // and announced. An empty entry skips both steps but still returns true.
                    if (home_page != null && home_page.length() > 0) {
                        SharedPreferences prefs = SettingsFragment.this.getContext().getSharedPreferences("kraken", 0);
                        // The toast below reads the value back from this same preferences object,
                        // which already holds it once apply is called.
                        prefs.edit().putString("default_home_page", home_page).apply();


                        Toast.makeText(SettingsFragment.this.getContext(),
                                "Your default page is changed to " + prefs.getString("default_home_page", "null"),
                                Toast.LENGTH_SHORT).show();
                    }
                    // Returning true also lets the EditTextPreference save newValue to its own
                    // preference store, so the value is kept in two places.
                    return true;
                }

        };
        initialPage.setOnPreferenceChangeListener(homePageListener);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        if (context instanceof SettingsActivity) {


            SettingsActivity settingsActivity = (SettingsActivity) context;


        }
    }


}
