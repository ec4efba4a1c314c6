// Stand-in for the Google Mobile Ads SDK (not available here); it never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads: every load reports "no fill". */
public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports {@link AdRequest#ERROR_CODE_NO_FILL} to the listener at once. */
    public void loadAd(AdRequest request) {
        // The real SDK reports load results later, but here the failure arrives before loadAd
        // returns.
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /** Always false: no ad is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
