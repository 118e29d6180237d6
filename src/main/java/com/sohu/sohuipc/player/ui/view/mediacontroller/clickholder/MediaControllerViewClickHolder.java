/*
 * Routes taps and seek-bar drags on the player's control panels to the player presenter. There is
 * one nested listener per surface: the card full-screen panel, the full-screen panel, the lite
 * panel and the error retry view. The three panel listeners first call delayDismiss on the
 * controller view and then dispatch on the clicked view id. The two seek-bar listeners set
 * panelShown and drop the hide callback when a drag starts. While the user drags they update the
 * time label, and on release they seek through LivePresenter and post the delayed hide again.
 * Every play/pause branch decides from the static LivePresenter.isPlaying(), not from the
 * presenter instance.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.clickholder;

import android.view.View;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.TimeUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.player.presenter.LivePresenter;
import com.sohu.sohuipc.player.presenter.PlayerView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.floating.MediaControllerOverlays;
import com.sohu.sohuipc.player.ui.view.mediacontroller.state.StateController;
import com.sohu.sohuipc.player.ui.view.seekbar.StratifySeekBar;

/**
 * Description:       控制面板点击事件持有类
 */

public class MediaControllerViewClickHolder {

    /**
     * Click handler for the card-style full-screen panel; it reacts to speed, voice and play/pause
     * ids and ignores all others.
     */
    public static class CardFullControlListener implements View.OnClickListener {

        private StateController fullStateController;
        private PlayerView playPresenter;
        private MediaControllerView mMediaControllerView;
        private MediaControllerOverlays.CardFullControllerView fullController;

        /**
         * The panel holder is fetched once here, so this listener keeps whatever holder the view
         * returns at construction time.
         */
        public CardFullControlListener(MediaControllerView mediaControllerView, StateController fullStateController, PlayerView playPresenter) {
            this.mMediaControllerView = mediaControllerView;
            this.playPresenter = playPresenter;
            this.fullStateController = fullStateController;
            this.fullController = mMediaControllerView.getCardFullControllerHolder();
        }

