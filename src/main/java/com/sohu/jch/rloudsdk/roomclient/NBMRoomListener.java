/*
 * Callbacks through which a room client reports joining a room, connection errors, and
 * participants entering or leaving. The nested NBMRoomClientListener adds callbacks for stream
 * publish and unpublish, remote ICE candidates, messages, media and stream errors, socket closing
 * and retry events, and eviction.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloud.util.RLError;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMPeer;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMMsgParameters;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMOnRemoteIceParams;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMResultUser;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMStreamError;

public interface NBMRoomListener {

    /**
     * proxy client join room succedd.
     */
    public void roomConnected();
    /**
     * publish or subcriber have local event occured.
     *
     * @param error
     */
    public void connectionError(RLError error);
    /**
     * other participant left.
     *
     * @param participant
     */
    public void participantLeft(NBMPeer participant);
    /**
     * participant entered callback.
     *
     * @param result
     */
    public void participantJoined(NBMResultUser result);

    /**
     *
     * broadcast listener of nbmwebrtc com.sohu.jch.rloudsdk.content.
     *
     */
    public interface NBMRoomClientListener extends NBMRoomListener {
        /**
         * Implementers of this nested listener must also provide the four room callbacks above,
         * because it extends NBMRoomListener.
         */
        public void participantPublished(NBMPeer publisher);
        public void participantUnpublished(NBMPeer publisher, String eid);
        public void iceCandidateReceived(NBMOnRemoteIceParams params);
        public void onMessage(NBMMsgParameters bean);
        public void mediaErrorReceived(Exception e);
        public void rtmpStreamError(NBMStreamError error);
        public void onSocketClosed();
        public void onSocketRetriedClosed();
        public void onSocketRemoteClosed();
        public void onEvicted(NBMPeer peer, boolean isResetToDefaultRoleAfterEvicted);
        public void onRetriedOpened(int connectionStateCount);
        public void onRetriedAccount(int connectionStateCount);
    }
}
