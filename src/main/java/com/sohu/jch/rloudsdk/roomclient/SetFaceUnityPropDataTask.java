/*
 * Carries a byte array with an NBMRoomAPI to NBMRoomAPI._lambda$setFaceUnityPropData$42 when run
 * executes.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class SetFaceUnityPropDataTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final byte[] data;

    private SetFaceUnityPropDataTask(NBMRoomAPI roomApi, byte[] data) {
        this.roomApi = roomApi;
        // The array is not copied, so writes to it before run are seen by the callee.
        this.data = data;
    }

    public static Runnable create(NBMRoomAPI roomApi, byte[] data) {
        return new SetFaceUnityPropDataTask(roomApi, data);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$setFaceUnityPropData$42(roomApi, data);
    }

}
