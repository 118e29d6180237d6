/*
 * Wraps NBMRoomAPI.selectCameraPosition for one api as a Runnable; each run makes the call again,
 * so executing the same instance twice makes two calls.
 */
package com.sohu.jch.rloudsdk.roomclient;

/**
 * NBMRoomAPI.selectCameraPosition Runnable
 */
final class SelectCameraPositionRunnable implements Runnable {

    private final NBMRoomAPI api;

    private SelectCameraPositionRunnable(NBMRoomAPI api){
        this.api = api;
    }

    public static Runnable create(NBMRoomAPI api){
        return new SelectCameraPositionRunnable(api);
    }

    @Override
    public void run() {
        NBMRoomAPI.selectCameraPosition(api);
    }
}
