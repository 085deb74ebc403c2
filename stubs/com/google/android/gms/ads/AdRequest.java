// Stand-in for Google Mobile Ads, which can't be had here: see README.md.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * An ad request. With no ad server here, it is answered later on the main looper, as the real SDK
 * answers it: with a plain placeholder ad while the device is online, else with a network error.
 */
public class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    interface Answer {
        void answered(boolean loaded);
    }

    private AdRequest() {
    }

    void send(Context context, final Answer answer) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.answered(online);
            }
        });
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
