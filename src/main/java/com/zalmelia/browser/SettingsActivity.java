package com.zalmelia.browser;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import d.b.c.j;
import d.m.b.a0;
import d.m.b.r;

import app.browser.ui.SettingsFragment;

public class SettingsActivity extends j {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.settings_activity);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.x().x(toolbar);
        this.y().o("Settings");
        r fm = this.s();
        a0 transaction = new d.m.b.a(fm);
        transaction.f(R.id.settings, new SettingsFragment());
        transaction.c();
        d.b.c.a ab = this.y();
        if (ab != null) {
            ab.m(true);
        }

    }

    /**
     * Only the home item triggers back navigation, but true is returned for every item, so no item
     * is passed on to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }
}
