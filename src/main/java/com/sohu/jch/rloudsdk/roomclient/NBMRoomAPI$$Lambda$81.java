/*
 * Implements ConsumerFunction by casting each result to Boolean and passing it, together with the
 * captured NBMRoomAPI, to NBMRoomAPI._lambda$null$25.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloud.util.ConsumerFunction;

final class NBMRoomAPI$$Lambda$81 implements ConsumerFunction {
    private final NBMRoomAPI api;

    private NBMRoomAPI$$Lambda$81(NBMRoomAPI api) {
        this.api = api;
    }

    public static ConsumerFunction lambdaFactory$(NBMRoomAPI api) {
        return new NBMRoomAPI$$Lambda$81(api);
    }

    public void result(Object result) {
        // A result that is not a Boolean throws ClassCastException here, while null passes through
        // the cast.
        NBMRoomAPI._lambda$null$25(this.api, (Boolean) result);
    }
}
