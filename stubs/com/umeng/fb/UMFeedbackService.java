// Stand-in for the umeng feedback SDK, which is not rebuilt here: no replies arrive and the
// feedback screen is not shown.
package com.umeng.fb;

import android.content.Context;

public class UMFeedbackService {
    public static void enableNewReplyNotification(Context context, NotificationType type) {
    }

    public static void openUmengFeedbackSDK(Context context) {
    }
}
