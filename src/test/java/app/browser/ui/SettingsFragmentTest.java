/*
 * Opens the main activity and then the settings activity, so that preference changes can be seen
 * reaching the live main screen, and clicks preferences by key as a user would. One test switches
 * cookies off and sets a home page through the preference's edit dialog, then checks that a new
 * tab loads that page and that cookies are refused. The other clears history and bookmarks,
 * follows the share and rate links, including the web fallback when no store app can take the
 * link, and opens and closes the privacy policy dialog.
 */
package app.browser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalmelia.browser.MainActivity;
import com.zalmelia.browser.R;
import com.zalmelia.browser.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.browser.widgets.adblock.AdFilterLoader;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    MainActivity main;
    SettingsActivity settings;
    /**
     * Found by the id of the container the settings activity places it in.
     */
    SettingsFragment fragment;

    static void idle() {
        // Advancing the clock one second also runs tasks posted with short delays, such as dialog
        // and toast work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Before
    public void setUp() {
        // Points the ad list at a local port nothing is expected to serve, so startup does not
        // reach the network.
        AdFilterLoader.easyListUrl = "http://127.0.0.1:1/easylist.txt";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    void click(String key) {
        // Clicks as the user would; idling afterwards lets dialogs, toasts and posted work settle
        // before the next check.
        fragment.findPreference(key).performClick();
        idle();
    }

    @Test
    public void cookieSwitchAndHomePageReachNewTabs() {
        // One click turns cookie acceptance off, as the last assert of this test checks.
        click("enable_cookies");
        click("default_home_page");
        // The androidx preference library shows an edit dialog under this fixed tag.
        DialogFragment dialog = (DialogFragment) fragment.getParentFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ((EditText) dialog.getDialog().findViewById(android.R.id.edit)).setText("http://127.0.0.1:1/home");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Your default page is changed to http://127.0.0.1:1/home", ShadowToast.getTextOfLatestToast());
        // The value is stored under the preference's key, where the main screen reads it.
        assertEquals("http://127.0.0.1:1/home", main.getSharedPreferences("kraken", 0).getString("default_home_page", null));

        // A tab added with no URL opens on the stored home page.
        main.addTab(null);
        idle();
        assertEquals("http://127.0.0.1:1/home", shadowOf(main.tabsFragment.currentTab.webView).getLastLoadedUrl());
        assertFalse(CookieManager.getInstance().acceptCookie());
    }

    @Test
    public void clearingSharingRatingAndPrivacyPolicy() {
        String page = "http://127.0.0.1:1/page";
        WebView web = main.tabsFragment.currentTab.webView;
        // Makes the shadow run the client's page callbacks on each load, so the visit is recorded
        // in history.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(page);
        idle();
        // Bookmarks the page the current tab is showing.
        main.bookmarkThis(null);
        click("clear_history");
        assertEquals("History deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseUtils.queryNumEntries(main.tabsFragment.historyDatabase.database, "visited_pages"));
        click("clear_bookmarks");
        assertEquals("Bookmarks deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(main.bookmarkDb.exists(page));

        click("invite_friend");
        // The share text is wrapped in a chooser, so the inner intent is read from its extra.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.zalmelia.browser"));

        // The rate link first tries the store app's market: scheme.
        click("rate_us");
        assertEquals("market://details?id=com.zalmelia.browser", shadowOf(settings).getNextStartedActivity().getDataString());
        // Without a store app, the store's web page opens instead.
        String store = "http://play.google.com/store/apps/details?id=com.zalmelia.browser";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);
        // With activity checks on, starting an intent nothing resolves throws, so the market link
        // fails and the registered web page is opened instead.
        shadowOf(settings.getApplication()).checkActivities(true);
        click("rate_us");
        assertEquals(store, shadowOf(settings).getNextStartedActivity().getDataString());

        click("privacy_policy");
        assertTrue(fragment.privacyDialog.isShowing());
        // The positive button closes the privacy dialog.
        fragment.privacyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(fragment.privacyDialog.isShowing());
    }
}
