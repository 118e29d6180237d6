package com.common.sdk.net.connect.http.model;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Context of one okhttp request handed to the listener: the request, its response, the body text
 * and the status, statusText and errorCode read from that body.
 */
public class OkHttpSession {
    private Request request;
    private Response response;
    private String json;
    private int code;
    private String msg;
    private int errorCode;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
