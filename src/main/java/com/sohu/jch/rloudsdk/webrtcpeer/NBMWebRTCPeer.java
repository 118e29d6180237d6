/*
 * Runs the client side of WebRTC for a room. It creates the PeerConnectionFactory, builds the
 * local camera and microphone stream, and opens one NBMPeerConnection per stream through a
 * resource manager keyed by stream id. Calls must come in order: createPeerConnectionFactory, then
 * initWebrtcPeer, which builds the resource manager from the factory, then media, offers, answers
 * and candidates. Camera position, orientation and Faceunity settings are kept here and applied to
 * the capturer when one exists. Faceunity settings wait until the capturer reports its filter
 * ready, an event posted onto the same executor. The stats period and rounds also live here, and
 * the connections read the rounds when computing rates.
 */
package com.sohu.jch.rloudsdk.webrtcpeer;

import android.content.Context;
import android.hardware.Camera;

import com.sohu.jch.rloud.util.ConsumerFunction;
import com.sohu.jch.rloud.util.LooperExecutor;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloudsdk.webrtcpeer.been.NBMStatsReport;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.AudioDataPipe;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.GPUImage.NBMImgFaceunitFilter;
import org.webrtc.GPUImage.RloudVideoCapture;
import org.webrtc.GPUImage.VideoCapturerKSY;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.jch.NBMMediaTrackAction;
import org.webrtc.jch.NBMVideoTrack;

/**
 * The WebRTC side of the room: one PeerConnectionFactory, one PeerConnection per published or
 * subscribed stream (named by the stream id), the local media and the capturer. Offers are made
 * here and the server's answers and candidates applied; everything the connections report goes to
 * the Observer. The room API calls it on its executor.
 */
public class NBMWebRTCPeer {

    /**
     * Receives the outcome of a step, for example false from processAnswerSdp when no connection
     * has the stream id.
     */
    public interface Complete {
        void result(boolean success);
    }

    public interface RemoteAudioEnableObserver {
        /**
         * Whether any subscribed stream plays sound now.
         */
        void audioEnable(boolean enable);
    }

    /**
     * Events of the peer connections; streamId names the connection.
     */
    public interface Observer {
        void onLocalSdpOfferGenerated(SessionDescription description, String streamId, long generateTime);

        void onLocalSdpAnswerGenerated(SessionDescription description, String streamId);

        void onIceCandidate(IceCandidate candidate, String streamId);

        void onSingleStaeChange(PeerConnection.SignalingState state, String streamId);

        /**
         * isOutCall is true for a published (local) stream.
         */
        void onIceStatusChanged(PeerConnection.IceConnectionState state, String streamId, boolean isOutCall);

        void onStateChange(String streamId, DataChannel channel);

        void onLocalStreamAdded(MediaStream mediaStream, NBMVideoTrack videoTrack, String streamId, boolean audioEnable);

        void onLocalStreamRemoved(MediaStream mediaStream, String streamId, boolean audioEnable);

        void onRemoteStreamAdded(MediaStream mediaStream, String streamId);

        void onRemoteStreamRemoved(MediaStream mediaStream, String streamId);

        void onPeerConnectionError(String streamId);

        void onDataChannel(DataChannel channel, String streamId);

        void onBufferedAmountChange(long previousAmount, String streamId, DataChannel channel);

        void onMessage(DataChannel.Buffer buffer, String streamId, DataChannel channel);

        void onPCStates(NBMStatsReport statsReport, String streamId, boolean isLocal);
    }

    /**
     * The codecs local streams are published with.
     */
    public static class NBMPeerConnectionParameters {
        public final NBMMediaConfiguration.NBMVideoCodec videoCodec;
        public final NBMMediaConfiguration.NBMAudioCodec audioCodec;

        NBMPeerConnectionParameters(NBMMediaConfiguration.NBMVideoCodec videoCodec, NBMMediaConfiguration.NBMAudioCodec audioCodec) {
            this.videoCodec = videoCodec;
            this.audioCodec = audioCodec;
        }
    }

