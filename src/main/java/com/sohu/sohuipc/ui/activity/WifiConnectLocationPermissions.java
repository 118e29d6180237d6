package com.sohu.sohuipc.ui.activity;

import android.content.Context;

final class WifiConnectLocationPermissions {
	private static final String[] locationWifiPermissions = new String[]{
			"android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.ACCESS_WIFI_STATE"};

	static void onRequestPermissionsResult(WifiConnectActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
			// 13 must match the code passed when these three permissions are requested.
			case 13:

				if (b.a.c.a(target) < 23 && !b.a.c.a((Context) target, locationWifiPermissions)) {
					target.showDenied();
				} else if (b.a.c.a(grantResults)) {
					target.callLocationMethod();
				} else if (!b.a.c.a(target, locationWifiPermissions)) {
					target.showNeverAsk();
				} else {
					target.showDenied();
				}
				break;
		}

	}
}
