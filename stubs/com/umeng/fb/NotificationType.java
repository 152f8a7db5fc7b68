// Stand-in for the umeng feedback SDK, which is not rebuilt here: how a new reply would be shown.
package com.umeng.fb;

public enum NotificationType {
    AlertDialog, NotificationBar
}
