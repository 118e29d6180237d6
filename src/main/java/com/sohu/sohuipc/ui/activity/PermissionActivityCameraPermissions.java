/*
 * Guards the permission screen's camera action behind the camera permission. The initial request,
 * the rationale callback and the result handler all use request code 9, so changing it in only one
 * place would leave the result unhandled. requestCameraPermission runs the action directly when
 * the permission is already held. Otherwise the activity's result callback must reach
 * onRequestPermissionsResult, which calls the action or a denial handler.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.PermissionRequest;

final class PermissionActivityCameraPermissions {

    private static final String[] cameraPermissions = new String[]{"android.permission.CAMERA"};

    static void requestCameraPermission(PermissionActivity target) {
        // Context overload: already granted; Activity overload: show rationale
        if (PermissionUtils.hasSelfPermissions((Context) target, cameraPermissions)) {
            target.callCameraMethod();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
            target.showRationale(new PermissionActivityRationaleCallback(target));
        } else {
            ActivityCompat.requestPermissions(target, cameraPermissions, 9);
        }

    }

    /**
     * Results with any code other than 9 pass through with no effect.
     */
    static void onRequestPermissionsResult(PermissionActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 9:
                // Below target API 23, the permission is checked again instead of read from
                // grantResults, and if it is still missing the result is a plain denial.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions((Context) target, cameraPermissions)) {
                    target.showDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callCameraMethod();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
                    // A denial with no rationale to show is treated as never-ask, so showNeverAsk
                    // runs instead of showDenied.
                    target.showNeverAsk();
                } else {
                    target.showDenied();
                }
                break;
        }
    }

    private static final class PermissionActivityRationaleCallback implements PermissionRequest {

        /**
         * Weak, so a rationale UI that still holds this callback does not keep the activity alive;
         * proceed does nothing once it is gone.
         */
        private final WeakReference<PermissionActivity> weakTarget;

        private PermissionActivityRationaleCallback(PermissionActivity target) {
            weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionActivity target = weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, cameraPermissions, 9);
            }
        }
    }
}
