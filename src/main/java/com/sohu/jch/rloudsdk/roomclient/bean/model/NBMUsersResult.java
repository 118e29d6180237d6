package com.sohu.jch.rloudsdk.roomclient.bean.model;

import java.util.ArrayList;

/**
 * Reply to joinRoom, syncRoom and shareRoom: the users of the room ("value"), the ICE servers to
 * use and whether stats are to be reported.
 */
public class NBMUsersResult extends NBMBaseResult {
    private ArrayList<NBMResultUser> value;
    private ArrayList<NBMIceServer> iceservers;
    private boolean report;

    public ArrayList<NBMResultUser> getValue() {
        return value;
    }

    public ArrayList<NBMIceServer> getIceservers() {
        return iceservers;
    }

    public boolean getReport() {
        return report;
    }
}
