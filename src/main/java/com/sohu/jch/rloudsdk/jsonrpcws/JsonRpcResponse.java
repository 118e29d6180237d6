/*
 * Carries a JSON-RPC response's id, result and error, as built by JsonRpcMessage.getRpcResponse;
 * the id stays -1 when the message had none. getError and getJSONRPC2Error return the same field.
 */
package com.sohu.jch.rloudsdk.jsonrpcws;

import com.google.gson.JsonElement;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;

/**
 * rpc 返回数据结构
 */
public class JsonRpcResponse {

    private JSONRPC2Response response;

    private JsonElement result=null;

    // The id
    private long id=-1;

    private JsonRpcResponseError error;

    public JsonRpcResponse(JsonRpcResponseError error, JsonElement result, long id){
        this.error=error;
        this.result=result;
        this.id=id;
    }

    public JsonRpcResponseError getJSONRPC2Error() {
        return error;
    }


    public long getId() {
        return id;
    }

    public JsonElement getResult() {
        return result;
    }


    /**
     * Success here therefore means no error object, even when result is null as well.
     */
    public boolean isSuccessful() {
        // The constructor never sets response; fall back to the error field
        if (response == null) {
            return error == null;
        }
        return response.indicatesSuccess();
    }


    public JsonRpcResponseError getError(){
        return error;
    }

}
