// Stand-in for Google Mobile Ads, which can't be had here: see README.md.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner. A loaded ad is a plain grey strip with the word "Ad".
 */
public class AdView extends FrameLayout {

    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        request.send(getContext(), new AdRequest.Answer() {
            @Override
            public void answered(boolean loaded) {
                if (loaded && getChildCount() == 0) {
                    TextView ad = new TextView(getContext());
                    ad.setText("Ad");
                    ad.setGravity(Gravity.CENTER);
                    ad.setTextColor(0xFF212121);
                    ad.setBackgroundColor(0xFFBDBDBD);
                    addView(ad, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                if (listener != null) {
                    listener.answered(loaded);
                }
            }
        });
    }
}
