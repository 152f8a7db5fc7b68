// Stand-in for the wandoujia ad SDK, which is not rebuilt here: the ad formats it names.
package com.wandoujia.ads.sdk.loader;

public class Fetcher {
    public enum AdFormat {
        interstitial, appwall, appwidget
    }
}
