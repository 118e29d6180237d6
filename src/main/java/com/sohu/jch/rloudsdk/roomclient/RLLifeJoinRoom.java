/*
 * Lifecycle hooks marking the start and completion of joining a room.
 */
package com.sohu.jch.rloudsdk.roomclient;

//进房
interface RLLifeJoinRoom {
    void startJoinRoom();
    void intoRoom();
}
