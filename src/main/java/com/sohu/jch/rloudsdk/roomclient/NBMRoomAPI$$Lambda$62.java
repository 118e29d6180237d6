/*
 * Holds one NBMRoomAPI, and each run() passes it to NBMRoomAPI._lambda$onSocketClosed$74; nothing
 * else is captured or changed.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class NBMRoomAPI$$Lambda$62 implements Runnable {
    private final NBMRoomAPI api;

    private NBMRoomAPI$$Lambda$62(NBMRoomAPI api) {
        this.api = api;
    }

    public static Runnable lambdaFactory$(NBMRoomAPI api) {
        return new NBMRoomAPI$$Lambda$62(api);
    }

    public void run() {
        NBMRoomAPI._lambda$onSocketClosed$74(this.api);
    }
}
