/*
 * Defers NBMRoomAPI.shareRoom for one room id and passes along the NBMRequestCallBack given to
 * create. run returns no result, and this class never calls the callback itself; the callback is
 * passed through untouched.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.NBMRoomSdkAPI;

/**
 * NBMRoomAPI.shareRoom
 */
final class ShareRoomRunnable implements Runnable {

    private final NBMRoomAPI api;
    private final String roomId;
    private final NBMRoomSdkAPI.NBMRequestCallBack callback;

    private ShareRoomRunnable(NBMRoomAPI api, String roomId, NBMRoomSdkAPI.NBMRequestCallBack callback) {
        this.api = api;
        this.roomId = roomId;
        this.callback = callback;
    }

    public static Runnable create(NBMRoomAPI api, String roomId, NBMRoomSdkAPI.NBMRequestCallBack callback) {
        return new ShareRoomRunnable(api, roomId, callback);
    }

    @Override
    public void run() {
        NBMRoomAPI.shareRoom(api, roomId, callback);
    }
}
