package com.sohu.sohuipc.control.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sohu.sohuipc.control.preferences.AppConfigPreference;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.log.statistic.items.BDStatLogItem;
import com.sohu.sohuvideo.sdk.android.db.OpenDbManager;
import com.sohu.sohuvideo.sdk.android.models.StatisticItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;

/** Job 42: background work (network changes, timer statistics, the statistics senders, app lifecycle events). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BackgroundWorkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @After
    public void noProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The timer's device statistics: kept in statistics.db while offline and not marked sent, so the next tick sends them. */
    @Test
    public void deviceStatisticsAreStoredOfflineThenSentOnTheNextTick() {
        // The phone's HTTP proxy setting names the stand-in, which takes the trackers' plain-HTTP requests.
        URI base = URI.create(HostApplication.api.baseUrl());
        System.setProperty("http.proxyHost", base.getHost());
        System.setProperty("http.proxyPort", String.valueOf(base.getPort()));
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(app, BDTimerReceiver.class));
        assertTrue(Host.waitFor(() -> storedDeviceStatistics() > 0));
        assertEquals(0, new AppConfigPreference(app).getBdStatLastSendTime());

        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(app, BDTimerReceiver.class));
        assertTrue(Host.waitFor(() -> HostApplication.api.trackerHits().stream().anyMatch(u -> u.contains("/bdstat.json?uid="))));
        assertTrue(new AppConfigPreference(app).getBdStatLastSendTime() > 0);
    }

    private int storedDeviceStatistics() {
        int n = 0;
        for (StatisticItem item : OpenDbManager.getInstance(app).getStatisticDao().loadAll()) {
            if (item.getLogableEntity() instanceof BDStatLogItem && item.getSendStatus() == 1) {
                n++;
            }
        }
        return n;
    }
}
