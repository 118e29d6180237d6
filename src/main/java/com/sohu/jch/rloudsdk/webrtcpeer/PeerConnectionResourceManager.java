/*
 * Tracks peer connections created by one factory, keyed by target id in a ConcurrentHashMap.
 * createPeerConnection builds an RTCConfiguration from the ICE servers, creates the native
 * connection with the NBMPeerConnection wrapper as its observer, and stores the wrapper under the
 * id. The lookup, removal, status and close methods all work on that map. The close methods close
 * each connection they remove, and closeAllConnections closes every entry before emptying the map.
 */
package com.sohu.jch.rloudsdk.webrtcpeer;

import android.util.Log;

import com.sohu.jch.rloud.util.NBMLogCat;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.EglBase;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;

/**
 * peerConnection 管理
 */
final class PeerConnectionResourceManager {
    private NBMWebRTCPeer.NBMPeerConnectionParameters peerConnectionParameters;
    private PeerConnectionFactory factory;
    private ConcurrentHashMap<String, NBMPeerConnection> connections;

    PeerConnectionResourceManager(NBMWebRTCPeer.NBMPeerConnectionParameters peerConnectionParameters, PeerConnectionFactory factory)
    {
        this.peerConnectionParameters = peerConnectionParameters;
        this.factory = factory;
        connections = new ConcurrentHashMap<String, NBMPeerConnection>();
    }

    void setVideoHwAccelerationOptions(EglBase.Context localEglContext, EglBase.Context remoteEglContext) {
        if(null != factory) {
            factory.setVideoHwAccelerationOptions(localEglContext, remoteEglContext);
        }
    }

    NBMPeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, MediaConstraints constraints, String targetId)
    {
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        // Disables TCP candidates, bundles all media on one transport, muxes RTCP with RTP and
        // uses an ECDSA certificate.
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        // The wrapper is created first so it can serve as the connection's observer, and it then
        // receives the native connection.
        NBMPeerConnection pc = new NBMPeerConnection(targetId);
        pc.setPc(factory.createPeerConnection(rtcConfig, constraints, pc));
        Log.d("===LT===","PeerConnectionResourceManager.createPeerConnection: create peerConnection for - " + targetId);
        NBMLogCat.debug("PeerConnectionResourceManager.createPeerConnection: create peerConnection for - " + targetId);
        // An existing entry for the same id is replaced and is not closed here.
        connections.put(targetId, pc);
        return pc;
    }

    synchronized NBMPeerConnection getConnection(String targetId)
    {
        return connections.get(targetId);
    }

    /**
     * A null id returns null without touching the map, which does not accept null keys.
     */
    synchronized NBMPeerConnection removeConnection(String targetId){
        NBMLogCat.debug("PeerConnectionResourceManager.removeConnection: " + targetId);
        NBMPeerConnection connection = null;
        if(targetId != null) {
            connection = connections.remove(targetId);
        }
        return connection;
    }

    /**
     * Returns true at the first connection that reports remote audio, and false for an empty map.
     */
    public boolean hasRemotAudioEnable(){
        boolean audioEnable = false;
        for(NBMPeerConnection connection : connections.values()){
            if(connection.hasRemoteAudioEnable()){
                audioEnable = true;
                break;
            }
        }
        return audioEnable;
    }

    public void reportPeerStatus(int errcode, boolean cancer) {
        for (NBMPeerConnection connection:connections.values()) {
            connection.callStatusReport(errcode, cancer);
        }
    }
    
    boolean isClear()
    {
        return connections.size()==0;
    }

    /**
     * Returns a live view of the map's values, so later additions and removals show through it.
     */
    Collection<NBMPeerConnection> getConnections()
    {
        return connections.values();
    }

    void closeConnection(String targetId)
    {
        NBMPeerConnection pc = connections.remove(targetId);
        pc.close();
    }

    /**
     * An unknown id is ignored.
     */
    void closeConnectionById(String targetId)
    {
        NBMPeerConnection pc = connections.remove(targetId);
        if(pc!=null) {
            pc.close();
        }
    }
    void closeAllConnections()
    {
        for (NBMPeerConnection c : connections.values()) {
            c.close();
        }
        connections.clear();

    }
}