    private final Context context;
    private final LooperExecutor executor;
    private PeerConnectionFactory factory;
    /**
     * Read by initWebrtcPeer: when true, the renderers' EGL context is also given for decoding,
     * otherwise null is given.
     */
    private boolean hwDecode = true;
    private NBMMediaConfiguration configuration;
    private NBMPeerConnectionParameters peerConnectionParameters;
    private EglBase.Context eglContext;
    private Observer observer;
    private RemoteAudioEnableObserver remoteAudioEnableObserver;
    private byte[] fuSetupData;
    private byte[] fuBeautyData;
    private PeerConnectionResourceManager resourceManager;
    /**
     * Filled by addIceServer and used for every connection made afterwards; closeAll empties it.
     */
    private final List<PeerConnection.IceServer> iceServers = new ArrayList<>();

    private String localStreamId;
    private MediaStream localStream;
    private AudioSource audioSource;
    private AudioTrack localAudioTrack;
    private VideoSource videoSource;
    private VideoTrack localVideoTrack;
    private RloudVideoCapture videoCapturer;
    private NBMMediaConfiguration.NBMCameraPosition cameraPosition = NBMMediaConfiguration.NBMCameraPosition.FRONT;
    private int cameraOrientation;
    private final NBMWebRTCPeerFUTempData fuTempData = new NBMWebRTCPeerFUTempData();
    /**
     * Set on the executor once the current capturer's face filter is ready, and reset for each new
     * capturer.
     */
    private boolean fuInited = false;

    private boolean report = false;
    /**
     * Milliseconds between stats gatherings; together with statsRounds it sets the window the
     * rates span.
     */
    private int statsPeriod = 1000;
    private int statsRounds = 1;

    /**
     * The factory comes from createPeerConnectionFactory, the media set-up from initWebrtcPeer.
     */
    public NBMWebRTCPeer(Context context, LooperExecutor executor) {
        this.context = context;
        this.executor = executor;
    }

    /**
     * All in one: initialize() then makes the factory and applies the set-up.
     */
    @Deprecated
    public NBMWebRTCPeer(NBMMediaConfiguration configuration, Context context, EglBase.Context eglContext,
                         Observer observer, byte[] fuSetupData, byte[] fuBeautyData) {
        this(context, LooperExecutor.ExecutorFactory.createByName(NBMWebRTCPeer.class.getName()));
        this.configuration = configuration;
        this.eglContext = eglContext;
        this.observer = observer;
        this.fuSetupData = fuSetupData;
        this.fuBeautyData = fuBeautyData;
    }

    @Deprecated
    public void initialize() {
        createPeerConnectionFactory(context, true, true, true, null);
        initWebrtcPeer(configuration, eglContext, observer, fuSetupData, fuBeautyData);
    }

    /**
     * hwEnable: hardware video encoding; decodeEnable: hardware decoding into the renderers' GL
     * context; audioEnable: the audio device. complete, when given, is told whether it worked.
     */
    public void createPeerConnectionFactory(Context context, boolean hwEnable, boolean decodeEnable, boolean audioEnable,
                                            ConsumerFunction<Boolean> complete) {
        // The factory is made only when the globals initialize. On failure factory stays null, and
        // later set-up gets no factory.
        boolean success = PeerConnectionFactory.initializeAndroidGlobals(context, audioEnable, true, hwEnable);
        if (success) {
            factory = new PeerConnectionFactory();
        }
        // Stored even on failure. It only takes effect in initWebrtcPeer, so this call must come
        // first.
        hwDecode = decodeEnable;
        NBMLogCat.debug("NBMWebRTCPeer.createPeerConnectionFactory: " + success);
        if (complete != null) {
            complete.result(success);
        }
    }

    public void setRemoteAudioEnableObserver(RemoteAudioEnableObserver remoteAudioEnableObserver) {
        this.remoteAudioEnableObserver = remoteAudioEnableObserver;
    }

    /**
     * Takes the media set-up for the connections made from now on. The Faceunity data may be
     * null; without both arrays the capturer has no face filter.
     */
    public void initWebrtcPeer(NBMMediaConfiguration configuration, EglBase.Context eglContext, Observer observer,
                               byte[] fuSetupData, byte[] fuBeautyData) {
        this.configuration = configuration;
        this.eglContext = eglContext;
        this.observer = observer;
        this.fuSetupData = fuSetupData;
        this.fuBeautyData = fuBeautyData;
        cameraPosition = configuration.getCameraPosition();
        cameraOrientation = configuration.getCameraOrientation();
        peerConnectionParameters = new NBMPeerConnectionParameters(configuration.getVideoCodec(), configuration.getAudioCodec());
        // Every connection, stats switch and remote-track lookup goes through this manager, so
        // those calls need initWebrtcPeer to have run.
        resourceManager = new PeerConnectionResourceManager(peerConnectionParameters, factory);
        // Encoding always gets the given context; decoding gets it only when hardware decoding was
        // asked for.
        resourceManager.setVideoHwAccelerationOptions(eglContext, hwDecode ? eglContext : null);
    }

