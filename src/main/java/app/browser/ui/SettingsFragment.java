package app.browser.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import app.browser.db.HistoryDatabase;
import app.browser.db.BookmarkDatabase;

import com.zalmelia.browser.R;
import com.zalmelia.browser.SettingsActivity;

import java.util.Objects;

/**
 * Settings screen. Builds the preference tree from root_preferences, optionally narrows it to the
 * screen keyed by rootKey, then attaches handlers by key.
 */
public class SettingsFragment extends d.t.f_2
{

    public d.b.c.i_2 privacyDialog;
    public static final int DEFAULT_ZERO = 0;

    /**
     * Every key looked up below must exist in the chosen screen. A missing one makes
     * requireNonNull throw, and the remaining handlers are not attached.
     */
    @Override
    public void E0(Bundle savedInstanceState, String rootKey)
    {
        // Load the preferences from an XML resource
        d.t.j preferenceManager = W;
        // Inflation needs preferenceManager, so this fails fast with a clear message instead of a
        // later null dereference.
        if (preferenceManager == null) {
            throw new RuntimeException(
                    "This should be called after super.onCreate.");
        }
        Context context = n();

        preferenceManager.e = true;
        d.t.i_2 inflater = new d.t.i_2(context, preferenceManager);
        XmlResourceParser parser= context.getResources().getXml(R.xml.root_preferences);
        PreferenceScreen screen;
        try {
            screen = (PreferenceScreen) inflater.c(parser, null);
        } finally {
            parser.close();
        }
        screen.r(preferenceManager);
        SharedPreferences.Editor editor = preferenceManager.d;
        // apply() runs only when an editor exists. It writes asynchronously, so the values may not
        // be on disk when this method returns.
        if (editor != null) {
            editor.apply();
        }
        boolean result = false;
        preferenceManager.e = false;
        // With a rootKey, only that nested screen is used. A key that is absent or names a
        // non-screen preference throws IllegalArgumentException.
        if (rootKey != null)
        {
            Preference preference = screen.K(rootKey);
            if (!(preference instanceof PreferenceScreen))
            {
                throw new IllegalArgumentException(
                        "Preference object with key " + rootKey + " is not a PreferenceScreen");
            }
            screen = (PreferenceScreen) preference;
        }

        // result is true only when screen differs from the one already held. The previous screen
        // is passed to v() before it is replaced.
        if (screen != preferenceManager.g) {
            if (preferenceManager.g != null) {
                preferenceManager.g.v();
            }
            preferenceManager.g = screen;
            result = true;
        }
        if (result && screen != null)
        {
            Y = true;
            if (Z && !b0.hasMessages(1))
            {
                b0.obtainMessage(1).sendToTarget();
            }
        }

        // After the block above, W.g is the same object as screen. With a rootKey, these lookups
        // therefore start from the nested screen, not the root.
        CheckBoxPreference check = (CheckBoxPreference) (W.g == null ? null : W.g.K("enable_cookies"));
        Objects.requireNonNull(check);
        // Returns true for every new value and does nothing else.
        check.f = new Preference.d_2()
        {
            @Override
            public boolean a(Preference preference, Object newValue)
            {
                return true;
            }
        };

        Preference pref = W.g == null ? null : W.g.K("clear_history");
        Objects.requireNonNull(pref);
        pref.g = new Preference.e_2()
        {
            @Override
            public boolean a(Preference preference)
            {
                // No where clause is given, so every row of visited_pages is deleted on the thread
                // that delivers the click.
                HistoryDatabase db = new HistoryDatabase(SettingsFragment.this.n());
                db.database.delete("visited_pages", null, null);
                Toast.makeText(SettingsFragment.this.n(), "History deleted", Toast.LENGTH_SHORT).show();
                return true;
            }
        };
        pref= W.g == null ? null : W.g.K("clear_bookmarks");
        Objects.requireNonNull(pref);
        pref.g = new Preference.e_2()
        {
            @Override
            public boolean a(Preference preference)
            {
                BookmarkDatabase db = new BookmarkDatabase(SettingsFragment.this.n());
                // Empties the current bookmarks table. VACUUM then rebuilds the database file so
                // the freed pages are released.
                db.database.execSQL("DELETE FROM " + db.tableName);
                db.database.execSQL("VACUUM");
                Toast.makeText(SettingsFragment.this.n(), "Bookmarks deleted", Toast.LENGTH_SHORT).show();
                return true;
            }
        };

        pref = W.g == null ? null : W.g.K("rate_us");
        Objects.requireNonNull(pref);
        pref.g = new Preference.e_2()
        {
            @Override
            public boolean a(Preference preference)
            {
                // Tries the store app through a market: URI first. If no activity handles it, the
                // catch opens the same package page over http.
                Uri uri = Uri.parse("market://details?id=" + SettingsFragment.this.n().getPackageName()); Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page off the back stack. MULTIPLE_TASK with
                // NEW_DOCUMENT opens it in a task of its own.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    SettingsFragment.this.D0(goToMarket);
                } catch (ActivityNotFoundException e) {
                    SettingsFragment.this.D0(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + SettingsFragment.this.n().getPackageName())));
                }
                return true;
            }
        };

        pref = W.g == null ? null : W.g.K("invite_friend");
        Objects.requireNonNull(pref);
        pref.g = new Preference.e_2()
        {
            @Override
            public boolean a(Preference preference)
            {
                try
                {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(
                            android.content.Intent.EXTRA_SUBJECT,
                            "Kraken Video Downloader");
                    String shareMessage = "\nHey check this amazing free video downloader\n\n";
                    // The shared link uses a fixed package id, not getPackageName().
                    shareMessage += "https://play.google.com/store/apps/details?id=" + "com.zalmelia.browser";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    SettingsFragment.this.D0(Intent.createChooser(shareIntent, "choose one"));
                }
                catch (Exception e)
                {
                    // A failure to start the chooser is only logged, and the click still returns
                    // true.
                    e.printStackTrace();
                }
                return true;
            }
        };

        Preference priv = W.g == null ? null : W.g.K("privacy_policy");
        Objects.requireNonNull(priv);
        priv.g = new Preference.e_2()
        {
            @Override
            public boolean a(Preference preference)
            {
                // privacyDialog holds the built dialog so DismissDialogListener can close it. It
                // is rebuilt and reassigned on every click, so the listener closes the latest one.
                d.b.c.i_2.a builder = new d.b.c.i_2.a(o0(), R.style.AlertDialogTheme);
                AlertController.b params = builder.a;
                params.d = "Privacy Policy of Kraken video downloader";
                params.f = "Kraken video downloader respects and protects the privacy of individuals from all official websites and user communities that are related to this app.\n" +
                        "Therefore Kraken video downloader does not collect any data of any user whatsoever. \n\n" +
                        "If you have any questions or suggestions with respect to this Privacy Policy, please contact us.\n";
                DismissDialogListener dialogClickListener = new DismissDialogListener(SettingsFragment.this);
                params.g = "close";
                params.h = dialogClickListener;
                privacyDialog = builder.a();
                privacyDialog.show();
                return true;
            }
        };

        EditTextPreference initialPage = (EditTextPreference) (W.g != null ? W.g.K("default_home_page") : null);
        Objects.requireNonNull(initialPage);
        initialPage.K(W.b().getString("default_home_page", "https://google.com"));
        initialPage.f = new Preference.d_2() {
            @Override
            public boolean a(Preference preference, Object newValue)
            {
                    String home_page = newValue.toString();
                    // Empty input is ignored. Mode 0 is MODE_PRIVATE. apply() updates the
                    // in-memory values at once, so the toast's read-back already shows the new
                    // page.
                    if (home_page != null && home_page.length() > 0) {
                        SharedPreferences prefs = SettingsFragment.this.n().getSharedPreferences("kraken", 0);
                        prefs.edit().putString("default_home_page", home_page).apply();


                        Toast.makeText(SettingsFragment.this.n(),
                                "Your default page is changed to " + prefs.getString("default_home_page", "null"),
                                Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

        };
    }


    @Override
    public void L(Context context) {
        super.L(context);


        if (context instanceof SettingsActivity) {


            SettingsActivity settingsActivity = (SettingsActivity) context;


        }
    }


}
