/*
 * Static front end for a single player. start stores the caller's listener and play data, then
 * hands them to the player controller together with an internal listener. The internal listener
 * forwards each callback to the caller's listener. Some callbacks also update a small playState
 * number or report sessions, the real start, heartbeats and the close to the view-count
 * statistics. The other static methods delegate to the controller; startOrResume and pausePlayback
 * choose their action from playState. All state is static, so only one playback is tracked at a
 * time.
 */
package com.sohu.sohuipc.player.control;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.lib.media.core.PlayType;
import com.sohu.lib.media.player.PlayerCloseType;
import com.sohu.lib.media.view.VideoView;
import com.sohu.sohuipc.log.statistic.utils.VVManager;
import com.sohu.sohuipc.player.callback.PlayerListener;
import com.sohu.sohuipc.player.model.PlayerStateParams;
import com.sohu.sohuipc.player.model.playerdata.SohuPlayData;

public class SohuPlayerManager {
    /**
     * Set through setLiteScreenMode or setFullScreen, which also push the full-screen flag to the
     * current statistics progress.
     */
    private static boolean liteScreen; // 是否是小窗口模式

    /**
     * Several internal callbacks read its video id and build statistics from it without a null
     * check, so start must run before the controller fires them.
     */
    private static SohuPlayData currentPlayData;  // 调用方的原始数据

    private static PlayerListener externalListener = null; // 外部注册的callback

    /**
     * 0 before playback or after initPlayer, 1 after onFullScreenChanged, 2 after onResume or
     * onComplete, 3 after onStop; startOrResume and pausePlayback branch on it.
     */
    private static int playState = 0;

    /**
     * The last value from onProgressChanged, sent with the close statistics.
     */
    private static int bufferProgress;


    private static long startTime = 0;

    public enum ShortVideoScreenChangeType {
        /**
         * 普通转全屏
         */
        TYPE_LITE_TO_FULL,
        /**
         * 全屏转普通
         */
        TYPE_FULL_TO_LITE
    }

