/*
 * Wraps a deferred NBMRoomAPI.audioEnable call; the boolean is fixed at create time, so run passes
 * the value chosen then, not any later setting.
 */
package com.sohu.jch.rloudsdk.roomclient;

/**
 * NBMRoomAPI.audioEnable Runnable
 */
final class AudioEnableRunnable implements Runnable {

    private final NBMRoomAPI api;
    private final boolean enable;

    private AudioEnableRunnable(NBMRoomAPI api, boolean enable) {
        this.api = api;
        this.enable = enable;
    }

    public static Runnable create(NBMRoomAPI api, boolean enable) {
        return new AudioEnableRunnable(api, enable);
    }

    @Override
    public void run() {
        NBMRoomAPI.audioEnable(api, enable);
    }
}
