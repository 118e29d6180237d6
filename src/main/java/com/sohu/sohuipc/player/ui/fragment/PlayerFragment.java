/*
 * Base screen for the video player: it builds the DAOs and presenters for the current player type
 * from the factories, and switches between the lite and full-screen layouts when the device
 * rotates. The fragment is attached and detached in pairs. openFragment runs only while
 * isBackground is true; it reloads or resumes playback, registers the event bus and hooks up the
 * timeline scroll listener. closeFragment stops playback, unregisters and sets isBackground back
 * to true. mInputVideo must be set through initInputParam before loadData, the listeners or the
 * screen-mode methods run, since they read it without null checks. Subclasses decide how a
 * rotation is applied through changeMobileOrientation.
 */
package com.sohu.sohuipc.player.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.lib.media.player.PlayerCloseType;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.sensor.OrientationManager;
import com.sohu.sohuipc.control.sensor.OrientationManager.Side;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.dao.OkhttpManagerSingleton;
import com.sohu.sohuipc.player.dao.enums.VideoDetailDataType;
import com.sohu.sohuipc.player.factory.DaoFactory;
import com.sohu.sohuipc.player.factory.PresenterFactory;
import com.sohu.sohuipc.player.holder.DataTypeHolder;
import com.sohu.sohuipc.player.holder.TextHolder;
import com.sohu.sohuipc.player.model.enums.ActionFrom;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.presenter.BaseDetailPresenter;
import com.sohu.sohuipc.player.presenter.PlayerStatusPresenter;
import com.sohu.sohuipc.player.presenter.PlayerTypePresenter;
import com.sohu.sohuipc.player.presenter.PlayerView;
import com.sohu.sohuipc.player.presenter.VideoDetailPresenter;
import com.sohu.sohuipc.player.ui.view.FinalVideoLayout;
import com.sohu.sohuipc.player.ui.view.PlayerMainView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.utils.MediaControllerUtils;
import com.sohu.sohuipc.player.ui.viewinterface.IViewFormChange;
import com.sohu.sohuipc.ui.guide.NewbieGuide;
import com.sohu.sohuipc.ui.guide.core.GuideBuilder;
import com.sohu.sohuipc.ui.guide.core.GuideController;
import com.sohu.sohuipc.ui.guide.listener.GuideStateListener;
import com.sohu.sohuipc.ui.guide.model.GuidePage;
import com.sohu.sohuipc.ui.view.TimeScaleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives sensor side changes as an OrientationListener; the manager is created in initListener
 * and released in onDestroy.
 */
public abstract class PlayerFragment extends MVPBaseFragment implements OrientationManager.OrientationListener {
    public static final String TAG = "PlayerFragment";

    protected static final String PARAM_INPUT_VIDEO = "_mInputVideo";
    /**
     * Its PlayerType picks which factory-built DAOs and presenters are used, and which seek call
     * and toast text apply in the scroll listener.
     */
    protected AbsPlayerInputData mInputVideo;

    /**
     * Fetched from PresenterFactory in initPreseters and replaced with new instances on every
     * loadData.
     */
    protected VideoDetailPresenter mDetailPresenter;
    protected PlayerView mPlayPresenter;
    protected PlayerStatusPresenter mStatusPresenter;

    // 结构相关
    protected PlayerMainView mPlayerMainView;
    protected FinalVideoLayout mFinalVideoLayout;
    protected MediaControllerView mediaControllerView;
    protected TimeScaleView timeScaleView;
    // 记录下是否全屏
    protected boolean isFullScreen = false;
    // 全屏引导控制器
    protected GuideController fullScreenController;
    // 全屏展示引导
    protected boolean isFullScreenGuideShow = false;
    protected FrameLayout mBottomLayout;
    /**
     * Starts as true so the first openFragment does its full setup; closeFragment sets it back to
     * true.
     */
    protected boolean isBackground = true;
    /**
     * Set by reloadFragment and cleared at the end of openFragment; while set, openFragment
     * reloads data even when paused and skips resumePlay.
     */
    protected boolean isNewIntent = false;
    protected long loadTime = 0;
    // 记录全屏状态的方向
    protected OrientationManager.Side mCurrentFullScreenSide;
    /**
     * 方向管理器
     */
    private OrientationManager mOrientationManager;

