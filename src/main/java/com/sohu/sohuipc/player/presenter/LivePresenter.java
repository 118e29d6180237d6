/*
 * Presenter for live playback and for cloud video played as live. onVideoChanged marks the start
 * time, resets the DRM stage display, stores the video, releases the player and shows loading. It
 * then calls onPlayVideo, whose result decides whether resumePlay runs. onPlayVideo checks, in
 * order, device DRM support, the card DRM check and, for the delay player type, the recording
 * state; each failing check shows a retry state and returns false. The class also switches screen
 * mode on network changes, routes touch events to the main view and exposes static passthroughs to
 * SohuPlayerManager.
 */
package com.sohu.sohuipc.player.presenter;

import android.content.Context;
import android.view.MotionEvent;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.lib.media.player.PlayerCloseType;
import com.sohu.sohuipc.control.sensor.OrientationManager;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.control.CardPlayHelper;
import com.sohu.sohuipc.player.control.DrmHelper;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.dao.PlayerDao;
import com.sohu.sohuipc.player.dao.PlayerDataMapper;
import com.sohu.sohuipc.player.factory.ViewFactory;
import com.sohu.sohuipc.player.model.enums.ActionFrom;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.ui.activity.CloudAndCardPlayerActivity;
import com.sohu.sohuipc.player.ui.activity.VODPlayerActivity;
import com.sohu.sohuipc.player.ui.view.PlayerMainView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.player.util.VideoInfoUtils;

/**
 * 专处理直播, 包括直播(包括即时点播)、云转直播
 */
public class LivePresenter extends BasePlayerPresenter {

    public LivePresenter(AbsPlayerInputData inputData, Context context, PlayerDao dao, PlayerDataMapper mapper) {
        super(inputData, context, dao, mapper);
        this.playerDataHolder.getPlayPlayData().setFullScreen(false);
    }

    @Override
    protected boolean onPlayVideo(VideoInfoModel oldVideoInfo, VideoInfoModel videoInfo, ActionFrom newFrom) {
        boolean plyVideoStarted = true;
        stopVideoPlayer2(PlayerCloseType.TYPE_STOP_PLAY);

        //准备数据
        prepareVideo(oldVideoInfo, videoInfo, newFrom);

        //显示stage1占位图、缩图,需要把playPlayData传过去了,否则初始化占位图形式有问题!!!
        mediaView.onPlayVideoChanged(playerDataHolder.getPlayPlayData().getSohuPlayData());
        // Runs before the DRM checks, so the detail area shows the new video even when playback is
        // refused.
        updateDetailContainer(oldVideoInfo, videoInfo, newFrom);

        if (videoInfo.isUserDrm() && !DrmHelper.getInstance().isDrmSupported()) {
            //显示stage3占位图
            mediaView.displayRetryOrLimitedState(MediaControllerView.RetryAction
                    .ERROR_SINGLE_VIDEO_PLAYING, playerDataHolder.getPlayPlayData().isFullScreen());
            plyVideoStarted = false;
        } else {
            if (videoInfo.isCardVideo() && !CardPlayHelper.getInstance().checkDrmAsync()) {
                //显示stage3占位图
                mediaView.displayRetryOrLimitedState(MediaControllerView.RetryAction
                        .ERROR_SINGLE_VIDEO_PLAYING, playerDataHolder.getPlayPlayData().isFullScreen());
                plyVideoStarted = false;
            } else {
                // Only the delay player type checks the recording state. A recording still in
                // progress and a finished recording each show their own error state and return
                // before promptMobileNetwork.
                if (this.inputData.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) {
                    if (VideoInfoUtils.isRecording(videoInfo)) {
                        plyVideoStarted = false;
                        mediaView.displayRetryOrLimitedState(MediaControllerView.RetryAction
                                .ERROR_DELAY_NOT_FINISH_VIDEO, playerDataHolder.getPlayPlayData().isFullScreen());
                        return plyVideoStarted;
                    } else if (VideoInfoUtils.isRecordFinished(videoInfo)) {
                        plyVideoStarted = false;
                        mediaView.displayRetryOrLimitedState(MediaControllerView.RetryAction
                                .ERROR_DELAY_FAILED_VIDEO, playerDataHolder.getPlayPlayData().isFullScreen());
                        return plyVideoStarted;
                    }
                }

                promptMobileNetwork();
            }

        }

        return plyVideoStarted;
    }

    @Override
    public void onVideoChanged(VideoInfoModel oldVideoInfo, VideoInfoModel videoInfo, ActionFrom newFrom) {
        LogUtils.d("IPC_PLAYER", "changeVideo()");
        LogUtils.d("VOD_FASTOPEN", "change video " + System.currentTimeMillis());
        // The start time is marked before the null check, so it is recorded even when the call
        // returns early.
        SohuPlayerManager.markStartTime();
        if (videoInfo == null) {
            return;
        }
        // Resets the DRM stage shown in the controller before the new video is loaded.
        mediaView.onDrmStageChange(-1, 0);

        playDataManager.setVideoInfo(videoInfo);//设置一下VideoInfoMode，在获取播放地址前有地方需要获取VideoInfoModel
        SohuPlayerManager.releaseResources();

        mediaView.onPlayDataLoading(videoInfo);

        if (onPlayVideo(oldVideoInfo, videoInfo, newFrom)) {//下一集播放器需要自动播放
            resumePlay();
        }
        firstPlay = false;
    }

    @Override
    public void onNetworkStateChanged(boolean is3G) {
        // The context is held weakly, so nothing happens once the activity has been collected.
        Context context = contextRef.get();

        if (context != null && context instanceof VODPlayerActivity) {
            VODPlayerActivity activity = ((VODPlayerActivity) context);
            // On a mobile network both activity types go full screen on the right side; otherwise
            // they switch to the lite layout. Any other context is ignored.
            if (is3G) {
                activity.setFullScreenMode(OrientationManager.Side.RIGHT);
            } else {
                activity.setLiteScreenMode();
            }
        } else if (context != null && context instanceof CloudAndCardPlayerActivity) {
            CloudAndCardPlayerActivity activity = ((CloudAndCardPlayerActivity) context);
            if (is3G) {
                activity.setFullScreenMode(OrientationManager.Side.RIGHT);
            } else {
                activity.setLiteScreenMode();
            }

        }
    }

    /**
     * Looks up the main player view registered for this player type and lets it consume the event;
     * if no view is registered, the event is dropped.
     */
    public void handleTouchEvent(MotionEvent event) {
        PlayerMainView view = (PlayerMainView) ViewFactory.getView(inputData.getPlayerType(), ViewFactory.ViewType
                .VIEW_TYPE_PLAYER_MAIN);
        if (view != null) {
            view.consumeTouchEvent(event);
        }

    }


    /**
     * Static passthroughs to the shared SohuPlayerManager, so they work without a presenter
     * instance.
     */
    public static boolean isPrepared() {
        return SohuPlayerManager.isPrepared();
    }

    public static boolean isPlaying() {
        return SohuPlayerManager.isPlaying();
    }

    public static void seekTo(int ms) {
        SohuPlayerManager.seekTo(ms);
    }

}
