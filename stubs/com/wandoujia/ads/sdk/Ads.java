// Stand-in for the wandoujia ad SDK, which is not rebuilt here: nothing is ever loaded and the
// app wall shows nothing.
package com.wandoujia.ads.sdk;

import android.content.Context;
import android.view.View;

import com.wandoujia.ads.sdk.loader.Fetcher;

public class Ads {
    public enum ShowMode {
        WIDGET, FULL_SCREEN
    }

    public static void preLoad(Context context, Fetcher.AdFormat format, String tagId) {
    }

    public static boolean isLoaded(Fetcher.AdFormat format, String tagId) {
        return false;
    }

    /** An empty view: there is no ad to put in it. */
    public static View showAppWidget(Context context, Object listener, String tagId, ShowMode mode) {
        return new View(context);
    }

    public static void showAppWall(Context context, String tagId) {
    }
}
