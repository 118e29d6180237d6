package com.sohu.sohuipc.model;

/**
 * Token for the real-time stream room.
 */
public class RtpStreamTokenModel {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
