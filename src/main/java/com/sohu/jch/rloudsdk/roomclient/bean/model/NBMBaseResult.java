package com.sohu.jch.rloudsdk.roomclient.bean.model;

/**
 * Result of a room request. Gson fills it from the JSON-RPC result object, whose "sessionId" the
 * client keeps for its later requests.
 */
public class NBMBaseResult {
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
