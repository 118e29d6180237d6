/*
 * Derives the starting state for a new playback from the requested data and the state left by the
 * previous playback. When the same data is played again, the way the last session closed decides
 * what happens. Playback either restarts from idle, or resumes at the saved position with its
 * played-time and heartbeat counters carried over. Different data always starts idle. The resume
 * cases write the saved position into the play data that was passed in.
 */
package com.sohu.sohuipc.player.control;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.lib.media.player.PlayerCloseType;
import com.sohu.sohuipc.player.model.PlayerStateParams;
import com.sohu.sohuipc.player.model.enums.PlayerStep;
import com.sohu.sohuipc.player.model.playerdata.SohuPlayData;

public class PlayerStateParamUtils {

    /**
     * 获取当前的状态参数，转换上一个参数的数据，并作为初始化播放器的配置。该方法可能会修改当前的播放链接数据 {@link SohuPlayData}
     * @param playData 当前播放数据
     * @param lastState 上一个状态
     */
    public static PlayerStateParams getCurrentSettingParams2(SohuPlayData playData, PlayerStateParams lastState) {
        PlayerStateParams currentParam = null;
        // A null playData yields an idle state holding null data. Otherwise buildParams does the
        // work, and it may return null for close types it does not handle.
        if (null == playData) {
            PlayerStep currentStep = PlayerStep.STEP_IDEL;
            currentParam = new PlayerStateParams(playData, currentStep);
        } else {
            if(lastState!=null){
                LogUtils.p("IPC_PLAYER getCurrentSettingParams()"
                                + ", lastCloseType = " + lastState.getCloseType()
                                + ", lastStep = " + lastState.getStep()
                                + ", lastCloseType = " + lastState.getCloseType()
                );
            }
            currentParam = buildParams(playData, lastState);
        }
        return currentParam;
    }

    private static PlayerStateParams buildParams(SohuPlayData playData, PlayerStateParams lastState) {
        // With no previous state, the close type defaults to TYPE_STOP_PLAY and lastPlayData stays
        // null, so the equals test below fails and the new-data branch runs.
        PlayerCloseType lastCloseType = null;
        SohuPlayData lastPlayData = null;
        if (lastState != null) {
            lastCloseType = lastState.getCloseType();
            lastPlayData = lastState.getPlayData();
        }
        if (lastCloseType == null) {
            lastCloseType = PlayerCloseType.TYPE_STOP_PLAY;
        }
        PlayerStateParams playerStateParams = null;
        // SohuPlayData.equals alone decides whether two requests count as the same playback.
        if (playData.equals(lastPlayData)) {
            PlayerStep playerStep;
            switch (lastCloseType) {
                case TYPE_STOP_PLAY:
                    //主动关闭了播放器 直接从初始化的时候开始播放
                    playerStateParams = new PlayerStateParams(playData, PlayerStep.STEP_IDEL);
                    break;
                case TYPE_COMPLETE:
                    //播放完毕之后再启动播放，应该重新的初始化播放器
                    playerStateParams = new PlayerStateParams(playData, PlayerStep.STEP_IDEL);
                    break;
                // Both resume cases read lastState without a null check; they are reached only
                // when lastPlayData matched, which means lastState was present.
                case TYPE_PAUSE_BREAK_OFF:
                    playData.setStartPosition(lastState.getPosition());
                    LogUtils.d("NewPlayerStateParamUtils", "setPlayPosition, getOnlineSettingParams, "
                            + "两次播放的是同一个片子, closeType is TYPE_PAUSE_BREAK_OFF, "
                            + "playPosition is " + lastState.getPosition());

                    // A pause mid-movie resumes in STEP_MOVIE, and any other step falls back to
                    // idle. For example, last step STEP_MOVIE_END at position 120 gives start
                    // position 120 and step STEP_MOVIE.
                    playerStep = PlayerStep.STEP_IDEL;
                    switch (lastState.getStep()) {
                        case STEP_IDEL:
                            playerStep = PlayerStep.STEP_IDEL;
                            break;
                        case STEP_MOVIE:
                        case STEP_MOVIE_END:
                            playerStep = PlayerStep.STEP_MOVIE;
                            break;
                        default:
                            break;
                    }
                    // The total played time and the last heartbeat time are carried over, so
                    // statistics continue from the previous session instead of restarting at zero.
                    playerStateParams = new PlayerStateParams(playData, playerStep, lastState.getTotalMoviePlayedTime());
                    playerStateParams.setHeartBeatParams(lastState.getLastHeartBeatPlayedTime());
                    break;
                case TYPE_ERROR:
                    playData.setStartPosition(lastState.getPosition());
                    LogUtils.d("NewPlayerStateParamUtils", "setPlayPosition, getOnlineSettingParams, "
                            + "两次播放的是同一个片子, closeType is TYPE_ERROR, "
                            + "playPosition is " + lastState.getPosition());

                    // After an error, a movie-stage session resumes in STEP_MOVIE_END rather than
                    // STEP_MOVIE; this is the only difference from the pause case.
                    playerStep = PlayerStep.STEP_IDEL;
                    switch (lastState.getStep()) {
                        case STEP_IDEL:
                            playerStep = PlayerStep.STEP_IDEL;
                            break;
                        case STEP_MOVIE:
                        case STEP_MOVIE_END:
                            playerStep = PlayerStep.STEP_MOVIE_END;
                            break;
                        default:
                            break;
                    }

                    playerStateParams = new PlayerStateParams(playData, playerStep, lastState.getTotalMoviePlayedTime());
                    playerStateParams.setHeartBeatParams(lastState.getLastHeartBeatPlayedTime());
                    break;
                // Any other close type returns null, so callers must handle a missing state.
                default:
                    playerStateParams = null;
                    break;
            }
        } else {
            // For different data, the start position the caller set is kept unchanged and playback
            // begins idle.
            int playPosition = playData.getStartPosition();
            playData.setStartPosition(playPosition);
            LogUtils.d("NewPlayerStateParamUtils", "setPlayPosition, getOnlineSettingParams, "
                    + "两次播放的是不同的片子, playPosition is " + playPosition);
            playerStateParams = new PlayerStateParams(playData, PlayerStep.STEP_IDEL);
        }
        return playerStateParams;
    }
}
