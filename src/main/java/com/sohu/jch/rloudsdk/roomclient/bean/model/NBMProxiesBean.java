package com.sohu.jch.rloudsdk.roomclient.bean.model;

import com.sohu.jch.rloudsdk.roomclient.bean.NBMWSAddress;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Dispatcher answer: the room server addresses under "proxies".
 */
public class NBMProxiesBean {
    private ArrayList<NBMWSAddress> proxies;

    public ArrayList<NBMWSAddress> getProxies() {
        return proxies;
    }

    /**
     * The address with the lowest ping time; null when there is none.
     */
    public NBMWSAddress getFasterProxy() {
        if (proxies == null || proxies.isEmpty()) {
            return null;
        }
        return Collections.min(proxies);
    }
}
