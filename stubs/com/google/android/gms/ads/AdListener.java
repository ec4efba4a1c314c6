// Stand-in for the Google Mobile Ads SDK (not available here); it never shows an ad.
package com.google.android.gms.ads;

/** Ad events; every method is empty, subclasses override what they need. */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
