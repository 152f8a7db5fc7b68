/*
 * Gates GameActivity's requestPermission behind three runtime permissions:
 * requestPermissionWithCheck calls it at once when all are already held, otherwise asks the
 * system, and onRequestPermissionsResult, given the same request code, either calls it or routes
 * the refusal to multiNeverAsk or multiDenied.
 */
package com.evnolia.studyversion;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class GameActivityPermissionsDispatcher {
  private static final int REQUEST_REQUESTPERMISSION = 0;

  private static final String[] PERMISSION_REQUESTPERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION"};

  private GameActivityPermissionsDispatcher() {
  }

  static void requestPermissionWithCheck(GameActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPERMISSION)) {
      target.requestPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPERMISSION, REQUEST_REQUESTPERMISSION);
    }
  }

  static void onRequestPermissionsResult(GameActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTPERMISSION:
        // For apps targeting below API 23, the held permissions are checked directly instead of
        // trusting grantResults; any missing one counts as a plain denial.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPERMISSION)) {
          target.multiDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestPermission();
        } else {
          // Denied with no rationale to show means the user chose never to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTPERMISSION)) {
            target.multiNeverAsk();
          } else {
            target.multiDenied();
          }
        }
        break;
      default:
        break;
    }
  }
}
