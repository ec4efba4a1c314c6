// Stand-in for the Google Mobile Ads SDK (not available here); it never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad SDK's entry point; initializing does nothing. */
public class MobileAds {

    /**
     * Does nothing here, whereas the real SDK initialises itself.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
