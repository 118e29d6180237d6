/*
 * Wraps one WebRTC PeerConnection for a single stream and drives its offer/answer cycle.
 * createOffer leads to onCreateSuccess, which reorders codecs and sets the local description, and
 * onSetSuccess then hands that offer to the observer. setRemoteAnswer marks an answer as pending,
 * so the next onSetSuccess applies the queued remote candidates and reports through the Complete.
 * The remote stream is kept so recorders can be attached now or when it arrives, and a Timer polls
 * stats whose cumulative counters become rates. State touched by WebRTC callbacks, the stats timer
 * and callers is guarded by this object's monitor.
 */
package com.sohu.jch.rloudsdk.webrtcpeer;

import android.os.SystemClock;

import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloudsdk.roomclient.RLLifeTimeReport;
import com.sohu.jch.rloudsdk.webrtcpeer.been.NBMParseReport;
import com.sohu.jch.rloudsdk.webrtcpeer.been.NBMStatsReport;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.webrtc.AudioDataPipe;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoTrack;

/**
 * One PeerConnection, named by the stream it publishes or subscribes. It makes the offer, applies
 * the answer and the remote candidates, passes the connection's events to the peer's observer,
 * keeps the remote stream (feeding it to the registered recorders) and, while asked to, gathers
 * stats every period.
 */
final class NBMPeerConnection implements PeerConnection.Observer, SdpObserver, StatsObserver {
    private final String connectionId;
    private PeerConnection pc;
    private NBMWebRTCPeer peer;
    private NBMWebRTCPeer.Observer observer;
    private boolean local;
    private NBMMediaConfiguration.NBMAudioCodec audioCodec;
    private NBMMediaConfiguration.NBMVideoCodec videoCodec;
    private SessionDescription localSdp;
    /**
     * Tells onSetSuccess and onSetFailure whether the description just set was the server's answer
     * rather than the local offer.
     */
    private boolean answerPending = false;
    private NBMWebRTCPeer.Complete answerComplete;
    /**
     * Candidates that arrive before the answer is applied wait here.
     */
    private List<IceCandidate> queuedRemoteCandidates = new ArrayList<>();
    /**
     * Set by onAddStream and cleared by onRemoveStream and close. Recorders are attached to its
     * tracks whenever it exists.
     */
    private MediaStream remoteStream;
    /**
     * Holds only the subscriber's mute choice; hasRemoteAudioEnable combines it with whether audio
     * tracks exist.
     */
    private boolean remoteAudioEnabled = true;
    /**
     * Each recorder gets one renderer and one audio pipe, kept here so the same objects can later
     * be removed from the tracks.
     */
    private final Map<NBMRecorder, VideoRenderer> recorderRenderers = new HashMap<>();
    private final Map<NBMRecorder, AudioDataPipe> recorderPipes = new HashMap<>();
    private Timer statsTimer;
    /**
     * Stats samples {time, transport in, transport out, video in, video packets, audio in, audio
     * packets}; rates are taken over the span of the kept samples.
     */
    private final ArrayDeque<long[]> samples = new ArrayDeque<>();

    NBMPeerConnection(String connectionId) {
        this.connectionId = connectionId;
    }

    void setPc(PeerConnection pc) {
        this.pc = pc;
    }

    PeerConnection getPc() {
        return pc;
    }

    /**
     * local tells a published stream from a subscribed one; the codecs are moved to the front of
     * their media lines in the offer.
     */
    void setPeer(NBMWebRTCPeer peer, NBMWebRTCPeer.Observer observer, boolean local,
                 NBMMediaConfiguration.NBMAudioCodec audioCodec, NBMMediaConfiguration.NBMVideoCodec videoCodec) {
        this.peer = peer;
        this.observer = observer;
        this.local = local;
        this.audioCodec = audioCodec;
        this.videoCodec = videoCodec;
    }

    void createOffer(MediaConstraints sdpConstraints) {
        pc.createOffer(this, sdpConstraints);
    }

    synchronized void setRemoteAnswer(SessionDescription answer, NBMWebRTCPeer.Complete complete) {
        // Set before setRemoteDescription so that the onSetSuccess it triggers is known to be the
        // answer's.
        answerPending = true;
        answerComplete = complete;
        pc.setRemoteDescription(this, answer);
    }

