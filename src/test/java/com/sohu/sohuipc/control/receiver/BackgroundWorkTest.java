package com.sohu.sohuipc.control.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.preferences.AppConfigPreference;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.log.statistic.items.BDStatLogItem;
import com.sohu.sohuipc.log.statistic.items.UserActionLogItem;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.homepage.MainActivity;
import com.sohu.sohuvideo.sdk.android.db.OpenDbManager;
import com.sohu.sohuvideo.sdk.android.models.StatisticItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.function.Predicate;

/** Background work (network changes, timer statistics, the statistics senders, app lifecycle events). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BackgroundWorkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    private ActivityController<MainActivity> home;

    /** Home's tab switcher is a singleton its onDestroy clears: the home this test drove itself is ended. */
    @After
    public void leaveHomeAndProxy() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The system's connectivity broadcast goes through NetStateChangeReceiver and the local broadcast to the home screen. */
    @Test
    public void networkChangeReachesTheHomeScreen() {
        Host.home("13900000042");
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(app.getString(R.string.net_status_wifi), ShadowToast.getTextOfLatestToast());
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(app.getString(R.string.net_status_mobile), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The timer's device statistics, on the system's broadcast when the user unlocks the phone: kept in statistics.db
     * while offline and not marked sent, so the next tick sends them; once sent, not again within 23 hours.
     */
    @Test
    public void deviceStatisticsAreStoredOfflineThenSentOnTheNextTick() {
        // The phone's HTTP proxy setting names the stand-in, which takes the trackers' plain-HTTP requests.
        URI base = URI.create(HostApplication.api.baseUrl());
        System.setProperty("http.proxyHost", base.getHost());
        System.setProperty("http.proxyPort", String.valueOf(base.getPort()));
        network(-1);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(Host.waitFor(() -> stored(item -> item instanceof BDStatLogItem)));
        assertEquals(0, new AppConfigPreference(app).getBdStatLastSendTime());

        network(ConnectivityManager.TYPE_WIFI);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(Host.waitFor(() -> HostApplication.api.trackerHits().stream().anyMatch(u -> u.contains("/bdstat.json?uid="))));
        long sent = new AppConfigPreference(app).getBdStatLastSendTime();
        assertTrue(sent > 0);
        Host.idle(60000);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Host.idle(1000);
        assertEquals(sent, new AppConfigPreference(app).getBdStatLastSendTime());
    }

    /** Leaving the app and coming back are logged (1004 with the time spent, 1003); offline they wait in statistics.db. */
    @Test
    public void backgroundAndForegroundEventsWaitInTheDatabaseWhileOffline() {
        Host.login("13900000142");
        home = Robolectric.buildActivity(MainActivity.class, ActivityIntents.mainActivityIntent(app)).setup();
        network(-1);
        long offline = System.currentTimeMillis();
        home.pause().stop();
        Host.idle(1000);
        home.restart().start().resume();
        assertTrue(Host.waitFor(() -> stored(item -> event(item, "1004", offline) && ((UserActionLogItem) item).getExtraInfo().contains("runtime"))));
        assertTrue(Host.waitFor(() -> stored(item -> event(item, "1003", offline))));
    }

    private static boolean event(Object item, String action, long after) {
        return item instanceof UserActionLogItem && action.equals(((UserActionLogItem) item).getActionId())
                && Long.parseLong(((UserActionLogItem) item).getStartTime()) >= after;
    }

    /** Switches the phone to the network type (-1: none) and lets the system broadcast the change. */
    private void network(int type) {
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle(100);
    }

    /** Whether statistics.db holds an item waiting to be sent (status 1) that matches. */
    private boolean stored(Predicate<Object> match) {
        for (StatisticItem item : OpenDbManager.getInstance(app).getStatisticDao().loadAll()) {
            if (item.getSendStatus() == 1 && match.test(item.getLogableEntity())) {
                return true;
            }
        }
        return false;
    }
}
