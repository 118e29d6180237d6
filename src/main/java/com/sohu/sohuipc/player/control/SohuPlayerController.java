/*
 * Drives one shared video view through loading, playback and closing, and turns the view's
 * callbacks into calls on a single PlayerListener. setNewPlayData2 must run first. It connects an
 * inner PlaybackListener to the view, stops whatever was playing, and restores position, step and
 * played time from earlier state; start2 then loads the main video when the step allows it. The
 * inner listener keeps position, played time and step current, and reports a heartbeat each time
 * at least ten more seconds of playing have built up. On close, the fields are packed into a
 * PlayerStateParams snapshot so a later setNewPlayData2 can resume from it.
 */
package com.sohu.sohuipc.player.control;

import android.content.Context;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.lib.media.core.PlayType;
import com.sohu.lib.media.player.PlayerCloseType;
import com.sohu.lib.media.view.VideoView;
import com.sohu.sohuipc.player.callback.PlayerListener;
import com.sohu.sohuipc.player.model.PlayerStateParams;
import com.sohu.sohuipc.player.model.enums.PlayerStep;
import com.sohu.sohuipc.player.model.playerdata.SohuPlayData;

/**
 * Desc:电影播放引擎，所有相关操作都在这里，上层只需通过这里即可获得所有播放的状态
 */
public class SohuPlayerController {
    /**
     * Used by onDuration: a heartbeat fires once accumulated played time is at least this many ms
     * past the last heartbeat value.
     */
    private static long HEARTBEAT_INTERVAL_MS = 10 * 1000; // 10 秒心跳间隔

    /**
     * Application context derived from the context passed to setNewPlayData2; used for the network
     * checks in startMovie.
     */
    private Context appContext;
    private PlayerListener moviePlayListener;
    private SohuPlayData playData;      // 视频信息
    private PlayType playType = PlayType.PLAY_CDN;   // 播放类型
    /**
     * Decides what start2 does; restored in setNewPlayData2 and moved to STEP_MOVIE_END when
     * playback completes normally.
     */
    private PlayerStep playStep;  // 播放步骤
    private VideoView videoView;
    /**
     * Last accepted value from onBuffering; packed into the close snapshot so the next session can
     * resume from it.
     */
    private int position = 0;     // 播放位置 in ms

    private long totalPlayedBase = 0L; // 上一个视频播放的总时间（如果有下一个视频应该加上该值继续播放）
    private long totalMoviePlayedTime = 0L; // 本次已经总播放时间
    /**
     * Changes only when onDuration fires a heartbeat, and is carried into the close snapshot.
     */
    private long lastHeartBeatPlayedTime = 0L; // 上次播上报的播放总时间 in ms

    /**
     * Cap on positions stored from onBuffering, where 0 means no cap; reset for each new video and
     * set from the third value of onTimeUpdate.
     */
    private int positionLimit = 0;

    private boolean playStarted = false; // 正片已开始播放
    private boolean surfaceCheckEnabled = false; // 是否检测播放画面

    private SohuPlayerController() {
    }

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SohuPlayerController instance;

    /**
     * Takes the lock only while instance is still null; the second check inside the lock stops two
     * racing threads from each creating one.
     */
    public static SohuPlayerController getInstance() {
        if (instance == null) {
            synchronized (SohuPlayerController.class) {
                if (instance == null) {
                    instance = new SohuPlayerController();
                }
            }
        }
        return instance;
    }

    public void setOnMoviePlayListener(PlayerListener moviePlayListener) {
        this.moviePlayListener = moviePlayListener;
    }