    public NBMPeerConnectionParameters getPeerConnectionParameters() {
        return peerConnectionParameters;
    }

    public void addIceServer(String url, String username, String credential) {
        iceServers.add(new PeerConnection.IceServer(url, username, credential));
    }

    /**
     * Whether stats are gathered on the connections (the server's choice at join).
     */
    public void setReport(boolean report) {
        this.report = report;
        // Uses the current period. Passing false here cancels gathering on the connections.
        resourceManager.reportPeerStatus(statsPeriod, !report);
    }

    /**
     * Stats are gathered every period milliseconds; the rates in them span the last rounds
     * periods.
     */
    public void reportStatus(int period, int rounds) {
        statsPeriod = period;
        statsRounds = rounds;
        // With reporting off, the new values are only stored and take effect once setReport(true)
        // starts gathering.
        if (report) {
            resourceManager.reportPeerStatus(statsPeriod, false);
        }
    }

    int getStatsRounds() {
        return statsRounds;
    }

    /**
     * Creates the local media of a stream to publish: an audio track and/or a camera video track.
     * complete is told whether the requested media is there.
     */
    public void createLocalMediaStream(String streamId, boolean video, boolean audio, ConsumerFunction<Boolean> complete) {
        // Only one local stream is kept at a time; disposLocalStream and closeAll free it by this
        // id.
        localStreamId = streamId;
        localStream = factory.createLocalMediaStream(streamId);
        if (audio) {
            audioSource = factory.createAudioSource(new MediaConstraints());
            // Track ids derive from the stream id, so "cam1" gives "cam1_audio" and "cam1_video".
            localAudioTrack = factory.createAudioTrack(streamId + "_audio", audioSource);
            localStream.addTrack(localAudioTrack);
        }
        NBMVideoTrack videoTrack = null;
        if (video) {
            videoCapturer = createCapturer();
            // Without a matching camera the observer still gets the stream, with a null video
            // track.
            if (videoCapturer != null) {
                videoSource = factory.createVideoSource(videoCapturer);
                localVideoTrack = factory.createVideoTrack(streamId + "_video", videoSource);
                localStream.addTrack(localVideoTrack);
                videoTrack = new NBMVideoTrack(localVideoTrack);
            }
        }
        observer.onLocalStreamAdded(localStream, videoTrack, streamId, audio);
        // Audio counts as present once it is asked for. The result is false only when video was
        // asked and no capturer could be made, for example video true on a device without the
        // chosen camera.
        complete.result(!video || videoTrack != null);
    }

