/*
 * Six click listeners for the RTP player's controller layers, each mapping the id of the clicked
 * view to one call on the controller view or the presenter. Ids that no case matches are ignored.
 * The lite and full listeners first call delayDismiss on the controller view, so every click on
 * those layers passes through it, even one whose id is not handled. The resolution listener
 * updates the resolution float view and the presenter with the same level so the two stay in step.
 * The full delay listener needs a presenter of the detail subtype for its shoot button.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.clickholder;

import android.view.View;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.rtpplayer.presenter.RtpDelayDetailPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpDelayPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpVideoDetailView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.helper.FloatViewHelper;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.state.ControllerState;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews;

/**
 * 播放器控制条点击事件定义
 */
public class RtpMediaControllerViewClickHolder {

    /**
     * Lite 层点击事件
     */
    public static class LiteControlListener implements View.OnClickListener {
        /**
         * Shared controller view; the listener calls delayDismiss on it before every dispatch and
         * uses it to open the resolution and safety panels.
         */
        private RtpMediaControllerView mMediaControllerView;
        private RtpVideoDetailView playPresenter;
        private ControllerState liteStateController;
        /**
         * Taken from getLiteControllerHolder once in the constructor and never refreshed, so it
         * reflects whatever the controller view held when this listener was built.
         */
        private FloatViews.LiteControllerView liteController;

        public LiteControlListener(RtpMediaControllerView mediaControllerView, ControllerState controller
                , RtpVideoDetailView presenter) {
            this.mMediaControllerView = mediaControllerView;
            this.playPresenter = presenter;
            this.liteStateController = controller;
            liteController = mMediaControllerView.getLiteControllerHolder();
        }

        @Override
        public void onClick(View v) {
            // Runs before the id is read, so it happens even for ids the switch below does not
            // handle.
            mMediaControllerView.delayDismiss();
            int id = v.getId();
            // An id with no case falls through with no further effect; only the delayDismiss above
            // has happened.
            switch (id) {
                case R.id.ll_rtp_motion_detect:
                    playPresenter.onShareClick();
                    break;
                // The fullscreen button calls setScreenMode(true) on the presenter and does nothing
                // else.
                case R.id.iv_rtp_lite_mc_fullscreen:
                    playPresenter.setScreenMode(true);
                    break;
                // The title and bitrate entries open panels on the controller view itself rather
                // than calling the presenter.
                case R.id.tv_rtp_lite_mc_title_switch:
                    mMediaControllerView.showResolutionView();
                    break;
                case R.id.tv_rtp_lite_mc_bitrate:
                    mMediaControllerView.showSafetyView();
                    break;
                case R.id.iv_rtp_lite_mc_camera:
                    //通知外面截图
                    playPresenter.onSnapshotClick();
                    break;
                case R.id.iv_rtp_lite_mc_sound:
                    playPresenter.toggleAudio();
                    break;
            }
        }
    }

    /**
     * Full 层点击事件
     */
    public static class FullControllerListener implements View.OnClickListener {
        private RtpMediaControllerView mMediaControllerView;
        private RtpVideoDetailView playPresenter;
        private ControllerState fullStateController;
        /**
         * Cached from getFullControllerHolder at construction, in the same way as the lite
         * listener's holder.
         */
        private FloatViews.FullControllerView fullController;

        public FullControllerListener(RtpMediaControllerView mediaControllerView,
                                      ControllerState controller,
                                      RtpVideoDetailView presenter) {
            this.mMediaControllerView = mediaControllerView;
            this.playPresenter = presenter;
            this.fullStateController = controller;
            fullController = mMediaControllerView.getFullControllerHolder();
        }

