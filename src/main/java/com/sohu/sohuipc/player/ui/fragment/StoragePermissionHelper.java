/*
 * Runs DetailContainerFragment.downloadItems only with WRITE_EXTERNAL_STORAGE:
 * downloadWithPermission downloads at once when it is already granted or asks with request code 1,
 * and handlePermissionResult downloads when that request comes back granted.
 */
package com.sohu.sohuipc.player.ui.fragment;

import permissions.dispatcher.PermissionUtils;

final class StoragePermissionHelper {

    private final static String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    static void downloadWithPermission(DetailContainerFragment instence) {
        if (PermissionUtils.hasSelfPermissions(instence.getActivity(), storagePermissions)) {
            // Already have permission, download the items.
            instence.downloadItems();
        } else {
            // Request the storage permission
            instence.requestPermissions(storagePermissions, 1);
        }
    }

    static void handlePermissionResult(DetailContainerFragment instence, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Downloads only when every result is granted and, for apps targeting below API
                // 23, the permission check also passes.
                if (!(PermissionUtils.getTargetSdkVersion(instence.getActivity()) < 23
                        && !PermissionUtils.hasSelfPermissions(instence.getActivity(), storagePermissions))
                        && PermissionUtils.verifyPermissions(grantResults)) {
                    // permission was granted, ok to download the items.
                    instence.downloadItems();
                }
                break;
            }
            default:
                break;
        }
    }

}
