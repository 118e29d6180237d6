/*
 * Captures an NBMRoomAPI, a String id and two booleans, and run() passes them in that order to
 * NBMRoomAPI._lambda$publishVideo$9.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class NBMRoomAPI$$Lambda$8 implements Runnable {
    private final NBMRoomAPI api;
    private final String id;
    /**
     * Both flags have the same type, so swapping them at the lambdaFactory$ call would still
     * compile, and their order is held only by matching the receiving method's parameters.
     */
    private final boolean firstFlag;
    private final boolean secondFlag;

    private NBMRoomAPI$$Lambda$8(NBMRoomAPI api, String id, boolean firstFlag, boolean secondFlag) {
        this.api = api;
        this.id = id;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    public static Runnable lambdaFactory$(NBMRoomAPI api, String id, boolean firstFlag, boolean secondFlag) {
        return new NBMRoomAPI$$Lambda$8(api, id, firstFlag, secondFlag);
    }

    public void run() {
        NBMRoomAPI._lambda$publishVideo$9(this.api, this.id, this.firstFlag, this.secondFlag);
    }
}
