/*
 * Inflates every file found under src/main/res for layouts, menus, animations and raw Lottie files
 * through the app theme, then inflates root_preferences and checks a default and the expected
 * keys. The names helper lists the files on disk and id resolves each one in the app package, so
 * any such resource that does not build or parse fails with its own name as the message. The test
 * needs to run with the module directory as its working directory.
 */
package com.zalmelia.browser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.File;

/** Every layout, menu, animation, Lottie file and the settings screen of the app load. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyResourceLoads() throws Exception {
        // A themed context lets the theme attributes used in the layouts resolve.
        ContextThemeWrapper ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        FrameLayout parent = new FrameLayout(ctx);
        for (String name : names("layout")) assertNotNull(name, LayoutInflater.from(ctx).inflate(id(name, "layout"), parent, false));
        for (String name : names("menu")) {
            PopupMenu popup = new PopupMenu(ctx, parent);
            popup.getMenuInflater().inflate(id(name, "menu"), popup.getMenu());
            // Each menu must hold at least two items.
            assertTrue(name, popup.getMenu().size() >= 2);
        }
        for (String name : names("anim")) assertNotNull(name, AnimationUtils.loadAnimation(ctx, id(name, "anim")));
        for (String name : names("raw")) {
            LottieResult<LottieComposition> result = LottieCompositionFactory.fromRawResSync(ctx, id(name, "raw"));
            // The message carries the exception Lottie reported when the file did not load.
            assertNotNull(name + ": " + result.getException(), result.getValue());
            // the code shows frames 30 and 77 of these
            assertTrue(name, !name.matches("star_toggle|download_spin") || result.getValue().getEndFrame() >= 80);
        }
        PreferenceScreen screen = new PreferenceManager(ctx).inflateFromResource(ctx, R.xml.root_preferences, null);
        // enable_cookies must be checked by default.
        assertTrue(((CheckBoxPreference) screen.findPreference("enable_cookies")).isChecked());
        for (String key : "clear_history clear_bookmarks rate_us invite_friend privacy_policy default_home_page".split(" ")) {
            assertNotNull(key, screen.findPreference(key));
        }
    }

    /** The app's own resources of a type (R holds the libraries' too). */
    private static String[] names(String type) {
        // The relative path resolves against the working directory; list gives null for a missing
        // directory, and the assert catches that.
        String[] files = new File("src/main/res/" + type).list();
        assertTrue(type, files != null && files.length > 0);
        // Drops everything from the first dot on, so a name such as bg.9.png becomes bg.
        for (int i = 0; i < files.length; i++) files[i] = files[i].replaceAll("\\..*", "");
        return files;
    }

    private static int id(String name, String type) {
        // getIdentifier gives 0 when nothing matches, and the inflate or load using that id then
        // fails.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, type, "com.zalmelia.browser");
    }
}
