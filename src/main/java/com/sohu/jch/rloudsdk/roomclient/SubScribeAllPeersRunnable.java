/*
 * Wraps NBMRoomAPI.subScribeAllPeers for a single api instance, so the call can be queued as a
 * Runnable and executed later without arguments.
 */
package com.sohu.jch.rloudsdk.roomclient;

/**
 * NBMRoomAPI.subScribeAllPeers Runnable
 */
final class SubScribeAllPeersRunnable implements Runnable {

    private final NBMRoomAPI api;

    private SubScribeAllPeersRunnable(NBMRoomAPI api){
        this.api = api;
    }

    public static Runnable create(NBMRoomAPI api){
        return new SubScribeAllPeersRunnable(api);
    }

    @Override
    public void run() {
        NBMRoomAPI.subScribeAllPeers(api);
    }
}
