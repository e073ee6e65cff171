package com.zalmelia.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import app.browser.widgets.adblock.AdFilterLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric as the launcher would (not part of the plain test run):
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The filter list comes from this machine (-Deasylist.url=...); with none, a closed local
        // port: the fetch fails and the stored filters stay.
        AdFilterLoader.easyListUrl = System.getProperty("easylist.url", "http://127.0.0.1:9/easylist.txt");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("In front: " + next.getComponent().getClassName());
        System.out.println("Tabs: " + main.tabs.size());
        System.out.println("Current tab url: " + shadowOf(main.tabsFragment.currentTab.webView).getLastLoadedUrl());
        System.out.println("Url field: '" + main.tabsFragment.urlField.getText() + "'");
        System.out.println("Start page shown: " + (main.tabsFragment.currentTab.startPageLayout.getVisibility() == View.VISIBLE));
        Menu menu = main.bottomBar.getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            items.append(i == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
        }
        System.out.println("Bottom bar: " + items);
        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getPath());
    }
}
