/*
 * Adds a storage or microphone check before the activity's capture, recording or call action. Each
 * request method runs the action at once when the permission is already held; otherwise it asks
 * the system with request code 2, 3 or 4. handlePermissionResult maps those codes back to the same
 * actions when the grant succeeds, and ignores any other code.
 */
package com.sohu.sohuipc.rtpplayer.ui.activity;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 权限类
 */
final class RtpPlayerActivityPermissionHelper {

    /**
     * Capture and recording both need only write access to external storage.
     */
    private static final String[] capturePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] recordingPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] audioPermissions = {
            Manifest.permission.RECORD_AUDIO
    };

    static void requestCapturePermission(RtpPlayerActivityNew target) {
        if (PermissionUtils.hasSelfPermissions((Context) target, capturePermissions)) {
            target.capture();
        } else {
            // The answer comes through the activity's onRequestPermissionsResult and must reach
            // handlePermissionResult with code 2 to trigger capture.
            ActivityCompat.requestPermissions(target, capturePermissions, 2);
        }
    }

    static void requestRecordingPermission(RtpPlayerActivityNew target) {
        if (PermissionUtils.hasSelfPermissions((Context) target, recordingPermissions)) {
            target.recordingVideo();
        } else {
            ActivityCompat.requestPermissions(target, recordingPermissions, 3);
        }
    }

    static void requestCallPermission(RtpPlayerActivityNew target) {
        if (PermissionUtils.hasSelfPermissions((Context) target, audioPermissions)) {
            target.call();
        } else {
            ActivityCompat.requestPermissions(target, audioPermissions, 4);
        }
    }

    /**
     * 权限返回
     */
    static void handlePermissionResult(RtpPlayerActivityNew target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // For apps targeting below Android M, the permission is also checked directly. In
                // every case, each entry of grantResults must be granted before the action runs.
                if ((PermissionUtils.getTargetSdkVersion(target) >= Build.VERSION_CODES.M || PermissionUtils.hasSelfPermissions((Context) target, capturePermissions))
                        && PermissionUtils.verifyPermissions(grantResults)) {
                    target.capture();
                }
                break;
            case 3:
                if ((PermissionUtils.getTargetSdkVersion(target) >= Build.VERSION_CODES.M || PermissionUtils.hasSelfPermissions((Context) target, recordingPermissions))
                        && PermissionUtils.verifyPermissions(grantResults)) {
                    target.recordingVideo();
                }
                break;
            case 4:
                if ((PermissionUtils.getTargetSdkVersion(target) >= Build.VERSION_CODES.M || PermissionUtils.hasSelfPermissions((Context) target, audioPermissions))
                        && PermissionUtils.verifyPermissions(grantResults)) {
                    target.call();
                }
                break;
            // Codes other than 2, 3 and 4 are ignored.
            default:
                break;
        }
    }
}