        @Override
        public void onClick(View v) {
            // Runs before the id dispatch, so it happens for every click, including ids that fall
            // through to default.
            mMediaControllerView.delayDismiss();
            switch (v.getId()) {
                case R.id.iv_full_mc_change_speed: //切换速度
                    playPresenter.toggleSpeed();
                    break;
                case R.id.iv_full_mc_voice: //切换声音
                    playPresenter.toggleVoice();
                    break;
                // This button only pauses: when nothing is playing the tap does nothing, unlike
                // iv_full_mc_play_pause, which also resumes.
                case R.id.iv_full_card_play_pause_icon: //播放/暂停
                    if (LivePresenter.isPlaying()) {
                        playPresenter.pausePlayer();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Full-screen panel listener; it is also the seek bar's change listener, and it treats the
     * seek bar's float progress as a fraction of the length.
     */
    public static class FullControlListener implements View.OnClickListener, StratifySeekBar.SeekBarChangeListener {

        private StateController fullStateController;
        private PlayerView playPresenter;
        private MediaControllerView mMediaControllerView;
        private MediaControllerOverlays.FullControllerView fullController;

        public FullControlListener(MediaControllerView mediaControllerView, StateController fullStateController, PlayerView playPresenter) {
            this.mMediaControllerView = mediaControllerView;
            this.playPresenter = playPresenter;
            this.fullStateController = fullStateController;
            // The holder is cached here and used later to write the time label during drags.
            this.fullController = mMediaControllerView.getFullControllerHolder();
        }

        @Override
        public void onClick(View v) {
            mMediaControllerView.delayDismiss();
            switch (v.getId()) {
                default:
                    break;
                case R.id.iv_full_mc_change_speed: //切换速度
                    playPresenter.toggleSpeed();
                    break;
                case R.id.iv_full_mc_voice: //切换声音
                    playPresenter.toggleVoice();
                    break;
                case R.id.iv_full_mc_play_pause: //播放/暂停
                    // Toggles by reading the static playing flag: playing pauses, anything else
                    // resumes.
                    if (LivePresenter.isPlaying()) {
                        playPresenter.pausePlayer();
                    } else {
                        playPresenter.resumePlayer();
                    }
                    break;
            }
        }

        @Override
        public void onProgressChanged(StratifySeekBar seekBar, float progress, boolean fromUser) {
            LogUtils.d("MediaControllerViewClickHolder", " onProgressChanged fromUser " + fromUser + " progress " + progress);
            // Only user drags rewrite the label; updates with fromUser false leave it untouched.
            if (fromUser) {
                int duration = mMediaControllerView.getDuration();
                // Example: duration 120000 and progress 0.25 gives Math.round(30000.0f) = 30000 as
                // the shown time; the total label always shows the full duration.
                String currentTime = TimeUtils.formatTime(Math.round(duration * progress), false);
                String totalTime = TimeUtils.formatTime(duration, false);
                fullController.setDurationText(currentTime, totalTime);
            }
        }

        @Override
        public void onStartTrackingTouch(StratifySeekBar seekBar, float progress) {
            LogUtils.d("MediaControllerViewClickHolder", " onStartTrackingTouch " + " progress " + progress);
            // Both steps are undone in onStopTrackingTouch; a start with no matching stop leaves
            // panelShown true and no hide posted.
            fullStateController.panelShown = true;
            mMediaControllerView.removeHideCallback();
        }

        @Override
        public void onStopTrackingTouch(StratifySeekBar seekBar, float progress) {
            LogUtils.d("MediaControllerViewClickHolder", " onStopTrackingTouch " + " progress " + progress);
            // The seek target is the state controller's position scaled by the fraction and
            // truncated: position 60000 at progress 0.5 seeks to 30000. The label above is
            // computed from the view's getDuration() instead.
            LivePresenter.seekTo((int) (fullStateController.position * progress));
            fullStateController.panelShown = false;
            mMediaControllerView.postDelayedHideMsg();
        }
    }

    /**
     * Lite panel listener; it seeks the same way as the full panel and adds the card play icon,
     * fullscreen and title-switch clicks.
     */
    public static class LiteControlListener implements View.OnClickListener, StratifySeekBar.SeekBarChangeListener {
        private StateController liteStateController;
        private PlayerView playPresenter;
        private MediaControllerView mMediaControllerView;
        private MediaControllerOverlays.LiteControllerView liteController;

        public LiteControlListener(MediaControllerView mediaControllerView, StateController liteStateController, PlayerView playPresenter) {
            this.mMediaControllerView = mediaControllerView;
            this.playPresenter = playPresenter;
            this.liteStateController = liteStateController;
            liteController = mMediaControllerView.getLiteControllerHolder();
        }

        @Override
        public void onClick(View v) {
            mMediaControllerView.delayDismiss();
            switch (v.getId()) {
                default:
                    break;
                case R.id.iv_lite_mc_change_speed: //切换速度
                    playPresenter.toggleSpeed();
                    break;
                case R.id.iv_lite_mc_voice: //切换声音
                    playPresenter.toggleVoice();
                    break;
                // The card icon only pauses, while the lite play/pause button below toggles
                // between pause and resume.
                case R.id.iv_card_play_pause_icon: //播放/暂停
                    if (LivePresenter.isPlaying()) {
                        playPresenter.pausePlayer();
                    }
                    break;
                case R.id.iv_lite_mc_play_pause: //播放/暂停
                    if (LivePresenter.isPlaying()) {
                        playPresenter.pausePlayer();
                    } else {
                        playPresenter.resumePlayer();
                    }
                    break;
                // The fullscreen button calls onNetworkStateChanged(true) on the presenter; no
                // other action is taken here.
                case R.id.iv_lite_mc_fullscreen: //全屏
                    playPresenter.onNetworkStateChanged(true);
                    break;
                // The title switch hands off to the presenter to open camera settings.
                case R.id.tv_lite_mc_title_switch:
                    playPresenter.openCameraSettings();
                    break;
            }
        }

        @Override
        public void onProgressChanged(StratifySeekBar seekBar, float progress, boolean fromUser) {
            LogUtils.d("MediaControllerViewClickHolder", " onProgressChanged fromUser " + fromUser + " progress " + progress);
            if (fromUser) {
                int duration = mMediaControllerView.getDuration();
                String currentTime = TimeUtils.formatTime(Math.round(duration * progress), false);
                String totalTime = TimeUtils.formatTime(Math.round(duration), false);
                liteController.setDurationText(currentTime, totalTime);
            }
        }

        @Override
        public void onStartTrackingTouch(StratifySeekBar seekBar, float progress) {
            LogUtils.d("MediaControllerViewClickHolder", " onStartTrackingTouch " + " progress " + progress);
            // Mirrors the full panel: a drag marks the panel shown and removes the pending hide
            // until the drag stops.
            liteStateController.panelShown = true;
            mMediaControllerView.removeHideCallback();
        }

        @Override
        public void onStopTrackingTouch(StratifySeekBar seekBar, float progress) {
            LogUtils.d("MediaControllerViewClickHolder", " onStopTrackingTouch " + " progress " + progress);
            // Same scaling as the full panel, using the lite state controller's position.
            LivePresenter.seekTo((int) (liteStateController.position * progress));
            liteStateController.panelShown = false;
            mMediaControllerView.postDelayedHideMsg();
        }
    }

    /**
     * Listener for the error view; only tv_error_update_now is handled, and it does not touch the
     * panel's dismiss timer.
     */
    public static class RetryViewOnclickListener implements View.OnClickListener {


        private PlayerView playPresenter;
        private MediaControllerView mMediaControllerView;

        public RetryViewOnclickListener(MediaControllerView mediaControllerView, PlayerView playPresenter) {
            this.mMediaControllerView = mediaControllerView;
            this.playPresenter = playPresenter;
        }

        @Override
        public void onClick(View v) {
            // Any other id falls out of the switch with no effect.
            switch (v.getId()) {
                case R.id.tv_error_update_now:
                    playPresenter.openDeviceDetail();
                    break;
            }
        }
    }
}
