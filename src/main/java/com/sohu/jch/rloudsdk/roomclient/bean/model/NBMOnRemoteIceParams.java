package com.sohu.jch.rloudsdk.roomclient.bean.model;

import org.webrtc.IceCandidate;

/**
 * Params of the onIceCandidate notification. The candidate has the same keys the client sends in
 * addIceCandidate: "candidate", "sdpMid" and "sdpMLineIndex".
 */
public class NBMOnRemoteIceParams {
    private String streamId;
    private Candidate candidate;

    public String getStreamId() {
        return streamId;
    }

    public IceCandidate getWebrtcCandidate() {
        return new IceCandidate(candidate.sdpMid, candidate.sdpMLineIndex, candidate.candidate);
    }

    private static class Candidate {
        private String candidate;
        private String sdpMid;
        private int sdpMLineIndex;
    }
}
