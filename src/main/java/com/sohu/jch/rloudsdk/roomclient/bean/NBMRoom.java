/*
 * Holds a room's name, URL, RTMP URL, the local peer and a set of remote peers, and answers
 * lookups by peer id or stream id across both. Remote peers live in a ConcurrentSkipListSet sorted
 * by NBMPeer.compareTo, so the set keeps peers in id order and treats two peers with the same id
 * as one. setLocalPeer must be called before getPeerById, getPeerByStreamId, removeStreamId,
 * clearAllStreams, isContainedPeer or clear, because each of them dereferences the local peer.
 */
package com.sohu.jch.rloudsdk.roomclient.bean;

import com.sohu.jch.rloud.util.NBMLogCat;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentSkipListSet;

public class NBMRoom {

    private String name;
    private String roomUrl;
    private String rtmpUrl;
    private NBMPeer localPeer;
    /**
     * Ordering and duplicate detection come from NBMPeer.compareTo on ids, not from equals.
     */
    private ConcurrentSkipListSet<NBMPeer> remotePeers;
    /**
     * True unless the three-argument constructor passes false; this class only stores and reports
     * it.
     */
    private boolean initDispatcher = true;

    public NBMRoom(String name, String roomUrl) {

        this.name = name;
        this.roomUrl = roomUrl;
        remotePeers = new ConcurrentSkipListSet<NBMPeer>();
    }

    public NBMRoom(String name, String roomUrl, boolean initDispatcher) {

        this.name = name;
        this.roomUrl = roomUrl;
        this.initDispatcher = initDispatcher;
        remotePeers = new ConcurrentSkipListSet<NBMPeer>();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomUrl() {
        return roomUrl;
    }

    public void setRoomUrl(String roomUrl) {
        this.roomUrl = roomUrl;
    }

    public NBMPeer getLocalPeer() {
        return localPeer;
    }

    public void setLocalPeer(NBMPeer localPeer) {
        this.localPeer = localPeer;
        // Reads localPeer.getId() for logging, so a null peer throws here.
        NBMLogCat.debug("Vcodec: setLocalPeer  " + localPeer.getId());
    }

    public ConcurrentSkipListSet<NBMPeer> getRemotePeers() {
        return remotePeers;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public boolean isInitDispatcher() {
        return initDispatcher;
    }

    public boolean isSocketUrl(){
        return roomUrl.startsWith("ws");
    }

    /**
     * Returns the remote peer with the smallest id in the set's ordering, or null when there are
     * none.
     */
    public synchronized NBMPeer get1tRemotePeer(){
        Iterator<NBMPeer> iterator = remotePeers.iterator();
        if (iterator.hasNext())
            return iterator.next();

        return  null;
    }

    public boolean hasRemotePeer(){
        return remotePeers.size() > 0 ;
    }

    public synchronized NBMPeer getPeerById(String remotePeerId){

        NBMPeer nbmRemotePeer = null;
        // The local id wins: when it equals remotePeerId, the local peer is returned without
        // scanning the remote peers.
        if (!localPeer.getId().equals(remotePeerId)) {

            for (NBMPeer peer : remotePeers) {
                if (peer.getId().equals(remotePeerId)) {
                    nbmRemotePeer = peer;
                    break;
                }
            }
        } else {

            nbmRemotePeer  = localPeer;
        }
        return nbmRemotePeer;
    }

    public synchronized NBMPeer getPeerByStreamId(String streamId){


       // The local peer's streams are checked before those of any remote peer.
       return localPeer.getStreamById(streamId) != null ? localPeer : getRemotePeerByStreamId(streamId);

    }

    public synchronized NBMPeer getRemotePeerByStreamId(String streamId){

        NBMPeer nbmRemotePeer = null;
        for (NBMPeer peer: remotePeers){

            if (peer.getStreamById(streamId) != null){
                nbmRemotePeer = peer;
                break;
            }
        }
        return  nbmRemotePeer;

    }

    public synchronized NBMPeer getRemotePeerById(String remotePeerId){

        NBMPeer nbmRemotePeer = null;
        for (NBMPeer peer: remotePeers){

            if (peer.getId().equals(remotePeerId)){
                nbmRemotePeer = peer;
                break;
            }
        }
        return  nbmRemotePeer;

    }

    /**
     * Only the stream is removed; the owning peer stays in the room even when it has no streams
     * left.
     */
    public synchronized void removeStreamId(String streamId){

        NBMPeer peer = getPeerByStreamId(streamId);
        if (peer != null){

            peer.removeStream(streamId);
        }
    }

    /**
     * Keeps every peer but empties each one's stream queue, the local peer's included.
     */
    public void clearAllStreams(){

        localPeer.getStreams().clear();
        for (NBMPeer peer : remotePeers) {
            peer.getStreams().clear();
        }
    }

    public boolean isContainedPeer(String peerId){

        // Returns true for the local id as well as for any remote id.
        if (!localPeer.getId().equals(peerId)) {
            for (NBMPeer peer : remotePeers) {
                if (peer.getId().equals(peerId)) {

                    return true;
                }
            }
            return false;
        }

        return true;
    }

    public synchronized void addRemotePeers(Collection<NBMPeer> peers){

        // A peer whose id is already in the set is dropped by the set and does not replace the
        // existing one.
        remotePeers.addAll(peers);
    }

    public synchronized void removePeer(NBMPeer remotePeer){

        NBMLogCat.debug( "remotePeers: removePeer " + remotePeer.getId());
        remotePeers.remove(remotePeer);
    }

    public synchronized void addRemotePeer(NBMPeer remotePeer){

        NBMLogCat.debug( "remotePeers: addRemotePeer " + remotePeer.getId());
        // If a peer with the same id is already present, add leaves the old object in place;
        // updateAddRemotePeer merges streams instead.
        remotePeers.add(remotePeer);
    }

    /**
     * Merges by id: a known peer gains the newcomer's streams with new stream ids through
     * NBMPeer.updateStream and keeps its other fields, while an unknown peer is added whole. Ids
     * are unique in the set, so at most one peer matches.
     */
    public synchronized void updateAddRemotePeer(NBMPeer remotePeer){

        boolean contained = false;
        for (NBMPeer peer : remotePeers){
            if (remotePeer.getId().equals(peer.getId())){
                peer.updateStream(remotePeer.getStreams());
                contained = true;
            }
        }
        if (!contained)
            remotePeers.add(remotePeer);
    }

    /**
     * Unlike clearAllStreams, this drops every remote peer, but keeps the local peer object with
     * an empty stream queue.
     */
    public synchronized void clear() {

        localPeer.getStreams().clear();
        remotePeers.clear();
    }
}
