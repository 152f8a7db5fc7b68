// Stand-in for the qq interstitial ad SDK, which is not rebuilt here: the listener an ad answers.
package com.qq.e.ads.interstitial;

public abstract class AbstractInterstitialADListener {
    public abstract void onADReceive();

    public abstract void onNoAD(int errorCode);
}
