/*
 * Pairs an NBMRoomAPI with one NBMMsgParameters value so the pair can be queued as a Runnable and
 * later passed to NBMRoomAPI._lambda$onMessage$73.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMMsgParameters;

final class NBMRoomAPI$$Lambda$61 implements Runnable {
    private final NBMRoomAPI api;
    /**
     * The parameters object is held by reference, so any change made to it before run() is what
     * the handler sees.
     */
    private final NBMMsgParameters parameters;

    private NBMRoomAPI$$Lambda$61(NBMRoomAPI api, NBMMsgParameters parameters) {
        this.api = api;
        this.parameters = parameters;
    }

    public static Runnable lambdaFactory$(NBMRoomAPI api, NBMMsgParameters parameters) {
        return new NBMRoomAPI$$Lambda$61(api, parameters);
    }

    public void run() {
        NBMRoomAPI._lambda$onMessage$73(this.api, this.parameters);
    }
}
