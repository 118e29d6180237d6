/*
 * Runs the Wi-Fi list's location action only when coarse and fine location are both held, asking
 * for them together with request code 11. requestLocationPermission calls the action directly,
 * shows a rationale, or sends the request. The activity must forward the result to
 * onRequestPermissionsResult, which chooses between the action, showDenied and showNeverAsk.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.PermissionRequest;

final class WifiListLocationPermissions {

	/**
	 * Requested and checked as a pair: one denied entry in grantResults is enough to block the
	 * action.
	 */
	private static final String[] locationPermissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

	static void requestLocationPermission(WifiListActivity target) {
		// Context overload: already granted; Activity overload: show rationale
		if (PermissionUtils.hasSelfPermissions((Context) target, locationPermissions)) {
			target.callLocationMethod();
		} else if (PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
			target.showRationale(new WifiListRationaleCallback(target));
		} else {
			ActivityCompat.requestPermissions(target, locationPermissions, 11);
		}

	}

	static void onRequestPermissionsResult(WifiListActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
		case 11:
			// Below target API 23, both permissions are checked again rather than read from
			// grantResults, and either one missing counts as denied.
			if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions((Context) target, locationPermissions)) {
				target.showDenied();
			} else if (PermissionUtils.verifyPermissions(grantResults)) {
				target.callLocationMethod();
			} else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
				target.showNeverAsk();
			} else {
				target.showDenied();
			}
			break;
		}

	}

	private static final class WifiListRationaleCallback implements PermissionRequest {
		private final WeakReference<WifiListActivity> activityRef;

		private WifiListRationaleCallback(WifiListActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void proceed() {
			WifiListActivity activity = this.activityRef.get();
			if (activity != null) {
				// Uses code 11 again so that the result after the rationale reaches the same case
				// in onRequestPermissionsResult.
				ActivityCompat.requestPermissions(activity, locationPermissions, 11);
			}

		}
	}
}