    /**
     * Attached to both time scale views in openFragment and detached in closeFragment. It turns
     * timeline gestures into seeks and edge toasts for cloud and card players; other player types
     * fall through every branch with no effect.
     */
    private TimeScaleView.StopScrollListener mStopSrollListener = new TimeScaleView.StopScrollListener() {

        @Override
        public void onScrollStop(long milliSec) {
            LogUtils.d(TAG, "onDestroy onStopScroll");
            // Cloud playback seeks by position tagged ACTION_FROM_SELECT_VIDEO, while card
            // playback uses its own seekToCardPosition with the same milliseconds.
            if (mInputVideo.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD) {
                mPlayPresenter.seekToPosition(milliSec, ActionFrom.ACTION_FROM_SELECT_VIDEO);
            } else if (mInputVideo.getPlayerType() == PlayerType.PLAYER_TYPE_CARD) {
                mPlayPresenter.seekToCardPosition(milliSec);
            }
        }

        @Override
        public void onScrollStart() {
            // Fired when scrolling hits the earliest end of the timeline; the toast text differs
            // for cloud and card.
            if (mInputVideo.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD) {
                ToastUtils.showToast(getContext(), R.string.video_player_cloud_no_earliest_video);
            } else if (mInputVideo.getPlayerType() == PlayerType.PLAYER_TYPE_CARD) {
                ToastUtils.showToast(getContext(), R.string.video_player_card_no_earliest_video);
            }
        }

        @Override
        public void onScrollEnd() {
            if (mInputVideo.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD) {
                ToastUtils.showToast(getContext(), R.string.video_player_cloud_no_latest_video);
            } else if (mInputVideo.getPlayerType() == PlayerType.PLAYER_TYPE_CARD) {
                ToastUtils.showToast(getContext(), R.string.video_player_card_no_latest_video);
            }
        }

        @Override
        public void onFling() {
            LogUtils.d(TAG, "onUserActionStart");
            // In full screen, auto-hide of the controller is cancelled while the timeline flings,
            // and onSettle posts it again, so the controls stay visible during the gesture.
            if (isFullScreen) {
                mediaControllerView.removeHideCallback();
            }
        }

        @Override
        public void onSettle() {
            LogUtils.d(TAG, "onUserActionEnd");
            if (isFullScreen) {
                mediaControllerView.postDelayedHideMsg();
            }
        }
    };

    /**
     * The old detail presenter for this type is released and the cached DAO and presenter
     * instances are destroyed before rebuilding. DaoFactory must be initialised before
     * PresenterFactory, because PresenterFactory.initFactory takes the detail and play DAOs
     * fetched right after it.
     */
    protected void initPreseters() {

        BaseDetailPresenter presenter = PresenterFactory.getVideoDetailPresenter(mInputVideo.getPlayerType());
        if (presenter != null) {
            presenter.release();
        }

        DaoFactory.destroy(mInputVideo.getPlayerType());
        PresenterFactory.destroy(mInputVideo.getPlayerType());
        // 初始化Factory
        DaoFactory.initFactory(mInputVideo);
        PresenterFactory.initFactory(mInputVideo, mActivity, DaoFactory.getDetailDao(mInputVideo.getPlayerType()),
                DaoFactory.getPlayDao(mInputVideo.getPlayerType()));

        // 初始化操作
        mPlayPresenter = PresenterFactory.getPlayPresenter(mInputVideo.getPlayerType());
        // The cast requires the factory's detail presenter for every player type to be a
        // VideoDetailPresenter; anything else throws ClassCastException.
        mDetailPresenter = (VideoDetailPresenter) PresenterFactory.getVideoDetailPresenter(mInputVideo
                .getPlayerType());
        mStatusPresenter = PresenterFactory.getStatusPresenter(mInputVideo.getPlayerType());

    }