    /**
     * The camera of the current position, capturing at the configured size.
     */
    private RloudVideoCapture createCapturer() {
        int facing = cameraPosition == NBMMediaConfiguration.NBMCameraPosition.FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        String cameraName = null;
        // Takes the first camera with the wanted facing; its name comes from Camera1Enumerator for
        // that index.
        for (int i = 0; i < Camera.getNumberOfCameras() && cameraName == null; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraName = Camera1Enumerator.getDeviceName(i);
            }
        }
        if (cameraName == null) {
            NBMLogCat.error("NBMWebRTCPeer.createCapturer: no camera for " + cameraPosition);
            return null;
        }
        NBMMediaConfiguration.NBMVideoFormat format = configuration.getReceiverVideoFormat();
        VideoCapturerKSY capturer = VideoCapturerKSY.create(cameraName, fuSetupData, fuBeautyData, format.width,
                format.height, cameraOrientation);
        if (capturer != null) {
            // A new capturer's filter is not ready yet, so Faceunity settings wait again.
            fuInited = false;
            capturer.setFUfilteCreateEvents(new VideoCapturerKSY.FUfilterCreateEvents() {
                @Override
                public void onFUFilterInited() {
                    // The ready event is moved onto the executor, so fuInited and the capturer are
                    // touched on the same thread as the other calls.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            fuInited = true;
                            applyFaceUnity();
                        }
                    });
                }
            });
        }
        return capturer;
    }

    /**
     * Stops the capturer and frees the local media of streamId.
     */
    public void disposLocalStream(String streamId, boolean isVideo) {
        // Ids other than the current local stream's label are ignored, so passing a subscribed
        // stream's id here does nothing.
        if (localStream == null || !localStream.label().equals(streamId)) {
            return;
        }
        // The observer hears of the removal while the stream is still alive. The audio flag tells
        // whether the stream had an audio track.
        observer.onLocalStreamRemoved(localStream, streamId, localAudioTrack != null);
        // The capturer is stopped and freed only when isVideo is true.
        if (isVideo && videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                NBMLogCat.error("NBMWebRTCPeer.disposLocalStream: ", e);
            }
            videoCapturer.dispose();
            videoCapturer = null;
        }
        localStream.dispose();
        if (videoSource != null) {
            videoSource.dispose();
        }
        if (audioSource != null) {
            audioSource.dispose();
        }
        // All references are cleared, so the next createLocalMediaStream starts from nothing and
        // the local track start/stop methods do nothing meanwhile.
        localStream = null;
        localStreamId = null;
        localAudioTrack = null;
        localVideoTrack = null;
        videoSource = null;
        audioSource = null;
    }

    /**
     * Makes the connection of streamId and its offer: a local stream sends its media, a remote
     * one asks for audio and/or video. The offer reaches the observer once it is set.
     */
    public void generateOffer(String streamId, boolean local, boolean audio, boolean video,
                              NBMMediaConfiguration.NBMAudioCodec audioCodec, NBMMediaConfiguration.NBMVideoCodec videoCodec) {
        MediaConstraints pcConstraints = new MediaConstraints();
        // Asks for DTLS-SRTP key agreement on the connection.
        pcConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        NBMPeerConnection connection = resourceManager.createPeerConnection(iceServers, pcConstraints, streamId);
        connection.setPeer(this, observer, local, audioCodec, videoCodec);
        // A published stream sends the current local media; if there is none yet, the offer
        // carries no local tracks.
        if (local && localStream != null) {
            connection.getPc().addStream(localStream);
        }
        MediaConstraints sdpConstraints = new MediaConstraints();
        // Receiving is offered only for subscribed streams. A publish offers to receive nothing,
        // and a subscribe with audio true and video false offers to receive audio only.
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", String.valueOf(!local && audio)));
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", String.valueOf(!local && video)));
        // Stats start before the offer, so a connection made while reporting is on is measured
        // from its start.
        if (report) {
            connection.callStatusReport(statsPeriod, false);
        }
        connection.createOffer(sdpConstraints);
    }

    public void processAnswerSdp(SessionDescription answer, String streamId, Complete complete) {
        // An answer for an unknown stream is reported as failed at once instead of being applied.
        NBMPeerConnection connection = resourceManager.getConnection(streamId);
        if (connection == null) {
            NBMLogCat.warn("NBMWebRTCPeer.processAnswerSdp: no connection " + streamId);
            complete.result(false);
            return;
        }
        connection.setRemoteAnswer(answer, complete);
    }

    public void addRemoteIceCandidate(IceCandidate candidate, String streamId) {
        NBMPeerConnection connection = resourceManager.getConnection(streamId);
        // Candidates for a stream with no connection are dropped.
        if (connection != null) {
            connection.addRemoteIceCandidate(candidate);
        }
    }

    /**
     * Closes the connection of streamId; complete, when given, is told whether there was one.
     */
    public void closePeerConnection(String streamId, boolean local, Complete complete) {
        // The connection is taken out of the manager first, so lookups for this id miss it from
        // now on, even while it is closing.
        NBMPeerConnection connection = resourceManager.removeConnection(streamId);
        NBMLogCat.debug("NBMWebRTCPeer.closePeerConnection: " + streamId + " local " + local);
        if (connection != null) {
            connection.close();
        }
        if (complete != null) {
            // True only when a connection with that id existed.
            complete.result(connection != null);
        }
    }

    /**
     * Closes every connection, frees the local media of localStreamId and forgets the ICE servers
     * (the next join brings them again).
     */
    public void closeAll(String localStreamId) {
        // Before initWebrtcPeer there is no resource manager and no connection to close.
        if (resourceManager != null) {
            resourceManager.closeAllConnections();
        }
        if (localStreamId != null) {
            disposLocalStream(localStreamId, true);
        }
        // Cleared so a new join does not add its servers to the previous ones.
        iceServers.clear();
    }

    public void dispose() {
        // Uses the current local stream's id, so anything being published is freed as well.
        closeAll(localStreamId);
    }

    /**
     * Frees the factory; stopExecutor also stops the executor this peer was given.
     */
    public void disposeFactory(boolean stopExecutor) {
        // Connections and media are freed before the factory that made them.
        dispose();
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        if (stopExecutor) {
            executor.requestStop();
        }
    }

    void notifyRemoteAudio() {
        if (remoteAudioEnableObserver != null && resourceManager != null) {
            // Passes on what the manager's hasRemotAudioEnable returns for the current
            // connections.
            remoteAudioEnableObserver.audioEnable(resourceManager.hasRemotAudioEnable());
        }
    }

    public void attachRender(NBMVideoTrack videoTrack, VideoRenderer.Callbacks callbacks) {
        try {
            // A failure to attach is logged and swallowed; the caller is not told.
            videoTrack.addRenderer(callbacks);
        } catch (Exception e) {
            NBMLogCat.error("NBMWebRTCPeer.attachRender: ", e);
        }
    }

    public void startLocalVideo() {
        // Only enables or disables the track; nothing here stops or starts the capturer.
        if (localVideoTrack != null) {
            localVideoTrack.setEnabled(true);
        }
    }

    public void stopLocalVideo() {
        if (localVideoTrack != null) {
            localVideoTrack.setEnabled(false);
        }
    }

    public void startLocalAudio() {
        if (localAudioTrack != null) {
            localAudioTrack.setEnabled(true);
        }
    }

    public void stopLocalAudio() {
        if (localAudioTrack != null) {
            localAudioTrack.setEnabled(false);
        }
    }

    public void startRemoteVideo(String streamId, Complete complete) {
        complete.result(enableRemote(streamId, false, true));
    }

    public void stopRemoteVideo(String streamId, Complete complete) {
        complete.result(enableRemote(streamId, false, false));
    }

    public void startRemoteAudio(String streamId, Complete complete) {
        complete.result(enableRemote(streamId, true, true));
        // After the flag changes, the listener learns whether any subscribed stream still plays
        // sound.
        notifyRemoteAudio();
    }

    public void stopRemoteAudio(String streamId, Complete complete) {
        complete.result(enableRemote(streamId, true, false));
        notifyRemoteAudio();
    }

    /**
     * Turns the audio or video tracks of a subscribed stream on or off; false without one.
     */
    private boolean enableRemote(String streamId, boolean audio, boolean enable) {
        NBMPeerConnection connection = resourceManager.getConnection(streamId);
        MediaStream stream = connection != null ? connection.getRemoteStream() : null;
        if (stream == null) {
            return false;
        }
        if (audio) {
            // The flag is stored on the connection so that hasRemoteAudioEnable follows the mute.
            connection.setRemoteAudioEnabled(enable);
            for (AudioTrack track : stream.audioTracks) {
                track.setEnabled(enable);
            }
        } else {
            for (VideoTrack track : stream.videoTracks) {
                track.setEnabled(enable);
            }
        }
        return true;
    }

    /**
     * volume from 0 to 10 (1 leaves it as it is).
     */
    public void setRemoteVolume(String streamId, double volume) {
        NBMPeerConnection connection = resourceManager.getConnection(streamId);
        MediaStream stream = connection != null ? connection.getRemoteStream() : null;
        if (stream != null) {
            for (AudioTrack track : stream.audioTracks) {
                // Each audio track of the stream gets the same volume; without the stream nothing
                // happens.
                track.setVolume(volume);
            }
        }
    }

    /**
     * Feeds the sound of a subscribed stream to callbacks.
     */
    public void observeStream(String streamId, AudioDataPipe.Callbacks callbacks) {
        NBMPeerConnection connection = resourceManager.getConnection(streamId);
        MediaStream stream = connection != null ? connection.getRemoteStream() : null;
        if (stream != null && !stream.audioTracks.isEmpty()) {
            // Only the first audio track is observed. The pipe is registered under the stream id
            // so unobserveStream can find it.
            NBMMediaTrackAction.getInstance().addAudioPipe(streamId, new AudioDataPipe(callbacks), stream.audioTracks.get(0));
        }
    }

    public void unobserveStream(String streamId) {
        NBMMediaTrackAction.getInstance().removeAudioPipe(streamId);
    }

    /**
     * The recorder gets the frames and sound of the subscribed stream, also when it arrives later.
     */
    public void regesterRecorder(String streamId, NBMRecorder recorder) {
        NBMPeerConnection connection = resourceManager.getConnection(streamId);
        if (connection != null) {
            // The connection attaches the recorder now, or when its remote stream arrives.
            connection.addRecorder(recorder);
        } else {
            NBMLogCat.warn("NBMWebRTCPeer.regesterRecorder: no connection " + streamId);
        }
    }

    public void unRegesterRecorder(String streamId, NBMRecorder recorder) {
        NBMPeerConnection connection = resourceManager.getConnection(streamId);
        if (connection != null) {
            connection.removeRecorder(recorder);
        }
    }

    // camera

    public boolean isFrontCamera() {
        // While capturing, the capturer's own state wins over the stored position.
        return videoCapturer != null ? videoCapturer.isFrontCamera()
                : cameraPosition == NBMMediaConfiguration.NBMCameraPosition.FRONT;
    }

    public NBMMediaConfiguration.NBMCameraPosition getCurentCameraPosition() {
        return cameraPosition;
    }

    /**
     * Switches to the other camera, at once while capturing, else for the next capture.
     */
    public void selectCameraPosition() {
        // Toggles the stored side, so a later capturer also opens the other camera.
        cameraPosition = cameraPosition == NBMMediaConfiguration.NBMCameraPosition.FRONT
                ? NBMMediaConfiguration.NBMCameraPosition.BACK : NBMMediaConfiguration.NBMCameraPosition.FRONT;
        if (videoCapturer != null) {
            videoCapturer.switchCamera(null);
        }
    }

    public void changeCameraOrientation(int degree) {
        // Stored so the next capturer starts with this orientation.
        cameraOrientation = degree;
        if (videoCapturer != null) {
            videoCapturer.changeCameraOrientation(degree);
        }
    }

    /**
     * true turns the capturer's beauty filter on, false off.
     */
    public void disableBeauty(boolean beauty) {
        if (videoCapturer != null) {
            // The flag is passed to the capturer as it is.
            videoCapturer.diableBeauty(beauty);
        }
    }

    // Faceunity: the settings wait in fuTempData until the capturer's face filter is ready.

    public void enableFaceUnity(boolean enable) {
        // Each setter records its value and a flag, then tries to apply them; before the filter is
        // ready only the record remains.
        fuTempData.setEnable(enable);
        fuTempData.setDoEnableed(true);
        applyFaceUnity();
    }

    public void setFaceUnityPropData(byte[] data) {
        fuTempData.setSetPropData(data);
        fuTempData.setDoSetupdata(true);
        applyFaceUnity();
    }

    public void setFaceUnityGesterData(byte[] data) {
        fuTempData.setGestureData(data);
        fuTempData.setDoGestureData(true);
        applyFaceUnity();
    }

    public void setFaceBeautyType(String type) {
        fuTempData.setBeautytype(type);
        applyFaceUnity();
    }

    public NBMImgFaceunitFilter getImgFaceunityFilter() {
        return videoCapturer != null ? videoCapturer.getImgFaceunityFilter() : null;
    }

    private void applyFaceUnity() {
        // Nothing is sent until the filter of the current capturer is ready and present.
        if (!fuInited || videoCapturer == null || videoCapturer.getImgFaceunityFilter() == null) {
            return;
        }
        // The flags are not cleared here, so each call sends every setting recorded so far,
        // including ones already sent.
        if (fuTempData.isDoEnableed()) {
            videoCapturer.enableFaceUnity(fuTempData.isEnable());
        }
        if (fuTempData.isDoSetupdata()) {
            videoCapturer.setFaceUnityPropData(fuTempData.getSetPropData());
        }
        if (fuTempData.isDoGestureData()) {
            videoCapturer.setFaceUnityGesterData(fuTempData.getGestureData());
        }
        // The beauty type has no flag; a non-null type counts as set.
        if (fuTempData.getBeautytype() != null) {
            videoCapturer.setFaceBeautyType(fuTempData.getBeautytype());
        }
    }
}
