/*
 * Holds one api and, when run, calls NBMRoomAPI.removeRoomListener on it, so the removal can be
 * queued for later execution.
 */
package com.sohu.jch.rloudsdk.roomclient;

/**
 * NBMRoomAPI.removeRoomListener Runnable
 */
final class RemoveRoomListenerRunnable implements Runnable {

    private final NBMRoomAPI api;

    private RemoveRoomListenerRunnable(NBMRoomAPI api){
        this.api = api;
    }

    public static Runnable create(NBMRoomAPI api){
        return new RemoveRoomListenerRunnable(api);
    }

    @Override
    public void run() {
        NBMRoomAPI.removeRoomListener(this.api);
    }
}
