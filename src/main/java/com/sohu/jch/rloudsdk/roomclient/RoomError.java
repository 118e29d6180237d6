package com.sohu.jch.rloudsdk.roomclient;

/**
 * An error of the room connection, as RoomListener.onRoomError receives it.
 */
public class RoomError {
}