    /**
     * Prepares a new video without starting it, so start2 must be called afterwards. It is
     * synchronized with releaseVideoView on the same instance, so the view cannot be released
     * while this runs.
     */
    public synchronized void setNewPlayData2(Context context, VideoView videoView, SohuPlayData playData, PlayerStateParams settingParams) {
        LogUtils.p("IPC_PLAYER SohuPlayerTask setNewPlayData(), playData.getPlayPath = " + playData.getPlayPath() + ", startPosition = " + playData.getStartPosition());
        // The chained getters can meet a null level, type or setting data; catching the exception
        // keeps a logging failure from aborting setup.
        try {
            LogUtils.p("IPC_PLAYER SohuPlayerTask setNewPlayData(), playData.getLevel = " + playData.getCurrentLevel().getLevel()
                    + ", settingParams.getLevel = " + (settingParams != null ? settingParams.getPlayData().getCurrentLevel().getLevel() : null)
                    + ", playType = " + playData.getPlayType().name()
                    + ", playData.getName = " + playData.getName());
        } catch (NullPointerException e) {
            LogUtils.e("IPC_PLAYER", " SohuPlayerTask setNewPlayData(), NullPointerException ", e);
        }

        // Keeps the application context rather than the caller's, so this long-lived instance does
        // not hold on to the caller's Activity.
        appContext = context.getApplicationContext();
        this.videoView = videoView;
        if (this.videoView != null) {
            // A new PlaybackListener is made on each call; it reads and writes this controller's
            // fields, so view callbacks update the current session.
            this.videoView.setOnVideoProgressListener(new PlaybackListener(playData));
        }

        // Stops the previous video, if the view is not idle, before the fields below are
        // overwritten.
        stopPlaybackIfActive();
        if (moviePlayListener != null) {
            this.moviePlayListener.onFullScreenChanged(true);
        }
        // Incomplete data ends setup here with an error. The fields are not replaced yet, so the
        // closed-state snapshot still carries the previous playData, position and step.
        if (playData.needRequestVideoDetail()) {
            LogUtils.e("IPC_PLAYER", "  SohuPlayerTask 播放信息不完整, name = " + playData.getName() + "level = " + (playData.getCurrentLevel() != null ? playData.getCurrentLevel().getLevel() : null) + ", playPath = " + playData.getPlayPath());
            notifyPlayEnded(PlayerCloseType.TYPE_ERROR, 0);
            notifyPlayClosed(PlayerCloseType.TYPE_ERROR, 0);
            return;
        }



        // 解析当前的播放状态需要的参数（playData、position、playStep、totalMoviePlayedTime、lastHeartBeatPlayedTime）
        PlayerStateParams params = PlayerStateParamUtils.getCurrentSettingParams2(playData, settingParams);
        // With no merged state, the method returns without notifying the listener and leaves the
        // old fields in place.
        if (params == null) {
            LogUtils.e("IPC_PLAYER", " SohuPlayerTask setNewPlayData(), params == null");
            return;
        }

        LogUtils.p(params);
        //  从上次的播放状态获取的参数
        this.playData = params.getPlayData();
        this.position = params.getPosition();  // 播放起始位置
        this.playStep = params.getStep();

        LogUtils.p("IPC_PLAYER SohuPlayerTask setNewPlayData(), mCurrentPlayData.getPlayPath = " + this.playData.getPlayPath() + ", mCurrentStep = " + playStep);

        // 本次播放初始状态
        totalPlayedBase = params.getTotalMoviePlayedTime();  // 上次播放终止时的总时间
        totalMoviePlayedTime = totalPlayedBase;
        // Carrying the last heartbeat value over keeps the ten-second spacing across videos; for
        // example, with 30000 restored, the next heartbeat needs 40000.
        lastHeartBeatPlayedTime = params.getLastHeartBeatPlayedTime();
        // No position cap applies until the new video reports its values through onTimeUpdate.
        resetPositionLimit();
    }

    private void resetPositionLimit() {
        positionLimit = 0;
    }

    /**
     * Only a non-idle view is stopped, through closePlayer with TYPE_STOP_PLAY.
     */
    private void stopPlaybackIfActive() {
        if (videoView != null && !videoView.isIdle()) {
            LogUtils.p("IPC_PLAYER stopPlayback()入口0 ");
            closePlayer(PlayerCloseType.TYPE_STOP_PLAY);
        }
    }

