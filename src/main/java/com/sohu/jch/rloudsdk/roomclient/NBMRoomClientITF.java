/*
 * Declares the room client operations: adding and removing local streams and peers, tracking
 * remote peers and streams, messaging a peer, and sharing or unsharing a room.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.roomclient.bean.NBMPeer;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMStream;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMRoomJoinedData;

public interface NBMRoomClientITF {

    void addLocalStream(NBMStream localStream);

    void removeLocalStream(String streamId);

    void sendMessage(String message, String peerId);

    void addRemotePeer(NBMPeer peer);

    void removePeer(NBMPeer member);

    void removeStream(String streamId);


    void removeLocalPeer();

    /**
     * Only sharing takes a callback, which receives NBMRoomJoinedData; unsharing returns no
     * result.
     */
    void sendShareRoom(String password, String identifier, NBMRoomClient.ResponseCallback<NBMRoomJoinedData> callback);

    void sendUnshareRoom(String password, String identifier);


}
