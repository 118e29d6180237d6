/*
 * Coordinates one video player screen. It stores the request, asks the data layer
 * (`playDataManager`) to load play data, and chooses which video plays next, with the choice
 * delegated to the subclass through `onPlayVideo`/`onVideoChanged`. It then hands the built
 * `SohuPlayData` to the playback presenter together with `playerListener`, whose callbacks drive
 * the media controller view, the two time-ruler views and the screen-on flag. Card playback first
 * opens the camera through `CardPlayHelper` and resumes in `onOpenSuccess` or `onOpenFailure`.
 * Speed, the mobile-network prompt flag and the first-play flag live in fields shared by all these
 * paths. `createPlayerController` and `initViews` must run before `startPlay`, because most
 * methods use `mediaView` without a null check.
 */
package com.sohu.sohuipc.player.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.lib.media.core.PlayType;
import com.sohu.lib.media.player.PlayerCloseType;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.rtp.RtpConnectionManager;
import com.sohu.sohuipc.model.RecordTimeSlot;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.callback.PlayerListener;
import com.sohu.sohuipc.player.control.CardPlayHelper;
import com.sohu.sohuipc.player.control.SohuPlayerController;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.dao.PlayerDao;
import com.sohu.sohuipc.player.dao.PlayerDataMapper;
import com.sohu.sohuipc.player.dao.tracking.CardPrepareCommand;
import com.sohu.sohuipc.player.factory.PresenterFactory;
import com.sohu.sohuipc.player.factory.ViewFactory;
import com.sohu.sohuipc.player.holder.LabelHolder;
import com.sohu.sohuipc.player.model.CardVideoBlock;
import com.sohu.sohuipc.player.model.CardVideoRecord;
import com.sohu.sohuipc.player.model.PlayerStateParams;
import com.sohu.sohuipc.player.model.VideoDateModel;
import com.sohu.sohuipc.player.model.enums.ActionFrom;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.model.playerdata.PlayerPlayData;
import com.sohu.sohuipc.player.model.playerdata.SohuPlayData;
import com.sohu.sohuipc.player.model.playerdata.VideoLocation;
import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView.RetryAction;
import com.sohu.sohuipc.player.ui.viewinterface.DetailListView;
import com.sohu.sohuipc.player.ui.viewinterface.IMediaControllerView;
import com.sohu.sohuipc.player.ui.viewinterface.VideoViewProvider;
import com.sohu.sohuipc.player.util.VideoInfoUtils;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpCameraSettingModel;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.view.TimeScaleView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Abstract base presenter: subclasses must implement `onPlayVideo` and normally override
 * `onVideoChanged`, which is empty here yet is the target of every seek, next-video and card
 * switch below.
 */
public abstract class BasePlayerPresenter implements PlayerView, CardPlayHelper.CardPlayCallback {

    /**
     * The current play request; `startPlay` and `restoreInputData` replace it, and its player type
     * selects the branch taken in almost every method and the views returned by `ViewFactory`.
     */
    protected AbsPlayerInputData inputData;
    /**
     * Null until `initViews` and again after `destroy`; only `stopVideoPlayer2` checks it for
     * null, so the other methods and listener callbacks must run between those two calls.
     */
    protected IMediaControllerView mediaView;
    /**
     * Standalone ruler view, kept in step with the ruler inside `mediaView`; only the progress
     * callback checks it for null, while `startPlay`, `initRecordSlots` and the seek methods use
     * it directly.
     */
    protected TimeScaleView timeScaleView;
    /**
     * Data layer whose `getOutputData` result supplies video info, video and date lists, the card
     * record, camera details and the failure status read by `showPlayError`.
     */
    protected PlayerDao playDataManager;
    /**
     * Holds the built `PlayerPlayData`: current `SohuPlayData`, full-screen flag, saved player
     * state and the next-video location.
     */
    protected PlayerDataMapper playerDataHolder;
    /**
     * Set by `prepareVideo` and passed as the outgoing video when `playNextVideo` switches.
     */
    protected VideoInfoModel currentVideo;
    /**
     * Created by `createPlayerController`; while it is null, `playWithData` does not start
     * playback.
     */
    protected RealPlayPresenter playerController; // 负责播放

    /**
     * Current playback rate. `toggleSpeed` cycles it, `startPlay` resets it to 1.0,
     * `onSpeedChanged` overwrites it, and the `onDestroy` callback re-applies it to the engine.
     */
    protected float playSpeed = 1.0f;
    /**
     * True at start and after `resetMobilePrompt`; the first prompt check sets it to false, so the
     * mobile-network toast is shown at most once until it is reset.
     */
    protected boolean mobilePlayAllowed = true;
    /**
     * Weak so the presenter does not keep the activity alive; `destroy` clears and nulls it, and
     * the screen-on helpers and `playForwardVideo2` check for that.
     */
    protected WeakReference<Context> contextRef;

    /**
     * True only until the first `playNextVideo`, which then goes through `switchVideo`; later
     * calls go through `onVideoChanged`.
     */
    protected boolean firstPlay;

