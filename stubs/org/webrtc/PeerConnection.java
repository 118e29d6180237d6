// Stand-in for WebRTC's (old) PeerConnection. There is no media engine here: it writes SDP offers for the
// tracks and receive constraints it has, hands out one local host ICE candidate per media section,
// accepts remote candidates, and once an answer is in place reports ICE CONNECTED. When the remote side sends
// media it delivers a remote MediaStream through Observer.onAddStream whose video track renders a solid 320x240
// I420 frame to every renderer five times a second (and whose audio track feeds silence to its data pipes).
// Observer and SdpObserver calls come on one signaling thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class PeerConnection {

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public enum BundlePolicy {
        BALANCED, MAXBUNDLE, MAXCOMPAT
    }

    public enum RtcpMuxPolicy {
        NEGOTIATE, REQUIRE
    }

    public enum TcpCandidatePolicy {
        ENABLED, DISABLED
    }

    public enum KeyType {
        RSA, ECDSA
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.NEGOTIATE;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public KeyType keyType = KeyType.ECDSA;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    private static final String[] KINDS = {"audio", "video"};
    private static final String[] CODECS = {"0 PCMU/8000", "100 H264/90000"};
    /**
     * One signaling thread serves every connection in the process, whereas WebRTC's signaling
     * thread belongs to its factory.
     */
    private static final ExecutorService SIGNALING = Executors.newSingleThreadExecutor(daemon("webrtc-signaling"));
    private static final ScheduledExecutorService MEDIA = Executors.newSingleThreadScheduledExecutor(daemon("webrtc-media"));
    private static final Random RANDOM = new Random();

    private final Observer observer;
    private final long sessionId = 0x100000000L + RANDOM.nextInt(Integer.MAX_VALUE);
    private final int port = 40000 + RANDOM.nextInt(20000);
    private final List<MediaStream> localStreams = new ArrayList<>();
    private volatile SessionDescription remoteDescription;
    private volatile SignalingState signalingState = SignalingState.STABLE;
    private volatile IceConnectionState iceState = IceConnectionState.NEW;
    private MediaStream remoteStream;
    private ScheduledFuture<?> media;
    private long framesSent;
    private boolean closed;
    private volatile boolean disposed;

    /**
     * The configuration and constraints are ignored, so ICE servers and policies have no effect;
     * WebRTC applies them to the connection.
     */
    PeerConnection(RTCConfiguration config, MediaConstraints constraints, Observer observer) {
        this.observer = observer;
    }

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }

    public void createOffer(final SdpObserver sdpObserver, final MediaConstraints offerConstraints) {
        SIGNALING.execute(new Runnable() {
            @Override
            public void run() {
                String[] dirs = new String[2];
                for (int i = 0; i < 2; i++) {
                    boolean send = hasLocalTrack(i);
                    String want = get(offerConstraints, i == 0 ? "OfferToReceiveAudio" : "OfferToReceiveVideo");
                    boolean recv = want == null ? !send : Boolean.parseBoolean(want);
                    dirs[i] = send && recv ? "sendrecv" : send ? "sendonly" : recv ? "recvonly" : null;
                }
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, describe(dirs)));
            }
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        SIGNALING.execute(new Runnable() {
            @Override
            public void run() {
                // Any description type is accepted in any signaling state and this never fails;
                // WebRTC rejects descriptions that do not fit the current state.
                setSignaling(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
                sdpObserver.onSetSuccess();
                gatherCandidates(sdp.description);
                if (sdp.type == SessionDescription.Type.ANSWER) {
                    connect();
                }
            }
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        SIGNALING.execute(new Runnable() {
            @Override
            public void run() {
                // Only the leading "v=0" is checked here, whereas WebRTC parses the whole
                // description and fails on any error.
                if (sdp.description == null || !sdp.description.startsWith("v=0")) {
                    sdpObserver.onSetFailure("SessionDescription is invalid");
                    return;
                }
                remoteDescription = sdp;
                setSignaling(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
                sdpObserver.onSetSuccess();
                if (sdp.type == SessionDescription.Type.ANSWER) {
                    connect();
                }
            }
        });
    }

    /**
     * The candidate is dropped, and the result is true until close; WebRTC parses the candidate
     * and adds it to the transport.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        synchronized (this) {
            return !closed;
        }
    }

    /**
     * The stream is always added and onRenegotiationNeeded never fires, whereas WebRTC adds the
     * stream natively and asks for renegotiation.
     */
    public boolean addStream(MediaStream stream) {
        synchronized (localStreams) {
            return localStreams.add(stream);
        }
    }

    /** Reports the candidate pair and, while remote video comes in, its receiving statistics. */
    public boolean getStats(final StatsObserver statsObserver, MediaStreamTrack track) {
        // The track argument is ignored and the values are made up from the frame count; WebRTC
        // reports statistics the engine measured.
        SIGNALING.execute(new Runnable() {
            @Override
            public void run() {
                long frames;
                synchronized (PeerConnection.this) {
                    frames = framesSent;
                }
                long bytes = frames * 1200;
                double now = System.currentTimeMillis();
                List<StatsReport> reports = new ArrayList<>();
                reports.add(report("Conn-video-1-0", "googCandidatePair", now, "googActiveConnection", "true",
                        "googLocalAddress", "127.0.0.1:" + port, "googRemoteAddress", "127.0.0.1:" + (port + 1),
                        "googTransportType", "udp", "bytesSent", "0", "bytesReceived", "" + bytes, "googRtt", "1"));
                if (remoteStream != null && !remoteStream.videoTracks.isEmpty()) {
                    reports.add(report("ssrc_1_recv", "ssrc", now, "mediaType", "video", "ssrc", "1", "googCodecName", "H264",
                            "bytesReceived", "" + bytes, "packetsReceived", "" + frames, "packetsLost", "0",
                            "googFrameRateReceived", "5", "googFrameWidthReceived", "320", "googFrameHeightReceived", "240",
                            "googJitterBufferMs", "20", "googCurrentDelayMs", "40"));
                }
                statsObserver.onComplete(reports.toArray(new StatsReport[0]));
            }
        });
        return true;
    }

    /** Stops the remote media and reports ICE and signaling CLOSED. */
    public void close() {
        synchronized (this) {
            closed = true;
            if (media != null) {
                media.cancel(false);
                media = null;
            }
        }
        SIGNALING.execute(new Runnable() {
            @Override
            public void run() {
                if (iceState != IceConnectionState.CLOSED) {
                    setIce(IceConnectionState.CLOSED);
                    setSignaling(SignalingState.CLOSED);
                }
            }
        });
    }

    /** Closes without telling the observer any more. */
    public void dispose() {
        // Unlike WebRTC, this neither removes nor disposes the local streams.
        disposed = true;
        close();
        SIGNALING.execute(new Runnable() {
            @Override
            public void run() {
                if (remoteStream != null) {
                    remoteStream.dispose();
                    remoteStream = null;
                }
            }
        });
    }

    private boolean hasLocalTrack(int kind) {
        synchronized (localStreams) {
            for (MediaStream stream : localStreams) {
                if (!(kind == 0 ? stream.audioTracks : stream.videoTracks).isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String get(MediaConstraints c, String key) {
        return c == null ? null : c.get(key);
    }

    /** SDP with an audio and a video section for each non-null direction. */
    private String describe(String[] dirs) {
        // Codecs, port and ICE credentials are fixed or derived from the session id, while
        // WebRTC's offer lists the engine's codecs and random credentials.
        StringBuilder b = new StringBuilder("v=0\r\no=- " + sessionId + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE");
        for (int i = 0; i < 2; i++) {
            if (dirs[i] != null) {
                b.append(' ').append(KINDS[i]);
            }
        }
        b.append("\r\n");
        for (int i = 0; i < 2; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String[] codec = CODECS[i].split(" ");
            b.append("m=").append(KINDS[i]).append(" 9 UDP/TLS/RTP/SAVPF ").append(codec[0]).append("\r\n")
                    .append("c=IN IP4 0.0.0.0\r\na=ice-ufrag:").append(Long.toHexString(sessionId).substring(0, 4))
                    .append("\r\na=ice-pwd:").append(Long.toHexString(sessionId)).append("\r\na=setup:actpass")
                    .append("\r\na=mid:").append(KINDS[i]).append("\r\na=").append(dirs[i])
                    .append("\r\na=rtcp-mux\r\na=rtpmap:").append(codec[0]).append(' ').append(codec[1]).append("\r\n");
        }
        return b.toString();
    }

    /** The direction attribute of a media section, "sendrecv" when it has none, null when there is no section. */
    private static String direction(String sdp, String kind) {
        int start = sdp.indexOf("m=" + kind + " ");
        if (start < 0) {
            return null;
        }
        int end = sdp.indexOf("\nm=", start + 2);
        String section = end < 0 ? sdp.substring(start) : sdp.substring(start, end);
        for (String dir : new String[]{"sendrecv", "sendonly", "recvonly", "inactive"}) {
            if (section.contains("a=" + dir)) {
                return dir;
            }
        }
        return "sendrecv";
    }

    private void gatherCandidates(String sdp) {
        if (disposed) {
            return;
        }
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        int index = 0;
        for (String kind : KINDS) {
            if (direction(sdp, kind) != null) {
                // Each section gets one loopback host candidate with a fixed address; WebRTC
                // gathers candidates from the network interfaces and the ICE servers.
                observer.onIceCandidate(new IceCandidate(kind, index++,
                        "candidate:1 1 udp 2122260223 127.0.0.1 " + port + " typ host generation 0"));
            }
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private void connect() {
        if (iceState != IceConnectionState.NEW) {
            return;
        }
        // ICE reaches CONNECTED at once, with no remote candidate and no connectivity check,
        // unlike WebRTC.
        setIce(IceConnectionState.CHECKING);
        setIce(IceConnectionState.CONNECTED);
        String sdp = remoteDescription.description;
        boolean audio = sends(direction(sdp, "audio")), video = sends(direction(sdp, "video"));
        if (!audio && !video) {
            return;
        }
        final MediaStream stream = new MediaStream("remote-" + sessionId);
        final AudioTrack audioTrack = audio ? new AudioTrack() : null;
        final VideoTrack videoTrack = video ? new VideoTrack() : null;
        if (audio) {
            stream.addTrack(audioTrack);
        }
        if (video) {
            stream.addTrack(videoTrack);
        }
        remoteStream = stream;
        if (!disposed) {
            observer.onAddStream(stream);
        }
        synchronized (this) {
            if (!closed) {
                media = MEDIA.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        if (videoTrack != null) {
                            videoTrack.deliverSolidFrame(320, 240, 105, 156, 107);
                        }
                        if (audioTrack != null) {
                            audioTrack.deliverSilence(200);
                        }
                        synchronized (PeerConnection.this) {
                            framesSent++;
                        }
                    }
                }, 100, 200, TimeUnit.MILLISECONDS);
            }
        }
    }

    private static boolean sends(String direction) {
        return "sendonly".equals(direction) || "sendrecv".equals(direction);
    }

    private void setIce(IceConnectionState state) {
        iceState = state;
        if (!disposed) {
            observer.onIceConnectionChange(state);
        }
    }

    private void setSignaling(SignalingState state) {
        if (signalingState != state) {
            signalingState = state;
            if (!disposed) {
                observer.onSignalingChange(state);
            }
        }
    }

    private static StatsReport report(String id, String type, double time, String... nameValues) {
        StatsReport.Value[] values = new StatsReport.Value[nameValues.length / 2];
        for (int i = 0; i < values.length; i++) {
            values[i] = new StatsReport.Value(nameValues[2 * i], nameValues[2 * i + 1]);
        }
        return new StatsReport(id, type, time, values);
    }
}
