package com.sohu.sohuipc.host;

import com.sohu.sohuipc.control.d.DomainConfig;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuvideo.sdk.android.net.BaseAppRequestUtils;

import standin.ApiServer;
import standin.RoomServer;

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
            startServers();
        }
        super.onCreate();
    }

    /**
     * A phone never calls onTerminate; Robolectric does after each test, and the program's release
     * then takes down the room client's thread that the next test's Application uses again.
     */
    @Override
    public void onTerminate() {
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
