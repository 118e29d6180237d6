/*
 * Captures an NBMRoomAPI and a listener at creation and, when run, passes both unchanged to the
 * static NBMRoomAPI.addRoomListener, so the registration can be handed to an executor and
 * performed later.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.NBMRoomAPIListener;

/**
 * NBMRoomAPI.addRoomListener Runnable
 */
final class AddRoomListenerRunnable implements Runnable {

    private final NBMRoomAPI api;
    private final NBMRoomAPIListener listener;

    private AddRoomListenerRunnable(NBMRoomAPI api, NBMRoomAPIListener listener){
        this.api = api;
        this.listener = listener;
    }

    public static Runnable create(NBMRoomAPI api, NBMRoomAPIListener listener){
        return new AddRoomListenerRunnable(api, listener);
    }

    @Override
    public void run() {
        NBMRoomAPI.addRoomListener(api, this.listener);
    }
}
