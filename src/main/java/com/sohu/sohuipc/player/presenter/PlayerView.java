/*
 * Contract for the player presenter that other presenters drive. BasePlayerPresenter2 obtains one
 * from PresenterFactory. OnlineStatusPresenter calls stopVideoPlayer2 on audio-focus loss and
 * resumePlay on regain. The single default method lets implementers skip definition-panel layout
 * handling.
 */
package com.sohu.sohuipc.player.presenter;

import android.os.Bundle;

import com.sohu.lib.media.player.PlayerCloseType;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.ActionFrom;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.model.playerdata.PlayerPlayData;
import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;

/**
 * 定义播放器需要显示的视图,播放器不关心如何显示,也不关心显示进度处理逻辑
 * 只关心播放器可以显示的视图
 */
public interface PlayerView extends PlayerTypePresenter {

    void onVideoChanged(VideoInfoModel oldVideoInfo, VideoInfoModel newVideoInfo, ActionFrom actionFrom);

    void onNetworkStateChanged(boolean is3G);

    /**
     * The player has no definition list, so nothing follows the panel's layout.
     */
    default android.view.View.OnLayoutChangeListener getDefinitionLayoutChangeListener() {
        return null;
    }

    void saveInputData(Bundle outState);

    void restoreInputData(Bundle savedInstanceState);

    void retryPlay(MediaControllerView.RetryAction retryType);

    void startPlay(AbsPlayerInputData playerInputData);

    /**
     * 播放器内部出错
     */
    void showPlayError(String errorMessage, int error);

    void seekToCardPosition(long ms);


    void seekToPosition(long position, ActionFrom actionFrom);

    void resetMobilePrompt();

    boolean toggleVoice();

    /**
     * Called with TYPE_PAUSE_BREAK_OFF when audio focus is lost before the player is prepared.
     */
    void stopVideoPlayer2(PlayerCloseType closeType);

    void playNextVideo();

    PlayerType getPlayerType();

    void openDeviceDetail();

    void changeCardVideo(VideoInfoModel videoInfoModel, long curPos);

    /**
     * Called on focus regain when a pending loss stopped playback before it started.
     */
    void resumePlay();

    void resumePlayer();

    void pausePlayer();

    int getPlayType();

    PlayerPlayData getPlayerPlayData();

    void toggleSpeed();

    void openCameraSettings();

    void switchVideo(VideoInfoModel currentVideo, VideoInfoModel nextPlayVideo, ActionFrom actionFrom);
}
