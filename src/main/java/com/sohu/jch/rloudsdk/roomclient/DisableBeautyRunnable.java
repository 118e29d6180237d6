/*
 * Holds an api and a boolean and, when run, calls NBMRoomAPI.disableBeauty with them; the boolean
 * is captured by value when create is called, so later changes by the caller have no effect.
 */
package com.sohu.jch.rloudsdk.roomclient;

/**
 * NBMRoomAPI.disableBeauty Runnable
 */
final class DisableBeautyRunnable implements Runnable {

    private final NBMRoomAPI api;
    private final boolean disable;

    private DisableBeautyRunnable(NBMRoomAPI api, boolean disable) {
        this.api = api;
        this.disable = disable;
    }

    public static Runnable create(NBMRoomAPI api, boolean disable) {
        return new DisableBeautyRunnable(api, disable);
    }

    @Override
    public void run() {
        NBMRoomAPI.disableBeauty(api, disable);
    }
}
