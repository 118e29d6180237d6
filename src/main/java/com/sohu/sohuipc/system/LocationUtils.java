/*
 * Reports whether the device has a location provider switched on, by asking the system
 * LocationManager about the GPS and network providers.
 */
package com.sohu.sohuipc.system;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {

    /**
     * 判断位置服务开关
     * @param context 上下文
     * @return GPS或网络定位任一开启时返回true
     */
    public final static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

        boolean isGPSLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetWorkLocationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Either provider is enough; other providers, such as passive, are not consulted.
        return isGPSLocationEnabled || isNetWorkLocationEnabled;
    }
}
