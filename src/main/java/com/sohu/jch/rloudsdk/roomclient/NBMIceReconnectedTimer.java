/*
 * Counts ICE failures per connection id and decides whether to retry or give up. Each failure
 * raises the count: while it stays within the limit the listener gets connectionReconnect, and
 * beyond it iceTimeOut. onIceConnected resets the count to 0.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloud.util.NBMLogCat;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Ice 断开时重连次数和超时时间管理
 */

public class NBMIceReconnectedTimer {
    private ConcurrentHashMap<String, Integer> connections = new ConcurrentHashMap<>();
    private static final int MIXRECCECT_TIME = 4;
    private IceReconnectTimeOut timeOut;
    private int reconnectTime = MIXRECCECT_TIME;

    public NBMIceReconnectedTimer(int reconnectTime) {
        // The limit is at least 4, so 2 becomes 4 and 6 stays 6.
        this.reconnectTime = reconnectTime < MIXRECCECT_TIME ? MIXRECCECT_TIME : reconnectTime;
    }

    public void setTimeOutEvents(IceReconnectTimeOut events) {
        timeOut = events;
    }

    public synchronized void onIceFailed(String connectionId) {
        NBMLogCat.debug("NBMIceReconnectedTimer.onIceFailed: [connectionId]-" + connectionId);
        Integer connnectedTime = connections.get(connectionId);
        if (connnectedTime == null) {
            connnectedTime = 0;
        }
        connnectedTime += 1;
        // With a limit of 4, failures 1 to 4 are stored and trigger reconnects. The 5th reaches 5,
        // is not stored, and times out. The count stays at 4, so every further failure also times
        // out until onIceConnected.
        if (connnectedTime <= reconnectTime) {
            connections.put(connectionId, connnectedTime);
            reconnect(connectionId);
        } else {
            if (timeOut != null) {
                timeOut.iceTimeOut(connectionId);
            }
        }
    }

    public synchronized boolean isReconnected(String connectionId) {
        Integer connnectedTime = connections.get(connectionId);

        // True while at least one retry has been counted since the last successful connection.
        return connnectedTime != null && connnectedTime > 0;
    }

    public void onIceConnected(String connectionId) {
        // Not synchronized, and relies on ConcurrentHashMap to make the reset visible to the
        // synchronized methods.
        connections.put(connectionId, 0);
    }

    private void reconnect(String connectionId) {
        NBMLogCat.debug("NBMIceReconnectedTimer.reconnect: [connectioinId]-" + connectionId);
        if (timeOut != null) {
            timeOut.connectionReconnect(connectionId);
        }
    }

    public interface IceReconnectTimeOut {
        void connectionReconnect(String connectionId);

        void iceTimeOut(String connectionId);

    }
}
