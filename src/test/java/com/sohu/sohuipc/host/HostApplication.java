package com.sohu.sohuipc.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.sohu.player.SohuMediaPlayerConstants;
import com.sohu.sohuipc.control.d.DomainConfig;
import com.sohu.sohuipc.control.user.UserLoginManager;
import com.sohu.sohuipc.player.control.PlayerConfig;
import com.sohu.sohuipc.system.RedDotManager;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuvideo.sdk.android.net.BaseAppRequestUtils;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.ApiServer;
import standin.RoomServer;

/**
 * The host's part of a start: the server stand-ins run on 127.0.0.1, DomainConfig's own setters point the
 * app at them, then the program's Application starts as on a phone: an x86 one with a mounted card that has
 * room and a media store (Gallery).
 */
public class HostApplication extends SohuIPCApplication {

    public static ApiServer api;
    public static RoomServer room;

    @Override
    public void onCreate() {
        if (api == null) {
            startServers();
        }
        // The phone's shared storage is there, with 2 GiB free, and its media store.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
        x86Phone();
        super.onCreate();
    }

    /**
     * Makes the emulated phone an x86 one on every host and lets the player library look again: it
     * picks its decoder once per process by Build.CPU_ABI and, on ARM, by /proc/cpuinfo, which here
     * is the host's, not the phone's.
     */
    private static void x86Phone() {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        SohuMediaPlayerConstants.MultiPlayerConfig.isLoadSo = false;
        ReflectionHelpers.setStaticField(PlayerConfig.class, "playerInited", false);
    }

    /**
     * A phone never calls onTerminate; Robolectric does after each test, and the program's release
     * then takes down the room client's thread that the next test's Application uses again. The next
     * test is a new start in the same JVM, so what the process would lose ends here: its screens, the
     * logged-in user, and the red dot's one-request-at-a-time guard, which only an answer clears while
     * Robolectric drops the answers still on their way. The next test's phone has an empty media store.
     */
    @Override
    public void onTerminate() {
        Host.end(true);
        Gallery.rows.clear();
        UserLoginManager.getInstance().updateUser(null, UserLoginManager.UpdateType.LOGOUT_TYPE);
        ReflectionHelpers.setField(RedDotManager.getInstance(), "requesting", new AtomicBoolean(false));
    }

    /** The program's process ends and starts again: its screens and the user it held are gone, user.db stays. */
    void restart() {
        Host.end(true);
        SohuUserManager.getInstance().setUser(null);
        shadowOf(this).clearNextStartedActivities();
        onCreate();
    }

    private static void startServers() {
        try {
            api = new ApiServer();
            room = new RoomServer();
            String base = api.start();
            api.setStreamServer(room.start());
            DomainConfig.setIpcDomain(base + "/mob");
            DomainConfig.setUserDomain(base + "/user");
            DomainConfig.setOperateDomain(base + "/oper");
            DomainConfig.setAppUpdateDomain(base + "/upd");
            BaseAppRequestUtils.setPossport_domain(base + "/passport");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
