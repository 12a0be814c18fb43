/*
 * Stand-in for Google Mobile Ads' AdSize: only the standard banner, 50 dp high.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Only a height is held; Google Mobile Ads' BANNER is also 320 dp wide.
     */
    public static final AdSize BANNER = new AdSize(50);

    private final int mHeight;

    private AdSize(int height) {
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }
}
