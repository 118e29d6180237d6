/*
 * Stores a peer id and a message for a later NBMRoomAPI.sendMessage call with the given api. Both
 * are Strings, so only keeping peerId before message in every signature prevents a silent swap.
 */
package com.sohu.jch.rloudsdk.roomclient;

/**
 * NBMRoomAPI.sendMessage Runnable
 */
final class SendMessageRunnable implements Runnable {

    private final NBMRoomAPI api;
    private final String peerId;
    private final String message;

    private SendMessageRunnable(NBMRoomAPI api, String peerId, String message){
        this.api = api;
        this.peerId = peerId;
        this.message = message;
    }

    public static Runnable create(NBMRoomAPI api, String peerId, String message){
        return new SendMessageRunnable(api, peerId, message);
    }

    @Override
    public void run() {
        NBMRoomAPI.sendMessage(api, peerId, message);
    }
}
