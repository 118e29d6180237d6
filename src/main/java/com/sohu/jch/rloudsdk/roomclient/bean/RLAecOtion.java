/*
 * Holds an int option code and a result string, read through getters only.
 */
package com.sohu.jch.rloudsdk.roomclient.bean;

public class RLAecOtion {

    private int option;
    private String result;

    public int getOption() {
        return option;
    }

    public String getResult() {
        return result;
    }
}
