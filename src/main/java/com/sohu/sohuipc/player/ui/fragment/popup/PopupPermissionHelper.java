/*
 * Storage permission steps for PopupEditableFragment's download. requestDownloadPermission
 * downloads at once if write access is held, or asks for it with request code 0.
 * handlePermissionResult runs from the fragment's onRequestPermissionsResult and starts the
 * download when the results report the permission granted.
 */
package com.sohu.sohuipc.player.ui.fragment.popup;

import android.Manifest;
import android.content.Context;

import permissions.dispatcher.PermissionUtils;

final class PopupPermissionHelper {
    private static final int RC_STORAGE_PERMISSION = 0;
    private static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 请求读写硬盘权限
     *
     * @param host 发起请求的fragment
     */
    static void requestDownloadPermission(PopupEditableFragment host){
        if (PermissionUtils.hasSelfPermissions((Context) host.getActivity(), storagePermissions)) {
            //已有存储权限时直接下载
            host.downloadItems();
        } else {
            //没有权限时，申请存储权限
            host.requestPermissions(storagePermissions, RC_STORAGE_PERMISSION);
        }
    }

    /**
     * 处理读写硬盘的权限请求结果
     *
     * @param requestCode  请求码
     * @param grantResults 权限许可结果
     */
    static void handlePermissionResult(PopupEditableFragment host, final int requestCode, final int[] grantResults) {
                switch (requestCode) {
                    case RC_STORAGE_PERMISSION:
                        // When the app targets an SDK below 23, the permission actually held is
                        // checked and nothing happens if it is missing.
                        if (PermissionUtils.getTargetSdkVersion(host.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions((Context) host.getActivity(), storagePermissions)) {
                            break;
                        }
                        // Downloads only when verifyPermissions reports the returned results as
                        // granted.
                        if (PermissionUtils.verifyPermissions(grantResults)) {
                            host.downloadItems();
                        }
                        break;
                    default:
                        break;
                }
            }
}
