/*
 * Holds one NBMRoomAPI, and each run() hands it to NBMRoomAPI._lambda$onRetriedOpened$72; no other
 * state is kept or changed.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class NBMRoomAPI$$Lambda$60 implements Runnable {
    private final NBMRoomAPI api;

    private NBMRoomAPI$$Lambda$60(NBMRoomAPI api) {
        this.api = api;
    }

    public static Runnable lambdaFactory$(NBMRoomAPI api) {
        return new NBMRoomAPI$$Lambda$60(api);
    }

    public void run() {
        NBMRoomAPI._lambda$onRetriedOpened$72(this.api);
    }
}
