// Stand-in for Baidu's app union ad SDK, which is not rebuilt here: it starts and stops nothing.
package com.baidu.ops.appunion.sdk;

import android.content.Context;

public class AppUnionSDK {
    private static final AppUnionSDK INSTANCE = new AppUnionSDK();

    public static AppUnionSDK getInstance(Context context) {
        return INSTANCE;
    }

    public void initSdk() {
    }

    public void quitSdk() {
    }
}