    /**
     * Passed into `playerController.startPlay` by `playWithData`; as an inner instance it reads
     * the presenter's fields at callback time, so it sees whatever data and views are current
     * then.
     */
    protected PlayerListener playerListener = new PlayerListener() {

        @Override
        public void onFullScreenChanged(boolean fullScreen) {
            // Re-shows the loading state for the current video after a full-screen switch.
            mediaView.onPlayDataLoading(playerDataHolder.getPlayPlayData().getSohuPlayData().getVideoInfo());
        }

        @Override
        public void onPlayTypeChanged(PlayType playType) {
            // Clearing the stored next location makes `playForwardInternal` recompute it from the
            // output data via `toVideoLocation`.
            playerDataHolder.getPlayPlayData().setNextWillPlayItemLocation(null);
            mediaView.onPlayDataLoading(playerDataHolder.getPlayPlayData().getSohuPlayData().getVideoInfo());
        }

        @Override
        public void onDrmStageChange(int percentage) {// 这个接口会一直回调
            LogUtils.d("IPC_PLAYER", " onMoviePlayUpdateBuffering " + percentage);
            // The percentage is shown as the cached (buffered-ahead) position on the controller.
            mediaView.updatePlayVideoCachePosition(percentage);
        }

        @Override
        public void onPlayStart() {
            LogUtils.d("VOD_FASTOPEN", " onMovieFirstFrame " + System.currentTimeMillis());
            // Elapsed milliseconds since the manager's recorded start. For example, a start at
            // 1000 and a callback at 1850 report 850 with stage 17.
            int cost = (int) (System.currentTimeMillis() - SohuPlayerManager.getStartTime());
            mediaView.onDrmStageChange(17, cost);

            // The download-type flag tells the view which loading-complete presentation to use.
            mediaView.onPlayVideoLoadingComplete(playerDataHolder.getPlayPlayData().getSohuPlayData().isDownloadType(), false);
        }

        @Override
        public void onBufferUpdate(int bufferedCount, int percentage, int elapsedMilliSeconds) {
            mediaView.onPlayVideoLoading(bufferedCount, playerDataHolder.getPlayPlayData().getSohuPlayData().isDownloadType(),
                    percentage, elapsedMilliSeconds);
        }

        @Override
        public void onPause() {
            // Same elapsed-time report as `onPlayStart`.
            int cost = (int) (System.currentTimeMillis() - SohuPlayerManager.getStartTime());
            mediaView.onDrmStageChange(17, cost);

            // The `isHintDismissed` preference holds the mute state: `toggleVoice` writes the same
            // value it passes to `setMuted`, so a stored true means muted.
            boolean mute = SystemPreferenceTools.isHintDismissed(contextRef.get());
            SohuPlayerManager.setMuted(mute);
            mediaView.showPlayVoiceState(mute);
        }

        @Override
        public void onResume() {
            // Shows the playing state, keeps the screen on and marks playback as started on the
            // shared controller.
            mediaView.showPlay();
            keepScreenOn2();
            SohuPlayerController.getInstance().setPlayStarted(true);
            // For play data of any type other than 103, the surface check is on unless the
            // `distorion_test` flag is set; for type 103 it is always off.
            if (playerDataHolder.getPlayPlayData().getSohuPlayData().getType() != 103) {
                boolean isSurfaceBlackTestEanbled = SystemPreferenceTools.getBooleanFlag(contextRef.get(),
                        "distorion_test");
                SohuPlayerController.getInstance().setSurfaceCheckEnabled(!isSurfaceBlackTestEanbled);
            } else {
                SohuPlayerController.getInstance().setSurfaceCheckEnabled(false);
            }
            // When the output data reports this video as the last one, the detail list is
            // refreshed with it as the detail video and no playing video.
            VideoInfoModel videoInfoModel = playDataManager.getOutputData().getVideoInfo();
            if (playDataManager.getOutputData().isCurrentPlayingLastVideo(videoInfoModel)) {
                updateDetailContainer(null, videoInfoModel, null);
            }
        }

        /**
         * 视频信息改变
         */
        @Override
        public void onViewportChanged(int xOffset, int yOffset, int width, int height) {
            // The width argument is stored as the duration only when play data exists, but the
            // view is updated either way.
            if (playerDataHolder.getPlayPlayData().getSohuPlayData() != null) {
                playerDataHolder.getPlayPlayData().getSohuPlayData().setDuration(width);
            }
            mediaView.updateVideoDuration(width);//获取视频总时长;
        }

        @Override
        public void onStatusChanged(int status, int ext) {
            // Forwards the buffering status and extra code together with the download-type flag.
            mediaView.onPlayVideoPlayingBuffering(status, playerDataHolder.getPlayPlayData().getSohuPlayData().isDownloadType(), ext);
        }

        @Override
        public void onDestroy() {
            // Re-applies the stored mute preference and `playSpeed`, so the next engine session
            // keeps the user's settings.
            mediaView.onPlayVideoPlayingBufferingComplete();
            boolean mute = SystemPreferenceTools.isHintDismissed(contextRef.get());
            SohuPlayerManager.setMuted(mute);
            mediaView.showPlayVoiceState(mute);
            SohuPlayerManager.setPlaybackRate(playSpeed);
        }

        @Override
        public void onSpeedChanged(float speed) {
            // The speed reported by the engine becomes the new `playSpeed`, so `toggleSpeed`
            // continues its cycle from there.
            mediaView.onChangePlaySpeed(speed);
            playSpeed = speed;
        }

        @Override
        public void onProgressChanged(int position) {// 这个回调也会一直回调
            // `position` is relative to the current clip; card and cloud players convert it to an
            // absolute time for the rulers.
            VideoInfoModel videoModel = playDataManager.getOutputData().getVideoInfo();
            if (videoModel != null) {
                if (inputData.getPlayerType() == PlayerType.PLAYER_TYPE_CARD) {
                    // Card: absolute time is `startPos` plus position, and length is the distance
                    // from `startTime`. For example, startPos 10000 + position 3000 = 13000, and
                    // with startTime 8000 the length is 5000; `onPlayerClosedWithState` later
                    // turns this back into startPos 13000.
                    long realPosition = videoModel.getStartPos() + position;
                    videoModel.setLength(realPosition - videoModel.getStartTime());
                    LogUtils.d("IPC_PLAYER", "onMoviePlayUpdatePosition start " + videoModel.getStartPos() + " position " + position + " currentPos " + realPosition);
                    mediaView.onPlayVideoPlayingOnRuler(realPosition);

                    if (timeScaleView != null) {
                        timeScaleView.updateScalePosition(realPosition);
                    }
                } else if (inputData.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD) {
                    // Cloud: the progress bar gets the raw position, while the ruler gets
                    // `startTime` plus position, e.g. 5000 + 2000 = 7000.
                    mediaView.onPlayVideoPlaying(position);
                    long realPosition = videoModel.getStartTime() + position;
                    mediaView.onPlayVideoPlayingOnRuler(realPosition);

                    if (timeScaleView != null) {
                        timeScaleView.updateScalePosition(realPosition);
                    }
                } else {
                    // Other player types have no ruler and only update the progress bar.
                    mediaView.onPlayVideoPlaying(position);
                }
            }
        }

        @Override
        public void onSeekTo(long position) {
        }

        @Override
        public void onTimeUpdate(long position) {
        }

        @Override
        public void onStop() {
            // Shows the paused state and releases the keep-screen-on flag.
            mediaView.showPause();
            clearScreenOn2();
        }

        @Override
        public void onComplete() {
            mediaView.showPlay();
            keepScreenOn2();
        }

        @Override
        public void onUrlChanged(String message) {
        }

        @Override
        public void onErrorMessage(int errorCode, String errorMsg) {
        }

        @Override
        public void onPlayerClosed(PlayerCloseType closeType, int err) {
            LogUtils.d("BasePlayerActivity", "onMoviePlayProgressEnded");
            // Closing releases the keep-screen-on flag before the view shows the normal end.
            clearScreenOn2();
            mediaView.onPlayVideoPlayingNormalEnd();
        }

        @Override
        public void onPlayerClosedWithState(PlayerCloseType closeType, int err, PlayerStateParams playerStateParams) {
            LogUtils.p("xyz-----------------onTotalProgressEnded(), closeType = " + closeType + ", err = " + err);
            // Saves the engine state so the next `playWithData` passes it back into `startPlay`.
            playerDataHolder.getPlayPlayData().setPlayerStateParams(playerStateParams);
            if (inputData.getPlayerType() == PlayerType.PLAYER_TYPE_CARD) {
                SohuPlayData sohuPlayData = playerDataHolder.getPlayPlayData().getSohuPlayData();
                long startTime = sohuPlayData.getVideoInfo().getStartTime();
                long length = sohuPlayData.getVideoInfo().getLength();
                // Card resume point is `startTime` plus the played length that `onProgressChanged`
                // keeps, so a restart continues where playback stopped.
                long startPos = startTime + length;
                sohuPlayData.getVideoInfo().setStartPos(startPos);
            }
            switch (closeType) {
                case TYPE_COMPLETE:
                    mediaView.onPlayVideoShutdown();
                    // On completion, tries to advance to the following video.
                    playForwardVideo2(true, false);
                    break;
                case TYPE_PAUSE_BREAK_OFF:
                    mediaView.onPlayVideoBreakoff();
                    break;
                case TYPE_STOP_PLAY:
                    mediaView.onPlayVideoShutdown();
                    break;
                case TYPE_ERROR:
                    LogUtils.i("IPC_PLAYER", "------------>播放视频出错！！！！！！！！");
                    // The toast tells a network loss apart from a playback error; both cases then
                    // show the single-video retry state.
                    if (isNetworkUnavailable()) {
                        ToastUtils.showToast(contextRef.get(), R.string.netConnectError);
                    } else {
                        ToastUtils.showToast(contextRef.get(), R.string.detail_videos_player_error);
                    }
                    mediaView.onPlayVideoShutdown();
                    SohuPlayData sohuPlayData = playerDataHolder.getPlayPlayData().getSohuPlayData();
                    mediaView.displayRetryOrLimitedState(RetryAction.ERROR_SINGLE_VIDEO_PLAYING, playerDataHolder.getPlayPlayData().isFullScreen());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSizeChanged(int drmStage, int cost) {
            mediaView.onDrmStageChange(drmStage, cost);
        }
    };

    /**
     * Only stores dependencies; the controller and views come later from `createPlayerController`
     * and `initViews`.
     */
    public BasePlayerPresenter(AbsPlayerInputData inputData, Context context, PlayerDao playDataManager, PlayerDataMapper playerDataHolder) {
        this.contextRef = new WeakReference<Context>(context);
        this.inputData = inputData;
        this.playDataManager = playDataManager;
        this.playerDataHolder = playerDataHolder;

        firstPlay = true;
    }

    @Override
    public void createPlayerController(PlayerType type) {
        // The factory picks the playback presenter implementation for this player type.
        this.playerController = PresenterFactory.getRealPlayPresenter(type);
    }

    @Override
    public void initViews() {
        // Both views come from `ViewFactory`, keyed by player type; the casts rely on the factory
        // returning those view types.
        mediaView = (IMediaControllerView) ViewFactory.getView(inputData.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_MEDIACONTROLLERVIEW);
        timeScaleView = (TimeScaleView) ViewFactory.getView(inputData.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_TIME_SCALE_VIEW);
    }

    @Override
    public void destroy() {
        // After this runs, calls that use `mediaView` or `contextRef.get()` without a check cannot
        // work, so `destroy` must be the last call.
        LogUtils.d("IPC_PLAYER", " detachView");
        mediaView = null;
        timeScaleView = null;
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    /**
     * 开始播放，请求相关播放数据
     */
    @Override
    public void startPlay(AbsPlayerInputData inputData) {
        LogUtils.d("IPC_PLAYER", "playStartStat, 开始请求播放数据");
        // A new request resets speed to normal before the loading state is shown.
        this.inputData = inputData;
        this.playSpeed = 1.0f;
        mediaView.onPlayDataLoading(this.inputData.getVideo());
        if (this.inputData.getPlayerType() == PlayerType.PLAYER_TYPE_CARD || this.inputData.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD) {
            // Card and cloud players have two rulers (standalone and inside the controller); both
            // are reset and show loading, and `showPlayError` or `initRecordSlots` hide it again.
            timeScaleView.resetData(this.inputData.getPlayerType());
            mediaView.getTimeScaleView().resetData(this.inputData.getPlayerType());
            timeScaleView.showLoad();
            mediaView.getTimeScaleView().showLoad();
        }
        playDataManager.startPlay(this.inputData);
    }

    /**
     * 播放下一个视频
     */
    @Override
    public void playNextVideo() {
        // Card rulers need the recorded blocks before the first frame, so the slots are built
        // first.
        if (inputData.getPlayerType() == PlayerType.PLAYER_TYPE_CARD) {
            initRecordSlots();
        }
        VideoInfoModel nextVideo = playDataManager.getOutputData().getVideoInfo();
        // The first load uses `switchVideo` with the holder's action source; later loads use
        // `onVideoChanged` marked as next-video.
        if (firstPlay) {
            switchVideo(currentVideo, nextVideo, playerDataHolder.getActionFrom());
            firstPlay = false;
        } else {
            onVideoChanged(currentVideo, nextVideo, ActionFrom.ACTION_FROM_NEXT_VIDEO);
        }
    }

    /**
     * 下载播放数据失败
     */
    @Override
    public void showPlayError(String errorMessage, int errorCode) {
        // Loading on both rulers ends whatever the error.
        if (inputData.getPlayerType() == PlayerType.PLAYER_TYPE_CARD || inputData.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD) {
            timeScaleView.hideLoad();
            mediaView.getTimeScaleView().hideLoad();
        }
        // 表示没有录像，或者当前没有延时任务
        if (playDataManager.getOutputData().getPlayDataFailedstatus() == 5 ||
                playDataManager.getOutputData().getPlayDataFailedstatus() == 34 ||
                playDataManager.getOutputData().getPlayDataFailedstatus() == 35 ||
                playDataManager.getOutputData().getPlayDataFailedstatus() == 19) {
            // Delay players get the no-work state and others the no-record state; the server's
            // failure text is toasted only when non-empty.
            if (inputData.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) {
                mediaView.displayRetryOrLimitedState(RetryAction.ERROR_DELAY_NO_WORK, playerDataHolder.getPlayPlayData().isFullScreen());
            } else {
                mediaView.displayRetryOrLimitedState(RetryAction.ERROR_NO_RECORD, playerDataHolder.getPlayPlayData().isFullScreen());
            }
            if (StringUtils.isNotEmpty(playDataManager.getOutputData().getPlayDataFailedText())) {
                ToastUtils.showToast(contextRef.get(), playDataManager.getOutputData().getPlayDataFailedText());
            }
        } else {
            // Card errors are checked in order: status 23 (camera offline), status 38, card status
            // not 1 (not found), card status 1 with no blocks (empty); anything else and every
            // non-card type fall back to the get-detail retry state.
            if (inputData.getPlayerType() == PlayerType.PLAYER_TYPE_CARD) {
                if (playDataManager.getOutputData().getPlayDataFailedstatus() == 23) {
                    // 摄像机离线
                    mediaView.displayRetryOrLimitedState(RetryAction.ERROR_CAMERA_DISCONNECT, playerDataHolder.getPlayPlayData().isFullScreen());
                } else if (playDataManager.getOutputData().getPlayDataFailedstatus() == 38) {
                    mediaView.displayRetryOrLimitedState(RetryAction.ERROR_IPC_VERSION_TOO_LOW, playerDataHolder.getPlayPlayData().isFullScreen());
                } else if(playDataManager.getOutputData().getCardVideoRecord() != null && playDataManager.getOutputData().getCardVideoRecord().getCardStatus() != 1){
                    mediaView.displayRetryOrLimitedState(RetryAction.ERROR_CARD_NOT_FOUND, playerDataHolder.getPlayPlayData().isFullScreen());
                } else if(playDataManager.getOutputData().getCardVideoRecord() != null && playDataManager.getOutputData().getCardVideoRecord().getCardStatus() == 1 && CollectionUtils.isEmpty(playDataManager.getOutputData().getCardVideoRecord().getCardVideoBlocks())){
                    mediaView.displayRetryOrLimitedState(RetryAction.ERROR_CARD_EMPTY, playerDataHolder.getPlayPlayData().isFullScreen());
                } else {
                    mediaView.displayRetryOrLimitedState(RetryAction.ERROR_SINGLE_VIDEO_GET_DETAIL, playerDataHolder.getPlayPlayData().isFullScreen());
                }
            } else {
                mediaView.displayRetryOrLimitedState(RetryAction.ERROR_SINGLE_VIDEO_GET_DETAIL, playerDataHolder.getPlayPlayData().isFullScreen());
            }
        }
    }

    @Override
    public void onVideoChanged(VideoInfoModel oldVideo, VideoInfoModel newVideo, ActionFrom actionFrom) {
    }

    /**
     * 保存当前输入视频到bundle
     */
    @Override
    public void saveInputData(Bundle outState) {
        // Key must match the one read in `restoreInputData`.
        outState.putParcelable("_mInputVideo", inputData);
    }

    /**
     * 从bundle中恢复输入视频.
     */
    @Override
    public void restoreInputData(Bundle savedInstanceState) {
        // Yields null when the bundle holds no entry under this key.
        inputData = savedInstanceState.getParcelable("_mInputVideo");
    }

    /**
     * 继续播放
     */
    @Override
    public void resumePlay() {
        // Reuses the existing play data without a reload; when no playing video exists it only
        // logs.
        if (playDataManager.getOutputData() != null && playDataManager.getOutputData().getPlayingVideo() != null) {
            promptMobileNetwork();
            startPlayback(inputData, playerDataHolder.getPlayPlayData().getSohuPlayData()); // reuse data
        } else {
            LogUtils.d("IPC_PLAYER", "playStartStat，play(), PlayingVideo is null, reLoadPlayData");
        }
    }

    /**
     * 继续播放
     */
    @Override
    public void resumePlayer() {
        // Delegates straight to the static player manager with no view or state changes.
        SohuPlayerManager.startOrResume();
    }

    /**
     * 暂停播放
     */
    @Override
    public void pausePlayer() {
        SohuPlayerManager.pausePlayback();
    }

    /**
     * 停止播放
     */
    @Override
    public void stopVideoPlayer2(PlayerCloseType closeType) {
        LogUtils.p("IPC_PLAYERxyz---------------stopVideoPlayer(), closeType = " + closeType);
        // Times `stopPlayback2` and reports the elapsed milliseconds with stage 15; the
        // `mediaView` null check lets this run after `destroy`.
        long time = System.currentTimeMillis();
        LogUtils.d("VOD_FASTOPEN", " stopPlay 111 " + time);
        SohuPlayerManager.stopPlayback2(closeType);
        long time1 = System.currentTimeMillis();
        LogUtils.d("VOD_FASTOPEN", " stopPlay 222 " + time1);
        if (mediaView != null) {
            mediaView.onDrmStageChange(15, (int) (time1 - time));
        }
    }

    @Override
    public void onNetworkStateChanged(boolean isAvailable) {

    }

    @Override
    public PlayerType getPlayerType() {
        return inputData.getPlayerType();
    }

    @Override
    public int getPlayType() {
        return inputData.getType();
    }

    @Override
    public PlayerPlayData getPlayerPlayData() {
        return playerDataHolder.getPlayPlayData();
    }

    /**
     * 切换播放倍速
     */
    @Override
    public void toggleSpeed() {
        // Cycle 1.0 → 2.0 → 4.0 → 0.5 → 1.0; any other value, such as 1.5 reported through
        // `onSpeedChanged`, is left unchanged.
        if (playSpeed == 1.0f) {
            SohuPlayerManager.setPlaybackRate(2.0f);
            playSpeed = 2.0f;
        } else if (playSpeed == 2.0f) {
            SohuPlayerManager.setPlaybackRate(4.0f);
            playSpeed = 4.0f;
        } else if (playSpeed == 4.0f) {
            SohuPlayerManager.setPlaybackRate(0.5f);
            playSpeed = 0.5f;
        } else if (playSpeed == 0.5f) {
            SohuPlayerManager.setPlaybackRate(1.0f);
            playSpeed = 1.0f;
        }
        // The label describes the speed after the change, e.g. going from 2.0 to 4.0 shows "4倍".
        String msg = null;
        if (playSpeed == 1.0f) {
            msg = "正常";
        } else if (playSpeed == 0.5f) {
            msg = "0.5倍";
        } else if (playSpeed == 1.5f) {
            msg = "1.5倍";
        } else if (playSpeed == 2.0f) {
            msg = "2倍";
        } else if (playSpeed == 4.0f) {
            msg = "4倍";
        }
        ToastUtils.showToast(contextRef.get(), msg);
    }

    /**
     * 打开摄像机设置
     */
    @Override
    public void openCameraSettings() {
        // The settings screen gets the camera serial, name and permission from the loaded output
        // data.
        RtpCameraSettingModel settingModel = new RtpCameraSettingModel();
        settingModel.setSn(playDataManager.getOutputData().getCameraSn());
        settingModel.setCameraName(playDataManager.getOutputData().getCameraName());
        settingModel.setPermission(playDataManager.getOutputData().getPermission());
        Intent intent = ActivityIntents.rtpNormalPlayerIntent(contextRef.get(), settingModel, "", String.valueOf(4));
        contextRef.get().startActivity(intent);
    }

    /**
     * Subclass hook: it returns true when `switchVideo` should start playback with the holder's
     * current `SohuPlayData`.
     */
    protected abstract boolean onPlayVideo(VideoInfoModel currentVideo, VideoInfoModel nextPlayVideo, ActionFrom actionFrom);

    // 切换视频
    public void switchVideo(VideoInfoModel currentVideo, VideoInfoModel nextPlayVideo, ActionFrom actionFrom) {
        // The data layer is given the next video before the hook runs, so the hook and later reads
        // of `getVideoInfo` see it.
        playDataManager.setVideoInfo(nextPlayVideo);
        if (onPlayVideo(currentVideo, nextPlayVideo, actionFrom)) {
            SohuPlayData sohuPlayData = playerDataHolder.getPlayPlayData().getSohuPlayData();
            startPlayback(inputData, sohuPlayData);
        }
    }

    /**
     * Checks the network first, then chooses between card opening and direct playback.
     */
    protected void startPlayback(AbsPlayerInputData inputData, SohuPlayData sohuPlayData) {
        if (isNetworkUnavailable()) {
            ToastUtils.showToast(contextRef.get(), R.string.netConnectError);
            mediaView.displayRetryOrLimitedState(RetryAction.ERROR_SINGLE_VIDEO_PLAYING, playerDataHolder.getPlayPlayData().isFullScreen());
        } else {
            // For card players, when `checkDrmAsync` is true the camera is opened first, and
            // playback continues in `onOpenSuccess` or `onOpenFailure`. The prepare check runs
            // only when DRM is supported.
            if (this.inputData.getPlayerType() == PlayerType.PLAYER_TYPE_CARD && CardPlayHelper.getInstance().checkDrmAsync()) {
                if (CardPlayHelper.getInstance().isDrmSupported()) {
                    new CardPrepareCommand(playDataManager.getOutputData()).check();
                }
                CardPlayHelper.getInstance().openIPC(this.inputData.getExtraSetting().getSn(), this);
            } else {
                playWithData(inputData, sohuPlayData);
            }
        }

    }

    protected void playWithData(AbsPlayerInputData inputData, SohuPlayData sohuPlayData) {
        // Both the main video view and the controller view must exist; otherwise the call does
        // nothing.
        VideoViewProvider videoView = (VideoViewProvider) ViewFactory.getView(this.inputData.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_PLAYER_MAIN);
        IMediaControllerView playerView = (IMediaControllerView) ViewFactory.getView(this.inputData.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_MEDIACONTROLLERVIEW);
        if (videoView == null || playerView == null) {
            return;
        }
        // Missing play data triggers a fresh load instead of playback.
        if (sohuPlayData == null) { // 没有播放数据时需要重新请求
            mediaView.onPlayDataLoading(this.inputData.getVideo());
            playDataManager.resumePlay(this.inputData);
        } else {
            // Delay recordings that are still in progress or ended in a failure show their own
            // retry state and do not play.
            if (this.inputData.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) { // 延时摄影
                if (VideoInfoUtils.isRecording(sohuPlayData.getVideoInfo())) { // 判断该该列表中是否有视频还没有完全完成
                    mediaView.displayRetryOrLimitedState(RetryAction.ERROR_DELAY_NOT_FINISH_VIDEO, playerDataHolder.getPlayPlayData().isFullScreen());
                    return;
                } else if (VideoInfoUtils.isRecordFinished(sohuPlayData.getVideoInfo())) { // 判断该列表中是否有视频生成失败了
                    mediaView.displayRetryOrLimitedState(RetryAction.ERROR_DELAY_FAILED_VIDEO, playerDataHolder.getPlayPlayData().isFullScreen());
                    return;
                }
            }
            if (playerController != null) {
                LogUtils.d("IPC_PLAYER", "start to play video use sohuPlayData");
                // Play data without video info shows the retry state on the freshly fetched
                // controller view.
                if (!hasVideoInfo(sohuPlayData)) {
                    LogUtils.e("IPC_PLAYER", "xyz------------startToPlayVideo(), 播放参数有误");
                    playerView.displayRetryOrLimitedState(RetryAction.ERROR_SINGLE_VIDEO_PLAYING, playerDataHolder.getPlayPlayData().isFullScreen());
                } else {
                    if (!sohuPlayData.isCloudType() && sohuPlayData.isAbnormalType()) {

                    }
                    // Cloud and abnormal-type data re-apply the stored speed on the view before
                    // starting.
                    if (sohuPlayData.isCloudType() || sohuPlayData.isAbnormalType()) {
                        mediaView.onChangePlaySpeed(playSpeed);
                    }
                    // State saved by `onPlayerClosedWithState` lets the engine resume from the
                    // earlier session.
                    PlayerStateParams playerStateParams = playerDataHolder.getPlayPlayData().getPlayerStateParams();
                    playerController.startPlay(videoView.getVideoView(), sohuPlayData, playerStateParams, playerListener);
                }
            }
        }
    }

    protected boolean hasVideoInfo(SohuPlayData sohuPlayData) {
        // Returns true only when both the play data and its video info are present.
        VideoInfoModel videoInfo = sohuPlayData != null ? sohuPlayData.getVideoInfo() : null;
        if (videoInfo == null) {
            return false;
        }
        return true;
    }

    protected void prepareVideo(VideoInfoModel currentVideo, VideoInfoModel nextPlayVideo, ActionFrom actionFrom) {
        // Records the outgoing video, sets the action source, copies the camera permission into
        // the extra settings, then builds the play data for the next video.
        this.currentVideo = currentVideo;
        ActionFrom oldAction = inputData.getFrom();
        inputData.setFrom(actionFrom);
        inputData.getExtraSetting().setPermission(playDataManager.getOutputData().getPermission());
        playerDataHolder.buildPlayData(inputData, nextPlayVideo);// 创建mPlayerController数据
    }

    // 保持屏幕常亮
    protected void keepScreenOn2() {
        // Requires a live context that is an `Activity`, because the flag is set on its window;
        // otherwise it only logs.
        if (contextRef == null || contextRef.get() == null || !(contextRef.get() instanceof Activity)) {
            LogUtils.e("IPC_PLAYER", "keepScreenOn failed!");
            return;
        }
        LogUtils.p("IPC_PLAYER", "keepScreenOn()");
        Activity activity = (Activity) contextRef.get();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void clearScreenOn2() {
        if (contextRef == null || contextRef.get() == null || !(contextRef.get() instanceof Activity)) {
            LogUtils.e("IPC_PLAYER", "clearScreenOn failed!");
            return;
        }
        LogUtils.p("IPC_PLAYER", "clearScreenOn()");
        Activity activity = (Activity) contextRef.get();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void updateDetailContainer(VideoInfoModel playingVideo,
                                         VideoInfoModel detailVideo,
                                         ActionFrom actionFrom) {
        // The detail list view may not exist for this player type, in which case nothing is
        // updated.
        DetailListView detailContainer = (DetailListView) ViewFactory.getView(this.inputData.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_DETAIL_CONTAINER_VIEW);
        if (detailContainer != null) {
            detailContainer.updatePlayingVideo(playingVideo, detailVideo, actionFrom);
        }
    }

    public void playForwardVideo2(boolean noscreenoff, boolean autoPlayNext) {
        // With the context gone, it only shows the retry state, and only when play data is still
        // held.
        if (contextRef == null) {
            if (playerDataHolder == null || playerDataHolder.getPlayPlayData() == null) {
                return;
            }
            mediaView.displayRetryOrLimitedState(RetryAction.ERROR_SINGLE_VIDEO_PLAYING, playerDataHolder.getPlayPlayData().isFullScreen());
        } else {
            SohuPlayData sohuPlayData = playerDataHolder.getPlayPlayData().getSohuPlayData();
            if (sohuPlayData == null) {
                return;
            }
            // Continues when the data is a download or is online with a network. For example,
            // online data with no network toasts, while download data continues offline.
            if (!sohuPlayData.isDownloadType() && !(sohuPlayData.isOnlineType() && NetworkUtils.isNetworkAvailable(contextRef.get()))) {
                ToastUtils.showToast(contextRef.get(), R.string.netConnectError);
                mediaView.displayRetryOrLimitedState(RetryAction.ERROR_SINGLE_VIDEO_PLAYING, playerDataHolder.getPlayPlayData().isFullScreen());
            } else {
                playForwardInternal(noscreenoff, true, autoPlayNext);
            }
        }
    }

    /**
     * Download-type data never counts as offline; otherwise a network type of 0 counts as
     * unavailable.
     */
    private boolean isNetworkUnavailable() {
        SohuPlayData sohuPlayData = playerDataHolder.getPlayPlayData().getSohuPlayData();
        boolean isNetworkUnavailable = true;
        if (sohuPlayData == null) {
            isNetworkUnavailable = (NetworkUtils.getNetworkType(contextRef.get()) == 0);
        } else if (sohuPlayData.isDownloadType()) {
            isNetworkUnavailable = false;
        } else {
            isNetworkUnavailable = (NetworkUtils.getNetworkType(contextRef.get()) == 0);
        }
        return isNetworkUnavailable;
    }

    // 是否需要进行移动网络提示
    protected boolean needsMobileNetPrompt() {
        // True only while prompting is still allowed, the data is not a download (or not yet
        // loaded) and the device is on a mobile network.
        boolean mobileNetworkAvailable = false;
        if (mobilePlayAllowed) {
            SohuPlayData sohuPlayData = playerDataHolder.getPlayPlayData().getSohuPlayData();
            if (sohuPlayData == null) {
                mobileNetworkAvailable = NetworkUtils.isMobileNetwork(contextRef.get());
            } else if (!sohuPlayData.isDownloadType()) {
                mobileNetworkAvailable = NetworkUtils.isMobileNetwork(contextRef.get());
            }
        }
        return mobileNetworkAvailable;
    }

    /**
     * Re-checks the network, then looks for a next video: first the stored location, otherwise one
     * derived from the output data.
     */
    private void playForwardInternal(boolean autoPlayNext, boolean playVideoReference, boolean noscreenoff) {
        if (isNetworkUnavailable()) {
            ToastUtils.showToast(contextRef.get(), R.string.netConnectError);
            mediaView.displayRetryOrLimitedState(RetryAction.ERROR_SINGLE_VIDEO_PLAYING, playerDataHolder.getPlayPlayData().isFullScreen());
        } else {
            SohuPlayData sohuPlayData = playerDataHolder.getPlayPlayData().getSohuPlayData();
            if (sohuPlayData != null) {
                VideoLocation nextWillPlayItemLocation = playerDataHolder.getPlayPlayData().getNextWillPlayItemLocation();
                if (nextWillPlayItemLocation == null || nextWillPlayItemLocation.getFoundVideo() == null) {
                    nextWillPlayItemLocation = playerDataHolder.toVideoLocation(playDataManager.getOutputData());
                }
                VideoInfoModel nextPlayModel = nextWillPlayItemLocation != null ? nextWillPlayItemLocation.getFoundVideo() : null;
                // Online data with a found next video switches to it and returns.
                if (sohuPlayData.isOnlineType() && nextPlayModel != null) {
                    playLocation(nextWillPlayItemLocation, autoPlayNext, noscreenoff);
                    return;
                } else if (sohuPlayData.isDownloadType()) {
                }
            }
            // Online data with no next video clears the detail list; in both remaining cases the
            // view is told there is no next video.
            if (sohuPlayData != null && sohuPlayData.isOnlineType()) {
                // 表示在线视频没有下一集,就重新播放当前视频.
                LogUtils.p("IPC_PLAYER", "xyz------------------playForwardVideo(), 在线视频没有下一集, 重新播放当前视频");
                mediaView.onNoNextVideo();
                DetailListView messageWindow = (DetailListView) ViewFactory.getView(this.inputData.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_DETAIL_CONTAINER_VIEW);
                if (messageWindow != null) {
                    messageWindow.updatePlayingVideo(null, null, null);
                }
            } else {
                mediaView.onNoNextVideo();
                LogUtils.p("IPC_PLAYER", "xyz------------------playForwardVideo(), 没有下一集, 关闭页面");
                if (contextRef.get() != null && contextRef.get() instanceof Activity) {
                }
            }
        }
    }

    protected void playLocation(VideoLocation videoLocation, boolean autoPlayNext, boolean playVideo) {
        // Does nothing without a found video; otherwise it switches from the holder's current
        // video as a next-video action.
        if (videoLocation == null || videoLocation.getFoundVideo() == null) {
            return;
        }
        SohuPlayData sohuPlayData = playerDataHolder.getPlayPlayData().getSohuPlayData();
        VideoInfoModel currentPlayInfo = (sohuPlayData != null && sohuPlayData.getVideoInfo() != null) ? sohuPlayData
                .getVideoInfo() : null;

        VideoInfoModel nextPlayVideo = videoLocation.getFoundVideo(); // 直接获取找到的视频

        onVideoChanged(currentPlayInfo, nextPlayVideo, ActionFrom.ACTION_FROM_NEXT_VIDEO);
    }

    @Override
    public void retryPlay(RetryAction retryAction) {
        LogUtils.d("IPC_PLAYER", " retryPlay ");
        // When offline, the same retry state is shown again so the user can retry later.
        if (isNetworkUnavailable()) {
            ToastUtils.showToast(contextRef.get(), R.string.netConnectError);
            mediaView.displayRetryOrLimitedState(retryAction, playerDataHolder.getPlayPlayData().isFullScreen());
        } else {
            // Card retries bypass the switch: with a card record the existing data is replayed;
            // without one the data is reloaded.
            if(inputData.getPlayerType() == PlayerType.PLAYER_TYPE_CARD){
                if(playDataManager.getOutputData().getCardVideoRecord() != null){
                    LogUtils.d("IPC_PLAYER", " retryPlay card 111");
                    mediaView.onPlayDataLoading(null);
                    resumePlay();
                } else {
                    LogUtils.d("IPC_PLAYER", " retryPlay card 222");
                    mediaView.onPlayDataLoading(this.inputData.getVideo());
                    playDataManager.resumePlay(this.inputData);
                    // If no date list exists after the reload request, the data layer is given the
                    // input again.
                    if(playDataManager.getOutputData() == null || CollectionUtils.isEmpty(playDataManager.getOutputData().getDateList())){
                        playDataManager.setInputData(inputData);
                    }
                }
                return;
            }
            LogUtils.d("IPC_PLAYER", "ROBIN---retryPlay resetTouchListener");
            switch (retryAction) {
                case ERROR_TOTAL_VIDEO_INFO:
                // Detail and start failures reload the data; the input is re-stored when no dates
                // exist, and delay players re-store it only when their video list is also empty.
                case ERROR_SINGLE_VIDEO_GET_DETAIL: // 下边条： 无法播放，获取详情
                case ERROR_SINGLE_VIDEO_START_PLAY: // 下边条: 开始播放
                case ERROR_IN_VALID: // 无效获取
                    this.mediaView.onPlayDataLoading(this.inputData.getVideo());// 本处为收到数据前显示loading
                    playDataManager.resumePlay(this.inputData);
                    if(playDataManager.getOutputData() == null || CollectionUtils.isEmpty(playDataManager.getOutputData().getDateList())){
                        if (inputData.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) {
                            if(!CollectionUtils.isNotEmpty(playDataManager.getOutputData().getVideoList())){
                                playDataManager.setInputData(inputData);
                            }
                        } else {
                            playDataManager.setInputData(inputData);
                        }
                    }
                    break;
                case ERROR_SINGLE_VIDEO_PLAYING:
                case LIMITED_START_PAUSE:
                case LIMITED_MOBILE_NET_PAUSE:
                case LIMITED_LOSS_AUDIOFOCUS_PAUSE:
                    LogUtils.p("IPC_PLAYERxyz------------------playVideo() entrance ---10, retryAction is " + retryAction);
                    // Same once-only mobile prompt rule as `promptMobileNetwork`.
                    if (needsMobileNetPrompt()) {
                        if (mobilePlayAllowed) {
                            mobilePlayAllowed = false;
                            ToastUtils.showToast(contextRef.get(), R.string.net_status_mobie_play);
                        }
                    } else {
                        mobilePlayAllowed = false;
                    }
                    // A cloud player with no video list does not resume. It marks that the list is
                    // awaited after a seek and posts the current date label on the event bus; the
                    // inner `break` leaves the switch.
                    if (inputData.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD) {
                        List<VideoInfoModel> videoList = playDataManager.getOutputData().getVideoList();
                        if (CollectionUtils.isEmpty(videoList)) {
                            VideoDateModel videoDateModel = playDataManager.getOutputData().getCurrentDateModel();
                            if (videoDateModel != null) {
                                // 将需要等待service播放的置为true
                                playDataManager.getOutputData().setWaitVideoListAfterSeek(true);
                                LabelHolder labelHolder = new LabelHolder(videoDateModel.getDate_cn());
                                org.greenrobot.eventbus.EventBus.getDefault().post(labelHolder);
                            }
                            break;
                        }
                    }
                    resumePlay();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void resetMobilePrompt() {
        // Re-arms the one-time mobile-network toast.
        mobilePlayAllowed = true;
    }

    @Override
    public boolean toggleVoice() {
        // Flips the stored mute preference, then shows the new state and applies it to the engine,
        // returning the engine's result.
        boolean playVoiceState = SystemPreferenceTools.isHintDismissed(contextRef.get());
        SystemPreferenceTools.setHintDismissed(contextRef.get(), !playVoiceState);
        mediaView.showPlayVoiceState(!playVoiceState);
        return SohuPlayerManager.setMuted(!playVoiceState);
    }

    protected void promptMobileNetwork() {
        // For example, the first call on mobile toasts and clears the flag; every later call
        // leaves the flag false with no toast.
        if (needsMobileNetPrompt()) {
            if (mobilePlayAllowed) { // 只有在允许的情况下, 才可以进行提示
                mobilePlayAllowed = false;
                ToastUtils.showToast(contextRef.get(), R.string.net_status_mobie_play);
            }
        } else {
            mobilePlayAllowed = false;
        }
    }

	// 初始化时间轴显示时间间隔
	public void initRecordSlots() {

		// Converts each card block into a start/end slot for both rulers, then moves the rulers to
		// the current video's start position.
		CardVideoRecord cardVideoRecord = playDataManager.getOutputData().getCardVideoRecord();
		List<RecordTimeSlot> tempList = new ArrayList<>();
		if (cardVideoRecord != null) {
			if (CollectionUtils.isNotEmpty(cardVideoRecord.getCardVideoBlocks())) {
				List<CardVideoBlock> cardBlocks = cardVideoRecord.getCardVideoBlocks();
				RecordTimeSlot slot;
				for (CardVideoBlock block : cardBlocks) {
					slot = new RecordTimeSlot();
					slot.setStartTime(block.getStart());
					slot.setEndTime(block.getEnd());
					tempList.add(slot);
				}
				timeScaleView.setRecordData(tempList);
				mediaView.getTimeScaleView().setRecordData(tempList);
				VideoInfoModel videoInfoModel = playDataManager.getOutputData().getVideoInfo();
				timeScaleView.updateScalePosition(videoInfoModel.getStartPos());
				mediaView.getTimeScaleView().updateScalePosition(videoInfoModel.getStartPos());
			}
		}
		// Loading is hidden even when no card record or blocks exist.
		timeScaleView.hideLoad();
		mediaView.getTimeScaleView().hideLoad();
	}

	// 切换卡片视频播放
	@Override
	public void seekToCardPosition(long position) {
		LogUtils.d("IPC_PLAYER", " seekToCardPosition " + position);
		// The video is built from the card record, camera serial and connection info at this
		// position; a null result is handled by `changeCardVideo` as "no video".
		VideoInfoModel videoInfoModel = VideoInfoUtils.createCurrentVideo(playDataManager.getOutputData().getCardVideoRecord(),
				playDataManager.getOutputData().getCameraSn(), RtpConnectionManager.getInstance().getConnectionInfo(), position);
		changeCardVideo(videoInfoModel, position);
	}

	// 下标滑动
	@Override
	public void changeCardVideo(VideoInfoModel cardMotion, long currentTime) {
		// Both rulers move first, so the marker follows the user even when nothing plays there.
		timeScaleView.updateScalePosition(currentTime);
		mediaView.getTimeScaleView().updateScalePosition(currentTime);
		// No video at the position stops playback, shows the no-video state and clears the current
		// video in the data layer.
		if (cardMotion == null) {
			stopVideoPlayer2(PlayerCloseType.TYPE_STOP_PLAY);
			mediaView.displayRetryOrLimitedState(RetryAction.ERROR_CARD_NO_VIDEO, false);
			playDataManager.setVideoInfo((VideoInfoModel) null);
		} else {
			LogUtils.d("IPC_PLAYER", " changeCardVideo startTime " + cardMotion.getStartTime() + " startPos " + cardMotion.getStartPos());
			VideoInfoModel oldVideo = playDataManager.getOutputData().getVideoInfo();
			// The day is formatted in the default time zone as `yyyy-MM-dd`, the same form
			// compared with `getDay` in `notifyDateChanged`.
			String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(cardMotion.getStartPos()));
			notifyDateChanged(date);
			onVideoChanged(oldVideo, cardMotion, ActionFrom.ACTION_FROM_SELECT_VIDEO);
		}
	}

	private boolean hasDate(String date) {
		// Linear search of the date list for an exact day match; an empty or missing list gives
		// false.
		List<VideoDateModel> dateModels = playDataManager.getOutputData().getDateList();
		if (CollectionUtils.isNotEmpty(dateModels)) {
			for (int i = 0; i < dateModels.size(); i++) {
				if (dateModels.get(i).getDay().equals(date)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isCurrentDate(String date) {
		// False when there is no current date model or the date is empty.
		VideoDateModel videoDateModel = playDataManager.getOutputData().getCurrentDateModel();
		if (videoDateModel != null && StringUtils.isNotEmpty(date) && date.equals(videoDateModel.getDay())) {
			return true;
		}
		return false;
	}

	private void notifyDateChanged(String date) { // 需要改变Label的情况
		// For a new day, posts one `LabelHolder` for each date model matching that day.
		if (!isCurrentDate(date)) { // 日期相同，不需要更新
			List<VideoDateModel> dateModels = playDataManager.getOutputData().getDateList();
			if (CollectionUtils.isNotEmpty(dateModels)) {
				for (int i = 0; i < dateModels.size(); i++) {
					VideoDateModel dateModel = dateModels.get(i);
					if (dateModel.getDay().equals(date)) {
						LabelHolder labelHolder = new LabelHolder(dateModel.getDate_cn());
						org.greenrobot.eventbus.EventBus.getDefault().post(labelHolder);
					}
				}
			}
		}
	}

	@Override
	public void openDeviceDetail() {
		// Opens device settings with the camera serial and permission from the output data.
		String sn = playDataManager.getOutputData().getCameraSn();
		Intent intent = ActivityIntents.ipcSettingIntent(contextRef.get(), sn, 2,
				playDataManager.getOutputData().getPermission());
		contextRef.get().startActivity(intent);
	}

	private void showNoCardVideo() {
		// Clears the current video and detail list before stopping, so no stale entry remains
		// shown.
		playDataManager.setVideoInfo((VideoInfoModel) null);
		DetailListView detailContainer = (DetailListView) ViewFactory.getView(this.inputData.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_DETAIL_CONTAINER_VIEW);
		if (detailContainer != null) {
			detailContainer.updatePlayingVideo(null, null, null);
		}
		stopVideoPlayer2(PlayerCloseType.TYPE_STOP_PLAY);
		mediaView.displayRetryOrLimitedState(RetryAction.ERROR_CARD_NO_VIDEO, false);
	}

	// 下标滑动
	@Override
	public void seekToPosition(long currentTime, ActionFrom from) {
		// Seeks the cloud timeline to an absolute time. Both rulers move first, and a day with no
		// recordings stops playback.
		VideoInfoModel currentVideo = playDataManager.getOutputData().getVideoInfo();
		timeScaleView.updateScalePosition(currentTime);
		mediaView.getTimeScaleView().updateScalePosition(currentTime);

		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(currentTime));
		if (!hasDate(date)) { // 没有该日期视频，也需要停止播放
			showNoCardVideo();
			return;
		}

		List<VideoInfoModel> dateVideoList = playDataManager.getOutputData().getCurrentPlayingVideoList();
		List<VideoInfoModel> allVideoList = playDataManager.getOutputData().getVideoList();
		notifyDateChanged(date);
		// Offline inside a motion block, it marks the list as awaited and plays only a video
		// already loaded for that day; otherwise it toasts and shows the retry state.
		if (VideoInfoUtils.isInMotionBlock(currentTime, playDataManager.getOutputData().getCloudMotionList()) && isNetworkUnavailable()) {
			playDataManager.getOutputData().setWaitVideoListAfterSeek(true);
			if (VideoInfoUtils.isSameDay(currentTime, allVideoList)) {
				VideoInfoModel destVideo = VideoInfoUtils.findVideoAt(currentTime, allVideoList);
				if (destVideo != null) {
					onVideoChanged(currentVideo, destVideo, from);
					return;
				}
			}
			ToastUtils.showToast(contextRef.get(), R.string.netConnectError);
			mediaView.displayRetryOrLimitedState(RetryAction.ERROR_SINGLE_VIDEO_PLAYING, playerDataHolder.getPlayPlayData().isFullScreen());
		} else {
			// Inside the current video, the offset is from its start. For example, startTime
			// 100000 and target 130000 give 30000, which is a direct seek unless buffering, when
			// it becomes the start position and playback restarts.
			if (currentVideo != null && currentVideo.isTimeInVideo(currentTime)) {
				int start = (int) (currentTime - currentVideo.getStartTime());
				if (!SohuPlayerManager.isBuffering()) {
					SohuPlayerManager.seekTo(start);
				} else {
					currentVideo.setStartPos(start);
					onVideoChanged(currentVideo, currentVideo, from);
				}
			} else if (VideoInfoUtils.isSameDay(currentTime, dateVideoList)) {
				VideoInfoModel destVideo = VideoInfoUtils.findVideoAt(currentTime, dateVideoList);
				if (destVideo != null){
					onVideoChanged(currentVideo, destVideo, from);
				} else {
					showNoCardVideo();
				}
			} else if (VideoInfoUtils.isSameDay(currentTime, allVideoList)) {
				VideoInfoModel destVideo = VideoInfoUtils.findVideoAt(currentTime, allVideoList);
				if (destVideo != null){
					onVideoChanged(currentVideo, destVideo, from);
				} else {
					showNoCardVideo();
				}
			} else {
				// The current day with no recording stops playback; another day stops, shows
				// loading and waits for that day's list.
				if (isCurrentDate(date)) { // 当天未找到录像， 需要停止播放
					showNoCardVideo();
				} else { // 换了日期之后，录像列表需要获取并播放
					stopVideoPlayer2(PlayerCloseType.TYPE_STOP_PLAY);
					mediaView.onPlayDataLoading(null);
					playDataManager.getOutputData().setWaitVideoListAfterSeek(true);
				}
			}
		}
	}

	@Override
	public void onOpenSuccess() {
		LogUtils.d("IPC_PLAYER", " openIPCSuccess card openIPCSuccess");
		// Plays only if the data layer still holds a video after the camera opens.
		if(playDataManager.getOutputData().getVideoInfo() != null){
			SohuPlayData sohuPlayData = playerDataHolder.getPlayPlayData().getSohuPlayData();
			playWithData(inputData, sohuPlayData);
		}
	}

	@Override
	public void onOpenFailure() {
		LogUtils.d("IPC_PLAYER", " openIPCSuccess card openIPCFailed");
		if(playDataManager.getOutputData().getVideoInfo() != null) {
			// Camera open failure stops with an error close type and reuses `showPlayError`, which
			// picks the retry state from the output data's failure status and card record.
			ToastUtils.showToast(contextRef.get(), R.string.detail_videos_player_error);
			stopVideoPlayer2(PlayerCloseType.TYPE_ERROR);
			showPlayError("", -1);
		}
	}
}
