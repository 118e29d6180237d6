/*
 * Freezes an enable flag alongside an NBMRoomAPI at creation; run passes both to
 * NBMRoomAPI._lambda$enableFaceUnity$41, so the flag used is the one given to create.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class EnableFaceUnityTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final boolean enable;

    private EnableFaceUnityTask(NBMRoomAPI roomApi, boolean enable) {
        this.roomApi = roomApi;
        this.enable = enable;
    }

    public static Runnable create(NBMRoomAPI roomApi, boolean enable) {
        return new EnableFaceUnityTask(roomApi, enable);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$enableFaceUnity$41(roomApi, enable);
    }

}
