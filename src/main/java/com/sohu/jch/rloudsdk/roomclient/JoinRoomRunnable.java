/*
 * Binds an api, an int id and an NBMRoom for a later NBMRoomAPI.joinRoom call; the id is captured
 * by value, while the room is passed by reference, so changes made to it before run are seen.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.roomclient.bean.NBMRoom;

/**
 * NBMRoomAPI.joinRoom Runnable
 */
final class JoinRoomRunnable implements Runnable{

    private final NBMRoomAPI api;
    private final int id;
    private final NBMRoom room;

    private JoinRoomRunnable(NBMRoomAPI api, int id, NBMRoom room){
        this.api = api;
        this.id = id;
        this.room = room;
    }

    public static Runnable create(NBMRoomAPI api, int id, NBMRoom room){
        return new JoinRoomRunnable(api, id, room);
    }

    @Override
    public void run() {
        NBMRoomAPI.joinRoom(api, id, room);
    }
}
