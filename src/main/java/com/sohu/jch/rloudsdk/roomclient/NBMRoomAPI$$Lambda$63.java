/*
 * Holds one NBMRoomAPI, and each run() passes it to NBMRoomAPI._lambda$onSocketRemoteClosed$75;
 * nothing else is captured or changed.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class NBMRoomAPI$$Lambda$63 implements Runnable {
    private final NBMRoomAPI api;

    private NBMRoomAPI$$Lambda$63(NBMRoomAPI api) {
        this.api = api;
    }

    public static Runnable lambdaFactory$(NBMRoomAPI api) {
        return new NBMRoomAPI$$Lambda$63(api);
    }

    public void run() {
        NBMRoomAPI._lambda$onSocketRemoteClosed$75(this.api);
    }
}
