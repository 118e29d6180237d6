package com.sohu.jch.rloudsdk.roomclient;

/**
 * A reply of the room server, as RoomListener.onRoomResponse receives it.
 */
public class RoomResponse {
}
