/*
 * Splash screen that builds a new ScriptLoader singleton, reads the page-patching scripts and an
 * SVG icon from assets, then hands off to SplashFinishRunnable after 1.5 seconds.
 */
package com.zalmelia.browser;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.browser.listeners.SplashFinishRunnable;
import app.browser.widgets.ScriptLoader;

public class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The loader is replaced on every splash launch, so fields set on an earlier instance are
        // lost.
        ScriptLoader.instance = new ScriptLoader();
        ScriptLoader.instance.tiktokScript = ScriptLoader.readAsset(this, "scripts/patcher_tiktok.js");
        ScriptLoader.instance.instagramScript = ScriptLoader.readAsset(this, "scripts/patcher_instagram.js");
        ScriptLoader.instance.facebookScript = ScriptLoader.readAsset(this, "scripts/patcher_facebook.js");
        ScriptLoader.readAsset(this, "scripts/patcher_twitter.js");
        ScriptLoader.instance.downArrowSvg = ScriptLoader.readAsset(this, "svg/down-arrow.svg");
        (new Handler()).postDelayed(new SplashFinishRunnable(this), 1500L);
    }
}