    /**
     * Each callback forwards to externalListener when one is set; some also record playState,
     * buffer progress or statistics for currentPlayData.
     */
    private static PlayerListener internalListener = new PlayerListener() {
        private long bufferUpdateTime = 0;

        @Override
        public void onErrorMessage(int errorStateCode, String desc) {
            if (externalListener != null) {
                externalListener.onErrorMessage(errorStateCode, desc);
            }

        }

        @Override
        public void onPlayerClosed(PlayerCloseType closeType, int ret) {
            if (externalListener != null) {
                externalListener.onPlayerClosed(closeType, ret);
            }

            LogUtils.i("IPC_PLAYER", "D20:onMoviePlayProgressEnded(), closeType = " + closeType + ", err = " + ret + currentPlayData);
            LogUtils.d("IPC_PLAYER", "played_time : " + getPlayedTime());
            // The close is reported under the current video id, with the last buffer progress and
            // the controller's total played time.
            String playUid = currentPlayData.getVideoId();
            VVManager.getInstance().getVVProgress(playUid).onPlayerClose(currentPlayData.buildStatisticPlayData(),
                    bufferProgress, getPlayedTime(), closeType, true);
        }

        @Override
        public void onPlayerClosedWithState(PlayerCloseType closeType, int ret, PlayerStateParams playerStateParams) {
            if (externalListener != null) {
                externalListener.onPlayerClosedWithState(closeType, ret, playerStateParams);
            }
        }

        @Override
        public void onStatusChanged(int statusKey, int value) {
            if (externalListener != null) {
                externalListener.onStatusChanged(statusKey, value);
            }
        }

        @Override
        public void onFullScreenChanged(boolean isFullScreen) {
            // Moves to state 1 and opens a statistics session for the current video; the caller is
            // passed the boolean returned by startPlayback.
            playState = 1;
            LogUtils.i("IPC_PLAYER", "A:onVideoInfoInitiated()" + currentPlayData);
            String playUid = currentPlayData.getVideoId();
            boolean isV = VVManager.getInstance().getVVProgress(playUid).startPlayback(
                    currentPlayData.buildStatisticPlayData(), getPlayedTime(), 0L);
            if (externalListener != null) {
                externalListener.onFullScreenChanged(isV);
            }
        }


        @Override
        public void onPlayTypeChanged(PlayType playType) {
            if (externalListener != null) {
                externalListener.onPlayTypeChanged(playType);
            }
            LogUtils.i("IPC_PLAYER", "D1:onMoviePlayBegins()" + currentPlayData);
        }

        @Override
        public void onPlayStart() {
            if (externalListener != null) {
                externalListener.onPlayStart();
            }
        }

        @Override
        public void onViewportChanged(int width, int height, int durationMS, int type) {
            if (externalListener != null) {
                externalListener.onViewportChanged(width, height, durationMS, type);
            }
            LogUtils.i("IPC_PLAYER", "D10:onMoviePlayVideoInfoReady(), width = " + width + ", height = " + height + ", durationMS = " + durationMS + currentPlayData);

            final String playUid = currentPlayData.getVideoId();
            // Marks the real start of the view in the statistics for the current video.
            VVManager.getInstance().getVVProgress(playUid).onRealVVStart();
        }

        @Override
        public void onSizeChanged(int width, int height) {
            if (externalListener != null) {
                externalListener.onSizeChanged(width, height);
            }
            LogUtils.i("IPC_PLAYER", "D11:onMoviePlayUpdateBuffering( " + width + " )" + currentPlayData);
        }

        @Override
        public void onBufferUpdate(int frontTime, int status, int playingTime) {
            if (externalListener != null) {
                externalListener.onBufferUpdate(frontTime, status, playingTime);
            }
            bufferUpdateTime = System.currentTimeMillis();
            LogUtils.i("IPC_PLAYER", "D7:onMoviePlayUpdatePreparing( " + frontTime + " )" + currentPlayData);
        }

        @Override
        public void onPause() {
            if (externalListener != null) {
                externalListener.onPause();
            }
            System.currentTimeMillis();
            LogUtils.i("IPC_PLAYER", "D8:onMoviePlayPrepareCompleted()" + currentPlayData);
        }

        @Override
        public void onResume() {
            playState = 2;

            if (externalListener != null) {
                externalListener.onResume();
            }
            LogUtils.i("IPC_PLAYER", "D9:onMoviePlayActionStart()" + currentPlayData);
        }


        @Override
        public void onUrlChanged(String newUrl) {
            if (externalListener != null) {
                externalListener.onUrlChanged(newUrl);
            }
        }

        @Override
        public void onComplete() {
            playState = 2;
            if (externalListener != null) {
                externalListener.onComplete();
            }

            LogUtils.i("IPC_PLAYER", "D16:onMoviePlayActionResumed()" + currentPlayData);
        }

        @Override
        public void onStop() {
            playState = 3;
            if (externalListener != null) {
                externalListener.onStop();
            }

            LogUtils.i("IPC_PLAYER", "D16:onMoviePlayActionPaused()" + currentPlayData);
        }

        @Override
        public void onDestroy() {
            if (externalListener != null) {
                externalListener.onDestroy();
            }
            LogUtils.i("IPC_PLAYER", "D12:onMoviePlayBufferCompleted()" + currentPlayData);
        }

        @Override
        public void onSpeedChanged(float speed) {
            if (externalListener != null) {
                externalListener.onSpeedChanged(speed);
            }
        }

        @Override
        public void onProgressChanged(int progress) {
            LogUtils.i("IPC_PLAYER", "D12:onMoviePlayBufferCompleted()" + progress);
            if (externalListener != null) {
                externalListener.onProgressChanged(progress);
            }
            // Kept for the close report in onPlayerClosed.
            bufferProgress = progress;
        }

        @Override
        public void onDrmStageChange(int stage) {
            LogUtils.i("IPC_PLAYER", "D13:onMoviePlayBufferCompleted()" + stage);
            if (externalListener != null) {
                externalListener.onDrmStageChange(stage);
            }
        }

        @Override
        public void onSeekTo(long seekPosition) {
            if (externalListener != null) {
                externalListener.onSeekTo(seekPosition);
            }
            LogUtils.i("IPC_PLAYER", "D14:onMoviePlayUpdatePlayedTime( " + seekPosition + " )" + currentPlayData);
        }

        @Override
        public void onTimeUpdate(long currentPlayedTime) {
            if (externalListener != null) {
                externalListener.onTimeUpdate(currentPlayedTime);
            }
            LogUtils.i("IPC_PLAYER", "D15.0:onMoviePlayHeartBeat( " + currentPlayedTime + " )" + currentPlayData);
            // Heartbeats go to whichever statistics progress is current, not to one looked up by
            // video id as in the other statistics calls.
            VVManager.getInstance().getCurrentProgress().sendHeartbeat(currentPlayedTime);
        }
    };

