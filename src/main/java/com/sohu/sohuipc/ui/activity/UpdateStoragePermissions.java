/*
 * Starts the update screen's download only when external storage can be written, requesting that
 * permission with code 10 when it is missing. requestStoragePermission runs the download directly,
 * shows a rationale whose callback sends the request, or sends it itself. The activity must
 * forward its result to onRequestPermissionsResult, which decides between downloading, a denial
 * and a never-ask outcome.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.PermissionRequest;

final class UpdateStoragePermissions {

    private static final String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestStoragePermission(UpdateActivity target) {
        // Context overload: already granted; Activity overload: show rationale
        if (PermissionUtils.hasSelfPermissions((Context) target, storagePermissions)) {
            target.downloadItems();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
            target.onPermissonRationale(new UpdateRationaleCallback(target));
        } else {
            // 10 must match the code used in UpdateRationaleCallback.proceed and in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, storagePermissions, 10);
        }

    }

    /**
     * There is no target-SDK branch here, so the outcome depends on grantResults alone. If it is
     * fully granted, the download starts. Otherwise the rationale flag separates never-ask from a
     * plain denial.
     */
    static void onRequestPermissionsResult(UpdateActivity target, int requestCode, int[] grantResults) {
        if (requestCode == 10) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.downloadItems();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                target.onPermissionNeverAsk();
            } else {
                target.onPermissionRequestDeny();
            }
        }
    }

    /**
     * Keeps the activity weakly. proceed is called when the user continues from the rationale, and
     * it requests nothing if the activity has already been collected.
     */
    private static final class UpdateRationaleCallback implements PermissionRequest {

        private final WeakReference<UpdateActivity> weakTarget;

        private UpdateRationaleCallback(UpdateActivity target) {
            weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            UpdateActivity target = weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, storagePermissions, 10);
            }
        }
    }


}
