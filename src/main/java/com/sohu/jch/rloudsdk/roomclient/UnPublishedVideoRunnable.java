/*
 * Binds NBMRoomAPI.unPublishedVideo to one api instance as a Runnable, so the call can be posted
 * and made later with no further input.
 */
package com.sohu.jch.rloudsdk.roomclient;

/**
 * NBMRoomAPI.unPublishedVideo Runnable
 */
final class UnPublishedVideoRunnable implements Runnable{

    private final NBMRoomAPI api;

    private UnPublishedVideoRunnable(NBMRoomAPI api) {
        this.api = api;
    }

    public static Runnable create(NBMRoomAPI api) {
        return new UnPublishedVideoRunnable(api);
    }


    @Override
    public void run() {
        NBMRoomAPI.unPublishedVideo(api);
    }
}