    public static void start(Context context, VideoView playerParentView, SohuPlayData playData,
                             PlayerStateParams playerStateParams, PlayerListener externalListener) {
        // 赋值调用方playerListener, 供player回调函数使用
        SohuPlayerManager.externalListener = externalListener;
        // The listener and play data are stored before the controller receives the internal
        // listener, because its callbacks read both.
        currentPlayData = playData;

        SohuPlayerController.getInstance().setOnMoviePlayListener(internalListener);
        SohuPlayerController.getInstance().setNewPlayData2(context, playerParentView, playData, playerStateParams);
    }

    public static void startOrResume() {
        // Only states 1 and 3 act: 1 starts the player and 3 resumes it; any other value does
        // nothing.
        switch (playState) {
            default:
                break;
            case 1:
                SohuPlayerController.getInstance().start2();
                break;
            case 3:
                SohuPlayerController.getInstance().resume2();
                break;
        }
    }

    public static void pausePlayback() {
        // Pauses only while the controller reports playing and the state is 1 or 2; in states 0
        // and 3 the call does nothing.
        if (playState == 2 && isPlaying()) {
            SohuPlayerController.getInstance().pause2();
        } else if (playState == 1 && isPlaying()) {
            SohuPlayerController.getInstance().pause2();
        }
    }

    public static void stopPlayback2(PlayerCloseType playerCloseType) {
        LogUtils.p("IPC_PLAYER-------------------stopPlayback()入口1");
        SohuPlayerController.getInstance().closePlayer(playerCloseType);
    }

    public static int getVideoWidth() {
        return SohuPlayerController.getInstance().getDuration();
    }

    public static int getVideoHeight() {
        return SohuPlayerController.getInstance().getCurrentPosition();
    }

    public static boolean isPrepared() {
        return SohuPlayerController.getInstance().isPausing();
    }

    public static boolean isPlaying() {
        return SohuPlayerController.getInstance().isPlaying();
    }

    public static boolean isBuffering() {
        return SohuPlayerController.getInstance().isTotalPlayFinished();
    }

    public static boolean isPlayerAvailable() {
        return true;
    }

    public static void seekTo(int seekPosition) {
        SohuPlayerController.getInstance().seekTo2(seekPosition);
    }

    public static void setPlaybackRate(float rate) {
        SohuPlayerController.getInstance().changePlaySpeed(rate);
    }



    public static boolean isStarted() {
        // True once any callback has set playState, until initPlayer resets it to 0.
        return playState != 0;
    }

    public static void setLiteScreenMode(boolean isLite) {
        liteScreen = isLite;

        // A statistics progress may not exist yet, so the full-screen flag is pushed only when one
        // is current.
        if (VVManager.getInstance().getCurrentProgress() != null) {
            VVManager.getInstance().getCurrentProgress().setFullScreen(!isLite);
        }
    }
    public static void setFullScreen(boolean isFullScreen) {
        // Stores the inverse, so setFullScreen(true) turns lite mode off.
        setLiteScreenMode(!isFullScreen);
    }

    public static boolean isLiteScreenMode() {
        return liteScreen;
    }

    public static long getPlayedTime() {
        return SohuPlayerController.getInstance().getTotalMoviePlayedTime();
    }

    public static void initPlayer(Context context) {
        // The controller's view is released before playState returns to 0, so the next start
        // begins from a fresh state.
        SohuPlayerController.getInstance().releaseVideoView(context);
        resetState();
    }

    public static void releaseResources() {
    }

    public static void setCropRatio(float scale, float x, float y) {
        SohuPlayerController.getInstance().onScaleChanged(scale, x, y);
    }

    public static void setVolume(float left, float right) {
        SohuPlayerController.getInstance().onOffsetChanged(left, right);
    }

    public static boolean isSeekable() {
        return SohuPlayerController.getInstance().hasVideoChange();
    }

    // 重置播放器状态
    private static void resetState() {
        playState = 0;
    }

    public static boolean setMuted(boolean isMuted) {
        return SohuPlayerController.getInstance().mute(isMuted);
    }

    public static void markStartTime() {
        // Wall-clock milliseconds, handed to callers through getStartTime; nothing else in this
        // class reads it.
        startTime = System.currentTimeMillis();
    }
    public static long getStartTime() {
        return startTime;
    }

}
