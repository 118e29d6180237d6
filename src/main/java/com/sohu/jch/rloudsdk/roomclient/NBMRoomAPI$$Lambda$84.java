/*
 * Captures an NBMRoomAPI and an Android Context so that a later run() passes both to
 * NBMRoomAPI._lambda$null$3.
 */
package com.sohu.jch.rloudsdk.roomclient;

import android.content.Context;

final class NBMRoomAPI$$Lambda$84 implements Runnable {
    private final NBMRoomAPI api;
    /**
     * Holding the Context keeps it reachable for as long as this Runnable is reachable.
     */
    private final Context context;

    private NBMRoomAPI$$Lambda$84(NBMRoomAPI api, Context context) {
        this.api = api;
        this.context = context;
    }

    public static Runnable lambdaFactory$(NBMRoomAPI api, Context context) {
        return new NBMRoomAPI$$Lambda$84(api, context);
    }

    public void run() {
        NBMRoomAPI._lambda$null$3(this.api, this.context);
    }
}
