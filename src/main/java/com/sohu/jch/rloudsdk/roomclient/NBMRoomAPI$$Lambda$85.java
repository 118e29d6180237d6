/*
 * Holds one NBMRoomAPI, and each run() calls NBMRoomAPI._lambda$null$1 with it, changing no state
 * of its own.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class NBMRoomAPI$$Lambda$85 implements Runnable {
    private final NBMRoomAPI api;

    private NBMRoomAPI$$Lambda$85(NBMRoomAPI api) {
        this.api = api;
    }

    public static Runnable lambdaFactory$(NBMRoomAPI api) {
        return new NBMRoomAPI$$Lambda$85(api);
    }

    public void run() {
        NBMRoomAPI._lambda$null$1(this.api);
    }
}
