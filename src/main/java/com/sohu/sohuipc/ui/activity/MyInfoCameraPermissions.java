/*
 * Runs the profile screen's camera action only when the camera permission is held, using request
 * code 12. requestCameraPermission calls the action directly, shows a rationale, or asks the
 * system. The activity must forward its result to onRequestPermissionsResult, which then runs the
 * action or calls the denied or never-ask handler.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.PermissionRequest;

final class MyInfoCameraPermissions {
	private static final String[] cameraPermissions = new String[]{"android.permission.CAMERA"};

	static void requestCameraPermission(MyInfoActivity target) {
		// Context overload: already granted; Activity overload: show rationale
		if (PermissionUtils.hasSelfPermissions((Context) target, cameraPermissions)) {
			target.callCameraMethod();
		} else if (PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
			// The callback re-sends code 12 only if the user continues past the rationale, and it
			// requests nothing if the activity has been collected by then.
			target.showRationale(new MyInfoRationaleCallback(target));
		} else {
			ActivityCompat.requestPermissions(target, cameraPermissions, 12);
		}

	}

	static void onRequestPermissionsResult(MyInfoActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
		case 12:
			// Below target API 23, the permission is checked again rather than read from
			// grantResults, and a miss counts as denied.
			if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions((Context) target, cameraPermissions)) {
				target.showDenied();
			} else if (PermissionUtils.verifyPermissions(grantResults)) {
				target.callCameraMethod();
			} else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
				target.showNeverAsk();
			} else {
				target.showDenied();
			}
			break;
		}

	}

	private static final class MyInfoRationaleCallback implements PermissionRequest {

		private final WeakReference<MyInfoActivity> activityRef;

		private MyInfoRationaleCallback(MyInfoActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void proceed() {
			MyInfoActivity activity = activityRef.get();
			if (activity != null) {
				ActivityCompat.requestPermissions(activity, cameraPermissions, 12);
			}
		}
	}
}
