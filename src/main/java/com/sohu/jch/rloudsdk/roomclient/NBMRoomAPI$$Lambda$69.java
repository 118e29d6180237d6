/*
 * Captures an NBMRoomAPI and a String id, and on run() passes them to
 * NBMRoomAPI._lambda$removeAudioDataObserver$83, letting the call be deferred or posted as a
 * Runnable.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class NBMRoomAPI$$Lambda$69 implements Runnable {
    private final NBMRoomAPI api;
    private final String id;

    private NBMRoomAPI$$Lambda$69(NBMRoomAPI api, String id) {
        this.api = api;
        this.id = id;
    }

    public static Runnable lambdaFactory$(NBMRoomAPI api, String id) {
        return new NBMRoomAPI$$Lambda$69(api, id);
    }

    public void run() {
        NBMRoomAPI._lambda$removeAudioDataObserver$83(this.api, this.id);
    }
}