        @Override
        public void onClick(View v) {
            // Follows the lite listener's order: delayDismiss first, then dispatch on the view id.
            mMediaControllerView.delayDismiss();
            int id = v.getId();
            switch (id) {
                case R.id.ll_rtp_full_motion_detect:
                    playPresenter.onShareClick();
                    break;
                case R.id.tv_rtp_full_mc_title_switch:
                    mMediaControllerView.showResolutionView();
                    break;
                case R.id.tv_rtp_full_mc_bitrate:
                    mMediaControllerView.showSafetyView();
                    break;
                case R.id.iv_rtp_full_mc_photo:
                    playPresenter.onSnapshotClick();
                    break;
                case R.id.iv_rtp_full_mc_sound:
                    playPresenter.toggleAudio();
                    break;
                // The cloud, record and call entries exist only on the full layer; the lite layer
                // has no matching cases.
                case R.id.iv_rtp_full_mc_cloud:
                    playPresenter.openVideoList();
                    break;
                case R.id.iv_rtp_full_mc_record:
                    playPresenter.onRecordClick();
                    break;
                case R.id.iv_rtp_full_mc_call:
                    playPresenter.onVoiceCallClick();
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Handles the two buttons of the error layer; unlike the lite and full listeners it does not
     * call delayDismiss first.
     */
    public static class RetryControllerListener implements View.OnClickListener {

        private RtpMediaControllerView mMediaControllerView;
        private RtpVideoDetailView playPresenter;

        public RetryControllerListener(RtpMediaControllerView mediaControllerView, RtpVideoDetailView presenter) {
            this.mMediaControllerView = mediaControllerView;
            this.playPresenter = presenter;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tv_rtp_error_update_now:
                    // The update-now button leaves the player flow by opening the camera page,
                    // while the later-decide button below asks the presenter to retry.
                    playPresenter.openCameraPage();
                    break;
                case R.id.tv_rtp_error_later_decide:
                    // 稍后再说
                    playPresenter.onRetryClick();
                    break;
            }
        }
    }


    /**
     * 全屏状态返回监听事件
     */
    public static class BackControllerListener implements View.OnClickListener {

        private RtpMediaControllerView mMediaControllerView;
        private RtpVideoDetailView playPresenter;

        public BackControllerListener(RtpMediaControllerView mediaControllerView, RtpVideoDetailView view) {
            this.mMediaControllerView = mediaControllerView;
            this.playPresenter = view;
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }

    /**
     * 分辨率点击切换事件
     */
    public static class ResolutionControllerListener implements View.OnClickListener {

        private RtpMediaControllerView mMediaControllerView;
        private RtpVideoDetailView playPresenter;
        private FloatViewHelper animatorHelper;

        private RtpDelayPresenter detailPresenter;

        /**
         * The float container helper is read from the controller view once here and reused for
         * every click that hides the panel.
         */
        public ResolutionControllerListener(RtpMediaControllerView mediaControllerView, RtpVideoDetailView view,
                                            RtpDelayPresenter presenter) {
            this.mMediaControllerView = mediaControllerView;
            this.playPresenter = view;
            this.detailPresenter = presenter;
            animatorHelper = mMediaControllerView.getFloatContainerAnimatorHelper();
        }

        @Override
        public void onClick(View v) {
            // Fetched again on each click; the manager builds the view on first request and
            // returns that same instance afterwards, so the selection shown is shared with every
            // other user of the manager.
            FloatViews.ResolutionFloatView resolutionController = mMediaControllerView.getFloatViewManager()
                    .getResolutionController();
            int id = v.getId();
            switch (id) {
                // The same level goes to the view and the presenter; for example the auto row
                // passes 3 to both, so the highlighted row matches the quality that was requested.
                case R.id.ll_rtp_mc_resolution_auto:
                    resolutionController.updateResolution(3);
                    playPresenter.switchQuality(3);
                    break;

                case R.id.ll_rtp_mc_resolution_hight:
                    resolutionController.updateResolution(2);
                    playPresenter.switchQuality(2);
                    break;

                case R.id.ll_rtp_mc_resolution_middle:
                    resolutionController.updateResolution(1);
                    playPresenter.switchQuality(1);
                    break;

                // This id changes no quality; it only hides the float container, with the
                // animation flag set to true.
                case R.id.ll_resolution_whole_view:
                    animatorHelper.hideFloatView(true);
                    break;
            }

        }
    }

    public static class FullDelayControllerListener implements View.OnClickListener {

        private RtpMediaControllerView mMediaControllerView;
        private RtpVideoDetailView playPresenter;

        private RtpDelayPresenter detailPresenter;

        /**
         * The presenter is kept as the general delay type but is cast to the detail type when the
         * shoot button is clicked.
         */
        public FullDelayControllerListener(RtpMediaControllerView mediaControllerView, RtpVideoDetailView view,
                                           RtpDelayPresenter presenter) {
            this.mMediaControllerView = mediaControllerView;
            this.playPresenter = view;
            this.detailPresenter = presenter;

        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.tv_rtp_delay_full_mc_start_shoot:
                    ((RtpDelayDetailPresenter) detailPresenter).onDelayButtonClick();
                    break;

                case R.id.tv_rtp_delay_full_mc_title_switch:
                    mMediaControllerView.showResolutionView();
                    break;
            }
        }
    }

}
