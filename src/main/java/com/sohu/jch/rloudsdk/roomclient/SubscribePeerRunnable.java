/*
 * Defers NBMRoomAPI.subscribePeer for one peer id with two booleans; flag1 and flag2 are captured
 * by value at create and passed by position, so their order across create, the constructor and run
 * must match.
 */
package com.sohu.jch.rloudsdk.roomclient;

/**
 * NBMRoomAPI.subscribePeer Runnable
 */
final class SubscribePeerRunnable implements Runnable {

    private final NBMRoomAPI api;
    private final String peerId;
    private final boolean flag1;
    private final boolean flag2;

    private SubscribePeerRunnable(NBMRoomAPI api, String peerId, boolean flag1, boolean flag2){
        this.api = api;
        this.peerId = peerId;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }

    public static Runnable create(NBMRoomAPI api, String peerId, boolean flag1, boolean flag2){
        return new SubscribePeerRunnable(api, peerId, flag1, flag2);
    }

    @Override
    public void run() {
        NBMRoomAPI.subscribePeer(api, peerId, flag1, flag2);
    }
}
