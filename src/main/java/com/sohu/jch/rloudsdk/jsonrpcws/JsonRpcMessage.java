/*
 * Holds one parsed JSON-RPC message and turns it into a request, notification or response object.
 * A caller checks isNotification and isResponse on the fields, then calls the matching getter;
 * each getter copies id, method and params, or error and result, across. The id defaults to -1,
 * and that value is what marks a notification.
 */
package com.sohu.jch.rloudsdk.jsonrpcws;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JsonRpcMessage {

    // The id
    private long id = -1;

    // The method
    private String method;

    // Raw parameters, either positional (array) or named (object)
    private JsonElement params;

    private JsonArray positionalParams;

    // A map of named parameters
    private JsonObject namedParams;

    private JsonElement result;

    private JsonRpcResponseError error;

    private String jsonrpc;

    public boolean isNotification() {
        return this.id == -1;
    }

    public boolean isResponse() {
        return this.result != null || this.error != null;
    }

    public JsonRpcRequest getRpcRequest() {
        JsonRpcRequest rpcRequst;
        // The runtime type of params decides the form: [1,2] becomes positional params, {"a":1}
        // named params, and null or a primitive gives a request with no params.
        if (params instanceof JsonArray) {
            rpcRequst = new JsonRpcRequest(id, method, (JsonArray) params);
        } else if (params instanceof JsonObject) {
            rpcRequst = new JsonRpcRequest(id, method, (JsonObject) params);
        } else {
            rpcRequst = new JsonRpcRequest(id, method);
        }
        return rpcRequst;
    }

    public JsonRpcNotification getRpcNotification() {
        JsonRpcNotification rpcNotification;
        if (params instanceof JsonArray) {
            rpcNotification = new JsonRpcNotification(method, (JsonArray) params);
        } else if (params instanceof JsonObject) {
            rpcNotification = new JsonRpcNotification(method, (JsonObject) params);
        } else {
            rpcNotification = new JsonRpcNotification(method);
        }
        return rpcNotification;
    }

    public JsonRpcResponse getRpcResponse() {
        return new JsonRpcResponse(error, result, id);
    }
}
