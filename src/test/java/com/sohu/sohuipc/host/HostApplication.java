package com.sohu.sohuipc.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.sohu.sohuipc.control.d.DomainConfig;
import com.sohu.sohuipc.control.user.UserLoginManager;
import com.sohu.sohuipc.system.RedDotManager;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuvideo.sdk.android.net.BaseAppRequestUtils;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;
import com.sohu.trafficstatistics.StrategyFactory;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.ApiServer;
import standin.RoomServer;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The host's part of a start: the server stand-ins run on 127.0.0.1, DomainConfig's own setters point the
 * app at them, then the program's Application starts as on a phone.
 */
public class HostApplication extends SohuIPCApplication {

    public static ApiServer api;
    public static RoomServer room;

    @Override
    public void onCreate() {
        if (api == null) {
            // A worker thread's crash is printed as the phone's log would show it: the crash reporter hands it on
            // here rather than ending the JVM that runs all the tests.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
            try {
                api = new ApiServer();
                room = new RoomServer();
                api.start();
                api.setStreamServer(room.start());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String base = api.baseUrl();
        DomainConfig.setIpcDomain(base + "/mob");
        DomainConfig.setUserDomain(base + "/user");
        DomainConfig.setOperateDomain(base + "/oper");
        DomainConfig.setAppUpdateDomain(base + "/upd");
        BaseAppRequestUtils.setPossport_domain(base + "/passport");
        // The phone's shared storage is there, as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }

    /**
     * The end of a run: the open screens end, the phone forgets the user and the app its stand-in domains, so the
     * next run (a new Application in the same JVM) starts anew. What the process would lose with it is dropped too:
     * the traffic counters built on this run's Context, and the red dot's one-request-at-a-time guard, which only an
     * answer clears while Robolectric drops the answers still on their way.
     */
    @Override
    public void onTerminate() {
        Host.end(true);
        UserLoginManager.getInstance().updateUser(null, UserLoginManager.UpdateType.LOGOUT_TYPE);
        DomainConfig.loadTestDomains(this);
        ReflectionHelpers.setField(RedDotManager.getInstance(), "requesting", new AtomicBoolean(false));
        ReflectionHelpers.setStaticField(StrategyFactory.class, "strategies", new HashMap<>());
        super.onTerminate();
    }

    /** The program's process ends and starts again: its screens and what it held in memory are gone, user.db stays. */
    void restart() {
        Host.end(true);
        super.onTerminate();
        SohuUserManager.getInstance().setUser(null);
        shadowOf(this).clearNextStartedActivities();
        onCreate();
    }
}
