/*
 * Stand-in for Google Mobile Ads' AdView: the ad service is not rebuilt here. It fetches nothing
 * and shows a plain grey strip of the banner's height where the ad would be.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xffdddddd);
        setTextColor(0xff333333);
    }

    public void setAdSize(AdSize adSize) {
        setHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
    }

    /** Fetches nothing: the strip only says where the banner goes. */
    public void loadAd(AdRequest adRequest) {
        // Needs no ad unit id, while Google Mobile Ads throws when loadAd runs without one.
        setText("Ad");
    }
}
