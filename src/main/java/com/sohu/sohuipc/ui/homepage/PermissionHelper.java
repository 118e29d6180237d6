/*
 * Runs the microphone and storage permission request for MainActivity and turns the outcome into
 * calls back on the activity: call when granted, onPermissonRationale when a rationale is due, and
 * onPermissionRequestDeny or onPermissionNeverAsk when refused. The request and the result share
 * REQUEST_CODE_STORAGE_PERMISSION, so handleRequestResult ignores any other code.
 */
package com.sohu.sohuipc.ui.homepage;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class PermissionHelper {

    static final int REQUEST_CODE_STORAGE_PERMISSION = 15;
    /**
     * The same two permissions are used for every check and every request here.
     */
    private static final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    static void requestPermissions(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, permissions)) {
            target.call();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, permissions)) {
            target.onPermissonRationale(new PermissionRationale(target));
        } else {
            // The result comes back through MainActivity.onRequestPermissionsResult into
            // handleRequestResult.
            ActivityCompat.requestPermissions(target, permissions,
                    REQUEST_CODE_STORAGE_PERMISSION);
        }
    }

    static void handleRequestResult(MainActivity target, int requestCode, int[]
            grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_STORAGE_PERMISSION: {
                // For a target SDK below M the grant array is not consulted: if the permissions
                // are still missing, a deny is reported and the method stops.
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M
                        && !PermissionUtils.hasSelfPermissions(target, permissions)) {
                    target.onPermissionRequestDeny();
                    break;
                }
                // The grant array is used only from here on, for apps targeting M or later.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // Succeeds
                    target.call();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, permissions)) {
                    // Never asked again, or device policy prohibits the app from having that permission.
                    target.onPermissionNeverAsk();
                } else {
                    target.onPermissionRequestDeny();
                }
                break;
            }
        }
    }

    private static final class PermissionRationale implements PermissionRequest {
        /**
         * A weak reference keeps a rationale object that outlives the activity from holding it in
         * memory; proceed does nothing once the reference has been cleared.
         */
        private final WeakReference<MainActivity> activityRef;

        private PermissionRationale(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            MainActivity activity = activityRef.get();
            if (null != activity) {
                ActivityCompat.requestPermissions(activity, permissions,
                        REQUEST_CODE_STORAGE_PERMISSION);
            }
        }
    }
}
