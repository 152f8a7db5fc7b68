// Stand-in for the qq interstitial ad SDK, which is not rebuilt here: no ad is ever received.
package com.qq.e.ads.interstitial;

import android.app.Activity;

public class InterstitialAD {
    /** The code given with onNoAD: no ad to show. */
    public static final int NO_AD = 501;

    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            listener.onNoAD(NO_AD);
        }
    }

    public void show() {
    }
}
