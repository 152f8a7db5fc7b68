// Stand-in for the umeng update SDK, which is not rebuilt here: every check finds no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    /** The quiet check. */
    public static void update(Context context) {
    }

    /** The check a user asked for. */
    public static void forceUpdate(Context context) {
    }
}
