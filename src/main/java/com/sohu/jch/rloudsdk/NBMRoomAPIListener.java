/*
 * Defines the one listener type an app implements to hear every room, stream, socket, retry and
 * ICE event of the SDK, and the type NBMRoomSdkAPI.addRoomListener accepts. It gets its methods by
 * extending one ProxyInterface callback interface per event and restating each method here with
 * @Override, so the whole contract can be read in one place. Because of the @Override, each
 * restated signature has to match its superinterface exactly; changing a name or parameter here
 * without changing ProxyInterface stops the build.
 */
package com.sohu.jch.rloudsdk;

import com.sohu.jch.rloud.util.RLError;
import com.sohu.jch.rloudsdk.preloading.ProxyInterface;
import com.sohu.jch.rloudsdk.roomclient.NBMRoomAPI;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMPeer;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMStreamError;
import com.sohu.jch.rloudsdk.webrtcpeer.been.NBMStatsReport;

import java.util.ArrayList;
import java.util.Set;

import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.jch.NBMVideoTrack;

public interface NBMRoomAPIListener extends
        ProxyInterface.OnError,
        ProxyInterface.OnEvicted,
        ProxyInterface.OnIceConnecetFailed,
        ProxyInterface.OnIceStatusChanged,
        ProxyInterface.OnLocalStreamAdded,
        ProxyInterface.OnLocalStreamRemoved,
        ProxyInterface.OnLocalStreamRemovedMediaStream,
        ProxyInterface.OnMessage,
        ProxyInterface.OnPartecipantLeft,
        ProxyInterface.OnParticipantJoined,
        ProxyInterface.OnParticipantPublished,
        ProxyInterface.OnParticipantUnpublished,
        ProxyInterface.OnRemotePeerConnected,
        ProxyInterface.OnRemotePeerDisconneted,
        ProxyInterface.OnRemoteStreamAdded,
        ProxyInterface.OnRemoteStreamRemoved,
        ProxyInterface.OnRemoteStreamRemovedMediaStream,
        ProxyInterface.OnReportStatus,
        ProxyInterface.OnRetriedAcount,
        ProxyInterface.OnRetriedOpened,
        ProxyInterface.OnRoomConnected,
        ProxyInterface.OnRoomJoined,
        ProxyInterface.OnSocketClosed,
        ProxyInterface.OnSocketRemoteClosed,
        ProxyInterface.OnSocketRetriedClosed,
        ProxyInterface.OnStreamError,
        ProxyInterface.OnSyncedRoomListener {

    @Override
    void onError(RLError error);

    @Override
    void onEvicted();

    @Override
    void onIceConnecetFailed(String streamId, String message);

    @Override
    void onIceStatusChanged(PeerConnection.IceConnectionState state, NBMPeer peer, String streamId);

    /**
     * Receives the local MediaStream together with its NBMVideoTrack, the owning peer and stream
     * id, a boolean flag, and a StreamTrackCallback from NBMRoomAPI.
     */
    @Override
    void onLocalStreamAdded(MediaStream stream, NBMVideoTrack videoTrack, NBMPeer peer, String streamId,
                            boolean flag, NBMRoomAPI.StreamTrackCallback callback);

    /**
     * Two onLocalStreamRemoved overloads exist, one from OnLocalStreamRemoved keyed by ids and one
     * from OnLocalStreamRemovedMediaStream carrying the MediaStream and NBMPeer; an implementor
     * must provide both.
     */
    @Override
    void onLocalStreamRemoved(String peerId, String streamId, boolean flag);

    @Override
    void onLocalStreamRemoved(MediaStream stream, NBMPeer peer, String streamId, boolean flag);

    @Override
    void onMessage(String roomId, String user, String message);

    @Override
    void onPartecipantLeft(NBMPeer peer);

    @Override
    void onParticipantJoined(NBMPeer peer);

    @Override
    void onParticipantPublished(NBMPeer peer);

    @Override
    void onParticipantUnpublished(NBMPeer peer);

    @Override
    void onRemotePeerConnected(NBMPeer peer);

    @Override
    void onRemotePeerDisconneted(NBMPeer peer);

    @Override
    void onRemoteStreamAdded(MediaStream stream, NBMVideoTrack videoTrack, NBMPeer peer, String streamId,
                             boolean flag, NBMRoomAPI.StreamTrackCallback callback);

    /**
     * As in the local case, onRemoteStreamRemoved is overloaded by ids or by MediaStream, and only
     * the MediaStream form also takes a StreamTrackCallback.
     */
    @Override
    void onRemoteStreamRemoved(String peerId, String streamId, boolean flag);

    @Override
    void onRemoteStreamRemoved(MediaStream stream, NBMPeer peer, String streamId, boolean flag,
                               NBMRoomAPI.StreamTrackCallback callback);

    @Override
    void onReportStatus(NBMStatsReport report, NBMPeer peer);

    @Override
    void onRetriedAcount(int count);

    @Override
    void onRetriedOpened(int count);

    @Override
    void onRoomConnected();

    /**
     * The own peer arrives as self, as a separate argument from the ArrayList of peers passed with
     * it.
     */
    @Override
    void onRoomJoined(NBMPeer self, ArrayList<NBMPeer> peers);

    @Override
    void onSocketClosed();

    @Override
    void onSocketRemoteClosed();

    @Override
    void onSocketRetriedClosed();

    @Override
    void onStreamError(NBMStreamError error);

    /**
     * The synced peers come as a Set, so no order is given and no two equal peers appear, unlike
     * the list in onRoomJoined.
     */
    @Override
    void onSyncedRoomEvent(Set<NBMPeer> peers);
}
