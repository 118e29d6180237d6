/*
 * Holds a JSON-RPC error code and data; the constructor leaves message unset, so getMessage
 * returns null for instances built through it.
 */
package com.sohu.jch.rloudsdk.jsonrpcws;

import com.google.gson.JsonElement;

public class JsonRpcResponseError {

    private int code;
    private JsonElement data;
    private String message;

    public JsonRpcResponseError(int code, JsonElement data){
        this.code=code;
        this.data=data;
    }

    public JsonElement getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
