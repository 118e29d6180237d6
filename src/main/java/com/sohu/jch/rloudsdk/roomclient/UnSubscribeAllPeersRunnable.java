/*
 * Packages NBMRoomAPI.unSubscribeAllPeers for one api as a Runnable; the field is final, so every
 * run of the same instance targets that same api.
 */
package com.sohu.jch.rloudsdk.roomclient;

/**
 * NBMRoomAPI.unSubscribeAllPeers Runnable
 */
final class UnSubscribeAllPeersRunnable implements Runnable {

    private final NBMRoomAPI api;

    private UnSubscribeAllPeersRunnable(NBMRoomAPI api){
        this.api = api;
    }

    public static Runnable create(NBMRoomAPI api){
        return new UnSubscribeAllPeersRunnable(api);
    }

    @Override
    public void run() {
        NBMRoomAPI.unSubscribeAllPeers(api);
    }
}
