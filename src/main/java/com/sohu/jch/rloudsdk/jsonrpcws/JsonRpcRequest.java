/*
 * Builds an outgoing JSON-RPC request with id, method and either named or positional params, and
 * renders it as wire JSON in toString. Constructors set the id and choose the params kind by
 * argument type; the setters keep named and positional params mutually exclusive, so the last
 * non-null one set wins.
 */
package com.sohu.jch.rloudsdk.jsonrpcws;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class JsonRpcRequest {

    // The id
    private long id;

    // The method
    private String method;

    // A map of named parameters
    private JsonObject namedParams;

    private Map<String, Object> params;

    // An array of positional parameters
    private JsonArray positionalParams;

    /**
     * The long id comes back boxed as a Long, so callers compare it with equals or unbox it, not
     * with ==.
     */
    public Object getId() {
        return id;
    }

    public void setId(long value) {
        id = value;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }


    public JsonObject getNamedParams() {
        return namedParams;
    }

    public void setRequestParams(Map<String, Object> params) {
        this.params = params;
    }


    public void setNamedParams(JsonObject namedParams) {
        this.namedParams = namedParams;
        if (namedParams != null) {
            this.setPositionalParams(null);
        }
    }

    public JsonArray getPositionalParams() {
        return positionalParams;
    }


    /**
     * Example: setNamedParams({"a":1}) then setPositionalParams([1]) leaves namedParams null, so
     * toString writes params as [1].
     */
    public void setPositionalParams(JsonArray positionalParams) {
        this.positionalParams = positionalParams;
        if (positionalParams != null) {
            this.setNamedParams(null);
        }
    }


    /**
     * Leaves id at 0 and method null; toString writes the id regardless, so id 0 appears in the
     * output unless setId is called first.
     */
    public JsonRpcRequest() {

        super();

    }


    public JsonRpcRequest( long id, String method) {

        this.id = id;
        this.method = method;
    }


    public JsonRpcRequest(long id, String method, JsonObject params) {

        this.id = id;
        this.method = method;
        namedParams = params;
    }


    public JsonRpcRequest( long id, String method, JsonArray positionalParams) {

        this.id = id;
        this.method = method;
        this.positionalParams = positionalParams;
    }


    /**
     * Writes only method, namedParams (or else positionalParams), id and a fixed jsonrpc "2.0". Gson's
     * default settings drop a null "params" member, so a request without either is sent without "params".
     */
    @Override
    public String toString(){
        JsonObject jsonObject =new JsonObject();
        jsonObject.addProperty("method",method);
        jsonObject.add("params",namedParams != null ? namedParams : positionalParams);

        jsonObject.addProperty("id",id);
        jsonObject.addProperty("jsonrpc", "2.0");

        return new Gson().toJson(jsonObject);
    }
}
