/*
 * Captures an api, three Strings (id, type, data) and an NBMRoomClient.BridgeCallBack, and on run
 * forwards them in that order to NBMRoomAPI.stopBridge.
 */
package com.sohu.jch.rloudsdk.roomclient;

/**
 * NBMRoomAPI.stopBridge Runnable
 */
final class StopBridgeRunnable implements Runnable {

    private final NBMRoomAPI api;
    /**
     * The three String fields share one type, so an ordering mistake in create, the constructor or
     * run would compile and reach stopBridge with values in the wrong positions.
     */
    private final String id;
    private final String type;
    private final String data;
    private final NBMRoomClient.BridgeCallBack callback;

    private StopBridgeRunnable(NBMRoomAPI api,
                               String id,
                               String type,
                               String data,
                               NBMRoomClient.BridgeCallBack callback) {
        this.api = api;
        this.id = id;
        this.type = type;
        this.data = data;
        this.callback = callback;
    }

    public static Runnable create(NBMRoomAPI api,
                                  String id,
                                  String type,
                                  String data,
                                  NBMRoomClient.BridgeCallBack callback) {

        return new StopBridgeRunnable(api, id, type, data, callback);
    }

    @Override
    public void run() {
        NBMRoomAPI.stopBridge(api, id, type, data, callback);
    }
}
