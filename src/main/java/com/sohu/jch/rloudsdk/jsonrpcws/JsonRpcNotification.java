/*
 * Represents a JSON-RPC notification, a call with a method and parameters but no id, and writes it
 * out as JSON through toString. Parameters are either named or positional: the constructors pick
 * one by argument type and the setters keep only one non-null at a time.
 */
package com.sohu.jch.rloudsdk.jsonrpcws;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class JsonRpcNotification {

    // The method
    private String method;

    // An array of positional parameters
    private JsonArray positionalParams;

    // A map of named parameters
    private JsonObject namedParams;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }


    public JsonObject getNamedParams() {
        return namedParams;
    }

    public JsonRpcNotification(String method) {
        this.method=method;
    }

    public JsonRpcNotification(String method, JsonObject params) {
        this.method=method;
        this.namedParams=params;
    }

    public JsonRpcNotification(String method, JsonArray params) {
        this.method=method;
        this.positionalParams=params;
    }


    public void setNamedParams(JsonObject namedParams) {
        this.namedParams = namedParams;
        // Setting named params clears the positional ones; the nested setter gets null, so it does
        // not call back and the pair of setters cannot loop.
        if (namedParams != null) {
            this.setPositionalParams(null);
        }
    }

    public JsonArray getPositionalParams() {
        return positionalParams;
    }


    public void setPositionalParams(JsonArray positionalParams) {
        this.positionalParams = positionalParams;
        if (positionalParams != null) {
            this.setNamedParams(null);
        }
    }

    /**
     * The JSON-RPC message that is sent: method, namedParams (or else positionalParams) and
     * jsonrpc "2.0", without an id.
     */
    @Override
    public String toString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", method);
        // With neither kind set, params is added as JSON null, which Gson's default settings leave
        // out of the output.
        jsonObject.add("params", namedParams != null ? namedParams : positionalParams);
        jsonObject.addProperty("jsonrpc", "2.0");
        return new Gson().toJson(jsonObject);
    }
}
