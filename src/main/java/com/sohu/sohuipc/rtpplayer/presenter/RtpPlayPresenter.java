/*
 * Plays one camera's live stream through a WebRTC room SDK and maps SDK events onto the player UI.
 * It joins a room, subscribes to the peer whose id equals the camera serial number, and renders
 * frames into a SurfaceViewRenderer. Lifecycle calls set the order: the constructor creates the
 * EGL context, initRenderView binds the renderer, and onResume initializes the SDK and joins or
 * retries. onPause closes the room and drops all pending main-thread work, and release frees the
 * renderer and EGL. SDK callbacks arrive off the main thread and most are re-posted to mainHandler
 * before touching views or playback state. Recording, snapshots, two-way voice, audio muting,
 * quality switching and play-duration reporting all depend on the current remote stream id, while
 * EventBus events registered between onResume and onPause deliver results from the data layer.
 */
package com.sohu.sohuipc.rtpplayer.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.jch.rloud.util.RLError;
import com.sohu.jch.rloudsdk.NBMRoomAPIListener;
import com.sohu.jch.rloudsdk.NBMRoomSdkAPI;
import com.sohu.jch.rloudsdk.roomclient.NBMRoomAPI;
import com.sohu.jch.rloudsdk.roomclient.RLStreamConnectStateChanged;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMPeer;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMRoom;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMStreamError;
import com.sohu.jch.rloudsdk.webrtcpeer.NBMRecorder;
import com.sohu.jch.rloudsdk.webrtcpeer.been.NBMStatsReport;
import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.lib.media.player.PlayerCloseType;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.c.FirmVersionController;
import com.sohu.sohuipc.control.rtp.RtpConnectionManager;
import com.sohu.sohuipc.control.sensor.OrientationManager;
import com.sohu.sohuipc.log.statistic.utils.VVManager;
import com.sohu.sohuipc.model.FirmVersionModel;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.playerdata.IpcPlayData;
import com.sohu.sohuipc.rtpplayer.event.RtpCancelEvent;
import com.sohu.sohuipc.rtpplayer.event.RtpErrorEvent;
import com.sohu.sohuipc.rtpplayer.event.RtpStartEvent;
import com.sohu.sohuipc.rtpplayer.event.RtpStopEvent;
import com.sohu.sohuipc.rtpplayer.event.RtpTextEvent;
import com.sohu.sohuipc.rtpplayer.retry.RtpPlayRetryManager;
import com.sohu.sohuipc.rtpplayer.dao.RtpPlayerDataSource;
import com.sohu.sohuipc.rtpplayer.dao.command.RtpConnectionCloseCommand;
import com.sohu.sohuipc.rtpplayer.dao.command.RtpResolutionCommand;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpErrorType;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoState;
import com.sohu.sohuipc.rtpplayer.dao.presenter.RtpSettingDao;
import com.sohu.sohuipc.rtpplayer.factory.RtpViewFactory;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpLoadingProgressType;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpPlayerType;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuipc.rtpplayer.ui.activity.RtpBasePlayerActivity;
import com.sohu.sohuipc.rtpplayer.ui.activity.RtpPlayerActivityNew;
import com.sohu.sohuipc.rtpplayer.ui.playerview.RtpDetailView;
import com.sohu.sohuipc.rtpplayer.ui.playerview.RtpPlayView;
import com.sohu.sohuipc.rtpplayer.ui.view.RtpPlayerMainView;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.MediaRecordHelper;
import com.sohu.sohuipc.system.SlotStepMapper;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.system.toast.ToastUtilsV2;
import com.sohu.sohuipc.ui.activity.BaseActivity;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuvideo.sdk.android.storage.SohuStorageManager;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import permission.util.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.AudioDataPipe;
import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.jch.NBMVideoTrack;

import static com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoState.RTP_VIDEO_COVERED_WITH_VIDEO;
import static com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoState.RTP_VIDEO_COVERED_WITH_VIDEO_FAILED;
import static com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoState.RTP_VIDEO_COVERED_WITH_VIDEO_RTTRY;
import static com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoState.RTP_VIDEO_FAILED;
import static com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoState.RTP_VIDEO_LOADING;
import static com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoState.RTP_VIDEO_SHOW;
import static com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoState.RTP_VIDEO_UPDATE;
import static com.sohu.sohuipc.rtpplayer.model.enums.RtpLoadingProgressType.RTP_LOADING_WAIT_SIGNAL;

/**
 * Receives UI actions through the RtpVideoDetailView methods and drives the media controller,
 * detail and main views. Those views come from the setters or from initViews, and must be set
 * before any method that shows loading or errors runs.
 */
public class RtpPlayPresenter implements RtpVideoDetailView {

    /**
     * Held weakly so the presenter does not keep the activity alive. release() clears and nulls
     * it, and most methods call contextRef.get() directly, so they expect a live context.
     */
    protected WeakReference<Context> contextRef;
    private SurfaceViewRenderer renderView;
    private RtpSettingDao dataManager;
    private NBMRoomSdkAPI roomApi;
    private RtpPlayerDataSource playerData;
    private RtpPlayerInputData inputData;
    /**
     * Created once in the constructor. Its context is shared by the renderer (initRenderView) and
     * by initializeWebRTCPeer (initRtpSdk), so decoding and drawing use the same EGL context.
     */
    private EglBase rootEglBase;
    private EglBase.Context eglContext;
    private RtpPlayView mediaControllerView;
    private RtpDetailView detailView;
    private RtpPlayerMainView playerMainView;
    private boolean fullScreen; // 是否全屏
    private Handler mainHandler;
    /**
     * The COVERED_WITH_VIDEO, COVERED_WITH_VIDEO_RTTRY, COVERED_WITH_VIDEO_FAILED and UPDATE
     * states mean an update notice is shown over the video. First frames, frame blocks and
     * failures check these states so they record what happened instead of replacing the notice.
     */
    private RtpVideoState videoState; //ui 播放状态
    /**
     * Created lazily by getRecorder, registered with roomApi under the stream id, and shared by
     * recording and snapshots. releaseRecorder unregisters it and nulls the field.
     */
    private NBMRecorder recorder; // 录像
    /**
     * Id of the camera's stream in the room. While it is empty, receiving, recording, snapshots
     * and audio toggling all do nothing.
     */
    private String remoteStreamId;
    private String tempFilePath; // 当前录像的临时文件，如果录像没有成功录出来需要删除
    private String videoFilePath; // 当前录像的目标文件，如果录像没有成功录出来需要删除
    /**
     * Set when the recorder reports a start and zeroed after a stop or error. It is the reference
     * for the three-second minimum recording length.
     */
    private long recordStartTime;
    // 状态字段
    private boolean recording = false; // 是否录像中
    private boolean audioMuted = false; // 是否主动接受ipc 静音
    private boolean voiceCalling = false; // 是否双向通话中
    /**
     * True only between onRtpPlaySuccess and the next loading, failure or pause. It gates
     * recording, snapshots, voice calls and touch forwarding.
     */
    private boolean playable =false;
    private boolean audioAutuMuted = false; // 是否已自动处理过ipc 静音
    private boolean firstFramePending = true; // 是否是reportOpen 的第一帧
    /**
     * Allows the mobile-network toast once per onResume; joinRoomWithToken clears it after the
     * first attempt.
     */
    private boolean joinAllowed = true;
    private String sessionId; // 上次报 open 的 sessionId
    private boolean waitingToken = false;// 正在等待token 后join
    private int previousQuality = -1; //之前的画质，切换失败会回退
    /**
     * Set by switchQuality and cleared by the RtpStopEvent or RtpStartEvent handler, so only one
     * resolution change is in flight at a time.
     */
    private AtomicBoolean qualitySwitching = new AtomicBoolean(false);// 正在切换画质
    /**
     * Held true while a recording start or stop is in progress. A successful start keeps it set
     * until the recorder's start callback clears it. A stop keeps it set until onRecordSuccess or
     * onRecordFailed.
     */
    private AtomicBoolean recordGuard = new AtomicBoolean(false);// 是否正在改变录像状态
    private boolean resumed = true; // onPause 后为 false，onResume 时据此决定重新打开还是直接进入房间