    @Override
    protected void onMVPCreate(Bundle savedInstanceState, View rootView) {

    }

    @Override
    protected PlayerTypePresenter[] createPresenters() {

        // Returns the factory's full presenter set for the current type, so it reflects whatever
        // initPreseters last built.
        return PresenterFactory.getAllPresenters(mInputVideo.getPlayerType());
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onReset() {

    }

    /**
     * 挂载其他的 监听实例
     */
    @Override
    protected void initListener() {
        initOrientationListener();
    }

    /**
     * Full reload: destroy the previous presenter array, rebuild the factories, refresh
     * mPresenters, then start status, play and detail in that order. mPresenters must already be
     * non-null, because the loop reads its length.
     */
    public void loadData() {
        // 销毁旧的presenter
        for (int i = 0; i < mPresenters.length; i++) {
            if (mPresenters[i] != null) {
                mPresenters[i].destroy();
            }
        }

        initPreseters();

        mPresenters = createPresenters();

        // 先启动信息检测
        mStatusPresenter.start();
        // 启动服务器数据
        mPlayPresenter.initViews();
        // 初始化详情的时候也要刷新数据
        mDetailPresenter.initViews();
    }

    /**
     * Releases the detail presenter, cancels pending requests on the shared OkHttp manager,
     * unregisters from EventBus and stops with TYPE_STOP_PLAY, unlike closeFragment, which uses
     * TYPE_PAUSE_BREAK_OFF.
     */
    @Deprecated
    public void clearData() {
        BaseDetailPresenter presenter = PresenterFactory.getVideoDetailPresenter(mInputVideo.getPlayerType());
        if (presenter != null) {
            presenter.release();
        }

        OkhttpManagerSingleton.getInstance().getOkhttpManager().cancel();
        EventBus.getDefault().unregister(this);
        mPlayPresenter.stopVideoPlayer2(PlayerCloseType.TYPE_STOP_PLAY);
    }

    /**
     * Returns false for a null intent, a missing extra or data that reports itself invalid;
     * mInputVideo is overwritten even then, possibly with null.
     */
    protected boolean initInputParam(Intent data) {
        mInputVideo = initVideoInfo(data);
        return mInputVideo != null && mInputVideo.isValidData();
    }

    private void initOrientationListener() {
        mOrientationManager = new OrientationManager(mActivity.getApplicationContext());
        mOrientationManager.setOnOrientationListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Disables the sensor and drops the listener before super.onDestroy; the null check makes
        // a second call harmless.
        if (mOrientationManager != null) {
            mOrientationManager.disable();
            mOrientationManager.setOnOrientationListener(null);
            mOrientationManager = null;
        }

        super.onDestroy();
    }

    protected AbsPlayerInputData initVideoInfo(Intent data) {
        // Reads the parcelable stored under "vod_player_input_parcel"; a null intent yields null.
        return data == null ? null : (AbsPlayerInputData) data.getParcelableExtra("vod_player_input_parcel");
    }

    protected void resetOrientation() {
    }

    @Override
    public void onOrientationChanged(Side side) {
        // Only LEFT and RIGHT can trigger a change, and only when the side differs from the
        // recorded full-screen side and either full screen is already on or system auto-rotate is
        // enabled. Example: in lite mode (side null) with auto-rotate off, LEFT is ignored; in
        // full screen on RIGHT, LEFT calls changeMobileOrientation(LEFT) to flip.
        switch (side) {
        case LEFT:
            if (mCurrentFullScreenSide != Side.LEFT
                    && (isFullScreen || MediaControllerUtils.isAutoRotateEnabled())) {
                // 通知变换方向
                changeMobileOrientation(Side.LEFT);
            }
            break;
        case RIGHT:
            if (mCurrentFullScreenSide != Side.RIGHT
                    && (isFullScreen || MediaControllerUtils.isAutoRotateEnabled())) {
                // 通知变换方向
                changeMobileOrientation(Side.RIGHT);
            }
            break;
        // Any other side is ignored, so this callback never leaves full screen by itself.
        default:
            break;
        }
    }

    protected abstract void changeMobileOrientation(Side side);

    /**
     * 根据方向设置横向竖屏
     *
     * @param side
     */
    protected void setPlayerScreenOrientation(Side side) {
        // LEFT requests reverse landscape above API 8 and plain landscape otherwise; every other
        // side requests landscape. Exceptions from setRequestedOrientation are logged and
        // swallowed.
        try {
            if (side == Side.LEFT) {
                // 如果比2.2以上版本就做处理
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (IllegalStateException e) {
            LogUtils.e(TAG, e);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * 请求错误，结果为空的通知, 处理当前逻辑
     *
     * @param dataTypeHolder
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventRequestEmpty(DataTypeHolder dataTypeHolder) {
        // Only an empty date list for a cloud player reacts, showing the ERROR_IN_VALID retry
        // state in the form that matches isFullScreen.
        VideoDetailDataType dataType = dataTypeHolder.getDataType();

        // 这里只关注相关播放的错误提示
        switch (dataType) {
        case DATA_TYPE_2_DATE_LIST:
            // 关于云播放的无数据处理
            if (mInputVideo.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD) {
                mediaControllerView.displayRetryOrLimitedState(MediaControllerView.RetryAction.ERROR_IN_VALID, isFullScreen);
            }

            break;
        default:
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEventUserExpired(TextHolder textHolder) {
        onUserExpried(textHolder.getText());
    }

    /**
     * 全屏时显示引导
     */
    protected void showFullScreenGuide() {
        // If the guide labelled "RtpBasePlayerActivity" has already been shown, only cloud players
        // get the seek page. Otherwise the light/volume page is shown, and non-card players also
        // get the seek page. While any guide is visible, sensor rotation is disabled and
        // isFullScreenGuideShow is true.
        GuideController controller = NewbieGuide.with(this).setLabel2("RtpBasePlayerActivity").build();
        // Reset first; it stays false when no guide is shown, such as a card player once the first
        // guide has been seen, and fullScreenController then keeps its previous value.
        isFullScreenGuideShow = false;
        if (controller.hasShown()) {
            if (mInputVideo.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD) {
                fullScreenController = NewbieGuide.with(this)
                        .setLabel2(PlayerFragment.TAG)
                        .addGuidePage(GuidePage.create()
                            .setLayout(R.layout.vw_guide_player_seek)).setOnGuideListener(new GuideStateListener() {

                                @Override
                                public void onShown(GuideController controller) {
                                    isFullScreenGuideShow = true;
                                    PlayerFragment.this.disableOrientation();
                                }

                                @Override
                                public void onDismissed(GuideController controller) {
                                    isFullScreenGuideShow = false;
                                    PlayerFragment.this.enableOrientation();
                                }
                            }).show();
            }
        } else {
            GuideBuilder guideBuilder = NewbieGuide.with(this)
                    .setLabel2(PlayerFragment.TAG)
                    .addGuidePage(GuidePage.create()
                        .setLayout(R.layout.vw_guide_player_light_volumn))
                    .setOnGuideListener(new GuideStateListener() {

                            @Override
                            public void onShown(GuideController controller) {
                                isFullScreenGuideShow = true;
                                PlayerFragment.this.disableOrientation();
                            }

                            @Override
                            public void onDismissed(GuideController controller) {
                                isFullScreenGuideShow = false;
                                PlayerFragment.this.enableOrientation();
                            }
                        });
            // Card players see only the light/volume page; all others see it followed by the seek
            // page.
            if (mInputVideo.getPlayerType() == PlayerType.PLAYER_TYPE_CARD) {
                fullScreenController = guideBuilder.show();
            } else {
                fullScreenController = guideBuilder
                        .addGuidePage(GuidePage.create().setLayout(R.layout.vw_guide_player_seek))
                        .show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    /**
     * Both orientation toggles do nothing once onDestroy has cleared the manager.
     */
    public void enableOrientation() {
        if (mOrientationManager != null) {
            mOrientationManager.enable();
        }
    }

    public void disableOrientation() {
        if (mOrientationManager != null) {
            mOrientationManager.disable();
        }
    }

    /**
     * Reverses setFullScreenMode's flags on the controller form, bottom layout, video layout,
     * SohuPlayerManager and play data, but requests no screen orientation. Clearing the side lets
     * the next LEFT or RIGHT event pass the check in onOrientationChanged.
     */
    public void setLiteScreenMode() {
        isFullScreen = false;

        mediaControllerView.onFormChange(IViewFormChange.MediaControllerForm.LITE);
        mCurrentFullScreenSide = null;
        ViewUtils.setVisibility(mBottomLayout, View.VISIBLE);
        mFinalVideoLayout.setFullScreen(false);
        // 标记全屏状态，播放时候容易判断
        SohuPlayerManager.setFullScreen(false);
        if (mPlayPresenter != null) {
            mPlayPresenter.getPlayerPlayData().setFullScreen(false);
        }
        LogUtils.d(TAG, "GAOFENG-- setLiteScreenMode ");

        ViewUtils.setVisibility(mediaControllerView, View.VISIBLE);
    }

    /**
     * 是否允许切换横竖屏
     *
     * @return
     */
    public boolean canChangeOrientation() {
        // Both the controller and the detail output data must allow it; getOutputData must be
        // non-null here.
        return mediaControllerView.canChangeOrientation() && mDetailPresenter.getOutputData().isCanChangeOrientation();
    }

    /**
     * 设置全屏模式
     *
     * @param side
     */
    public void setFullScreenMode(Side side) {
        // When switching is not allowed, nothing changes, including isFullScreen and the recorded
        // side. Otherwise the side is stored before the orientation is requested, and the guide
        // logic runs on every entry.
        if (canChangeOrientation()) {
            // 只有是支持横竖屏切换的模式切换
            isFullScreen = true;

            mCurrentFullScreenSide = side;
            ViewUtils.setVisibility(mBottomLayout, View.GONE);
            mFinalVideoLayout.setFullScreen(true);
            setPlayerScreenOrientation(side);
            // 设置模式
            mediaControllerView.onFormChange(IViewFormChange.MediaControllerForm.FULL);
            // 标记全屏状态，播放时候容易判断
            SohuPlayerManager.setFullScreen(true);

            if (mPlayPresenter != null) {
                mPlayPresenter.getPlayerPlayData().setFullScreen(true);
            }
            // 显示引导
            showFullScreenGuide();

            LogUtils.d(TAG, "GAOFENG-- setFullScreenMode ");
        }
    }

    public AbsPlayerInputData getInputVideo() {
        return mInputVideo;
    }

    /**
     * Stops controller hide messages and playback, unregisters from the bus, hides the surface,
     * pauses status and gives up audio focus, then marks the fragment as background and detaches
     * the scroll listeners. mInputVideo, mDetailPresenter, mPlayPresenter and mPlayerMainView are
     * used without null checks.
     */
    public void closeFragment() {
        LogUtils.d(TAG, " closeFragment start time " + System.currentTimeMillis());
        // 停止隐藏的消息
        if (mediaControllerView != null) {
            // 移除显示关闭的消息
            mediaControllerView.removeHideCallback();
            mediaControllerView.onDrmStageChange(-1, 0);
        }

        // 清空crid参数
        mInputVideo.getVideo().setCrid("");

        // When paused, the detail presenter stays registered and unreleased, which matches
        // openFragment skipping loadData and calling resumePlay on a paused return.
        if (!isPaused()) {
            mDetailPresenter.unregisterBus();

            BaseDetailPresenter presenter = PresenterFactory
                    .getVideoDetailPresenter(mInputVideo.getPlayerType());
            if (presenter != null) {
                presenter.release();
            }
        }

        mPlayPresenter.stopVideoPlayer2(PlayerCloseType.TYPE_PAUSE_BREAK_OFF);

        EventBus.getDefault().unregister(this);

        // 隐藏surface
        mPlayerMainView.getVideoView().setVisibility(View.INVISIBLE);

        if (mStatusPresenter != null) {
            mStatusPresenter.pause();
            mStatusPresenter.abandonAudioFocus(getContext());
        }
        if (mediaControllerView != null && mDetailPresenter.getOutputData() != null
                && mDetailPresenter.getOutputData().getPlayingVideo() != null) {
            // Resets the controller's loading display only when a video was playing.
            mediaControllerView.onPlayDataLoading(null);

        }
        LogUtils.d(TAG, " closeFragment end time " + System.currentTimeMillis());
        // 标记下后台
        isBackground = true;

        if (timeScaleView != null) {
            timeScaleView.setStopScrollListener(null);
        }

        if (mediaControllerView != null && mediaControllerView.getTimeScaleView() != null) {
            mediaControllerView.getTimeScaleView().setStopScrollListener(null);
        }

    }

    /**
     * Does nothing unless the fragment is in the background. Not paused: restore speed 1 and
     * loadData. Paused with a new intent: loadData without resuming. Paused without one:
     * resumePlay on the existing presenters. Then status, audio focus, buses and scroll listeners
     * are restored.
     */
    public void openFragment() {
        if (isBackground) {

            // 显示surface
            mPlayerMainView.getVideoView().setVisibility(View.VISIBLE);
            if (!isPaused()) {
                mPlayerMainView.getVideoView().setPlaySpeed(1); // 恢复播放速度
            }

            // Intent过来，相当于退出后重新加载页面
            if (!isPaused() || isNewIntent) {
                loadData();
            }

            isBackground = false;

            mPlayPresenter.resetMobilePrompt();

            SohuPlayerManager.markStartTime();

            if (isPaused() && !isNewIntent) {
                if (mPlayPresenter != null) {
                    mPlayPresenter.resumePlay();
                }
            }

            if (mStatusPresenter != null) {
                mStatusPresenter.resume();
                // 重新获取焦点
                mStatusPresenter.checkAudioFocus(getContext());
            }

            mDetailPresenter.registerBus();
            // 注册bus事件
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            // 重载播放完毕
            isNewIntent = false;

            if (timeScaleView != null) {
                timeScaleView.setStopScrollListener(mStopSrollListener);
            }

            if (mediaControllerView != null && mediaControllerView.getTimeScaleView() != null) {
                mediaControllerView.getTimeScaleView().setStopScrollListener(mStopSrollListener);
            }

        }
    }

    /**
     * 重新组装Fragment纯标记，（复用当前fragment）
     */
    public void reloadFragment() {
        // Only sets a flag; the reload happens on the next openFragment while in the background.
        isNewIntent = true;
    }

    public void onVolumnKeyDown(KeyEvent event) {
        if (mediaControllerView != null) {
            mediaControllerView.onVolumnKeyDown(event);
        }
    }

    /**
     * Returns true when back was used to dismiss a visible full-screen guide; false lets the
     * caller go on handling back.
     */
    public boolean onBackKeyDown() {
        // 全屏引导显示时先关闭引导
        if (isFullScreenGuideShow && fullScreenController != null) {
            fullScreenController.dismiss();
            return true;
        }

        // 继续流程
        return false;
    }

}
