/*
 * Sets the about layout and then lets the base class wrap it with a banner ad.
 */
package me.renvotra.graphmaker.ui.activity;

import android.os.Bundle;

import me.renvotra.graphmaker.R;

/**
 * Shows what the app does and that its graphs are drawn with Chart.js.
 */
public class AboutActivity extends AdBannerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must come after setContentView, because initAdMob moves the view that call placed.
        initAdMob();
    }
}