    /**
     * Needs the constructor's eglContext and a live contextRef, and must run before room callbacks
     * use renderView. Renderer events arrive on the render thread and are re-posted to mainHandler
     * before any state is touched.
     */
    public void initRenderView(SurfaceViewRenderer view) {
        renderView = view;
        LogUtils.d("RtpPlayPresenter", "initRenderView");
        renderView.init(this.eglContext, new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("RtpPlayPresenter", " time stamp onFirstFrameRendered " + System.currentTimeMillis() + " video state " + videoState);
                        LogUtils.d("RTP_FASTOPEN","  RtpPlayPresenter onFirstFrameRendered " + System.currentTimeMillis());
                        // Only the first rendered frame after resetSession starts the play timer
                        // and reports open. Later first-frame events after a re-subscribe skip
                        // this.
                        if (firstFramePending) {
                            firstFramePending = false;
                            startPlayTimer();
                            VVManager.getInstance().getVVProgress(getSessionId()).onRealVVStart(); // 报 open
                        }
                        // A rendered frame shows the stream is alive, so the retry manager's count
                        // starts over.
                        RtpPlayRetryManager.getInstance().resetRetries();
                        // With an update notice on screen, the state is only marked as having
                        // video behind it; onRetryClick later promotes that state to a full
                        // success.
                        if (isCoveredWithVideo()) {
                            videoState = RTP_VIDEO_COVERED_WITH_VIDEO;
                        } else {
                            onRtpPlaySuccess();
                        }
                    }
                });
            }

            @Override
            public void onFrameResolutionChanged(int i, int i1, int i2) {

            }

            @Override
            public void onFrameBlock() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("RtpPlayPresenter", "onFrameBlock");
                        // Outside the update-notice state a blocked frame triggers a visible
                        // retry. Under the notice, the retry is deferred as
                        // COVERED_WITH_VIDEO_RTTRY, and onRetryClick runs it later.
                        if (videoState != RTP_VIDEO_UPDATE) {
                            onVideoRetry();
                        } else {
                            videoState = RTP_VIDEO_COVERED_WITH_VIDEO_RTTRY;
                        }
                    }
                });
            }

            @Override
            public void onFrameRefresh() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("RtpPlayPresenter", "onFrameRefresh");
                    }
                });
            }
        });

        // A stored preference flag chooses the renderer's variable mode: when the flag is set,
        // false is passed, otherwise true.
        boolean isEyeProtectOpen = SystemPreferenceTools.getBooleanFlag(contextRef.get(), "distorion_test");
        if (isEyeProtectOpen) {
            renderView.setVariable(false);
        } else {
            renderView.setVariable(true);
        }
        renderView.setBlackFlag(false);
    }

    public void setDetailView(RtpDetailView detailView) {
        this.detailView = detailView;
    }

    public void setMediaControllerView(RtpPlayView mediaControllerView) {
        this.mediaControllerView = mediaControllerView;
    }

    public void setPlayerMainView(RtpPlayerMainView playerMainView) {
        this.playerMainView = playerMainView;
    }

    /**
     * Shows the loading UI before handing the data on, so mediaControllerView and the new input
     * data must already be usable.
     */
    public void setInputData(RtpPlayerInputData inputData) {
        this.inputData = inputData;
        onRtpPlayLoading();
        playerData.setInputData(this.inputData);
    }

    /**
     * Views and the renderer are not set here. The caller supplies them through the setters,
     * initViews and initRenderView before playback events arrive.
     */
    public RtpPlayPresenter(Context context, RtpPlayerDataSource dataSource,RtpSettingDao settingDao,RtpPlayerInputData inputData) {
        this.contextRef = new WeakReference(context);
        this.rootEglBase = EglBase.create();
        this.eglContext = rootEglBase.getEglBaseContext();
        this.dataManager = settingDao;
        this.playerData = dataSource;
        this.inputData = inputData;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * An empty stream URL ends in a retryable failure with no message. Otherwise any room already
     * joined is left first, so at most one join is active, and then the room is joined with the
     * user and room names from the setting.
     */
    private void joinRoom() {
        if (StringUtils.isEmpty(RtpConnectionManager.getInstance().getStreamUrl())) {
            onRtpPlayFailed(RtpErrorType.ERROR_TYPE_RETRY, "");
        } else {
            if (roomJoined) {
                leaveRoom();
            }
            internalJoinRoom(dataManager.getSetting().getUserName(), dataManager.getSetting().getRoomName(), RtpConnectionManager.getInstance().getStreamUrl(), null);
        }
    }

    /**
     * Builds the room with the local peer named after the user, shows loading, arms the join
     * timeout, starts a fresh session and then joins. joinRoom always passes a null RTMP URL.
     */
    private void internalJoinRoom(String userName, String roomName, String streamUrl,
                                  String rtmpUrl) {
        LogUtils.d("RTP_FASTOPEN","  RtpPlayPresenter internalJoinRoom start " + System.currentTimeMillis());
        LogUtils.d("RtpPlayPresenter", " internalJoinRoom userName " + userName + " room Name " + roomName + " url " + streamUrl);
        NBMRoom room = new NBMRoom(roomName, streamUrl, true);
        room.setLocalPeer(new NBMPeer(userName));
        room.setRtmpUrl(rtmpUrl);
        onRtpPlayLoading();
        LogUtils.d("RtpPlayPresenter", " time stamp joinRoom " + System.currentTimeMillis());

        // Removing before posting keeps a single pending timeout across repeated joins. The 15000
        // ms timer is cancelled by a camera publish, by play success, by play failure or by a
        // user-not-permitted error.
        mainHandler.removeCallbacks(joinTimeoutTask);
        mainHandler.postDelayed(joinTimeoutTask, 15000);
        // Clears the session id and re-arms firstFramePending, so the next first frame opens a new
        // statistics session with a new id.
        resetSession();
        // roomJoined is set only when the SDK is initialized, so leaveRoom is not attempted for a
        // join that never happened.
        if (null != roomApi) {
            roomJoined = true;
            roomApi.joinRoom(room, 5);
        }
        LogUtils.d("RTP_FASTOPEN","  RtpPlayPresenter internalJoinRoom end " + System.currentTimeMillis());
    }

    /**
     * The mobile-data toast appears only on the first call after onResume, because joinAllowed is
     * cleared right after. With an invalid token the join is deferred: waitingToken is set and the
     * RtpCancelEvent handler calls back here once data arrives.
     */
    private void joinRoomWithToken() {
        if (null != contextRef.get()) {
            if (joinAllowed) {
                if (NetworkUtils.isMobileNetwork(contextRef.get().getApplicationContext())) {
                    ToastUtils.showToast(contextRef.get(), R.string.net_status_mobie_play);
                }
            }
        }
        joinAllowed = false;
        if (RtpConnectionManager.getInstance().isTokenValid()) {
            waitingToken = false;
            joinRoom();
        } else {
            LogUtils.d("RtpPlayPresenter", " rtp token invalid,wait token!");
            waitingToken = true;
        }
    }

    /**
     * Set when a join is issued and cleared by leaveRoom; joinRoom uses it to leave before
     * rejoining.
     */
    private boolean roomJoined = false;

    /**
     * SDK callbacks arrive on SDK threads. Any that touch views or playback state post their work
     * to mainHandler, and onPause removes that work.
     */
    private NBMRoomAPIListener roomListener = new NBMRoomAPIListener() {

        @Override
        public void onError(final RLError rlError) {
            LogUtils.d("RtpPlayPresenter", " onError " + rlError.getCode() + " message " + rlError.getMessage());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The retry manager decides how to react to the SDK error and receives this
                    // presenter as the target of any follow-up.
                    RtpPlayRetryManager.getInstance().handleError(rlError, RtpPlayPresenter.this);
                }
            });
        }

        @Override
        public void onStreamError(NBMStreamError nbmStreamError) {
            LogUtils.d("RtpPlayPresenter", "onStreamError");
        }

        @Override
        public void onRoomJoined(NBMPeer nbmPeer, ArrayList<NBMPeer> arrayList) {
            String json = JSON.toJSONString(arrayList);
            LogUtils.d("RtpPlayPresenter", "onRoomJoined nbmPeer id " + nbmPeer.getId() + " peer list json " + json);
            // Reset first so a stream id from an earlier join is not reused. The loop keeps the
            // last peer in the list that matches the camera serial.
            remoteStreamId = null;
            if (CollectionUtils.isNotEmpty(arrayList)) {
                for (NBMPeer peer : arrayList) {
                    if (isCameraPeer(peer)) {
                        remoteStreamId = peer.get1tStreamId();
                    }
                }
            }
            // Copied because remoteStreamId can change before the posted runnable runs. The
            // subscription uses the id found at join time, while the redraw checks the live field.
            final String joinedStreamId = remoteStreamId;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Subscribed on the main thread, where onPause closes the room and drops
                    // posted work, so it never reaches a closed roomApi. A camera that publishes
                    // after the join is subscribed by onParticipantPublished instead.
                    if (StringUtils.isNotEmpty(joinedStreamId)) {
                        receiveIpcStream();
                    }
                    if (StringUtils.isNotEmpty(remoteStreamId)) {
                        refreshRenderView();
                    }
                    // Opens the playback session in the statistics service, using the session id
                    // that resetSession cleared at join time.
                    VVManager.getInstance().getVVProgress(getSessionId()).startPlayback(buildIpcPlayData(), 0, 0);
                }
            });
        }

        @Override
        public void onParticipantJoined(NBMPeer nbmPeer) {

        }

        @Override
        public void onParticipantPublished(NBMPeer nbmPeer) {
            LogUtils.d("RtpPlayPresenter", " onParticipantPublished " + nbmPeer.getId());
            // Only the camera's own publish matters. Its arrival cancels the join timeout because
            // the camera is now present in the room.
            if (isCameraPeer(nbmPeer)) {
                remoteStreamId = nbmPeer.get1tStreamId();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mainHandler.removeCallbacks(joinTimeoutTask);
                        receiveIpcStream();
                    }
                });
            }
        }

        @Override
        public void onParticipantUnpublished(final NBMPeer nbmPeer) {
            LogUtils.d("RtpPlayPresenter", " onParticipantUnpublished " + nbmPeer);
            // When the camera stops publishing, the call and recording end and a 5000 ms
            // waitStreamTask is armed. If onRtpPlaySuccess does not cancel it in time, it resets
            // renderer statistics, closes the session as an error and retries. Unsubscribing
            // clears remoteStreamId.
            if (isCameraPeer(nbmPeer)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopCallAndRecord();
                        mainHandler.removeCallbacks(waitStreamTask);
                        mainHandler.postDelayed(waitStreamTask, 5000);
                        unSubscribeIpc();
                        refreshRenderView();
                    }
                });
            }
        }

        @Override
        public void onPartecipantLeft(NBMPeer nbmPeer) {
            LogUtils.d("RtpPlayPresenter", " onPartecipantLeft " + nbmPeer.getId());
        }

        @Override
        public void onLocalStreamAdded(MediaStream mediaStream, NBMVideoTrack nbmVideoTrack, NBMPeer nbmPeer, String s, boolean b, NBMRoomAPI.StreamTrackCallback streamTrackCallback) {
            LogUtils.d("RtpPlayPresenter", "onLocalStreamAdded");
            String name = dataManager.getSetting().getUserName();
            // Only the local user's own stream, identified by the configured user name, gets the
            // audio observer that feeds the voice-wave display.
            if (StringUtils.isNotEmpty(name) && name.equals(nbmPeer.getId())) {
                LogUtils.d("RtpPlayPresenter", " local stream id" + nbmPeer.get1tStreamId());
                roomApi.addAudioDataObserver(nbmPeer.get1tStreamId(), audioDataCallback);
            }
        }

        @Override
        public void onLocalStreamRemoved(String s, String s1, boolean b) {

        }

        @Override
        public void onLocalStreamRemoved(MediaStream mediaStream, NBMPeer nbmPeer, String s, boolean b) {
            LogUtils.d("RtpPlayPresenter", "onLocalStreamRemoved");
        }

        @Override
        public void onRemoteStreamAdded(MediaStream mediaStream, NBMVideoTrack nbmVideoTrack, NBMPeer nbmPeer, String s, final boolean b, final NBMRoomAPI.StreamTrackCallback streamTrackCallback) {
            LogUtils.d("RtpPlayPresenter", "onRemoteStreamAdded");
            if (roomApi != null) {

                remoteStreamId = nbmPeer.get1tStreamId();
                // Audio is stopped here on the SDK thread, before the main-thread post, when the
                // user muted or the camera's microphone is closed. This keeps sound from playing
                // until the posted work runs.
                if (StringUtils.isNotEmpty(remoteStreamId)) {
                    if (audioMuted) {
                        roomApi.stopAudio(remoteStreamId);
                    } else if (null != playerData.getOutputData().getCameraInfoModel()) {
                        if (!playerData.getOutputData().getCameraInfoModel().isMicrophoneOpen()) {
                            roomApi.stopAudio(remoteStreamId);
                        }
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On the first stream of the presenter's life, autoMuteAudio calls
                        // toggleAudio with audioMuted false, which flips it to true and mutes.
                        // Playback therefore starts muted once, and later streams keep the user's
                        // choice.
                        autoMuteAudio();
                        if (audioMuted) {
                            muteAudio(audioMuted);
                        } else if (null != playerData.getOutputData().getCameraInfoModel()) {
                            if (!playerData.getOutputData().getCameraInfoModel().isMicrophoneOpen()) {
                                muteAudio(true);
                            }
                        }
                        // When the SDK's flag is set, it receives the renderer through the
                        // callback so the track is bound to the on-screen view.
                        if (b) {
                            streamTrackCallback.callBack(renderView);
                        }
                        refreshRenderView();
                    }
                });
            }
        }

        @Override
        public void onRemoteStreamRemoved(String s, String s1, boolean b) {

        }

        @Override
        public void onRemoteStreamRemoved(MediaStream mediaStream, NBMPeer nbmPeer, String s, final boolean b, final NBMRoomAPI.StreamTrackCallback streamTrackCallback) {
            LogUtils.d("RtpPlayPresenter", "onRemoteStreamRemoved");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Mirrors the add path: the renderer is handed back only if the flag is set
                    // and both the callback and renderer exist.
                    if (b && null != streamTrackCallback) {
                        if (null != renderView) {
                            streamTrackCallback.callBack(renderView);
                        }
                    }
                    refreshRenderView();
                }
            });
        }

        @Override
        public void onIceStatusChanged(PeerConnection.IceConnectionState iceConnectionState, NBMPeer nbmPeer, String s) {
            if (nbmPeer != null) {
                LogUtils.d("RtpPlayPresenter", "onIceStatusChanged " + iceConnectionState + " id " + nbmPeer.getId());
                // Only a DISCONNECTED ICE state triggers a redraw; other states are just logged.
                if (iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshRenderView();
                        }
                    });
                }
            }
        }

        @Override
        public void onEvicted() {
            LogUtils.d("RtpPlayPresenter", "onEvicted");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // After eviction the call and recording stop and the stream id is forgotten.
                    // The dialog cannot be cancelled, and its second button finishes the activity,
                    // which is cast to RtpPlayerActivityNew.
                    stopCallAndRecord();
                    remoteStreamId = null;
                    Dialog dialog = DialogFactory.showStopUsingCameraDialog(contextRef.get(), new TwoButtonListener() {
                        @Override
                        public void onFirstBtnClick() {

                        }

                        @Override
                        public void onSecondBtnClick() {
                            ((RtpPlayerActivityNew) contextRef.get()).finishThisActivity();
                        }
                    }, true);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }

        @Override
        public void onReportStatus(NBMStatsReport nbmStatsReport, NBMPeer nbmPeer) {
            if (nbmStatsReport != null) {
                String sn = playerData.getOutputData().getCameraSn();
                // Only stats for the camera peer reach the UI. Byte rate is truncated to int, and
                // packet rate sums video and audio: for example 30.6 plus 50.2 gives 80.8, which
                // becomes 80.
                if (sn.equals(nbmPeer.getId())) {
                    final int byteRate = (int) nbmStatsReport.getTransport().getByteRecRate();
                    final int fps = nbmStatsReport.getVideo().getFrameRate();
                    final int delay =  nbmStatsReport.getVideo().getJitterBuf();
                    final int packetRate = (int) (nbmStatsReport.getVideo().getPacketRecRate() + nbmStatsReport.getAudio().getPacketRecRate());
                    LogUtils.d("RtpPlayPresenter", " bitRate " + byteRate + "sn" + sn + " id " + nbmPeer.getId());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mediaControllerView.onUpdateTransport(byteRate, fps, delay, packetRate);
                        }
                    });
                }
            }
        }

        @Override
        public void onSocketClosed() {
            LogUtils.d("RtpPlayPresenter", "onSocketClosed");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshRenderView();
                }
            });
        }

        @Override
        public void onRetriedOpened(int i) {
            LogUtils.d("RtpPlayPresenter", "onRetriedOpened");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshRenderView();
                }
            });
        }

        @Override
        public void onMessage(String s, String s1, final String s2) {
            LogUtils.d("RtpPlayPresenter", "onMessage " + s2);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showIpcTips(s2);
                }
            });
        }

        @Override
        public void onSocketRemoteClosed() {
            LogUtils.d("RtpPlayPresenter", "onSocketRemoteClosed");
        }

        @Override
        public void onRetriedAcount(int i) {
            LogUtils.d("RtpPlayPresenter", "onRetriedAcount");
        }

        @Override
        public void onSocketRetriedClosed() {
            // Teardown is posted before waitStreamTask, so on the main thread the call, recording
            // and subscription end first. Then renderer statistics reset, the session closes as an
            // error and playback retries.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopCallAndRecord();
                    unSubscribeIpc();
                }
            });
            mainHandler.post(waitStreamTask);
            LogUtils.d("RtpPlayPresenter", "onSocketRetriedClosed");
        }

        @Override
        public void onRoomConnected() {
            LogUtils.d("RtpPlayPresenter", "onRoomConnected");
        }

        @Override
        public void onSyncedRoomEvent(Set<NBMPeer> set) {

        }

        @Override
        public void onIceConnecetFailed(String s, String s1) {
            LogUtils.d("RtpPlayPresenter", "onIceConnecetFailed");
            // An ICE failure goes straight to the reset, close-report and retry path without the
            // 5000 ms wait used after an unpublish.
            mainHandler.post(waitStreamTask);
        }

        @Override
        public void onRemotePeerConnected(NBMPeer nbmPeer) {
            LogUtils.d("RtpPlayPresenter", "onRemotePeerConnected");
        }

        @Override
        public void onRemotePeerDisconneted(NBMPeer nbmPeer) {
            LogUtils.d("RtpPlayPresenter", "onRemotePeerDisconneted");
        }
    };

    /**
     * 进入房间超时
     */
    private Runnable joinTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Armed for 15000 ms by internalJoinRoom. If it fires, it shows a retryable failure
            // with the message shown and closes the current statistics session as an error.
            onRtpPlayFailed(RtpErrorType.ERROR_TYPE_RETRY, "摄像头未打开");
            if (VVManager.getInstance().getCurrentProgress() != null) {
                VVManager.getInstance().getCurrentProgress().onPlayerClose(buildIpcPlayData(), 0, 0, PlayerCloseType.TYPE_ERROR, true);
            }
        }
    };
    /**
     * Posted with a 5000 ms delay after an unpublish, or immediately after a failed socket retry
     * or an ICE failure. onRtpPlaySuccess, a user-not-permitted error and onPause remove it.
     */
    private Runnable waitStreamTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.d("RtpPlayPresenter", " mWaitStream run");
            if (null != renderView) {
                renderView.resetStatistics();
            }
            reportPlayClose(PlayerCloseType.TYPE_ERROR);
            retryPlay(RtpErrorType.ERROR_TYPE_RETRY);
        }
    };
    /**
     * Records that openCall unmuted audio the user had muted, so closeCall can mute it again.
     */
    private boolean voiceMutedAudio = false;
    /**
     * Runs on the SDK's audio thread for the local stream. It computes a level per frame and posts
     * it to the voice-wave view, which may already be gone after release.
     */
    private AudioDataPipe.Callbacks audioDataCallback = new AudioDataPipe.Callbacks() {
        @Override
        public void audioData(AudioDataPipe.AudioFrame audioFrame) {
            LogUtils.d("RtpPlayPresenter", " mAudioDataCallback " + audioFrame.number_of_frames);
            if (null != audioFrame.data) {
                byte[] buffer = audioFrame.data.array();
                final float db = calcDecibel(buffer);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaControllerView != null) {
                            mediaControllerView.onUpdateVoiceWave((int) db);
                        }
                    }
                });
                LogUtils.d("RtpPlayPresenter", " mAudioDataCallback db" + db);
            }
        }
    };


    /**
     * The camera is the peer whose id equals the camera serial number; a null peer never matches.
     */
    private boolean isCameraPeer(NBMPeer nbmPeer) {
        return null != nbmPeer && playerData.getOutputData().getCameraSn().equals(nbmPeer.getId());
    }

    /**
     * Falls back to the normal player type when no input data has been set.
     */
    public RtpPlayerType getRtpPlayerType() {
        return null != inputData ? inputData.getRtpPlayerType() : RtpPlayerType.PLAYER_TYPE_RTP_NORMAL;
    }

    /**
     * Turns off local publishing before subscribing, so watching alone sends nothing. It does
     * nothing without an SDK instance or a known stream id.
     */
    public void receiveIpcStream() {
        LogUtils.d("RtpPlayPresenter", " receiveIpcStream remotePeerStreamId " + remoteStreamId);
        if (null != roomApi) {
            if (StringUtils.isNotEmpty(remoteStreamId)) {
                roomApi.enablePublishStream(false);
                roomApi.receiveVideoFrom(remoteStreamId);
            }
        }
    }

    /**
     * Unsubscribes from the camera peer by serial and stream id, then clears remoteStreamId. That
     * disables recording, snapshots and audio toggling until a new stream arrives.
     */
    public void unSubscribeIpc() {
        LogUtils.d("RtpPlayPresenter", " unSubscribeIpc remotePeerStreamId " + remoteStreamId);
        if (null != roomApi) {
            if (StringUtils.isNotEmpty(remoteStreamId)) {
                String remotePeerUserName = playerData.getOutputData().getCameraSn();
                roomApi.unSubScribePeerFromReceive(remotePeerUserName, remoteStreamId);
                remoteStreamId = null;
            }
        }
    }

    /**
     * Unsubscribes and immediately resubscribes the same stream id, keeping remoteStreamId, which
     * restarts the stream without rejoining the room.
     */
    public void rePullStream() {

        LogUtils.d("RtpPlayPresenter", " rePullStream remotePeerStreamId " + remoteStreamId);
        if (null != roomApi) {
            if (StringUtils.isNotEmpty(remoteStreamId)) {
                String remotePeerUserName = playerData.getOutputData().getCameraSn();
                roomApi.unSubScribePeerFromReceive(remotePeerUserName, remoteStreamId);
                roomApi.receiveVideoFrom(remoteStreamId);
            }
        }

    }

    /**
     * Drops the cached token and runs the normal retry. joinRoomWithToken then either joins or
     * sets waitingToken, depending on RtpConnectionManager's token check.
     */
    public void fetchTokenAndRetry() {
        LogUtils.d("RtpPlayPresenter", " fetchTokenAndRetry ");
        RtpConnectionManager.getInstance().clearToken();
        retryPlay(RtpErrorType.ERROR_TYPE_RETRY);
    }

    /**
     * Reapplies aspect-fill scaling with no mirroring, then invalidates and relayouts. It does
     * nothing when no renderer is bound.
     */
    public void refreshRenderView() {
        RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
        if (null != renderView) {
            renderView.setScalingType(scalingType);
            renderView.setMirror(false);
            renderView.invalidate();
            renderView.requestLayout();
        }
    }

    /**
     * Only acts when the context is an RtpBasePlayerActivity, and full screen always uses the
     * right side. The fullScreen field is changed separately by setFullScreen.
     */
    @Override
    public void setScreenMode(boolean fullScreen) {
        Context context = contextRef.get();
        if (context != null && context instanceof RtpBasePlayerActivity) {
            if (fullScreen) {
                ((RtpBasePlayerActivity) context).setFullScreenMode(OrientationManager.Side.RIGHT);
            } else {
                ((RtpBasePlayerActivity) context).setLiteScreenMode();
            }
        }
    }


    /**
     * Checks run in order: playable, at least 209715200 bytes free (200 × 1024 × 1024), then
     * storage permission. They also run when the click would stop a recording that is in progress.
     */
    @Override
    public void onRecordClick() {
        if (!playable) {
            ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_function_disable);
            return;
        }

        SohuStorageManager storageManager = SohuStorageManager.getInstance(contextRef.get());
        long freeSpaceSize = storageManager.getRecordVideoFreeSpaceSize(contextRef.get()).longValue();
        if (freeSpaceSize < 209715200L) {
            ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_record_free_space_warning);
            return;
        }

        if (!PermissionUtils.hasPermissions(contextRef.get(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            ToastUtils.showToast(contextRef.get(), R.string.permission_storage);
            return;
        }
        toggleRecording();
    }

    private boolean isNetworkDisconnected(){
        return !NetworkUtils.isNetworkConnected(contextRef.get().getApplicationContext());
    }
    /**
     * compareAndSet ignores clicks while a start or stop is in flight. A start offline reverts the
     * flag and frees the guard. Otherwise recording takes startRecording's result, and the guard
     * stays set on success until onRecorderStart, or is freed on failure. A stop keeps the guard
     * until the recorder's stop or error callback.
     */
    public void toggleRecording() {
        if (recordGuard.compareAndSet(false, true)) {
            recording = !recording;
            if (recording) {
                if (isNetworkDisconnected()) {
                    recording = false;
                    recordGuard.set(false);
                    ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_function_disable);
                } else {
                    recording = startRecording();
                    recordGuard.set(recording);
                }
            } else {
                stopRecording();
            }
        }

    }

    /**
     * The file name is the recorder's name, which is the stream id it was created with, plus the
     * local time as month_day_hour_minute_second and ".mp4". The file is created in the record
     * directory first, and recording starts only if it exists.
     */
    private boolean startRecording() {
        if (StringUtils.isEmpty(remoteStreamId)) {
            ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_function_disable);
            return false;
        }
        NBMRecorder recorder = getRecorder(remoteStreamId);
        SimpleDateFormat sdf = new SimpleDateFormat("MM_dd_HH_mm_ss");
        String date = sdf.format(new Date());
        String videoFileName = recorder.getName() + "_" + date + ".mp4";

        SohuStorageManager storageManager = SohuStorageManager.getInstance(contextRef.get());
        // 录像保存路径
        String videoPath = Uri.withAppendedPath(Uri.parse(storageManager.getRecordVideoSaveDir(contextRef.get())), videoFileName).toString();
        File videoSave = new File(videoPath);
        try{
            FileUtils.createFile(videoSave);
        } catch(IOException e){
            LogUtils.e(e);
            ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_record_error);
            return false;
        }

        if (videoSave.exists()) {
            LogUtils.d("RtpPlayPresenter", " 录像文件创建成功 videoPath " + videoPath);
            // Kept so onRecordFailed can delete the target file if recording does not finish.
            videoFilePath = videoPath;
            // The error callback posts onRecordFailed, which resets the flags and UI and deletes
            // the file. recordStartTime is cleared after it.
            recorder.startRecoder(videoPath, 20, new NBMRecorder.ErrorCallBack() {
                @Override
                public void Result(boolean b, final String s) {
                    LogUtils.d("RtpPlayPresenter", " record error " + s);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onRecordFailed();
                            recordStartTime = 0;
                        }
                    });

                }
            });
            return true;
        } else {
            LogUtils.d("RtpPlayPresenter", " 录像文件创建失败 videoPath " + videoPath);
            ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_record_error);
            return false;
        }
    }

    /**
     * Stops and then releases the recorder; the outcome arrives later through recorderListener's
     * stop or error callback.
     */
    private void stopRecording() {
        if (null != recorder) {
            recorder.stopRecorder();
        }
        releaseRecorder();
    }

    /**
     * Recorder callbacks are posted to the main thread, where they update the UI and end the
     * recordGuard transition.
     */
    private NBMRecorder.NBMMediaRecorderListener recorderListener = new NBMRecorder.NBMMediaRecorderListener() {
        @Override
        public void onRecorderStart() {
            LogUtils.d("RtpPlayPresenter", "onrecord start");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    recordStartTime = System.currentTimeMillis();
                    // Shows the field's value, which is true after a successful startRecording.
                    mediaControllerView.onRecording(recording);// UI 开始录制状态
                    detailView.onRecording(recording);
                    recordGuard.set(false);
                }
            });
        }

        @Override
        public void onRecorderError(int i) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("RtpPlayPresenter", "onrecord error ");
                    if (null != contextRef) {
                        // An error within 3000 ms of the start shows the short-recording toast. If
                        // no start was ever reported, recordStartTime is 0, the difference is the
                        // full clock value, and no toast appears.
                        if (System.currentTimeMillis() - recordStartTime <= 3 * 1000) {
                            ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_recording_time_warning);
                        }
                        onRecordFailed();
                        recordStartTime = 0;
                    }
                }
            });
        }

        @Override
        public void onRecorderStop(final String s) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("RtpPlayPresenter", "onrecord stop path " + s);
                    if (null != contextRef) {
                        // 三秒以内的录像文件需要删除。
                        if (System.currentTimeMillis() - recordStartTime <= 3 * 1000) {
                            ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_recording_time_warning);
                            onRecordFailed();
                        } else {
                            onRecordSuccess(s);
                        }
                        recordStartTime = 0;
                    }
                }
            });
        }
    };

    /**
     * Keeps the file, registers it through MediaRecordHelper, broadcasts a media scan for it, then
     * resets the recording flags, guard and UI and forgets the paths.
     */
    private void onRecordSuccess(String s) {
        ToastUtils.showToast(contextRef.get(), R.string.rtp_record_save_to_gallery);
        LogUtils.d("RtpPlayPresenter", " 录像成功 path " + s);
        MediaRecordHelper.insertVideo(contextRef.get(), s, System.currentTimeMillis(), 0, 0, 0);
        Uri contentUri = Uri.fromFile(new File(s));
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(contentUri);
        contextRef.get().sendBroadcast(mediaScanIntent);

        recording = false;
        recordGuard.set(false);
        mediaControllerView.onRecording(false);// UI 停止录制状态
        detailView.onRecording(false);
        tempFilePath = null;
        videoFilePath = null;
    }

    /**
     * Resets flags, guard and both views, then deletes whatever files tempFilePath and
     * videoFilePath name before forgetting them.
     */
    private void onRecordFailed() {
        recording = false;
        recordGuard.set(false);
        mediaControllerView.onRecording(false);// UI 停止录制状态
        detailView.onRecording(false);
        FileUtils.deleteFile(tempFilePath);
        FileUtils.deleteFile(videoFilePath);
        tempFilePath = null;
        videoFilePath = null;
    }

    /**
     * Checks run in order: outdoor cameras never allow calls, only permission values 0 and 1 pass,
     * playback must be live, and microphone permission must be granted.
     */
    @Override
    public void onVoiceCallClick() {
        // 判断ipc 权限
        int permission = inputData.getCameraSettingModel().getPermission();
        if (inputData.isOutDoorCamera()) {
            ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_voice_call_disable);
            return;
        }
        if ((permission != 1 && permission != 0)) {
            ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_function_disable);
            return;
        }
        if (!playable) {
            ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_function_disable);
            return;
        }

        if (!PermissionUtils.hasPermissions(contextRef.get(), new String[]{"android.permission.RECORD_AUDIO"})) {
            ToastUtils.showToast(contextRef.get(), R.string.permission_mic);
            return;
        }

        toggleVoiceCall();
    }

    /**
     * No guard as in recording: the flag flips first and is reverted when the network is down.
     */
    public void toggleVoiceCall() {
        voiceCalling = !voiceCalling;
        if (voiceCalling) {
            if (isNetworkDisconnected()) {
                // 断网取消，弹出提示
                voiceCalling = false;
                ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_function_disable);
            } else {
                openCall();
            }
        } else {
            closeCall();
        }
    }

    /**
     * Enables publishing and publishes the local stream, then updates both views. If playback
     * audio was muted, it is unmuted for the call and voiceMutedAudio records that.
     */
    private void openCall() {
        mediaControllerView.toggleVoiceView(true);
        LogUtils.d("RtpPlayPresenter", "open call publishVideo(null)");
        roomApi.enablePublishStream(true);
        roomApi.publishVideo(null, false, true);
        mediaControllerView.onVoiceCalling(true);
        detailView.onVoiceCalling(true);
        voiceCalling = true;
        if (audioMuted) {
            voiceMutedAudio = true;
            muteAudio(false);
        }

    }

    /**
     * Unpublishes the local stream and updates both views. If openCall had unmuted the audio, mute
     * is restored and the marker cleared.
     */
    private void closeCall() {
        mediaControllerView.toggleVoiceView(false);
        LogUtils.d("RtpPlayPresenter", "closeCall unPublishedVideo(null)");
        roomApi.unPublishedVideo();
        mediaControllerView.onVoiceCalling(false);
        detailView.onVoiceCalling(false);
        voiceCalling = false;
        if (voiceMutedAudio) {
            voiceMutedAudio = false;
            muteAudio(true);
        }
    }

    /**
     * Same gates as recording except the free-space check; the network is checked next.
     */
    @Override
    public void onSnapshotClick() {
        if (!playable) {
            ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_function_disable);
            return;
        }

        if (!PermissionUtils.hasPermissions(contextRef.get(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            ToastUtils.showToast(contextRef.get(), R.string.permission_storage);
            return;
        }
        checkNetworkAndSnapshot();
    }

    public void checkNetworkAndSnapshot() {
        if (isNetworkDisconnected()) {
            ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_function_disable);
        } else {
            takeSnapshot();
        }
    }

    /**
     * Once a recorder exists it is returned whatever the argument, until releaseRecorder clears
     * it. Its name is the stream id at creation, and release unregisters it under that name.
     */
    private NBMRecorder getRecorder(String remoteStreamId) {
        if (null == recorder) {
            recorder = new NBMRecorder(recorderListener);
            recorder.setName(remoteStreamId);
            roomApi.registerRecorder(remoteStreamId, recorder);
        }
        return recorder;
    }

    /**
     * Unregisters with the name used at registration, so it stays correct even if remoteStreamId
     * has changed since.
     */
    private void releaseRecorder() {
        if (null != recorder) {
            roomApi.unRegisterRecorder(recorder.getName(), recorder);
            recorder = null;
        }
    }

    /**
     * Returns true once the snapshot is requested, not when it is saved. A failure to create the
     * file is only logged, and the existence check decides whether to go on.
     */
    public boolean takeSnapshot() {
        if (StringUtils.isEmpty(remoteStreamId)) {
            ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_function_disable);
            return false;
        }
        NBMRecorder recorder = getRecorder(remoteStreamId);
        SimpleDateFormat sdf = new SimpleDateFormat("MM_dd_HH_mm_ss");
        String date = sdf.format(new Date());
        final String snapShotFileName = recorder.getName() + "_" + date + ".jpg";
        SohuStorageManager storageManager = SohuStorageManager.getInstance(contextRef.get());

        String videoPath = Uri.withAppendedPath(Uri.parse(storageManager.getSnapshotSaveDir(contextRef.get())), snapShotFileName).toString();
        final File videoSave = new File(videoPath);
        try {
            FileUtils.createFile(videoSave);
        } catch (IOException e) {
            LogUtils.e(e);
        }
        if (videoSave.exists()) {
            LogUtils.d("RtpPlayPresenter", " 截屏文件创建成功 path " + videoPath);
            recorder.snapshot(videoPath, new NBMRecorder.NBMSnapShotListener() {


                @Override
                public void onSnapshotSuccess(final String s) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(contextRef.get(), R.string.rtp_snapshot_save_to_gallery);
                            LogUtils.d("RtpPlayPresenter", " 截屏成功 path " + s);
                            // Shows a second toast with the saved path the SDK reported, followed
                            // by the file name.
                            ToastUtilsV2.showToast(contextRef.get(), s + snapShotFileName);
                            Uri contentUri = Uri.fromFile(videoSave);
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(contentUri);
                            contextRef.get().sendBroadcast(mediaScanIntent);
                        }
                    });
                }

                @Override
                public void onSnapshotFailed(String s) {
                    LogUtils.d("RtpPlayPresenter", " 截屏失败！" + s);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the file created beforehand is deleted, so no empty image
                            // remains.
                            videoSave.delete();
                            ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_function_disable);
                        }
                    });
                }
            });
            return true;
        } else {
            LogUtils.d("RtpPlayPresenter", " 截屏文件创建失败 path " + videoPath);
            ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_function_disable);
            return false;
        }
    }

    /**
     * Does nothing without a stream. Outside a call, unmuting is refused while the camera's
     * microphone is closed: permission 0 gets rtp_ipc_open_mic, any other value gets
     * rtp_ipc_open_mic_by_owner.
     */
    @Override
    public void toggleAudio() {
        LogUtils.d("RtpPlayPresenter", " toggleAudio stream id " + remoteStreamId + " ismute " + audioMuted);
        if (StringUtils.isEmpty(remoteStreamId)) {
            return;
        }
        if (!voiceCalling && audioMuted && null != playerData.getOutputData() && null != playerData.getOutputData().getCameraInfoModel()) {
            if (!playerData.getOutputData().getCameraInfoModel().isMicrophoneOpen()) {
                if (inputData.getCameraSettingModel().getPermission() != 0) {
                    ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_open_mic_by_owner);
                } else {
                    ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_open_mic);
                }
                return;
            }
        }
        audioMuted = !audioMuted;
        muteAudio(audioMuted);
    }

    /**
     * Refused while recording and ignored for the current index. The old value is saved, and the
     * data and UI update before the command runs. RtpStopEvent confirms the switch, and
     * RtpStartEvent rolls back to previousQuality.
     */
    @Override
    public void switchQuality(int index) {
        if (isRecording()) {
            ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_function_disable);
            return;
        }
        if (index != playerData.getOutputData().getQulity()) {
            if (qualitySwitching.compareAndSet(false, true)) {
                RtpPlayerOutputData data = playerData.getOutputData();
                previousQuality = data.getQulity();
                data.setQulity(index);
                mediaControllerView.onSwitchQuality(index, true);
                new RtpResolutionCommand(data, index).check();
            }
        }
    }

    /**
     * Only permission 0 or 1 and no recording in progress. The cloud player gets the serial, name
     * and permission from output data, with channel value 3.
     */
    @Override
    public void openVideoList() {
        // 判断ipc 权限
        int permission = inputData.getCameraSettingModel().getPermission();
        if ((permission != 1 && permission != 0)) {
            ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_function_disable);
            return;
        }
        if (isRecording()) {
            ToastUtils.showToast(contextRef.get(), R.string.rtp_ipc_function_disable);
            return;
        }

        String sn = playerData.getOutputData().getCameraSn();
        String name = playerData.getOutputData().getCameraName();
        VideoInfoModel model = new VideoInfoModel();
        model.setSn(sn);
        model.setCameraName(name);
        ExtraCameraSetting form = new ExtraCameraSetting();
        form.setCameraName(name);
        form.setSn(sn);
        form.setChanneled(3);
        form.setPermission(playerData.getOutputData().getCameraSettingModel().getPermission());
        Intent intent = ActivityIntents.cloudPlayerIntent(contextRef.get(), model, form);
        contextRef.get().startActivity(intent);

    }

    @Override
    public void onShareClick() {
        // Opens the monitor notice page for permission 1, or for permission 0 when cloud service
        // is switched on (value 1). Otherwise permission 0 goes to camera settings, and other
        // permissions do nothing.
        if (inputData.getCameraSettingModel().getPermission() == 1 || (inputData.getCameraSettingModel().getPermission() == 0 && null != playerData.getOutputData() && null != playerData.getOutputData().getCameraInfoModel() && playerData.getOutputData().getCameraInfoModel().getCloud_service_switch() == 1)) {
            Intent intent = ActivityIntents.monitorNoticeIntent(contextRef.get(),inputData.getCameraSettingModel().getSn(),inputData.getCameraSettingModel().getPermission());
            contextRef.get().startActivity(intent);
        }else {
            if(inputData.getCameraSettingModel().getPermission()==0){
                openCameraPageByInput();
            }
        }
    }

    /**
     * Uses the serial and permission from input data; openCameraPage below reads them from output
     * data instead.
     */
    public void openCameraPageByInput() {
        Intent intent = ActivityIntents.ipcSettingIntent(contextRef.get(),inputData.getCameraSettingModel().getSn(),2,inputData.getCameraSettingModel().getPermission());
        contextRef.get().startActivity(intent);
    }

    @Override
    public void openCameraPage() {
        String sn = playerData.getOutputData().getCameraSn();
        Intent intent = ActivityIntents.ipcSettingIntent(contextRef.get(),sn,2,playerData.getOutputData().getCameraSettingModel().getPermission());
        contextRef.get().startActivity(intent);
    }

    /**
     * Chooses by state. Video already behind the notice is promoted to success. A deferred
     * frame-block retry runs now. Otherwise the setting is reinitialized and the room joined if a
     * stream URL exists, or the error view is shown again.
     */
    @Override
    public void onRetryClick() {
        FirmVersionController.getInstance().recordShow(playerData.getOutputData().getCameraSn());
        // The returned detail model is not used here.
        playerData.getOutputData().getRtpDetailModel();
        if (videoState == RTP_VIDEO_COVERED_WITH_VIDEO) {
            onRtpPlaySuccess();
        } else if (videoState == RTP_VIDEO_COVERED_WITH_VIDEO_RTTRY) {
            onVideoRetry();
        } else if (StringUtils.isNotEmpty(RtpConnectionManager.getInstance().getStreamUrl())) {
            RtpPlayerOutputData data = playerData.getOutputData();
            dataManager.initSetting(data.getCameraSn(), SohuUserManager.getInstance().getTelephone(), "");
            joinRoomWithToken();
        } else {
            mediaControllerView.showErrorView(RtpErrorType.ERROR_TYPE_RETRY, "");
        }

    }

    /**
     * Offline, it shows the network toast and a no-network failure and stops. Otherwise it shows
     * loading and refreshes the data source's input. If the video list had failed, it shows detail
     * loading and releases the data source before joining.
     */
    public void retryPlay(RtpErrorType errorType) {
        if (null != contextRef.get() && !NetworkUtils.isNetworkConnected(contextRef.get().getApplicationContext())) {
            ToastUtils.showToast(contextRef.get(), R.string.netConnectError);
            onRtpPlayFailed(RtpErrorType.ERROR_TYPE_NO_NETWORK, "");
            return;
        }
        boolean initFailed = playerData.getOutputData().isVideoListFailed();
        onRtpPlayLoading();
        playerData.updateInputData(inputData);
        if (initFailed) {
            detailView.showLoadingView();
            playerData.release();
        }
        joinRoomWithToken();
    }

    /**
     * Saves input data under "_mInputVideo"; onRestoreInstanceState reads the same key back.
     */
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putParcelable("_mInputVideo", inputData);
    }

    public void onRestoreInstanceState(Bundle bundle) {
        inputData = bundle.getParcelable("_mInputVideo");
    }

    @Override
    public void setPlayerType(RtpPlayerType playerType) {

    }

    @Override
    public void initViews() {
        // Builds all three views from RtpViewFactory for the input's player type, replacing any
        // set through the setters.
        playerMainView = (RtpPlayerMainView) RtpViewFactory.getView(inputData.getRtpPlayerType(), RtpViewFactory.RtpViewType.VIEW_TYPE_PLAYER_MAIN);
        mediaControllerView = (RtpPlayView) RtpViewFactory.getView(inputData.getRtpPlayerType(), RtpViewFactory.RtpViewType.VIEW_TYPE_MEDIACONTROLLERVIEW);
        detailView = (RtpDetailView) RtpViewFactory.getView(inputData.getRtpPlayerType(), RtpViewFactory.RtpViewType.VIEW_TYPE_DETAIL_CONTAINER_VIEW);
    }

    /**
     * Drops the views and releases the renderer before the EGL base its context came from, then
     * clears and nulls contextRef. No method that uses the context should run afterwards.
     */
    @Override
    public void release() {
        playerMainView = null;
        mediaControllerView = null;
        detailView = null;
        if (renderView != null) {
            renderView.release();
            renderView = null;
        }
        if (null != rootEglBase) {
            LogUtils.d("RtpPlayPresenter", " rootEglBase release time start " + System.currentTimeMillis());
            rootEglBase.release();
            rootEglBase = null;
            LogUtils.d("RtpPlayPresenter", " rootEglBase release time end " + System.currentTimeMillis());

        }
        if (null != contextRef) {
            contextRef.clear();
            contextRef = null;
        }
    }

    public void onResume() {
        LogUtils.d("RtpPlayPresenter", "live time stamp onresume " + System.currentTimeMillis());
        // The SDK is initialized on every resume because onPause closes and nulls roomApi.
        initRtpSdk();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshRenderView();
            }
        });
        joinAllowed = true;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // After a pause, the full retry path runs again: network check, loading UI and data
        // refresh. On first start, or after resetPlay, it joins directly.
        if (!resumed) {
            retryPlay((RtpErrorType) null);//重新进来需要重新打开
        } else {
            joinRoomWithToken();
        }
    }

    /**
     * Runs toggleAudio at most once, the first time a stream arrives while unmuted, so playback
     * starts muted by default.
     */
    public void autoMuteAudio() {
        if (!audioAutuMuted) {
            if (!audioMuted) {
                toggleAudio();
                audioAutuMuted = true;
            }
        }
    }

    /**
     * Does nothing without a stream or SDK. Unmuting is skipped while the update notice covers the
     * video. audioMuted changes only after the SDK call, so a skipped unmute leaves the field as
     * it was.
     */
    public void muteAudio(boolean mute) {
        LogUtils.d("RtpPlayPresenter", " muteAudio stream id " + remoteStreamId + " ismute " + mute);
        if (StringUtils.isEmpty(remoteStreamId) || null == roomApi) {
            return;
        }
        if (!mute && isCoveredWithVideo()) {
            return;
        }
        if (mute) {
            roomApi.stopAudio(remoteStreamId);
        } else {
            roomApi.startAudio(remoteStreamId);
        }
        mediaControllerView.onAudioMute(mute);
        audioMuted = mute;

    }

    /**
     * The recording stop is skipped if another record transition already holds the guard. The
     * recorder is released in every case, so the next recording or snapshot registers a new one.
     */
    public void stopCallAndRecord() {
        if (voiceCalling) {
            LogUtils.d("RtpPlayPresenter", "endCallIfNeeded");
            closeCall();
        }
        if (recording) {
            if (recordGuard.compareAndSet(false, true)) {
                stopRecording();
            }
        }
        releaseRecorder();
    }

    /**
     * Order matters. Features stop first, and the session is closed while its timestamps are
     * intact. The stream is unsubscribed before leaving the room, and listeners are detached
     * before close. roomApi is used directly, so a prior onResume is required.
     */
    public void onPause() {
        resumed = false;
        EventBus.getDefault().unregister(this);
        clearScreenOn();
        stopCallAndRecord();
        //离开房间体验时长上报
        reportPlayClose(PlayerCloseType.TYPE_STOP_PLAY);
        unSubscribeIpc();
        playable = false;
        leaveRoom();
        roomApi.registerStreamStateChange(null);
        roomApi.removeRoomListener();
        roomApi.close();
        roomApi = null;
        // Drops every pending post: join timeout, stream wait, stats heartbeat, retry check and
        // any queued listener work.
        mainHandler.removeCallbacksAndMessages(null);
        LogUtils.d("RtpPlayPresenter", "onPause ");
    }


    public void onStart() {

    }

    public void onStop() {
        LogUtils.d("RtpPlayPresenter", "onStop");
    }

    /**
     * Sends the connection-close command for the current output data; stopPlayback calls it after
     * resetPlay.
     */
    public void onDestroy() {
        LogUtils.d("RtpPlayPresenter", "onDestroy");
        RtpPlayerOutputData output = playerData.getOutputData();
        RtpConnectionCloseCommand closeCommand1 = new RtpConnectionCloseCommand(output);
        closeCommand1.check();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Stores the flag and forwards it to the main view and to the current statistics session, if
     * there is one.
     */
    public void setFullScreen(boolean key) {
        fullScreen = key;
        if (null != playerMainView) {
            playerMainView.setFullScreen(fullScreen);
        }
        if (VVManager.getInstance().getCurrentProgress() != null) {
            VVManager.getInstance().getCurrentProgress().setFullScreen(fullScreen);
        }
    }

    public void consumeTouchEvent(MotionEvent event) {
        // Touches reach the main view only while video is playable.
        if (playable) {
            if (null != playerMainView) {
                playerMainView.consumeTouchEvent(event);
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isVoiceCalling() {
        return voiceCalling;
    }
    /**
     * True for every state where an update notice is drawn over the video: deferred retry, video
     * behind, failure behind, or the notice itself.
     */
    private boolean isCoveredWithVideo(){
        return videoState == RTP_VIDEO_COVERED_WITH_VIDEO_RTTRY || videoState == RTP_VIDEO_COVERED_WITH_VIDEO || videoState == RTP_VIDEO_COVERED_WITH_VIDEO_RTTRY
                || videoState == RTP_VIDEO_COVERED_WITH_VIDEO_FAILED || videoState == RTP_VIDEO_UPDATE;
    }
    /**
     * Cancels both the stream-wait and join-timeout tasks, marks playback as shown and playable,
     * and keeps the screen on.
     */
    private void onRtpPlaySuccess() {
        LogUtils.d("RtpPlayPresenter", "onRtpPlaySuccess");
        playable = true;
        mediaControllerView.onPlayDataLoadComplete();
        detailView.onRtpPlayDataSuccess();
        mainHandler.removeCallbacks(waitStreamTask);
        mainHandler.removeCallbacks(joinTimeoutTask);
        videoState = RTP_VIDEO_SHOW;
        keepScreenOn();
    }

    /**
     * Resets renderer statistics and tells the controller to show its retry state; no room
     * operation happens here.
     */
    private void onVideoRetry() {
        LogUtils.d("RtpPlayPresenter", "onVideoRetry");
        if (null != renderView) {
            renderView.resetStatistics();
        }
        if (null != mediaControllerView) {
            mediaControllerView.onVideoRetry();
        }
    }

    /**
     * Requires mediaControllerView and input data with a camera setting. It marks playback
     * unplayable and sets the loading state with the wait-signal stage.
     */
    private void onRtpPlayLoading() {
        LogUtils.d("RtpPlayPresenter", "onRtpPlayLoading");
        playable = false;
        if (null != renderView) {
            renderView.resetStatistics();
        }
        videoState = RTP_VIDEO_LOADING;
        mediaControllerView.onPlayDataLoading(inputData.getCameraSettingModel().getSn(), RTP_LOADING_WAIT_SIGNAL);
    }

    /**
     * The three update-notice errors always set UPDATE and show the notice. Any other error while
     * a notice covers the video only moves to COVERED_WITH_VIDEO_FAILED and returns, leaving the
     * timeout and views alone. For example, a retry error during UPDATE shows no new error view.
     */
    public void onRtpPlayFailed(RtpErrorType errorType, String errorMsg) {
        stopCallAndRecord();
        LogUtils.d("RtpPlayPresenter", " onRtpPlayFailed " + errorType);
        playable = false;
        if (errorType != RtpErrorType.ERROR_TYPE_UPDATE_NOTICE_NORMAL && errorType != RtpErrorType.ERROR_TYPE_UPDATE_NOTICE_FORCE
                && errorType != RtpErrorType.ERROR_TYPE_WAIT_IPC_UPDATE) {
            if (isCoveredWithVideo()){
                videoState = RTP_VIDEO_COVERED_WITH_VIDEO_FAILED;
                return;
            }else {
                videoState = RTP_VIDEO_FAILED;
            }
        } else {
            videoState = RTP_VIDEO_UPDATE;
        }
        mainHandler.removeCallbacks(joinTimeoutTask);
        mediaControllerView.showErrorView(errorType, errorMsg);
        detailView.onRtpPlayDataFailed();
    }

    /**
     * Data is ready: quality and detection UI are synced. A custom status of 4 with a due firmware
     * notice shows the normal update notice. Otherwise a join deferred for the token now proceeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(RtpCancelEvent cancelEvent) {
        LogUtils.d("RtpPlayPresenter", "play data success");
        RtpPlayerOutputData output = playerData.getOutputData();
        mediaControllerView.onSwitchQuality(output.getQulity(), false);
        mediaControllerView.onUpdateDetectState(output.getCameraInfoModel());
        if (null != output.getCameraInfoModel() && output.getCameraInfoModel().getCustom_status() == 4 && shouldShowUpdateNotice()) {
            onRtpPlayFailed(RtpErrorType.ERROR_TYPE_UPDATE_NOTICE_NORMAL, "");
        } else {
            LogUtils.d("RtpPlayPresenter", "play data success ready join room");
            if (waitingToken) {
                LogUtils.d("RtpPlayPresenter", " join room after get Token");
                waitingToken = false;
                joinRoomWithToken();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(RtpErrorEvent cameraEvent) {
        LogUtils.d("RtpPlayPresenter", "play data failed");
        // A user who is not permitted gets a full teardown: call, recording, subscription and room
        // are ended, and both pending timers are cancelled before the error shows.
        if (cameraEvent.getErrorType() == RtpErrorType.ERROR_TYPE_USER_NOT_PERMIT) {
            LogUtils.d("RtpPlayPresenter", "play data failed user not permit");
            stopCallAndRecord();
            unSubscribeIpc();
            leaveRoom();
            mainHandler.removeCallbacks(joinTimeoutTask);
            mainHandler.removeCallbacks(waitStreamTask);
            onRtpPlayFailed(cameraEvent.getErrorType(), "");
        } else {
            playerData.getOutputData();
            // While video is showing, only update-type errors interrupt it, and the normal notice
            // only when due. Before that, the normal notice is also gated, and every other error
            // is shown with its message.
            if (videoState == RtpVideoState.RTP_VIDEO_SHOW) {
                if (cameraEvent.getErrorType() == RtpErrorType.ERROR_TYPE_UPDATE_NOTICE_NORMAL && shouldShowUpdateNotice()) {
                    onRtpPlayFailed(cameraEvent.getErrorType(), "");
                }
                if (cameraEvent.getErrorType() == RtpErrorType.ERROR_TYPE_UPDATE_NOTICE_FORCE) {
                    onRtpPlayFailed(cameraEvent.getErrorType(), "");
                }
                if (cameraEvent.getErrorType() == RtpErrorType.ERROR_TYPE_WAIT_IPC_UPDATE) {
                    onRtpPlayFailed(cameraEvent.getErrorType(), "");
                }
            } else {
                if (cameraEvent.getErrorType() == RtpErrorType.ERROR_TYPE_UPDATE_NOTICE_NORMAL) {
                    if (shouldShowUpdateNotice()) {
                        onRtpPlayFailed(cameraEvent.getErrorType(), "");
                    }
                } else {
                    onRtpPlayFailed(cameraEvent.getErrorType(), cameraEvent.getMessage());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(RtpStopEvent cameraEvent) {
        // Treated as a successful quality switch: the new level goes to the current session.
        // getCurrentProgress is dereferenced without a check.
        qualitySwitching.set(false);
        VVManager.getInstance().getCurrentProgress().setDefinition(getQualityLevel());
        ToastUtils.showToast(contextRef.get(), R.string.rtp_video_quality_switch_success);
    }

    /**
     * The quality switch failed: the old level is restored in output data and UI, and the switch
     * lock is released.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(RtpStartEvent cameraEvent) {
        ToastUtils.showToast(contextRef.get(), R.string.rtp_video_quality_switch_failed);
        playerData.getOutputData().setQulity(previousQuality);
        mediaControllerView.onSwitchQuality(previousQuality, true);
        qualitySwitching.set(false);
    }

    /**
     * Passes the event text to BaseActivity's expired-user handling; other context types ignore
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusevent(RtpTextEvent textEvent) {
        if (contextRef.get() instanceof BaseActivity) {
            ((BaseActivity) contextRef.get()).onUserExpried(textEvent.getText());
        }
    }

    /**
     * Initializes the SDK singleton with the shared EGL context and a media configuration built
     * from the setting for this camera serial and the user's phone number. It requests status
     * reports every 1000 ms, attaches both listeners and starts the retry count over.
     */
    private void initRtpSdk() {
        LogUtils.d("RTP_FASTOPEN","  RtpPlayPresenter initRtpSdk start " + System.currentTimeMillis());
        roomApi = NBMRoomAPI.getInstance();
        dataManager.initSetting(inputData.getCameraSettingModel().getSn(), String.valueOf(SohuUserManager.getInstance().getTelephone()), "");
        roomApi.initializeWebRTCPeer(eglContext, dataManager.buildMediaConfiguration(), null, null, true);
        roomApi.reportStatus(1000, 3);
        roomApi.addRoomListener(this.roomListener);
        roomApi.registerStreamStateChange(new RLStreamConnectStateChanged() {
            @Override
            public void onStreamStateChanged(final RLStreamConnectStateChanged.StreamConnectState streamConnectState, String s) {
                LogUtils.d("RtpPlayPresenter", " StreamConnectState " + streamConnectState + " stream id " + s);
                // Only state changes for the subscribed camera stream move the loading progress;
                // other stream ids are ignored.
                if (StringUtils.isNotEmpty(remoteStreamId) && remoteStreamId.equals(s)) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mediaControllerView.onPlayloadingProgressChange(toLoadingType(streamConnectState));
                        }
                    });
                }
            }
        });
        RtpPlayRetryManager.getInstance().resetRetries();
        LogUtils.d("RTP_FASTOPEN","  RtpPlayPresenter initRtpSdk end " + System.currentTimeMillis());
    }

    /**
     * Tears down only when the SDK is active. Setting resumed makes the next onResume join
     * directly instead of running retryPlay.
     */
    public void resetPlay() {
        if (null != roomApi) {
            onPause();
        }
        resumed = true;
    }

    /** Leaves the room and ends the play of the camera on screen on the server, before another camera is set. */
    public void stopPlayback() {
        // resetPlay leaves the room first; onDestroy then closes the connection for the current
        // output data.
        resetPlay();
        onDestroy();
    }

    /**
     * Maps SDK connection stages onto loading steps; any state not listed is treated as done.
     */
    private RtpLoadingProgressType toLoadingType(RLStreamConnectStateChanged.StreamConnectState streamConnectState) {
        RtpLoadingProgressType progressType;
        switch (streamConnectState) {
            case STREAM_PRE_START:
                progressType = RtpLoadingProgressType.RTP_LOADING_WAIT_SIGNAL;
                break;
            case STREAM_PRE_SOURCE:
                progressType = RtpLoadingProgressType.RTP_LOADING_CONNECT_CAMERA;
                break;
            case STREAM_RE_LINK:
                progressType = RtpLoadingProgressType.RTP_LOADING_BUILD_SAFE_LINK;
                break;
            case STREAM_PRE_STREAM:
                progressType = RtpLoadingProgressType.RTP_LOADING_REQUEST_VIDEO;
                break;
            case STREAM_DONE:
                progressType = RtpLoadingProgressType.RTP_LOADING_DONE;
                break;
            default:
                progressType = RtpLoadingProgressType.RTP_LOADING_DONE;
                break;
        }
        return progressType;
    }

    /**
     * Builds a firmware model with custom status 2, the camera's new version and its serial, and
     * lets FirmVersionController decide. Camera info must be present in output data.
     */
    private boolean shouldShowUpdateNotice() {
        FirmVersionModel model = new FirmVersionModel();
        model.setCustom_status(2);
        model.setLatest_version(playerData.getOutputData().getCameraInfoModel().getNew_version());
        model.setSn(playerData.getOutputData().getCameraSn());
        return FirmVersionController.getInstance().shouldShow(model);

    }

    /**
     * Sums the squares of the signed sample bytes, takes the mean and returns 20·log10 of it. For
     * example {10, -10} gives 200 / 2 = 100 and 40. An all-zero buffer gives negative infinity,
     * and an empty one NaN.
     */
    private float calcDecibel(byte[] buffer) {
        long v = 0;
        for (int i = 0; i < buffer.length; i++) {
            v += buffer[i] * buffer[i];
        }
        double mean = v / (double) buffer.length;
        double volume = 20 * Math.log10(mean);
        LogUtils.d("RtpPlayPresenter", "分贝值:" + volume);
        return (float) volume;
    }

    /**
     * roomJoined is cleared only when an SDK instance exists to leave through.
     */
    private void leaveRoom() {
        if (null != roomApi) {
            LogUtils.d("RtpPlayPresenter", "leave room");
            roomApi.leaveRoom(true, true);
            roomJoined = false;
        }
    }

    /**
     * Acts only when the context is still a live Activity, otherwise it just logs an error;
     * clearScreenOn below follows the same rule.
     */
    protected void keepScreenOn() {
        if (null != contextRef && null != contextRef.get() && contextRef.get() instanceof Activity) {
            LogUtils.p("RtpPlayPresenter", "keepScreenOn()");
            ((Activity) contextRef.get()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            LogUtils.e("RtpPlayPresenter", "keepScreenOn failed!");
        }
    }

    protected void clearScreenOn() {
        if (null != contextRef && null != contextRef.get() && contextRef.get() instanceof Activity) {
            LogUtils.p("RtpPlayPresenter", "clearScreenOn()");
            ((Activity) contextRef.get()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            LogUtils.e("RtpPlayPresenter", "clearScreenOn failed!");
        }
    }

    /**
     * Built lazily from camera serial, passport id and the current time in ms, for example "S1",
     * "P2" and 1000 give "S1P21000". It stays until resetSession empties it.
     */
    private String getSessionId() {
        if (StringUtils.isEmpty(sessionId)) {
            RtpPlayerOutputData output = playerData.getOutputData();
            sessionId = output.getCameraSn() + SohuUserManager.getInstance().getPassportId() + System.currentTimeMillis();
        }
        return sessionId;
    }

    /**
     * Quality 2 reports level 1; every other quality reports 0.
     */
    private int getQualityLevel() {
        RtpPlayerOutputData output = playerData.getOutputData();
        return output.getQulity() == 2 ? 1 : 0;
    }

    /**
     * Assembles the statistics payload from input data: slot step from SlotStepMapper for the
     * permission, full screen as 1 or 0, camera serial, model and hardware value, and the current
     * session id.
     */
    private IpcPlayData buildIpcPlayData() {
        int slotStep = SlotStepMapper.nextStep(inputData.getCameraSettingModel().getPermission());
        int fullScreen = RtpPlayPresenter.this.fullScreen ? 1 : 0;
        String cameraSn = inputData.getCameraSettingModel().getSn();
        String cameraModel = inputData.getCameraSettingModel().getCameraModel();
        String hardCv = inputData.getCameraSettingModel().getHardCv();
        return IpcPlayData.buildIpcPlayData(0, getQualityLevel(), 0, getSessionId(), inputData.getChanneled(), 1, slotStep, fullScreen, cameraSn, cameraModel, hardCv);
    }

    /**
     * Empties the id, so getSessionId builds a new one, and re-arms the first-frame report.
     */
    private void resetSession() {
        sessionId = "";
        firstFramePending = true;
    }

    /**
     * Starts the session clock and the heartbeat loop; removing first keeps a single loop running.
     */
    private void startPlayTimer() {
        sessionStartTime = System.currentTimeMillis();
        lastReportTime = sessionStartTime;
        mainHandler.removeCallbacks(statsTask);
        mainHandler.post(statsTask);
    }

    /**
     * Does nothing unless a session was started, so repeated calls report once. For example, a
     * start at 10000 ms and a close at 25000 ms report 15000 ms. The timestamps are then zeroed
     * and the heartbeat stopped.
     */
    private void reportPlayClose(PlayerCloseType closeType) {
        if (lastReportTime > 0 && sessionStartTime > 0) {
            long playDuration = System.currentTimeMillis() - sessionStartTime;
            if (null != playerData.getOutputData().getCameraSettingModel() && null != VVManager.getInstance().getCurrentProgress()) {
                VVManager.getInstance().getCurrentProgress().onPlayerClose(buildIpcPlayData(), 0, playDuration, closeType, true);
            }
            lastReportTime = 0;
            sessionStartTime = 0;
            mainHandler.removeCallbacks(statsTask);
        }

    }

    // 每 200ms 检查一次，按 reportIntervalMs 间隔上报播放时长
    private Runnable statsTask = new Runnable() {

        @Override
        public void run() {
            // Runs every 200 ms and sends a heartbeat once 10000 ms have passed since the last
            // one. With a start at 0, heartbeats go out near 10000 and 20000 with the total
            // elapsed time. The loop runs until reportPlayClose or onPause removes it.
            long now = System.currentTimeMillis();
            long durationTime = now - sessionStartTime;
            if (lastReportTime > 0 && now - lastReportTime >= reportIntervalMs) {
                lastReportTime = now;
                VVManager.getInstance().getCurrentProgress().sendHeartbeat(durationTime);
            }
            mainHandler.postDelayed(statsTask, 200);
        }
    };
    private long sessionStartTime = 0;
    private long lastReportTime = 0;
    /**
     * Shared by all presenters; only statsTask reads it.
     */
    private static long reportIntervalMs = 10000;
    private Runnable retryCheckTask = new Runnable() {
        @Override
        public void run() {
            // Retries only if playback is still in the plain failed state when the check runs.
            if (videoState == RTP_VIDEO_FAILED) {
                retryPlay(RtpErrorType.ERROR_TYPE_RETRY);
            }
        }
    };

    /**
     * Removing first debounces repeated calls into one check 1000 ms after the last.
     */
    public void scheduleRetryCheck() {
        mainHandler.removeCallbacks(retryCheckTask);
        mainHandler.postDelayed(retryCheckTask, 1000);
    }

    /**
     * Camera messages are shown only for permission 0 and only when the message is not empty and
     * the controller view exists.
     */
    private void showIpcTips(final String message) {
        if (StringUtils.isNotEmpty(message)) {
            if (inputData.getCameraSettingModel().getPermission() == 0) {
                if (null != mediaControllerView) {
                    mediaControllerView.showIpcTips(message);
                }
            }
        }
    }
}