    synchronized void addRemoteIceCandidate(IceCandidate candidate) {
        // The list is non-null until the answer is applied; from then on candidates go straight to
        // the PeerConnection.
        if (queuedRemoteCandidates != null) {
            queuedRemoteCandidates.add(candidate);
        } else {
            pc.addIceCandidate(candidate);
        }
    }

    synchronized MediaStream getRemoteStream() {
        return remoteStream;
    }

    synchronized void setRemoteAudioEnabled(boolean enable) {
        remoteAudioEnabled = enable;
    }

    /**
     * True only when the subscriber has not muted audio, the remote stream exists and it has at
     * least one audio track.
     */
    synchronized boolean hasRemoteAudioEnable() {
        return remoteAudioEnabled && remoteStream != null && !remoteStream.audioTracks.isEmpty();
    }

    synchronized void addRecorder(NBMRecorder recorder) {
        VideoRenderer renderer = new VideoRenderer(recorder);
        AudioDataPipe pipe = new AudioDataPipe(recorder);
        recorderRenderers.put(recorder, renderer);
        recorderPipes.put(recorder, pipe);
        // Without a stream the recorder waits in the maps, and onAddStream attaches it.
        if (remoteStream != null) {
            attach(recorder, true);
        }
    }

    synchronized void removeRecorder(NBMRecorder recorder) {
        // Detaching runs before the map entries are removed, because attach looks up the renderer
        // and pipe by recorder.
        if (remoteStream != null) {
            attach(recorder, false);
        }
        recorderRenderers.remove(recorder);
        recorderPipes.remove(recorder);
    }

    /**
     * Adds or removes this recorder's renderer on every video track and its pipe on every audio
     * track of the remote stream. The caller holds the lock and has checked that remoteStream is
     * non-null.
     */
    private void attach(NBMRecorder recorder, boolean add) {
        for (VideoTrack track : remoteStream.videoTracks) {
            if (add) {
                track.addRenderer(recorderRenderers.get(recorder));
            } else {
                track.removeRenderer(recorderRenderers.get(recorder));
            }
        }
        for (AudioTrack track : remoteStream.audioTracks) {
            if (add) {
                track.addDataPipe(recorderPipes.get(recorder));
            } else {
                track.removeDataPipe(recorderPipes.get(recorder));
            }
        }
    }

