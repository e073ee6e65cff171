package com.zalmelia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import app.browser.widgets.adblock.AdFilterLoader;

@RunWith(RobolectricTestRunner.class)
public class TutoActivityTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void tutorialFromTheStartPageShowsFiveSlidesToDone() {
        AdFilterLoader.easyListUrl = "http://127.0.0.1:1/easylist.txt";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        main.tabsFragment.currentTab.rootView.findViewById(R.id.tutorial_button).performClick();
        TutoActivity tuto = Robolectric.buildActivity(TutoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();

        // The slides' pager, above the skip and next/done buttons.
        ViewGroup root = (ViewGroup) ((ViewGroup) tuto.findViewById(android.R.id.content)).getChildAt(0);
        ViewPager pager = (ViewPager) root.getChildAt(0);
        Button forward = (Button) ((ViewGroup) root.getChildAt(1)).getChildAt(1);
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(shows(pager, "Go to a website"));
        for (int i = 1; i < 5; i++) {
            forward.performClick();
            idle();
        }
        assertTrue(shows(pager, "Go to downloaded videos"));
        forward.performClick();
        assertTrue(tuto.isFinishing());
    }
}
