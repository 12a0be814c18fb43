/*
 * Gives a screen a banner ad. It takes the view that setContentView put in the window's content
 * frame, stacks it above a banner in a vertical layout, and puts that layout back in the frame.
 */
package me.renvotra.graphmaker.ui.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Base of every screen. initAdMob, called after setContentView, puts a banner ad below the
 * screen's content and loads it.
 */
public abstract class AdBannerActivity extends AppCompatActivity {

    protected void initAdMob() {
        ViewGroup contentParent = (ViewGroup) findViewById(android.R.id.content);
        // Only the first child is taken, so this must run after setContentView and only once. A
        // second call would wrap the earlier wrapper along with another banner.
        View content = contentParent.getChildAt(0);
        // A view can have only one parent, so it is detached here before the new layout adopts it.
        // Adding it while still attached would throw.
        contentParent.removeView(content);

        // The content takes all the height the banner leaves.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        layout.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.loadAd(new AdRequest.Builder().build());

        contentParent.addView(layout);
    }
}