    /**
     * Needs the playStep set by setNewPlayData2. Idle and in-movie steps both load the main video,
     * while after STEP_MOVIE_END this call does nothing, so a finished video is not replayed.
     */
    public void start2() {
        LogUtils.p("IPC_PLAYER SohuPlayerTask start(), mCurrentStep = " + this.playStep);
        switch (playStep) {
            case STEP_IDEL:
                startMovie();
                break;
            case STEP_MOVIE:
                startMovie();
                break;
            case STEP_MOVIE_END:
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until both data and view exist. The speed is stored on playData as well as
     * applied to the view, then reported to the listener.
     */
    public void changePlaySpeed(float speed) {
        if (playData == null || videoView == null) {
            return;
        }
        playData.setCurrentPlaySpeed(speed);
        videoView.changePlaySpeed(speed);

        if (moviePlayListener != null) {
            moviePlayListener.onSpeedChanged(speed);
        }
    }

    public void pause2() {
        if (videoView != null) {
            LogUtils.p("IPC_PLAYER SohuPlayerTask ----------------pause()");
            videoView.pause();
        }
    }

    /**
     * Makes the view visible and forces a layout pass before resuming. If start returns false, the
     * whole video is loaded again through start2.
     */
    public void resume2() {
        if (videoView != null) {
            LogUtils.p("IPC_PLAYER SohuPlayerTask----------------resume(),mVideoView.getVisibility() =  " + videoView.getVisibility());

            ViewUtils.setVisibility(videoView, View.VISIBLE);
            videoView.requestFocus();
            videoView.requestLayout();
            videoView.invalidate();

            if (!videoView.start()) {
                LogUtils.p("IPC_PLAYER SohuPlayerTask----------------重新加载播放");
                start2();
            }
        }
    }

    /**
     * The status getters that follow report false or 0 while no view is attached.
     */
    public boolean isPausing() {
        return videoView != null ? videoView.isPausing() : false;
    }


    public boolean isPlaying() {
        return videoView != null ? videoView.isPlaying() : false;
    }

    public boolean isTotalPlayFinished() {
        return videoView != null ? videoView.isTotalPlayFinish() : false;
    }

    public int getDuration() {
        return videoView != null ? videoView.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    public void seekTo2(int i) {
        if (videoView != null) {
            LogUtils.p("IPC_PLAYER", " SohuPlayerTask -----------------用户操作 seekTo(), position = " + i);
            videoView.seekTo(i);
        }
    }

    /**
     * Closing is the same as stopping here; the close type is passed straight to the view.
     */
    public void closePlayer(PlayerCloseType type) {
        this.stopPlayback3(type);
    }

    public void stopPlayback3(PlayerCloseType type) {
        if (videoView != null) {
            videoView.stopPlayback(type);
        }
    }

    /**
     * 通知监听，视频播放完或播放失败
     */
    private void notifyPlayEnded(PlayerCloseType type, int errorCode) {
        // Reports only the close type and code; every caller in this class follows it with
        // notifyPlayClosed, which adds the state snapshot.
        LogUtils.p("IPC_PLAYER",  " responseMoviePlayProgressEnded(),播放完毕， 隐藏角标广告 ");
        if (moviePlayListener != null) {
            moviePlayListener.onPlayerClosed(type, errorCode);
        }
    }

    /**
     * Packs the current data, position, step, played time, close type and last heartbeat into
     * PlayerStateParams for a later setNewPlayData2 to resume from. The snapshot is built even
     * when no listener is set, but is then dropped.
     */
    public void notifyPlayClosed(PlayerCloseType type, int errorCode) {
        // 退出播放的时候，需要封装参数为下次恢复做准备
        PlayerStateParams curPlayStateParams = new PlayerStateParams(playData, position, playStep, totalMoviePlayedTime, type);
        curPlayStateParams.setHeartBeatParams(lastHeartBeatPlayedTime);
        if (moviePlayListener != null) {
            moviePlayListener.onPlayerClosedWithState(type, errorCode, curPlayStateParams);
        }
    }

    private void notifyPlayType(PlayType playType) {
        if (moviePlayListener != null) {
            moviePlayListener.onPlayTypeChanged(playType);
        }
    }

    private boolean checkVideoInfo() {
        if (playData != null) {
            playData.getVideoInfo();
        }
        return true;
    }

    /**
     * 开始常规播放电影正片
     */
    private void startMovie() {
        LogUtils.p("IPC_PLAYER SohuPlayerTask ---------------播放----------------1");
        // The play type is announced before any checks, so the listener hears it even when
        // starting then fails.
        playType = playData.getPlayType();
        notifyPlayType(playType);
        if (!checkVideoInfo()) {
            notifyPlayEnded(PlayerCloseType.TYPE_ERROR, 0);
            notifyPlayClosed(PlayerCloseType.TYPE_ERROR, 0);
            return;
        }
        LogUtils.p("IPC_PLAYER", "SohuPlayerTask ---------------播放----------------2");

        /*
         * 获取播放position start
         */
        int playPosition = playData.getStartPosition();
        LogUtils.p("IPC_PLAYER","SohuPlayerTask------ requestStartMovie(), setPlayPosition, 从mCurrentPlayData读取开始位置, playPosition = " + playPosition);
        /*
         * 获取播放position end
         */

        String playPath = playData.getFinalPlayUrl();

        // A blank URL, the literal text "null" in any letter case, or no view ends the attempt
        // with the ended-and-closed error pair before any view setup.
        if (StringUtils.isBlank(playPath)
                || "null".equalsIgnoreCase(playPath)
                || videoView == null) {
            notifyPlayEnded(PlayerCloseType.TYPE_ERROR, 0);
            notifyPlayClosed(PlayerCloseType.TYPE_ERROR, 0);
            return;
        }

        LogUtils.p("IPC_PLAYERSohuPlayerTask ---------------播放----------------3, currentPlayType = " + playType
                + ", clarity = " + (playData.getCurrentLevel() != null ? playData.getCurrentLevel().getLevel() : "null"));

        if (videoView != null) {

            LogUtils.p("IPC_PLAYER SohuPlayerTask ----------------setMovieVideoPath(),mVideoView.getVisibility() =  " + videoView.getVisibility());
            videoView.requestFocus();
            videoView.requestLayout();
            videoView.invalidate();
            /*
             * 设置正片视频地址进入播放
             */
            LogUtils.e("IPC_PLAYER", "playStartStat，SohuPlayerTask----设置[正片]播放地址：" + playPath + ", 播放位置： " + playPosition+ ", 播放器类型PlayerType = " + PlayerTypeResolver.getPlayerType()+ ", decodeType = " + playData.getDecodeType() + ", 播放类型currentPlayType = " +
                    playType + ", name = " + playData.getName() + ", 网络类型 = " + NetworkUtils.getNetworkType(appContext));

            boolean isOnlineType = playData.isOnlineType();
            /**
             * 如果是播放本地文件不验证网络；如果是播在线视频，才验证网络；
             */
            if (isOnlineType && NetworkUtils.isNoNetwork(NetworkUtils.getNetworkType(appContext))) {
                LogUtils.e("IPC_PLAYER", "jkl----------------网络不可用，不能播放在线视频，播放结束");
                notifyPlayEnded(PlayerCloseType.TYPE_ERROR, 0);
                notifyPlayClosed(PlayerCloseType.TYPE_ERROR, 0);
                return;
            }

            // The DRM flag, package arguments and card-video flag come from videoInfo; together
            // with the local flag (!isOnlineType) they configure the view before its path is set.
            boolean isDRMVideo = playData.getVideoInfo().isUserDrm();
            String pkgArgs = playData.getVideoInfo().getPkgArgs();
            boolean isPhotoAlbumVideo = playData.getVideoInfo().isCardVideo();
            videoView.setSohuPlayerParam(true, false, !isOnlineType, isDRMVideo, pkgArgs, isPhotoAlbumVideo);
            // The player type may be null when m3u8 is unsupported. The view loads the URL
            // starting at playPosition, using the data's decode type.
            videoView.setVideoPath(PlayerTypeResolver.getPlayerType(), playPath, playPosition, playData.getDecodeType());

        }
    }


    public void setPlayStarted(boolean playStarted) {
        this.playStarted = playStarted;
    }

    public void setSurfaceCheckEnabled(boolean surfaceCheckEnabled) {
        this.surfaceCheckEnabled = surfaceCheckEnabled;
    }

    public long getTotalMoviePlayedTime() {
        return totalMoviePlayedTime;
    }


    /**
     * Releases the view only when it belongs to the given context (same reference), so one screen
     * cannot recycle a view held for another. After that, the null-checked methods do nothing
     * until setNewPlayData2 supplies a new view.
     */
    public synchronized void releaseVideoView(Context activity) {
        if (activity != null && videoView != null && videoView.getContextRef() == activity) {
            videoView.recycle();
            videoView = null;
        }
    }

    public void onScaleChanged(float scale, float focusX, float focusY) {
        if (videoView != null) {
            videoView.handleScaleChanged(scale, focusX, focusY);
        }
    }

    public void onOffsetChanged(float distanceX, float distanceY) {
        if (videoView != null) {
            videoView.handleOffsetChanged(distanceX, distanceY);
        }
    }

    public boolean hasVideoChange() {
        return videoView != null ? videoView.hasVideoChange() : false;
    }

    public void setEnableRestrict(boolean enableRestrict) {
        if (videoView != null) {
            videoView.setEnableRestrictChanged(enableRestrict);
        }
    }

    public void setDefisheye(boolean enableDefisheye) {
        if (videoView != null) {
            videoView.setDefisheye(enableDefisheye);
        }
    }

    /**
     * Passes 1 to mute and 0 to unmute; returns false when no view is attached or the view reports
     * failure.
     */
    public boolean mute(boolean mute) {
        boolean isSuccess = false;

        if (videoView != null) {
            isSuccess = videoView.mute(mute ? 1 : 0);
        }

        return isSuccess;
    }

    /**
     * Adapts the media library's callbacks to PlayerListener. Several callbacks forward to a
     * listener method with another name, such as onPause to onStop, onResume to onPause, onStop to
     * onResume, onSeekStart to onDestroy and onSeekEnd to onComplete, so the mapping must be kept
     * as is.
     */
    private class PlaybackListener implements com.sohu.lib.media.listener.PlayerListener {

        private final SohuPlayData playData;

        public PlaybackListener(SohuPlayData playData) {
            this.playData = playData;
        }

        @Override
        public void onStart() {
            LogUtils.d("VOD_FASTOPEN", " onPlayProgressBegins " + System.currentTimeMillis());
        }

        /**
         * Forwards preparing progress as onBufferUpdate, with -1 in the middle argument.
         */
        @Override
        public void onSizeChanged(int percent, int speed) {
            LogUtils.p("IPC_PLAYER SohuPlayerTask onUpdatePreparing(), progress = " + percent + ", speed = " + speed);

            if (moviePlayListener != null) {
                moviePlayListener.onBufferUpdate(percent, -1, speed);
            }
        }

        @Override
        public void onPause() {
            if (moviePlayListener != null) {
                moviePlayListener.onStop();
            }
        }

        @Override
        public void onResume() {
            LogUtils.d("VOD_FASTOPEN", " onPrepareCompleted "
                    + System.currentTimeMillis());
            LogUtils.p("IPC_PLAYER SohuPlayerTask onPrepareCompleted()加载完成");
            if (moviePlayListener != null) {
                moviePlayListener.onPause();
            }
        }

        @Override
        public void onStop() {
            LogUtils.d("VOD_FASTOPEN", " onPlayStart "
                    + System.currentTimeMillis());
            if (moviePlayListener != null) {
                moviePlayListener.onResume();
            }
        }

        /**
         * The arguments are used by position: the first two go to fitVideoView2 as width and
         * height, and the third becomes positionLimit for onBuffering. The listener updates need
         * both a listener and a view.
         */
        @Override
        public void onTimeUpdate(int ratio, int width, int height) {
            LogUtils.d("VOD_FASTOPEN", " onVideoInfoReady "
                    + System.currentTimeMillis());
            LogUtils.p("IPC_PLAYER SohuPlayerTask onVideoInfoReady(), width = " + ratio + ", height = " + width);
            if (moviePlayListener != null && videoView != null) {
                moviePlayListener.onViewportChanged(ratio, width, height, videoView.getDecodeType());
                moviePlayListener.onSpeedChanged(videoView.getCurrentPlaySpeed());
            }
            positionLimit = height;
            fitVideoView2(ratio, width);
        }

        /**
         * Zero in either dimension clears the ratio instead of giving an infinite or NaN value;
         * otherwise, for example, 1920 by 1080 gives about 1.78. Playback is started in both
         * cases.
         */
        private void fitVideoView2(int videoWidth, int videoHeight) {
            LogUtils.p("IPC_PLAYER SohuPlayerTask fitVideoView()  width = " + videoWidth + ", height = " + videoHeight);
            if (videoView != null) {
                if (videoWidth == 0 || videoHeight == 0) {
                    videoView.clearViewRatio();
                } else {
                    videoView.setViewRatio(1.0 * videoWidth / videoHeight);
                }

                videoView.start();
            }
        }

        @Override
        public void onBufferProgress(int percent, int speed) {
            LogUtils.p("IPC_PLAYER SohuPlayerTask onUpdateBuffering(), progress = " + percent + ", speed = " + speed);
            if (moviePlayListener != null) {
                moviePlayListener.onStatusChanged(percent, speed);
            }
        }

        @Override
        public void onSeekStart() {
            LogUtils.d("VOD_FASTOPEN", " onVideoInfoReady "
                    + System.currentTimeMillis());
            if (moviePlayListener != null) {
                moviePlayListener.onDestroy();
            }
        }

        /**
         * Forwards the value as onDrmStageChange on the listener.
         */
        @Override
        public void onProgress(int percent) {
            if (moviePlayListener != null) {
                moviePlayListener.onDrmStageChange(percent);
            }
        }

        /**
         * The value is stored as position only while it is within positionLimit or no limit is
         * set. For example, a limit of 60000 rejects 61000, but the value is still forwarded to
         * the listener.
         */
        @Override
        public void onBuffering(int percent) {
            LogUtils.p("IPC_PLAYER SohuPlayerTask onUpdatePosition(), positionInMs = " + percent);
            if (percent <= positionLimit || positionLimit <= 0) {
                position = percent;
            }
            if (moviePlayListener != null) {
                moviePlayListener.onProgressChanged(percent);
            }
        }

        /**
         * Played time is base plus the reported duration, for example 30000 + 12000 = 42000. A
         * heartbeat fires when that value is positive and at least 10000 past
         * lastHeartBeatPlayedTime. With last at 30000, 42000 fires and moves last to 42000, so the
         * next heartbeat needs 52000; last moves even when no listener is set.
         */
        @Override
        public void onDuration(long duration) {
            totalMoviePlayedTime = totalPlayedBase + duration;   // 更新本次时间
            if (moviePlayListener != null) {
                moviePlayListener.onSeekTo(totalMoviePlayedTime);
            }
            LogUtils.p("IPC_PLAYER", "jkl-------onUpdatePlayedTime() call with: mCurrentTotalMoviePlayedTime = " + totalMoviePlayedTime + ", mLastHeartBeatPlayedTime = " + lastHeartBeatPlayedTime + " mLastTotalMoviePlayedTime " + totalPlayedBase);

            if (totalMoviePlayedTime > 0 && totalMoviePlayedTime - lastHeartBeatPlayedTime >= HEARTBEAT_INTERVAL_MS) {
                lastHeartBeatPlayedTime = totalMoviePlayedTime;  // 保存上次心跳上报的值
                if (moviePlayListener != null) {
                    moviePlayListener.onTimeUpdate(totalMoviePlayedTime);
                }
            }
        }

        @Override
        public void onSeekEnd() {
            if (moviePlayListener != null) {
                moviePlayListener.onComplete();
            }
        }

        @Override
        public void onFirstFrame() {
            if (moviePlayListener != null) {
                moviePlayListener.onPlayStart();
            }
        }

        /**
         * Only logs the code; no listener call is made.
         */
        @Override
        public void onVolumeChanged(int errorCode) {
            LogUtils.e("IPC_PLAYER", " SohuPlayerTask onError()" + errorCode);
        }

        @Override
        public void onCompletion() {
            LogUtils.p("IPC_PLAYERSohuPlayerTask onCompleted()");
        }

        @Override
        public void onUrl(String url) {
            if (moviePlayListener != null) {
                moviePlayListener.onUrlChanged(url);
            }
        }

        @Override
        public void onMessage(int arg1, String arg2) {
            if (moviePlayListener != null) {
                moviePlayListener.onErrorMessage(arg1, arg2);
            }
        }

        /**
         * A normal completion marks STEP_MOVIE_END, so a later start2 does nothing. Every close
         * type is then reported as ended and then as closed, in that order.
         */
        @Override
        public void onClose(PlayerCloseType playerCloseType, int errorCode) {
            if (PlayerCloseType.TYPE_COMPLETE == playerCloseType) {  // 正常播放结束时，设置状态
                playStep = PlayerStep.STEP_MOVIE_END;
            }
            notifyPlayEnded(playerCloseType, errorCode);
            notifyPlayClosed(playerCloseType, errorCode);
        }

        @Override
        public void onPositionChanged(int currentPosition, int bufferLength) {
            if (moviePlayListener != null) {
                moviePlayListener.onSizeChanged(currentPosition, bufferLength);
            }
        }
    }
}
