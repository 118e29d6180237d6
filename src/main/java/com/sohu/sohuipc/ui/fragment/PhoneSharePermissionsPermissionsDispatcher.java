/*
 * Gates PhoneShareFragment's contact-reading action behind the READ_CONTACTS runtime permission,
 * with request code 14 linking the system request to its result. requestContactsPermission runs
 * the action at once when the permission is held. Otherwise it either shows a rationale whose
 * callback requests later, or requests directly. The fragment must forward its permission result
 * to onRequestPermissionsResult, which picks one of callReadContactsMethod, showNeverAsk or
 * showDenied.
 */
package com.sohu.sohuipc.ui.fragment;

import android.content.Context;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class PhoneSharePermissionsPermissionsDispatcher {

    private static final String[] contactsPermissions = new String[]{"android.permission.READ_CONTACTS"};

    static void requestContactsPermission(PhoneShareFragment target) {
        if (PermissionUtils.hasSelfPermissions((Context) target.getActivity(), contactsPermissions)) {
            target.callReadContactsMethod();
            return;
        }

        // The rationale callback holds the fragment only weakly, so a pending dialog does not keep
        // a destroyed fragment in memory.
        if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), contactsPermissions)) {
            target.showRationale(new WeakRationaleCallback(target));
            return;
        }

        target.requestPermissions(contactsPermissions, 14);
    }

    static void onRequestPermissionsResult(PhoneShareFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 14:
                // Below target SDK 23 without the permission held, the result counts as denied
                // whatever grantResults says.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) >= 23
                        || PermissionUtils.hasSelfPermissions((Context) target.getActivity(), contactsPermissions)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.callReadContactsMethod();
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), contactsPermissions)) {
                        target.showNeverAsk();
                    } else {
                        target.showDenied();
                    }
                } else {
                    target.showDenied();
                }
                break;
        }
    }

    private static final class WeakRationaleCallback implements PermissionRequest {
        private final WeakReference<PhoneShareFragment> fragmentRef;

        private WeakRationaleCallback(PhoneShareFragment target) {
            this.fragmentRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PhoneShareFragment target = this.fragmentRef.get();
            // The fragment was collected before the user proceeded, so nothing is requested.
            if (target == null) {
                return;
            }

            target.requestPermissions(contactsPermissions, 14);
        }
    }

}
