/*
 * Checks that TrafficStatisticUtil.recordData stores traffic only while the active network is
 * mobile, keyed by the URL without its query. Before each record, the test sets the network type
 * through Robolectric's ConnectivityManager shadow. It then looks up StatisticDBHandler rows by
 * key and closes each cursor after its check.
 */
package com.sohu.trafficstatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import com.sohu.trafficstatistics.storage.StatisticDBHandler;
import com.sohu.trafficstatistics.util.TrafficStatisticUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Traffic is counted on mobile networks only, by URL without its query. */
@RunWith(RobolectricTestRunner.class)
public class TrafficCountingTest {

    @Test
    public void mobileTrafficIsStoredUnderTheUrlWithoutItsQuery() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TrafficStatisticUtil.initialize(context);

        // With Wi-Fi active, the 100 bytes must not be stored, so a lookup by that exact URL finds
        // no row.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TrafficStatisticUtil.recordData("http://127.0.0.1/wifi.mp4", 100);
        Cursor wifi = StatisticDBHandler.getInstance(context).queryByKey("http://127.0.0.1/wifi.mp4");
        assertFalse(wifi.moveToFirst());
        wifi.close();

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // 2048 bytes are recorded for a URL with the query x=1. The row is found under the URL
        // without "?x=1", so the query is cut before storing.
        TrafficStatisticUtil.recordData("http://127.0.0.1/v.mp4?x=1", 2048);
        Cursor cursor = StatisticDBHandler.getInstance(context).queryByKey("http://127.0.0.1/v.mp4");
        assertTrue(cursor.moveToFirst());
        // The data_length column holds the recorded byte count, 2048, read back as a long.
        assertEquals(2048, cursor.getLong(cursor.getColumnIndex("data_length")));
        cursor.close();
    }
}
