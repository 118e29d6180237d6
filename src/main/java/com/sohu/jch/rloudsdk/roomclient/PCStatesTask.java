/*
 * Carries one NBMStatsReport for a given id, together with an NBMRoomAPI and a flag, to
 * NBMRoomAPI._lambda$onPCStates$64 when run is called.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.webrtcpeer.been.NBMStatsReport;

final class PCStatesTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final String id;
    private final NBMStatsReport report;
    private final boolean flag;

    private PCStatesTask(NBMRoomAPI roomApi, String id, NBMStatsReport report, boolean flag) {
        this.roomApi = roomApi;
        this.id = id;
        // The report is kept by reference; anything that mutates it before run changes what is
        // delivered.
        this.report = report;
        this.flag = flag;
    }

    public static Runnable create(NBMRoomAPI roomApi, String id, NBMStatsReport report, boolean flag) {
        return new PCStatesTask(roomApi, id, report, flag);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$onPCStates$64(roomApi, id, report, flag);
    }

}
