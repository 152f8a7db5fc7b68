// Stand-in for the umeng analytics SDK, which is not rebuilt here: it reports nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void setDefaultReportPolicy(Context context, int policy) {
    }

    public static void onError(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEventBegin(Context context, String eventId, String label) {
    }

    public static void onEventEnd(Context context, String eventId, String label) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    /** No online parameters are ever fetched, so every key reads empty. */
    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
