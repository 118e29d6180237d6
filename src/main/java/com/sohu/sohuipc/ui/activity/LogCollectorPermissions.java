/*
 * Runs a log-collection action only once storage and phone-state permissions are held.
 * checkAndRequestStoragePhone either calls the action at once, or stores a pending request in a
 * static field and asks the system with request code 8, showing a rationale first if one is due.
 * The activity must then pass its result to onRequestPermissionsResult. That method lets the
 * stored request run the action, or reports a denial, and clears the field after handling code 8.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

final class LogCollectorPermissions {
    /**
     * Shared by both static methods. It is set only when a request goes out and is read and
     * cleared on the code-8 result, so a second check before that result replaces the first
     * sendMail value.
     */
    private static GrantableRequest pendingCallback;
    private static final String[] storagePhonePermissions = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"};

    static void checkAndRequestStoragePhone(LogCollectorActivity target, boolean sendMail) {
        // Context overload: are the permissions already granted
        if (PermissionUtils.hasSelfPermissions((Context) target, storagePhonePermissions)) {
            target.requestStorageAndPhonePermission(sendMail);
        } else {
            // Stored before the branch so the rationale path and the later result handler work on
            // the same request object.
            pendingCallback = new PendingStorageRequest(target, sendMail);
            // Activity overload: should a rationale be shown first
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, storagePhonePermissions)) {
                target.onPermissonRationale(pendingCallback);
            } else {
                ActivityCompat.requestPermissions(target, storagePhonePermissions, 8);
            }

        }

    }

    static void onRequestPermissionsResult(LogCollectorActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 8:

                // For apps targeting below API 23, the permissions are checked again instead of
                // trusting grantResults, and any still missing count as a denial.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions((Context) target, storagePhonePermissions)) {
                    target.onPermissionRequestDeny();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingCallback != null) {
                        pendingCallback.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePhonePermissions)) {
                    target.onPermissionNeverAsk();
                } else {
                    target.onPermissionRequestDeny();
                }

                pendingCallback = null;
                break;
        }

    }

    /**
     * Holds the activity weakly, so the static field does not keep it alive. proceed re-sends code
     * 8 after the rationale, and grant runs the action with the sendMail captured at check time.
     * Both do nothing once the activity is gone.
     */
    private static final class PendingStorageRequest implements GrantableRequest {
        private final WeakReference<LogCollectorActivity> activityRef;
        private final boolean send;

        private PendingStorageRequest(LogCollectorActivity activity, boolean sendMail) {
            this.activityRef = new WeakReference<>(activity);
            this.send = sendMail;
        }

        @Override
        public void proceed() {
            LogCollectorActivity activity = this.activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, LogCollectorPermissions.storagePhonePermissions, 8);
            }

        }

        @Override
        public void grant() {
            LogCollectorActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.requestStorageAndPhonePermission(this.send);
            }

        }
    }


}
