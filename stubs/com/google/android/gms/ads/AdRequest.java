// Stand-in for the Google Mobile Ads SDK (not available here); it never shows an ad.
package com.google.android.gms.ads;

/** An ad request carrying nothing. */
public class AdRequest {

    /** Error code reported when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
