package com.sohu.sohuipc.rtpplayer.ui.activity;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import b.a.c;

/**
 * 权限类
 */
final class RtpPlayerActivityPermissionHelper {

    private static final String[] capturePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] recordingPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] audioPermissions = {
            Manifest.permission.RECORD_AUDIO
    };

    static void requestCapturePermission(RtpPlayerActivity target) {
        if (c.a((Context) target, capturePermissions)) {
            target.capture();
        } else {
            ActivityCompat.requestPermissions(target, capturePermissions, 2);
        }
    }

    static void requestRecordingPermission(RtpPlayerActivity target) {
        if (c.a((Context) target, recordingPermissions)) {
            target.recordingVideo();
        } else {
            ActivityCompat.requestPermissions(target, recordingPermissions, 3);
        }
    }

    static void requestCallPermission(RtpPlayerActivity target) {
        if (c.a((Context) target, audioPermissions)) {
            target.call();
        } else {
            ActivityCompat.requestPermissions(target, audioPermissions, 4);
        }
    }

    /**
     * 权限返回
     */
    static void handlePermissionResult(RtpPlayerActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if ((c.a(target) >= Build.VERSION_CODES.M || c.a((Context) target, capturePermissions))
                        && c.a(grantResults)) {
                    target.capture();
                }
                break;
            case 3:
                if ((c.a(target) >= Build.VERSION_CODES.M || c.a((Context) target, recordingPermissions))
                        && c.a(grantResults)) {
                    target.recordingVideo();
                }
                break;
            case 4:
                if ((c.a(target) >= Build.VERSION_CODES.M || c.a((Context) target, audioPermissions))
                        && c.a(grantResults)) {
                    target.call();
                }
                break;
            default:
                break;
        }
    }
}
