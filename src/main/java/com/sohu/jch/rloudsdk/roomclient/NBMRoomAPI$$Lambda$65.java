/*
 * Adapts NBMRoomAPI._lambda$internalJoinRoom$78 to the NBMRoomClient.ResponseCallback interface,
 * holding the NBMRoomAPI that receives the result.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMRoomJoinedData;

final class NBMRoomAPI$$Lambda$65 implements NBMRoomClient.ResponseCallback {
    private final NBMRoomAPI api;

    private NBMRoomAPI$$Lambda$65(NBMRoomAPI api) {
        this.api = api;
    }

    public static NBMRoomClient.ResponseCallback lambdaFactory$(NBMRoomAPI api) {
        return new NBMRoomAPI$$Lambda$65(api);
    }

    public void callBack(Object result) {
        // The cast throws ClassCastException if the client delivers anything other than an
        // NBMRoomJoinedData, while a null result passes through unchanged.
        NBMRoomAPI._lambda$internalJoinRoom$78(this.api, (NBMRoomJoinedData) result);
    }
}