    /**
     * Starts gathering stats every period milliseconds, or stops it when cancel is true.
     */
    synchronized void callStatusReport(int period, boolean cancel) {
        // Any running timer is stopped and the samples dropped, so a restart with a new period
        // measures rates from scratch.
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
        }
        samples.clear();
        if (cancel || pc == null) {
            return;
        }
        statsTimer = new Timer("stats " + connectionId);
        statsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread. The lock keeps it from calling getStats while close is
                // disposing the PeerConnection, and the null check skips ticks that come after
                // close.
                synchronized (NBMPeerConnection.this) {
                    if (pc != null) {
                        pc.getStats(NBMPeerConnection.this, null);
                    }
                }
            }
        }, period, period);
    }

    synchronized void close() {
        // Stats stop first so no timer tick reaches the PeerConnection being disposed.
        callStatusReport(0, true);
        if (remoteStream != null) {
            for (NBMRecorder recorder : recorderRenderers.keySet()) {
                attach(recorder, false);
            }
        }
        remoteStream = null;
        if (pc != null) {
            pc.dispose();
            pc = null;
        }
    }

    // SdpObserver

    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        // The codec order is changed in the SDP text before it is set locally, so the offer sent
        // to the server carries the same order.
        String description = sdp.description;
        if (audioCodec != null) {
            description = preferCodec(description, audioCodec.getName(), true);
        }
        if (videoCodec != null) {
            description = preferCodec(description, videoCodec.name(), false);
        }
        localSdp = new SessionDescription(sdp.type, description);
        pc.setLocalDescription(this, localSdp);
    }

    @Override
    public void onSetSuccess() {
        boolean answer;
        NBMWebRTCPeer.Complete complete;
        // The pending-answer state is read and cleared under the lock, so a later set starts with
        // nothing pending; the callbacks then run after the lock is released.
        synchronized (this) {
            answer = answerPending;
            complete = answerComplete;
            answerPending = false;
            answerComplete = null;
            if (answer) {
                for (IceCandidate candidate : queuedRemoteCandidates) {
                    pc.addIceCandidate(candidate);
                }
                // Null marks the answer as applied, so addRemoteIceCandidate bypasses the queue
                // from then on.
                queuedRemoteCandidates = null;
            }
        }
        // A set that was not an answer is the local offer set in onCreateSuccess, so localSdp is
        // the offer to send.
        if (!answer) {
            // the local offer is set
            RLLifeTimeReport.Builder.build().buildStreamState().streamPreSource(connectionId);
            observer.onLocalSdpOfferGenerated(localSdp, connectionId, System.currentTimeMillis());
        } else {
            RLLifeTimeReport.Builder.build().buildLifeIce().haveSdp(connectionId);
            RLLifeTimeReport.Builder.build().buildStreamState().streamPreLink(connectionId);
            if (complete != null) {
                complete.result(true);
            }
        }
    }

    @Override
    public void onCreateFailure(String error) {
        NBMLogCat.error("NBMPeerConnection.onCreateFailure: " + connectionId + " " + error);
        observer.onPeerConnectionError(connectionId);
    }

    @Override
    public void onSetFailure(String error) {
        NBMLogCat.error("NBMPeerConnection.onSetFailure: " + connectionId + " " + error);
        // The pending Complete is taken and cleared under the lock, so it is answered with false
        // here and not again by onSetSuccess.
        NBMWebRTCPeer.Complete complete;
        synchronized (this) {
            complete = answerComplete;
            answerPending = false;
            answerComplete = null;
        }
        observer.onPeerConnectionError(connectionId);
        if (complete != null) {
            complete.result(false);
        }
    }

    // PeerConnection.Observer

    @Override
    public void onSignalingChange(PeerConnection.SignalingState state) {
        observer.onSingleStaeChange(state, connectionId);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
        NBMLogCat.debug("NBMPeerConnection.onIceConnectionChange: " + connectionId + " " + state);
        // Lifetime marks for the report: CONNECTED records both the ICE link and the stream's next
        // stage. Every state, marked or not, still goes to the observer.
        switch (state) {
            case CONNECTED:
                RLLifeTimeReport.Builder.build().buildLifeIce().iceCnt(connectionId);
                RLLifeTimeReport.Builder.build().buildStreamState().streamPreStream(connectionId);
                break;
            case FAILED:
                RLLifeTimeReport.Builder.build().buildLifeIce().iceFailed(connectionId);
                break;
            case CLOSED:
                RLLifeTimeReport.Builder.build().buildLifeIce().iceClosed(connectionId);
                break;
            default:
                break;
        }
        observer.onIceStatusChanged(state, connectionId, local);
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState state) {
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        observer.onIceCandidate(candidate, connectionId);
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
    }

    @Override
    public void onAddStream(MediaStream stream) {
        // Recorders registered before the stream arrived are attached now.
        synchronized (this) {
            remoteStream = stream;
            for (NBMRecorder recorder : recorderRenderers.keySet()) {
                attach(recorder, true);
            }
        }
        observer.onRemoteStreamAdded(stream, connectionId);
        // Lets the peer recompute whether any subscribed stream has sound.
        peer.notifyRemoteAudio();
    }

    @Override
    public void onRemoveStream(MediaStream stream) {
        synchronized (this) {
            remoteStream = null;
        }
        observer.onRemoteStreamRemoved(stream, connectionId);
        peer.notifyRemoteAudio();
    }

    @Override
    public void onDataChannel(final DataChannel channel) {
        observer.onDataChannel(channel, connectionId);
        // Each data channel event is forwarded with this connection's id and the channel.
        channel.registerObserver(new DataChannel.Observer() {
            @Override
            public void onBufferedAmountChange(long previousAmount) {
                observer.onBufferedAmountChange(previousAmount, connectionId, channel);
            }

            @Override
            public void onStateChange() {
                observer.onStateChange(connectionId, channel);
            }

            @Override
            public void onMessage(DataChannel.Buffer buffer) {
                observer.onMessage(buffer, connectionId, channel);
            }
        });
    }

    @Override
    public void onRenegotiationNeeded() {
    }

    // StatsObserver

    @Override
    public void onComplete(StatsReport[] reports) {
        // The raw reports are parsed first and the rates filled in before the observer sees them.
        NBMStatsReport report = NBMParseReport.parsReport(reports);
        fillRates(report);
        observer.onPCStates(report, connectionId, local);
    }

    private synchronized void fillRates(NBMStatsReport report) {
        NBMStatsReport.NBMStatsTransport transport = report.getTransport();
        NBMStatsReport.NBMStatsMedia video = report.getVideo();
        NBMStatsReport.NBMStatsMedia audio = report.getAudio();
        // Snapshot of the cumulative counters with a monotonic time stamp, in the order the
        // samples comment lists.
        long[] now = {SystemClock.elapsedRealtime(), transport.getBytesReceived(), transport.getBytesSent(),
                video.getByteReceived(), video.getPacketsReceived(), audio.getByteReceived(), audio.getPacketsReceived()};
        samples.addLast(now);
        // Keeps at most rounds+1 samples, and at least 2, which spans rounds intervals. With
        // rounds 3 and a 1000 ms period the oldest kept sample is about 3 s old.
        while (samples.size() > Math.max(1, peer.getStatsRounds()) + 1) {
            samples.removeFirst();
        }
        long[] first = samples.getFirst();
        // A rate is the counter delta over the elapsed seconds: bytes received going from 10000 to
        // 40000 over 3 s gives 10000 bytes per second.
        float seconds = (now[0] - first[0]) / 1000f;
        // On the first sample, or when two samples share a time, there is no span, and the rates
        // stay as parsing left them.
        if (seconds <= 0) {
            return;
        }
        transport.setByteRecRate((now[1] - first[1]) / seconds);
        transport.setByteSendRate((now[2] - first[2]) / seconds);
        video.setByteRecRate((now[3] - first[3]) / seconds);
        video.setPacketRecRate((now[4] - first[4]) / seconds);
        audio.setByteRecRate((now[5] - first[5]) / seconds);
        audio.setPacketRecRate((now[6] - first[6]) / seconds);
    }

    /**
     * Moves the payload type of codec to the front of the audio or video m-line, so that it is
     * the one negotiated. The SDP stays as it is when the codec is not offered.
     */
    private static String preferCodec(String sdp, String codec, boolean audio) {
        // Splitting on CRLF drops trailing empty strings, and the lines are joined again with a
        // CRLF after each, so the result always ends in CRLF.
        String[] lines = sdp.split("\r\n");
        String media = audio ? "m=audio " : "m=video ";
        // Matches lines such as "a=rtpmap:111 PCMU/8000" or "a=rtpmap:96 VP8/90000" and captures
        // the payload number. The codec name is quoted so it is matched literally.
        Pattern rtpmap = Pattern.compile("^a=rtpmap:(\\d+) " + Pattern.quote(codec) + "(/\\d+)+$", Pattern.CASE_INSENSITIVE);
        int mLine = -1;
        String payload = null;
        // Searches only the first m-line of the wanted kind: the next "m=" after it ends the
        // search, and the loop also stops at the first matching rtpmap.
        for (int i = 0; i < lines.length && payload == null; i++) {
            if (lines[i].startsWith("m=")) {
                if (mLine != -1) {
                    break;
                }
                if (lines[i].startsWith(media)) {
                    mLine = i;
                }
            } else if (mLine != -1) {
                Matcher matcher = rtpmap.matcher(lines[i]);
                if (matcher.matches()) {
                    payload = matcher.group(1);
                }
            }
        }
        if (payload == null) {
            return sdp;
        }
        // An m-line is "m=<media> <port> <proto> <payloads...>", so the first three fields are
        // kept and the found payload goes before the rest. For example, "m=video 9
        // UDP/TLS/RTP/SAVPF 100 96 97" with VP8 as 96 becomes "m=video 9 UDP/TLS/RTP/SAVPF 96 100
        // 97".
        String[] parts = lines[mLine].split(" ");
        StringBuilder line = new StringBuilder(parts[0]).append(' ').append(parts[1]).append(' ').append(parts[2])
                .append(' ').append(payload);
        for (int i = 3; i < parts.length; i++) {
            // The payload is dropped from its old place so it appears only once.
            if (!parts[i].equals(payload)) {
                line.append(' ').append(parts[i]);
            }
        }
        lines[mLine] = line.toString();
        StringBuilder result = new StringBuilder();
        for (String l : lines) {
            result.append(l).append("\r\n");
        }
        return result.toString();
    }
}
