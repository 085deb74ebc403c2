// Stand-in for Google Mobile Ads, which can't be had here: see README.md.
package com.google.android.gms.ads;

/**
 * Told how an ad request ended.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    void answered(boolean loaded) {
        if (loaded) {
            onAdLoaded();
        } else {
            onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        }
    }
}
