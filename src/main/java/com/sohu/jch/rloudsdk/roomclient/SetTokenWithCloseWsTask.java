/*
 * Stores a token with an NBMRoomAPI and, when run, passes both to
 * NBMRoomAPI._lambda$setTokenWithCloseWs$6; the token is fixed once create returns.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class SetTokenWithCloseWsTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final String token;

    private SetTokenWithCloseWsTask(NBMRoomAPI roomApi, String token) {
        this.roomApi = roomApi;
        this.token = token;
    }

    public static Runnable create(NBMRoomAPI roomApi, String token) {
        return new SetTokenWithCloseWsTask(roomApi, token);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$setTokenWithCloseWs$6(roomApi, token);
    }

}
