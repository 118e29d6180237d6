/*
 * Holds an NBMRoomAPI and a token string; run forwards both to NBMRoomAPI._lambda$setToken$5,
 * using the token given at creation.
 */
package com.sohu.jch.rloudsdk.roomclient;

final class SetTokenTask implements Runnable {

    private final NBMRoomAPI roomApi;
    private final String token;

    private SetTokenTask(NBMRoomAPI roomApi, String token) {
        this.roomApi = roomApi;
        this.token = token;
    }

    public static Runnable create(NBMRoomAPI roomApi, String token) {
        return new SetTokenTask(roomApi, token);
    }

    @Override
    public void run() {
        NBMRoomAPI._lambda$setToken$5(roomApi, token);
    }

}
