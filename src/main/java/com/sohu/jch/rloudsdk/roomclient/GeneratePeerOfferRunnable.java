/*
 * Captures the arguments for NBMRoomAPI.generatePeerOffer (an api, an NBMPeer, a name and a flag)
 * and forwards them in the same order when run.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.roomclient.bean.NBMPeer;

/**
 * NBMRoomAPI.generatePeerOffer Runnable
 */
final class GeneratePeerOfferRunnable implements Runnable {

    private final NBMRoomAPI api;
    private final NBMPeer peer;
    private final String name;
    private final boolean flag;

    private GeneratePeerOfferRunnable(NBMRoomAPI api,
                                      NBMPeer peer,
                                      String name,
                                      boolean flag){
        this.api = api;
        this.peer = peer;
        this.name = name;
        this.flag = flag;
    }

    public static Runnable create(NBMRoomAPI api,
                                  NBMPeer peer,
                                  String name,
                                  boolean flag){
        return new GeneratePeerOfferRunnable(api, peer, name, flag);
    }

    /**
     * The peer is held by reference, so any change made to that NBMPeer between create and run is
     * what generatePeerOffer receives; the name and flag are fixed at creation.
     */
    @Override
    public void run() {
        NBMRoomAPI.generatePeerOffer(api, peer, name, flag);
    }
}
