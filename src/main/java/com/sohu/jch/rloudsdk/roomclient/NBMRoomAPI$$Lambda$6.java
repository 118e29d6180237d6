/*
 * Captures an NBMRoomAPI and a boolean so that running this Runnable later passes both to
 * NBMRoomAPI._lambda$enablePublishStream$7, on whichever thread executes it.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class NBMRoomAPI$$Lambda$6 implements Runnable {
    private final NBMRoomAPI api;
    private final boolean enable;

    private NBMRoomAPI$$Lambda$6(NBMRoomAPI api, boolean enable) {
        this.api = api;
        this.enable = enable;
    }

    public static Runnable lambdaFactory$(NBMRoomAPI api, boolean enable) {
        return new NBMRoomAPI$$Lambda$6(api, enable);
    }

    public void run() {
        NBMRoomAPI._lambda$enablePublishStream$7(this.api, this.enable);
    }
}
