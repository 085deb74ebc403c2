// Stand-in for Google Mobile Ads, which can't be had here: see README.md.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * A full-screen ad. Showing the stand-in's placeholder writes a log line naming its ad unit.
 */
public class InterstitialAd {

    private static final String TAG = "Ads";
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        request.send(context, new AdRequest.Answer() {
            @Override
            public void answered(boolean ok) {
                loaded = ok;
                if (listener != null) {
                    listener.answered(ok);
                }
            }
        });
    }

    public void show() {
        if (loaded) {
            Log.i(TAG, "Interstitial ad shown for ad unit " + adUnitId);
        }
    }
}
