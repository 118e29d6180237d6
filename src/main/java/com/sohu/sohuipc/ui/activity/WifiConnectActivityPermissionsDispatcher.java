/*
 * Routes the result of the location and wifi-state permission request back to WifiConnectActivity.
 * A grant runs callLocationMethod, a refusal with no rationale due runs showNeverAsk, and any
 * other refusal runs showDenied. Other request codes are ignored.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Context;
import permissions.dispatcher.PermissionUtils;

final class WifiConnectActivityPermissionsDispatcher {
	private static final String[] locationWifiPermissions = new String[]{
			"android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.ACCESS_WIFI_STATE"};

	static void onRequestPermissionsResult(WifiConnectActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
			// 13 must match the code passed when these three permissions are requested.
			case 13:

				// Below target SDK 23, a permission that is not held counts as denied without
				// reading grantResults.
				if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions((Context) target, locationWifiPermissions)) {
					target.showDenied();
				} else if (PermissionUtils.verifyPermissions(grantResults)) {
					target.callLocationMethod();
				} else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, locationWifiPermissions)) {
					target.showNeverAsk();
				} else {
					target.showDenied();
				}
				break;
		}

	}
}
