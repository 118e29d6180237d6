/*
 * Reacts to network and audio-focus changes for the player. Network switches to Wi-Fi or mobile
 * show a toast. Audio-focus loss before the player is prepared pauses playback, or stops it and
 * shows the focus-loss retry state, and sets the pending-focus flag on AudioFocusManager. A later
 * focus gain uses that flag to resume through the PlayerView when playback has not started, or to
 * restart the prepared player directly. Both resume paths skip the resume while the activity is
 * paused, and leave the flag set so a later gain can retry.
 */
package com.sohu.sohuipc.player.presenter;

import android.content.Context;
import android.media.AudioManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.lib.media.player.PlayerCloseType;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.dao.PlayerDao;
import com.sohu.sohuipc.player.dao.PlayerDataMapper;
import com.sohu.sohuipc.player.factory.ViewFactory;
import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.player.ui.viewinterface.IMediaControllerView;
import com.sohu.sohuipc.system.AudioFocusManager;

import com.android.sohu.sdk.common.toolbox.NetworkUtils;

/**
 * wifi\流量状态切换
 */
public class OnlineStatusPresenter extends BasePlayerPresenter2 {
    /**
     * Stays null until initViews runs; the focus-loss paths check it before showing the retry
     * state.
     */
    private IMediaControllerView mediaController;

    public OnlineStatusPresenter(Context context, PlayerDao playerDao, PlayerDataMapper inputDao) {
        super(context, playerDao, inputDao);

    }

    @Override
    public void initViews() {
        // The controller view is taken from ViewFactory for the player type in playerDao's output
        // data.
        mediaController = (IMediaControllerView) ViewFactory.getView(playerDao.getOutputData().getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_MEDIACONTROLLERVIEW);
    }


    @Override
    public void changedToWifi() {
        LogUtils.p("OnlineStatusPresenterfyf---------------changedToWifi()");
        ToastUtils.showToast(context, R.string.net_status_wifi);
    }

    @Override
    public void changedToNoNet() {
        LogUtils.p("OnlineStatusPresenterfyf---------------changedToNoNet()");
    }

    @Override
    public void changedNetworkType() {

    }

    @Override
    public void changedToMobile() {
        LogUtils.p("OnlineStatusPresenterfyf---------------changedToMobile()");
        ToastUtils.showToast(context, R.string.net_status_mobile);
    }


    @Override
    public void onFocusChanged(int focusChange) {
        switch (focusChange) {
            // Focus is recorded as held first. If playback has not started and a loss left focus
            // pending, playback resumes through viewInterface. Otherwise a prepared player with
            // pending focus is restarted directly and focus is requested again.
            case AudioManager.AUDIOFOCUS_GAIN:
                AudioFocusManager.getInstance().setHasFocus(true);
                LogUtils.d("OnlineStatusPresenter", "onAudioFocusChange AUDIOFOCUS_GAIN: " + SohuPlayerManager.isStarted() + " " + AudioFocusManager.getInstance().isPendingFocus());
                if (!SohuPlayerManager.isStarted() && AudioFocusManager.getInstance().isPendingFocus()) {
                    if (!isActivityPaused2(this.context)) {
                        if (viewInterface != null) {
                            viewInterface.resumePlay();
                        }
                        // The flag is cleared only after a resume attempt, so a gain that arrives
                        // while paused leaves it set for the next gain.
                        AudioFocusManager.getInstance().setPendingFocus(false);
                    }
                } else {
                    if (SohuPlayerManager.isPlayerAvailable() && SohuPlayerManager.isPrepared()) {
                        if (AudioFocusManager.getInstance().isPendingFocus()) {
                            if (!isActivityPaused2(this.context)) {
                                if (NetworkUtils.isMobileNetwork(context.getApplicationContext())) {
                                }
                                SohuPlayerManager.startOrResume();
                                checkAudioFocus(this.context);
                                AudioFocusManager.getInstance().setPendingFocus(false);
                            }
                        }
                    }
                }

                break;

            // Acts only when playback has started but is not yet prepared. A playing player is
            // paused. Otherwise the player is stopped with TYPE_PAUSE_BREAK_OFF and the focus-loss
            // retry state is shown. In both cases focus is marked pending so the next gain
            // resumes.
            case AudioManager.AUDIOFOCUS_LOSS:
                AudioFocusManager.getInstance().setHasFocus(false);
                LogUtils.d("OnlineStatusPresenter", "onAudioFocusChange AUDIOFOCUS_LOSS: " + SohuPlayerManager.isStarted() + " " + SohuPlayerManager.isPrepared() + " " + SohuPlayerManager.isPlayerAvailable() + " " + SohuPlayerManager.isPlaying());
                //播放还没出画面时候,直接停止,用户改点"继续"逻辑
                if (SohuPlayerManager.isStarted() && !SohuPlayerManager.isPrepared()) {
                    if (SohuPlayerManager.isPlayerAvailable() && SohuPlayerManager.isPlaying()) {
                        SohuPlayerManager.pausePlayback();
                    } else {
                        if (viewInterface != null) {
                            viewInterface.stopVideoPlayer2(PlayerCloseType.TYPE_PAUSE_BREAK_OFF);
                        }

                        if (mediaController != null) {
                            mediaController.displayRetryOrLimitedState(MediaControllerView.RetryAction.LIMITED_LOSS_AUDIOFOCUS_PAUSE, inputDao.getPlayPlayData().isFullScreen());
                        }
                    }
                    AudioFocusManager.getInstance().setPendingFocus(true);
                }

                break;

            // Temporary loss is handled the same way as permanent loss.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                AudioFocusManager.getInstance().setHasFocus(false);
                LogUtils.d("OnlineStatusPresenter", "onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT: " + SohuPlayerManager.isStarted() + " " + SohuPlayerManager.isPrepared() + " " + SohuPlayerManager.isPlayerAvailable() + " " + SohuPlayerManager.isPlaying());
                //播放还没出画面时候,直接停止,用户改点"继续"逻辑
                if (SohuPlayerManager.isStarted() && !SohuPlayerManager.isPrepared()) {
                    if (SohuPlayerManager.isPlayerAvailable() && SohuPlayerManager.isPlaying()) {
                        SohuPlayerManager.pausePlayback();
                    } else {
                        if (viewInterface != null) {
                            viewInterface.stopVideoPlayer2(PlayerCloseType.TYPE_PAUSE_BREAK_OFF);
                        }

                        if (mediaController != null) {
                            mediaController.displayRetryOrLimitedState(MediaControllerView.RetryAction.LIMITED_LOSS_AUDIOFOCUS_PAUSE, inputDao.getPlayPlayData().isFullScreen());
                        }
                    }
                    AudioFocusManager.getInstance().setPendingFocus(true);
                }

                break;

            // A duckable loss is only logged; playback is not changed.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                LogUtils.d("OnlineStatusPresenter", "onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: " + SohuPlayerManager.isStarted() + " " + SohuPlayerManager.isPrepared() + " " + AudioFocusManager.getInstance().isPendingFocus());
                break;

            default:
                LogUtils.d("OnlineStatusPresenter", "onAudioFocusChange: " + focusChange);
                break;
        }
    }
}
