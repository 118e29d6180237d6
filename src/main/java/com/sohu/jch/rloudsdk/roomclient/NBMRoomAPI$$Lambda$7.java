/*
 * Captures an NBMRoomAPI and a boolean so that running this Runnable later passes both to
 * NBMRoomAPI._lambda$enableSubscrible$8, on whichever thread executes it.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class NBMRoomAPI$$Lambda$7 implements Runnable {
    private final NBMRoomAPI api;
    private final boolean enable;

    private NBMRoomAPI$$Lambda$7(NBMRoomAPI api, boolean enable) {
        this.api = api;
        this.enable = enable;
    }

    public static Runnable lambdaFactory$(NBMRoomAPI api, boolean enable) {
        return new NBMRoomAPI$$Lambda$7(api, enable);
    }

    public void run() {
        NBMRoomAPI._lambda$enableSubscrible$8(this.api, this.enable);
    }
}
