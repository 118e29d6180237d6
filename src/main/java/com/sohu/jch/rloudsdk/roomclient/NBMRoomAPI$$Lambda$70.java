/*
 * Captures an NBMRoomAPI and an int orientation, and on run() forwards them to
 * NBMRoomAPI._lambda$changeCameraOrientation$84.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class NBMRoomAPI$$Lambda$70 implements Runnable {
    private final NBMRoomAPI api;
    /**
     * The int is passed through exactly as given, with no range check here.
     */
    private final int orientation;

    private NBMRoomAPI$$Lambda$70(NBMRoomAPI api, int orientation) {
        this.api = api;
        this.orientation = orientation;
    }

    public static Runnable lambdaFactory$(NBMRoomAPI api, int orientation) {
        return new NBMRoomAPI$$Lambda$70(api, orientation);
    }

    public void run() {
        NBMRoomAPI._lambda$changeCameraOrientation$84(this.api, this.orientation);
    }
}
