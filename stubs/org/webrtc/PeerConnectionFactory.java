// Stand-in for WebRTC's (old) PeerConnectionFactory: makes the stand-in peer connections, local streams,
// sources and tracks. A video source starts its capturer at the first format the capturer offers.
package org.webrtc;

import android.content.Context;

public class PeerConnectionFactory {

    static Context applicationContext;
    private EglBase.Context localEglContext, remoteEglContext;

    /**
     * Only the context is stored; the flags are ignored and the result is always true, unlike
     * WebRTC.
     */
    public static boolean initializeAndroidGlobals(Object context, boolean initializeAudio, boolean initializeVideo,
                                                   boolean videoHwAcceleration) {
        applicationContext = (Context) context;
        return true;
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, MediaConstraints constraints,
                                               PeerConnection.Observer observer) {
        return new PeerConnection(rtcConfig, constraints, observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public VideoSource createVideoSource(VideoCapturer capturer) {
        return new VideoSource(capturer, applicationContext);
    }

    /**
     * The id and source are ignored, so no source frames reach this track, unlike WebRTC.
     */
    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack();
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack();
    }

    public void setVideoHwAccelerationOptions(EglBase.Context localEglContext, EglBase.Context remoteEglContext) {
        this.localEglContext = localEglContext;
        this.remoteEglContext = remoteEglContext;
    }

    public void dispose() {
        localEglContext = null;
        remoteEglContext = null;
    }
}
