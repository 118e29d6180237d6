/*
 * Defers NBMRoomAPI.unShareRoom for one api and room id; unlike ShareRoomRunnable it carries no
 * callback, so run passes only these two values.
 */
package com.sohu.jch.rloudsdk.roomclient;

/**
 * NBMRoomAPI.unShareRoom
 */
final class UnShareRoomRunnable implements Runnable {

    private final NBMRoomAPI api;
    private final String roomId;

    private UnShareRoomRunnable(NBMRoomAPI api, String roomId) {
        this.api = api;
        this.roomId = roomId;
    }

    public static Runnable create(NBMRoomAPI api, String roomId) {
        return new UnShareRoomRunnable(api, roomId);
    }

    @Override
    public void run() {
        NBMRoomAPI.unShareRoom(api, roomId);
    }
}
