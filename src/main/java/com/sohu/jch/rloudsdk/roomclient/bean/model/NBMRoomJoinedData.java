package com.sohu.jch.rloudsdk.roomclient.bean.model;

import com.sohu.jch.rloudsdk.roomclient.bean.NBMPeer;

import java.util.ArrayList;

/**
 * What a join hands to the room API: the peers new to the room, the ICE servers and the report
 * flag. A shared room carries only the peers.
 */
public class NBMRoomJoinedData {
    private ArrayList<NBMPeer> peers;
    private ArrayList<NBMIceServer> iceServers;
    private boolean report;

    public NBMRoomJoinedData(ArrayList<NBMPeer> peers) {
        this.peers = peers;
    }

    public NBMRoomJoinedData(ArrayList<NBMPeer> peers, ArrayList<NBMIceServer> iceServers, boolean report) {
        this.peers = peers;
        this.iceServers = iceServers;
        this.report = report;
    }

    public ArrayList<NBMPeer> getPeers() {
        return peers;
    }

    public ArrayList<NBMIceServer> getIceServers() {
        return iceServers;
    }

    public boolean getReport() {
        return report;
    }
}
