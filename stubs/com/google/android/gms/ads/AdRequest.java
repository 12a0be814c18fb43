/*
 * Stand-in for Google Mobile Ads' AdRequest: it carries nothing, as the stand-in AdView fetches
 * nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
