/*
 * Wraps an NBMRoomAPI and an NBMResultUser so that run calls
 * NBMRoomAPI._lambda$participantJoined$68 with that user.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMResultUser;

final class ParticipantJoinedTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final NBMResultUser user;

    private ParticipantJoinedTask(NBMRoomAPI roomApi, NBMResultUser user) {
        this.roomApi = roomApi;
        this.user = user;
    }

    /**
     * Only entry point, since the constructor is private; the user is neither checked nor copied.
     */
    public static Runnable create(NBMRoomAPI roomApi, NBMResultUser user) {
        return new ParticipantJoinedTask(roomApi, user);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$participantJoined$68(roomApi, user);
    }

}
