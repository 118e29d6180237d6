/*
 * Holds an NBMRoomAPI plus two boolean flags and, on run, calls NBMRoomAPI._lambda$leaveRoom$37
 * with them.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class LeaveRoomTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final boolean firstFlag;
    private final boolean secondFlag;

    private LeaveRoomTask(NBMRoomAPI roomApi, boolean firstFlag, boolean secondFlag) {
        this.roomApi = roomApi;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    public static Runnable create(NBMRoomAPI roomApi, boolean firstFlag, boolean secondFlag) {
        return new LeaveRoomTask(roomApi, firstFlag, secondFlag);
    }

    @Override
    public void run() {
        // firstFlag and secondFlag keep the positions they had in create, so swapping them in
        // either place changes the call.
        NBMRoomAPI._lambda$leaveRoom$37(roomApi, firstFlag, secondFlag);
    }

}
