/*
 * Holds numeric codes for room, stream, socket and connection events, plus one single-method
 * listener interface per event, each carrying that event's data. The codes run from 0 to 26. The
 * interfaces appear in the reverse order of the codes, so OnSyncedRoomListener matches 26 and
 * OnError matches 0. The class has no state or behaviour of its own; it only groups these
 * constants and types.
 */
package com.sohu.jch.rloudsdk.preloading;

import com.sohu.jch.rloud.util.RLError;
import com.sohu.jch.rloudsdk.roomclient.NBMRoomAPI;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMPeer;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMStreamError;
import com.sohu.jch.rloudsdk.webrtcpeer.been.NBMStatsReport;

import java.util.ArrayList;
import java.util.Set;

import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.jch.NBMVideoTrack;

public class ProxyInterface {
        public static final int ONERROR = 0;
        public static final int ONSTREAMERROR = 1;
        public static final int ONROOMJOINED = 2;
        public static final int ONPARTICIPANTJOINED = 3;
        public static final int ONPARTICIPANTPUBLISHED = 4;
        public static final int ONPARTICIPANTUNPUBLISHED = 5;
        public static final int ONPARTECIPANTLEFT = 6;
        public static final int ONLOCALSTREAMADDED = 7;
        public static final int ONLOCALSTREAMREMOVED = 8;
        public static final int ONLOCALSTREAMREMOVEDMEDIASTREAM = 9;
        public static final int ONREMOTESTREAMADDED = 10;
        public static final int ONREMOTESTREAMREMOVED = 11;
        public static final int ONREMOTESTREAMREMOVEDMEDIASTREAM = 12;
        public static final int ONICESTATUSCHANGED = 13;
        public static final int ONEVICTED = 14;
        public static final int ONREPORTSTATUS = 15;
        public static final int ONSOCKETCLOSED = 16;
        public static final int ONRETRIEDOPENED = 17;
        public static final int ONMESSAGE = 18;
        public static final int ONSOCKETREMOTECLOSED = 19;
        public static final int ONRETRIEDACOUNT = 20;
        public static final int ONSOCKETRETRIEDCLOSED = 21;
        public static final int ONROOMCONNECTED = 22;
        public static final int ONICECONNECETFAILED = 23;
        public static final int ONREMOTEPEERCONNECTED = 24;
        public static final int ONREMOTEPEERDISCONNETED = 25;
        public static final int ONSYNCEDROOMEVENT = 26;
        /**
         * One past the last event code, so it equals the number of codes, 27.
         */
        public static final int END = 27;

        /**
         * Gets a set of peers; matches code 26.
         */
        public interface OnSyncedRoomListener {
            void onSyncedRoomEvent(Set<NBMPeer> nbmPeers);
        }

        public interface OnRemotePeerDisconneted {
            void onRemotePeerDisconneted(NBMPeer nbmPeer);
        }

        public interface OnRemotePeerConnected {
            void onRemotePeerConnected(NBMPeer nbmPeer);
        }

        public interface OnIceConnecetFailed {
            void onIceConnecetFailed(String msg, String status);
        }

        public interface OnRoomConnected {
            void onRoomConnected();
        }

        public interface OnSocketRetriedClosed {
            void onSocketRetriedClosed();
        }

        /**
         * Gets an int count; matches code 20.
         */
        public interface OnRetriedAcount {
            void onRetriedAcount(int count);
        }

        public interface OnSocketRemoteClosed {
            void onSocketRemoteClosed();
        }

        /**
         * The only callback carrying a raw message: a method name, a message id and the message
         * body, all as strings; matches code 18.
         */
        public interface OnMessage {
            void onMessage(String method, String msgId, String msg);
        }

        public interface OnRetriedOpened {
            void onRetriedOpened(int count);
        }

        /**
         * Takes no arguments, like OnSocketRemoteClosed, OnSocketRetriedClosed, OnEvicted and
         * OnRoomConnected; matches code 16.
         */
        public interface OnSocketClosed {
            void onSocketClosed();
        }

        /**
         * Pairs a statistics report with the peer it belongs to; matches code 15.
         */
        public interface OnReportStatus {
            void onReportStatus(NBMStatsReport statsReport, NBMPeer nbmPeer);
        }

        public interface OnEvicted {
            void onEvicted();
        }

        /**
         * Carries the new ICE connection state, the peer and a proxy type string; matches code 13.
         */
        public interface OnIceStatusChanged {
            void onIceStatusChanged(PeerConnection.IceConnectionState iceConnectionState, NBMPeer nbmPeer, String proxyType);
        }

        /**
         * Differs from OnRemoteStreamRemoved by passing the MediaStream, the peer and a track
         * callback instead of a connection id; matches code 12.
         */
        public interface OnRemoteStreamRemovedMediaStream {
            void onRemoteStreamRemoved(MediaStream mediaStream, NBMPeer peer, String jchRemoteStreamId, boolean b, NBMRoomAPI.StreamTrackCallback streamTrackCallback);
        }

        public interface OnRemoteStreamRemoved {
            void onRemoteStreamRemoved(String jchRemoteStreamId, String connectionId, boolean b);
        }

        public interface OnRemoteStreamAdded {
            void onRemoteStreamAdded(MediaStream mediaStream, NBMVideoTrack nbmVideoTrack, NBMPeer peer, String jchPublishStreamId, boolean b, NBMRoomAPI.StreamTrackCallback streamTrackCallback);
        }

        /**
         * Like OnLocalStreamRemoved, but with the MediaStream and peer in place of a connection
         * id; matches code 9.
         */
        public interface OnLocalStreamRemovedMediaStream {
            void onLocalStreamRemoved(MediaStream mediaStream, NBMPeer peer, String jchPublishStreamId, boolean b);
        }

        public interface OnLocalStreamRemoved {
            void onLocalStreamRemoved(String jchPublishStreamId, String connectionId, boolean b);
        }

        /**
         * Has the same parameter types as OnRemoteStreamAdded; matches code 7.
         */
        public interface OnLocalStreamAdded {
            void onLocalStreamAdded(MediaStream mediaStream, NBMVideoTrack nbmVideoTrack, NBMPeer peer, String jchPublishStreamId, boolean b, NBMRoomAPI.StreamTrackCallback streamTrackCallback);
        }

        public interface OnPartecipantLeft {
            void onPartecipantLeft(NBMPeer peer);
        }

        public interface OnParticipantUnpublished {
            void onParticipantUnpublished(NBMPeer peer);
        }

        public interface OnParticipantPublished {
            void onParticipantPublished(NBMPeer peer);
        }

        public interface OnParticipantJoined {
            void onParticipantJoined(NBMPeer peer);
        }

        /**
         * Gets one peer and a list of peers; matches code 2.
         */
        public interface OnRoomJoined {
            void onRoomJoined(NBMPeer peer, ArrayList<NBMPeer> peers);
        }

        /**
         * Gets an NBMStreamError; matches code 1.
         */
        public interface OnStreamError {
            void onStreamError(NBMStreamError streamError);
        }

        /**
         * Gets an RLError; matches code 0, the first code.
         */
        public interface OnError {
            void onError(RLError error);
        }
    }
