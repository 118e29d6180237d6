/*
 * Builds the playback controls that sit over the video and keeps them in step with the player. A
 * lite bar, a full-screen bar, a card/cloud full-screen bar, and loading, retry, finish, back and
 * floating overlays are stacked in one RelativeLayout. Player callbacks arrive through
 * IMediaControllerView and become overlay visibility changes, position, duration and title
 * updates, and retry messages. The BaseControlState for the current form is held in
 * mControllerState and receives show, hide and reset calls. onFormChange swaps that state and
 * carries saved state across, and setPresenter must run before playback callbacks because most of
 * them read the presenters.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.lib.media.control.Level;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.VideoDateModel;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.player.model.playerdata.SohuPlayData;
import com.sohu.sohuipc.player.presenter.LivePresenter;
import com.sohu.sohuipc.player.presenter.PlayerDataPresenter;
import com.sohu.sohuipc.player.presenter.PlayerView;
import com.sohu.sohuipc.player.presenter.VideoDetailPresenter;
import com.sohu.sohuipc.player.ui.activity.BasePlayerActivity;
import com.sohu.sohuipc.player.ui.activity.CloudAndCardPlayerActivity;
import com.sohu.sohuipc.player.ui.view.mediacontroller.base.ControlVisibilityManager;
import com.sohu.sohuipc.player.ui.view.mediacontroller.base.MediaPanelSwitcher;
import com.sohu.sohuipc.player.ui.view.mediacontroller.clickholder.MediaControllerViewClickHolder;
import com.sohu.sohuipc.player.ui.view.mediacontroller.floating.MediaControllerOverlays;
import com.sohu.sohuipc.player.ui.view.mediacontroller.manager.FloatViewManager;
import com.sohu.sohuipc.player.ui.view.mediacontroller.gesture.CardFullTouchMediaListener;
import com.sohu.sohuipc.player.ui.view.mediacontroller.gesture.FullTouchMediaListener;
import com.sohu.sohuipc.player.ui.view.mediacontroller.gesture.LiteTouchMediaListener;
import com.sohu.sohuipc.player.ui.view.mediacontroller.state.BaseControlState;
import com.sohu.sohuipc.player.ui.view.mediacontroller.state.CardState;
import com.sohu.sohuipc.player.ui.view.mediacontroller.state.FullState;
import com.sohu.sohuipc.player.ui.view.mediacontroller.state.LiteState;
import com.sohu.sohuipc.player.ui.viewinterface.IMediaControllerView;
import com.sohu.sohuipc.player.ui.viewinterface.IViewFormChange;
import com.sohu.sohuipc.system.ui.SystemChecker;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.TimeScaleView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaControllerView extends RelativeLayout implements IMediaControllerView {

    /**
     * Log tag used by the LogUtils.d calls in the duration, ruler-position, form-change and retry
     * methods.
     */
    private static final String TAG = "MediaControllerView";

    /**
     * 控制面板显示后多少毫秒后自动隐藏
     */
    private static final int HIDE_DELAY_TIME = 5 * 1000;

    /**
     * One holder per overlay; each wraps an inflated rootView that initView adds to this layout,
     * and getters expose them to listeners and states.
     */
    private MediaControllerOverlays.LiteControllerView liteControllerHolder;
    private MediaControllerOverlays.FullControllerView fullControllerHolder;
    private MediaControllerOverlays.CardFullControllerView cardFullControllerHolder;
    private MediaControllerOverlays.LoadingView loadingHolder;
    private MediaControllerOverlays.RetryView retryHolder;
    private MediaControllerOverlays.BackView backHolder;
    private MediaControllerOverlays.FinishView finishHolder;
    private MediaControllerOverlays.FloatContainerView floatContainerHolder;

    /**
     * Set only by setPresenter; the playback callbacks and retry click handlers dereference it, so
     * it must be set before any of them run.
     */
    private PlayerView mPlayPresenter;
    private VideoDetailPresenter mVideoDetailPresenter;

    /**
     * Alias for whichever of the three state objects below matches mMediaControllerForm; it starts
     * as the lite state and is reassigned only in onFormChange.
     */
    private BaseControlState mControllerState;
    private BaseControlState mLiteControllerState;
    private BaseControlState mFullControllerState;
    private BaseControlState mCardFullControllerState;

    /**
     * One visibility manager instance is shared by all three control states.
     */
    private ControlVisibilityManager mMediaControllerAnimatorHelper;

    private LiteTouchMediaListener liteTouchMediaListener;
    private FullTouchMediaListener fullTouchMediaListener;
    private CardFullTouchMediaListener cardFullTouchMediaListener;

    private FloatViewManager floatViewManager;

    private MediaPanelSwitcher floatContainerAnimatorHelper;

    private Context mContext;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, so both
     * runnables below run on that thread.
     */
    private Handler handler = new Handler();

    private Dialog mobileHintDialog;

    /**
     * Last total length from updateVideoDuration, in the same unit as playback positions;
     * onPlayVideoPlaying clamps positions to it, and it stays 0 until the first update.
     */
    private int duration;

    /**
     * Starts at LITE to match the initial mControllerState; onActivityBack, loading callbacks and
     * touch routing all branch on it.
     */
    private IViewFormChange.MediaControllerForm mMediaControllerForm = IViewFormChange.MediaControllerForm.LITE;

    // DRM逻辑，长按后展示Info
    private Runnable mDrmInfoRunnable = new Runnable() {
        // Posted by the volume hint touch listener after a hold of HIDE_DELAY_TIME and cancelled
        // on release, so a short tap never shows the stages.
        @Override
        public void run() {
            backHolder.showStages();
        }
    };

    // 自动隐藏控制面板
    private Runnable mHideRunnalbe = new Runnable() {
        // Reads mControllerState when it fires, not when it was posted, so a form change in
        // between hides the new form's panel.
        @Override
        public void run() {
            if (mControllerState != null) {
                mControllerState.hide(true);
            }
        }
    };

    /**
     * Reasons passed to displayRetryOrLimitedState to choose the retry message; the chosen value
     * is handed back to the presenter's retryPlay when the retry icon is tapped.
     */
    public enum RetryAction {
        /**
         * 直播播放暂停操作
         */
        LIMITED_START_PAUSE,
        /**
         * 视频列表没有有效的视频内容
         */
        ERROR_TOTAL_VIDEO_INFO,
        /**
         * 单条视频请求视频信息没有成功
         */
        ERROR_SINGLE_VIDEO_GET_DETAIL,
        /**
         * 单条视频开始播放没有成功
         */
        ERROR_SINGLE_VIDEO_START_PLAY,
        /**
         * 单条视频播放失败
         */
        ERROR_SINGLE_VIDEO_PLAYING,
        /**
         * 回看时间点无效
         */
        ERROR_IN_VALID,
        /**
         * 限制用户使用流量
         */
        LIMITED_MOBILE_NET_PAUSE,
        /**
         * 限制用户使用后台播放
         */
        LIMITED_LOSS_AUDIOFOCUS_PAUSE,
        /**
         * 当前播放视频已经删除
         */
        ERROR_PLAYING_VIDEO_DELETE,
        /**
         * 当前日期没有有效的内容
         */
        ERROR_EMPTY_CURRENT_DATE,
        /**
         * 云台没有录像
         */
        ERROR_NO_RECORD,
        /**
         * 延迟播放时，视频同步录像没有转码
         */
        ERROR_DELAY_NOT_FINISH_VIDEO,
        /**
         * 延迟播放时，视频转码失败
         */
        ERROR_DELAY_FAILED_VIDEO,
        /**
         * 延迟播放时，没有需要转码的视频
         */
        ERROR_DELAY_NO_WORK,

        /**
         * 当前时间点没有录像
         */
        ERROR_CARD_NO_VIDEO,

        /**
         * 无法播放card
         */
        ERROR_CARD_NOT_FOUND,

        /**
         * 串联IPC断开链接
         */
        ERROR_CAMERA_DISCONNECT,

        /**
         * 卡录像和云录像无数据
         */
        ERROR_CARD_EMPTY,

        /**串联IPC版本过低*/
        ERROR_IPC_VERSION_TOO_LOW
    }

    /**
     * Each constructor calls initView, so every inflation path builds the same overlay stack.
     */
    public MediaControllerView(Context context) {
        super(context);
        initView(context);
    }


    public MediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MediaControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All holders are created hidden, and the addView order sets drawing order: later children
     * draw on top, so backHolder, added last, sits above every other overlay and the lite and full
     * bars sit lowest. initListener must run after this because it wraps the holders created here.
     */
    private void initView(Context context) {
        mContext = context;
        liteControllerHolder = new MediaControllerOverlays.LiteControllerView(mContext, this, false);
        liteControllerHolder.rootView.setVisibility(GONE);

        fullControllerHolder = new MediaControllerOverlays.FullControllerView(mContext, this, false);
        fullControllerHolder.rootView.setVisibility(GONE);

        cardFullControllerHolder = new MediaControllerOverlays.CardFullControllerView(mContext, this, false);
        cardFullControllerHolder.rootView.setVisibility(GONE);

        floatContainerHolder = new MediaControllerOverlays.FloatContainerView(mContext, this, false);
        floatContainerHolder.rootView.setVisibility(GONE);

        loadingHolder = new MediaControllerOverlays.LoadingView(mContext, this, false, this);
        loadingHolder.rootView.setVisibility(GONE);

        backHolder = new MediaControllerOverlays.BackView(mContext, this, false, this);
        backHolder.rootView.setVisibility(GONE);

        retryHolder = new MediaControllerOverlays.RetryView(mContext, this, false, this);
        retryHolder.rootView.setVisibility(GONE);

        finishHolder = new MediaControllerOverlays.FinishView(mContext, this, false, this);
        finishHolder.rootView.setVisibility(GONE);

        addView(liteControllerHolder.rootView);
        addView(fullControllerHolder.rootView);
        addView(floatContainerHolder.rootView);

        addView(loadingHolder.rootView);
        addView(retryHolder.rootView);
        addView(finishHolder.rootView);
        addView(cardFullControllerHolder.rootView);
        addView(backHolder.rootView);

        initListener();

    }

    /**
     * Wires each form: a state object around its holder plus the shared visibility manager, and a
     * touch listener on that holder's root.
     */
    private void initListener() {
        mMediaControllerAnimatorHelper = new ControlVisibilityManager(this);

        floatViewManager = new FloatViewManager(mContext, this, floatContainerHolder);

        floatContainerAnimatorHelper = new MediaPanelSwitcher(floatContainerHolder);

        mLiteControllerState = new LiteState(liteControllerHolder, mMediaControllerAnimatorHelper);

        liteTouchMediaListener = new LiteTouchMediaListener(mContext, this);
        liteControllerHolder.rootView.setOnTouchListener(liteTouchMediaListener);

        mFullControllerState = new FullState(fullControllerHolder, mMediaControllerAnimatorHelper);
        fullTouchMediaListener = new FullTouchMediaListener(mContext, this);
        fullControllerHolder.rootView.setOnTouchListener(fullTouchMediaListener);

        mCardFullControllerState = new CardState(cardFullControllerHolder, mMediaControllerAnimatorHelper);
        cardFullTouchMediaListener = new CardFullTouchMediaListener(mContext, this);
        cardFullControllerHolder.rootView.setOnTouchListener(cardFullTouchMediaListener);

        // ACTION_DOWN schedules the stage display after HIDE_DELAY_TIME and ACTION_UP cancels it;
        // returning true consumes the whole gesture so the events reach this listener and do not
        // pass to the views beneath.
        liteControllerHolder.volumnHintView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    handler.postDelayed(mDrmInfoRunnable, HIDE_DELAY_TIME);
                } else if (action == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(mDrmInfoRunnable);
                }
                return true;
            }
        });

        // Makes the initial state agree with the LITE default of mMediaControllerForm.
        mControllerState = mLiteControllerState;
    }

    /**
     * 设置mediacontroller的presenter
     */
    public void setPresenter(PlayerView presenter, PlayerDataPresenter playerDataPresenter) {
        // The cast fails with ClassCastException if playerDataPresenter is not a
        // VideoDetailPresenter.
        mPlayPresenter = presenter;
        mVideoDetailPresenter = (VideoDetailPresenter) playerDataPresenter;

        // Click listeners get both this view and the form's state so taps can drive playback
        // through the presenter and update that panel.
        liteControllerHolder.setListener(
                new MediaControllerViewClickHolder.LiteControlListener(this, mLiteControllerState, mPlayPresenter));
        liteControllerHolder.updateForPlayerType(mPlayPresenter.getPlayerType());
        fullControllerHolder.setListener(
                new MediaControllerViewClickHolder.FullControlListener(this, mFullControllerState, mPlayPresenter));
        fullControllerHolder.setPlayerType(mPlayPresenter.getPlayerType());
        cardFullControllerHolder.setListener(new MediaControllerViewClickHolder.CardFullControlListener(this,
                mCardFullControllerState, mPlayPresenter));
        retryHolder.setListener(new MediaControllerViewClickHolder.RetryViewOnclickListener(this, mPlayPresenter));

        // The full bar's definition layout reports its changes to a listener supplied by the
        // presenter.
        fullControllerHolder.setDefinitionLayoutChangeListener(mPlayPresenter.getDefinitionLayoutChangeListener());

        backHolder.setPlayerType(mPlayPresenter.getPlayerType());
        cardFullControllerHolder.updateForPlayerType(mPlayPresenter.getPlayerType());

        // The card full touch listener receives only the play presenter; the lite and full
        // listeners receive both presenters.
        fullTouchMediaListener.setVideoDetailPresenter(mVideoDetailPresenter);
        liteTouchMediaListener.setVideoDetailPresenter(mVideoDetailPresenter);
        fullTouchMediaListener.setPlayPresenter(mPlayPresenter);
        liteTouchMediaListener.setPlayPresenter(mPlayPresenter);
        cardFullTouchMediaListener.setPlayPresenter(mPlayPresenter);
    }

    public MediaControllerOverlays.LiteControllerView getLiteControllerHolder() {
        return liteControllerHolder;
    }

    public MediaControllerOverlays.FullControllerView getFullControllerHolder() {
        return fullControllerHolder;
    }

    public MediaControllerOverlays.RetryView getRetryHolder() {
        return retryHolder;
    }

    public MediaControllerOverlays.BackView getBackHolder() {
        return backHolder;
    }

    public MediaControllerOverlays.CardFullControllerView getCardFullControllerHolder() {
        return cardFullControllerHolder;
    }

    public MediaControllerOverlays.LoadingView getLoadingHolder() {
        return loadingHolder;
    }

    public ControlVisibilityManager getAnimatorHelper() {
        return mMediaControllerAnimatorHelper;
    }

    public MediaControllerOverlays.FinishView getFinishHolder() {
        return finishHolder;
    }

    public IViewFormChange.MediaControllerForm getMediaControllerForm() {
        return mMediaControllerForm;
    }

    public FloatViewManager getFloatViewManager() {
        return floatViewManager;
    }

    public MediaPanelSwitcher getFloatContainerAnimatorHelper() {
        return floatContainerAnimatorHelper;
    }

    /**
     * 延迟5000ms隐藏控制条
     */
    public void delayDismiss() {
        // Removing first leaves at most one pending hide, so repeated calls restart the 5 second
        // countdown instead of stacking hides.
        removeHideCallback();
        postDelayedHideMsg();
    }

    /**
     * 指定延迟时间隐藏控制条
     */
    public void delayDismiss(long delayTime) {
        // Same restart behaviour as delayDismiss() but with a caller-chosen delay; for example,
        // delayDismiss(2000) after delayDismiss() hides the panel 2000 ms after the later call.
        removeHideCallback();
        postDelayedHideMsg(delayTime);
    }

    public void removeHideCallback() {
        handler.removeCallbacks(mHideRunnalbe);
    }

    public void postDelayedHideMsg() {
        // Posts without removing, so calling this twice leaves two pending hides; delayDismiss
        // avoids that.
        handler.postDelayed(mHideRunnalbe, HIDE_DELAY_TIME);
    }

    public void postDelayedHideMsg(long delayTime) {
        handler.postDelayed(mHideRunnalbe, delayTime);
    }

    /**
     * Same effect as removeHideCallback: cancels any pending auto-hide.
     */
    public void removeDismissMsg() {
        handler.removeCallbacks(mHideRunnalbe);
    }

    public void onActivityBack() {
        // In a non-LITE form both activity types get onBackKeyDown(false); in LITE the activity is
        // finished. Any other Context type makes this a no-op.
        if (mContext != null && mContext instanceof BasePlayerActivity) {
            if (mMediaControllerForm != IViewFormChange.MediaControllerForm.LITE) {
                ((BasePlayerActivity) mContext).onBackKeyDown(false);
            } else {
                ((BasePlayerActivity) mContext).finish();
            }
        } else if (mContext != null && mContext instanceof CloudAndCardPlayerActivity) {
            if (mMediaControllerForm != IViewFormChange.MediaControllerForm.LITE) {
                ((CloudAndCardPlayerActivity) mContext).onBackKeyDown(false);
            } else {
                ((CloudAndCardPlayerActivity) mContext).finish();
            }
        }
    }

    public boolean canChangeOrientation() {
        return true;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public void showPlay() {
        // Forwards to the current form's state only; panels of other forms are synced through
        // saveState/restoreState when the form changes.
        mControllerState.showPlayState();
    }

    @Override
    public void showPause() {
        mControllerState.showPauseState();
    }

    @Override
    public void updateVideoDuration(int duration) {
        LogUtils.d(TAG, "updateVideoDuration: " + duration);
        // Only the lite and full states receive the duration; the card state is driven by ruler
        // positions instead.
        this.duration = duration;
        mLiteControllerState.updateDuration(duration);
        mFullControllerState.updateDuration(duration);
    }

    public void onChangePlayDefinition(Level level) {
    }

    @Override
    public void onChangePlaySpeed(float playbackSpeed) {
        // Defaults to the 1x icons, so any speed other than exactly 2, 4 or 0.5 shows 1x; for
        // example, 1.5f keeps the 1x icons. The float comparisons are exact, so 0.5f matches only
        // that literal value.
        int liteDrawable = R.drawable.mc_1_times_small_drawable;
        int fillDrawable = R.drawable.mc_1_times_big_drawable;
        if (playbackSpeed == 1) {// 正常
        } else if (playbackSpeed == 2) {// 2倍
            liteDrawable = R.drawable.mc_2_times_small_drawable;
            fillDrawable = R.drawable.mc_2_times_big_drawable;
        } else if (playbackSpeed == 4) {// 4倍
            liteDrawable = R.drawable.mc_4_times_small_drawable;
            fillDrawable = R.drawable.mc_4_times_big_drawable;
        } else if (playbackSpeed == 0.5f) {// 0.5倍
            liteDrawable = R.drawable.mc_0_5_times_small_drawable;
            fillDrawable = R.drawable.mc_0_5_times_big_drawable;
        }
        liteControllerHolder.changeSpeed.setImageResource(liteDrawable);
        // The full and card full bars share the big icon; only the lite bar uses the small one.
        fullControllerHolder.changeSpeed.setImageResource(fillDrawable);
        cardFullControllerHolder.changeSpeed.setImageResource(fillDrawable);
    }

    @Override
    public void onPlayDataLoading(VideoInfoModel videoInfoModel) {
        // For card and cloud players the controller is reset only in LITE form, so an open
        // full-screen card/cloud panel keeps its state while new data loads. Other player types
        // always reset.
        if (mPlayPresenter.getPlayerType() == PlayerType.PLAYER_TYPE_CARD
                || mPlayPresenter.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD) {
            cardFullControllerHolder.errorView.setVisibility(GONE);
            if (mMediaControllerForm == IViewFormChange.MediaControllerForm.LITE) {
                mControllerState.reset();
            }
        } else {
            mControllerState.reset();
        }

        retryHolder.hideRootView(false);
        finishHolder.hideRootView(false);
        // Data loading shows the play_bg background and, when a model is given, its image;
        // buffering clears both so the video stays visible behind the spinner.
        loadingHolder.rootView.setBackgroundResource(R.drawable.play_bg);
        loadingHolder.setRootVisible(true);
        if (videoInfoModel != null) {
            loadingHolder.loadBackground(videoInfoModel.getImageUrl());
        }
        backHolder.updateFormVisibility(true, mMediaControllerForm);
        // Any mobile-data dialog left from the previous item is dismissed when new data starts
        // loading.
        hideMobileHintDialog();
    }

    public void onPlayDataLoading(boolean isLoginChanged, boolean isSettingChanged) {
        // Both flags are ignored; passing null skips loading a background image.
        onPlayDataLoading(null);
    }

    public void onPlayDataLoadingComplete() {
        // Hides the spinner, clears any DRM tip text, then lets the current state finish loading
        // and shows the panel.
        loadingHolder.hideRootView(true);
        loadingHolder.setTipText("");
        retryHolder.hideRootView(false);
        finishHolder.hideRootView(false);
        mControllerState.onLoadComplete();
        mControllerState.show(true);
        backHolder.updateFormVisibility(true, mMediaControllerForm);
    }

    @Override
    public void onPlayVideoLoading(int index, boolean showAd, int adDuration, int totalDuration) {
        // Card and cloud players keep their controller state while a video segment loads; other
        // types reset it.
        if (mPlayPresenter.getPlayerType() != PlayerType.PLAYER_TYPE_CARD
                && mPlayPresenter.getPlayerType() != PlayerType.PLAYER_TYPE_CLOUD) {
            mControllerState.reset();
        }
        retryHolder.hideRootView(false);
        loadingHolder.setRootVisible(true);
        backHolder.updateFormVisibility(true, mMediaControllerForm);
    }

    @Override
    public void onPlayVideoLoadingComplete(boolean isImmediate, boolean isSeek) {
        loadingHolder.hideRootView(true);
        retryHolder.hideRootView(false);
        // Unlike onPlayDataLoadingComplete, the finish overlay is hidden with true here instead of
        // false.
        finishHolder.hideRootView(true);
        mControllerState.onLoadComplete();
        mControllerState.show(true);
        backHolder.updateFormVisibility(true, mMediaControllerForm);
    }

    @Override
    public void onPlayVideoChanged(SohuPlayData playData) {
        // The camera name is the title for every player type except PLAYER_TYPE_FULLSCREEN, which
        // rebuilds it below.
        String title = mVideoDetailPresenter.getPlayerOutputData().getCameraName();
        if (mPlayPresenter.getPlayerType() == PlayerType.PLAYER_TYPE_FULLSCREEN) {
            VideoInfoModel videoInfoModel = mVideoDetailPresenter.getPlayerOutputData().getVideoInfo();
            if (videoInfoModel != null) {
                // A positive start time replaces the camera name with the time formatted in the
                // default locale and time zone; 0 or less keeps the camera name.
                if (videoInfoModel.getStartTime() > 0) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date = format.format(new Date(videoInfoModel.getStartTime()));
                    title = date;
                }
            }

            // A prefix is always added in this branch, even when videoInfoModel is null. For
            // example, a camera named "Door" with start time 0 and a blank trid gives "XMDoor".
            if (videoInfoModel != null && StringUtils.isNotBlank(videoInfoModel.getTrid())) {
                title = "YS" + title;
            } else {
                title = "XM" + title;
            }

            // Play data of type 105 or 103 clears the title regardless of the steps above.
            if (playData != null) {
                if (playData.getType() == 105) {
                    title = "";
                } else if (playData.getType() == 103) {
                    title = "";
                }
            }
        }
        // All three states get the same title so switching forms does not show a stale one.
        mFullControllerState.updateTitle(title);
        mCardFullControllerState.updateTitle(title);
        mLiteControllerState.updateTitle(title);
    }

    @Override
    public void onPlayVideoPlaying(long position) {
        // Clamps into 0..duration; for example, with duration 60000, -30 becomes 0 and 61000
        // becomes 60000. While duration is still 0, every positive position clamps to 0.
        if (position < 0) {
            position = 0;
        }
        if (position > duration) {
            position = duration;
        }
        // Skipped while the user drags the seek bar so playback updates do not move the thumb
        // under their finger.
        if (!mControllerState.isSeeking()) {
            mLiteControllerState.updatePosition(position);
            mFullControllerState.updatePosition(position);
        }
    }

    @Override
    public void onPlayVideoPlayingOnRuler(long position) {
        // Card players update the ruler in every form, cloud players only in FULL form, and other
        // player types ignore ruler positions.
        if (mPlayPresenter.getPlayerType() == PlayerType.PLAYER_TYPE_CARD) {
            LogUtils.d(TAG, " onPlayVideoPlaying " + position);
            mCardFullControllerState.updatePosition(position);
        }
        if (mPlayPresenter.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD
                && mMediaControllerForm == IViewFormChange.MediaControllerForm.FULL) {
            mCardFullControllerState.updatePosition(position);
        }
    }

    @Override
    public void updatePlayVideoCachePosition(int percent) {
        // Converts a whole percent to a 0..1 fraction; for example, 45 becomes 0.45f.
        mLiteControllerState.updateCachePosition(percent / 100.0f);
        mFullControllerState.updateCachePosition(percent / 100.0f);
    }

    @Override
    public void onPlayVideoPlayingBuffering(int percent, boolean isFirstBuffer, int totalBufferPercent) {
        retryHolder.hideRootView(false);
        finishHolder.hideRootView(false);
        // Clearing the background resource and thumbnail distinguishes buffering from the initial
        // data load, which sets both.
        loadingHolder.rootView.setBackgroundResource(0);
        loadingHolder.hideBackground();
        loadingHolder.setRootVisible(true);
        backHolder.updateFormVisibility(true, mMediaControllerForm);
    }

    @Override
    public void onPlayVideoPlayingBufferingComplete() {
        // Clears the tip text so a DRM stage message from onDrmStageChange does not stay on the
        // next loading screen.
        loadingHolder.hideRootView(true);
        loadingHolder.setTipText("");
        retryHolder.hideRootView(false);
        finishHolder.hideRootView(false);
        backHolder.updateFormVisibility(true, mMediaControllerForm);
    }

    @Override
    public void onPlayVideoPlayingNormalEnd() {
    }

    @Override
    public void onPlayVideoShutdown() {
    }

    @Override
    public void onPlayVideoBreakoff() {
    }

    public void toast(final int resId, final int duration) {
    }

    public void toast(final String msg, final int duration) {
    }

    public void toastLong(final String msg, final int duration) {
    }

    public void showHintLayout(String msg) {
    }

    public void showMobileHintLayout(String msg, TwoButtonListener callback) {
        // The dialog is kept in mobileHintDialog so hideMobileHintDialog can dismiss it when new
        // data loads. The retry overlay shows the mobile-net limit beneath it, and isFinish is
        // true only in FULL form.
        mobileHintDialog = DialogFactory.showMobilePlayDialog(mContext, callback, true);
        displayRetryOrLimitedState(RetryAction.LIMITED_MOBILE_NET_PAUSE,
                mMediaControllerForm == IViewFormChange.MediaControllerForm.FULL);
        mobileHintDialog.show();
        // Once shown, back presses and outside taps cannot dismiss the dialog; only the callback's
        // buttons or hideMobileHintDialog close it.
        mobileHintDialog.setCancelable(false);
    }

    private void hideMobileHintDialog() {
        // Nulling the field after dismiss means a second call is a no-op.
        if (mobileHintDialog != null) {
            mobileHintDialog.dismiss();
            mobileHintDialog = null;
        }
    }

    public void onVolumnKeyDown(KeyEvent event) {
        // Any key code other than volume-up lowers the volume, and the change always goes through
        // the lite listener's gesture handler whatever the form.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            liteTouchMediaListener.getBaseMediaGestureListener().updateVolume(true);
        } else {
            liteTouchMediaListener.getBaseMediaGestureListener().updateVolume(false);
        }
    }

    public void showControlPanel(boolean isScreenLocked) {
    }

    public void hideControlPanel(boolean isScreenLocked) {
    }


    /**
     * 显示重试或受限状态的提示
     */
    @Override
    public void displayRetryOrLimitedState(RetryAction action, boolean isFinish) {
        // A null action falls back to ERROR_SINGLE_VIDEO_START_PLAY, which reaches the default
        // case and shows the retry icon.
        LogUtils.d(TAG, " displayRetryOrLimitedState " + action);
        if (action == null) {
            action = RetryAction.ERROR_SINGLE_VIDEO_START_PLAY;
        }
        // Before the message is chosen, every other overlay and the control panel are hidden so
        // the retry overlay stands alone.
        cardFullControllerHolder.errorView.setVisibility(GONE);
        loadingHolder.hideRootView(true);
        mControllerState.hide(true);
        retryHolder.setRootVisible(true);
        finishHolder.hideRootView(true);
        backHolder.updateFormVisibility(true, mMediaControllerForm);
        switch (action) {
            case ERROR_IN_VALID:
                retryHolder.showText(mContext.getResources().getString(R.string.cloud_video_player_no_record));
                break;
            case ERROR_PLAYING_VIDEO_DELETE:
                retryHolder.showText(mContext.getResources().getString(R.string.video_player_select_video_play));
                break;
            case ERROR_EMPTY_CURRENT_DATE:
                // With no current date model, the message depends on whether the playing list is
                // empty, and the early return skips binding the retry icon's click handler below.
                // With a date model, the formatted date fills the string resource's placeholder.
                VideoDateModel videoDateModel = mVideoDetailPresenter.getPlayerOutputData().getCurrentDateModel();
                if (videoDateModel == null) {
                    if (CollectionUtils.isEmpty(mVideoDetailPresenter.getPlayerOutputData().getCurrentPlayingVideoList())) {
                        retryHolder.showText(mContext.getResources().getString(R.string.cloud_video_player_no_record));
                    } else {
                        retryHolder.showText(mContext.getResources().getString(R.string.video_player_select_video_play));
                    }
                    return;
                } else {
                    String currentDate = PlayerOutputData.getDisplayDate(videoDateModel);
                    String msg = String.format(
                            mContext.getResources().getString(R.string.video_player_empty_current_date), currentDate);
                    retryHolder.showText(msg);
                }
                break;
            case ERROR_NO_RECORD:
                // 云台没有录像
                retryHolder.showText(mContext.getResources().getString(R.string.video_player_select_video_play));
                break;

            case ERROR_DELAY_NOT_FINISH_VIDEO:
                // 延迟播放时，视频同步录像没有转码
                retryHolder.showText(mContext.getResources().getString(R.string.video_player_delay_not_finish));
                break;

            case ERROR_DELAY_FAILED_VIDEO:
                // 延迟播放时，视频转码失败
                retryHolder.showText(mContext.getResources().getString(R.string.video_player_delay_error_video));
                break;

            case ERROR_DELAY_NO_WORK:
                // 延迟播放时，没有需要转码的视频
                retryHolder.showText(mContext.getResources().getString(R.string.video_player_delay_error_no_work));
                break;
            case ERROR_CARD_NO_VIDEO:
                //当前时间点没有录像
                retryHolder.showText(mContext.getResources().getString(R.string.video_player_card_no_video_in_current_pos));
                // Shows the controller again after the hide above, so the panel stays on screen
                // alongside this message.
                mControllerState.show(true);
                break;
            case ERROR_CARD_NOT_FOUND:
            case ERROR_CARD_EMPTY:
                retryHolder.showText(mContext.getResources().getString(R.string.cloud_video_player_no_record));
                break;
            case ERROR_CAMERA_DISCONNECT:
                retryHolder.showText(mContext.getResources().getString(R.string.rtp_ipc_disconnect));
                break;
            case ERROR_IPC_VERSION_TOO_LOW:
                // Version-too-low shows the overlay's tips view instead of a text message or icon.
                retryHolder.showTips();
                break;
            default:
                retryHolder.showIcon();
                break;
        }
        // The effectively final copy is needed because action may be reassigned above, and the
        // anonymous listener can only capture an effectively final local.
        final RetryAction retryAction = action;
        retryHolder.retryIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPlayPresenter.retryPlay(retryAction);
            }
        });
    }

    /**
     * Reuses the retry overlay, but its icon resumes playback through resumePlay instead of
     * calling retryPlay.
     */
    @Override
    public void onNoNextVideo() {
        loadingHolder.hideRootView(true);
        mControllerState.hide(true);
        retryHolder.setRootVisible(true);
        retryHolder.showIcon();
        retryHolder.retryIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishHolder.hideRootView(true);
                mPlayPresenter.resumePlay();
            }
        });
        backHolder.updateFormVisibility(true, mMediaControllerForm);
    }

    public void onFormChange(IViewFormChange.MediaControllerForm form) {
        LogUtils.d(TAG, "changeForm: form is " + form + ", mMediaControllerForm is " + mMediaControllerForm);
        // The new form is stored before the switch, and saveState runs on the outgoing state
        // before reset, so position and similar data survive into the new state.
        mMediaControllerForm = form;
        backHolder.updateForm(mMediaControllerForm);
        BaseControlState.SavedState savedState = mControllerState.saveState();
        mControllerState.reset();
        switch (mMediaControllerForm) {
            case LITE:
                mControllerState = mLiteControllerState;
                break;
            // VERTICAL keeps the current state object, which has just been reset and then gets the
            // saved state restored into it.
            case VERTICAL:
                break;
            case FULL:
                // Card and cloud players use the card full state; hasMotion is only ever set true
                // here from a non-empty motion list for that player type, otherwise it keeps the
                // value from saveState.
                if (mPlayPresenter.getPlayerType() == PlayerType.PLAYER_TYPE_CARD
                        || mPlayPresenter.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD) {
                    mControllerState = mCardFullControllerState;
                    if (mPlayPresenter.getPlayerType() == PlayerType.PLAYER_TYPE_CARD) {
                        if (CollectionUtils.isNotEmpty(mVideoDetailPresenter.getPlayerOutputData().getCardMotionList())) {
                            savedState.hasMotion = true;
                        }
                    }
                    if (mPlayPresenter.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD) {
                        if (CollectionUtils.isNotEmpty(mVideoDetailPresenter.getPlayerOutputData().getCloudMotionList())) {
                            savedState.hasMotion = true;
                        }
                    }
                } else {
                    mControllerState = mFullControllerState;
                }
                break;
            default:
                mControllerState = mLiteControllerState;
                break;
        }
        mControllerState.restoreState(savedState);
        // On devices that support immersive mode, LITE shows the system bars through hider mode 1,
        // and any other form calls toggSystemBar(true), which shows them through hider mode 2.
        if (SystemChecker.isSupportImmersive(mContext)
                && mMediaControllerForm == IViewFormChange.MediaControllerForm.LITE) {
            toggleHideyBar(View.VISIBLE);
        }

        if (mMediaControllerForm != IViewFormChange.MediaControllerForm.LITE) {
            toggSystemBar(true);
        }
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    private void toggleHideyBar(int state) {
        if (state == View.VISIBLE) {
            // Casts mContext to Activity, so this view must live in an Activity context on
            // immersive-capable devices.
            SystemChecker.getSystemUiHider((Activity) mContext, this, 1).show();
        } else {
            SystemChecker.getSystemUiHider((Activity) mContext, this, 1).hide();
        }
    }

    public void toggSystemBar(boolean isVisible) {
        // Does nothing in LITE form or when immersive mode is unsupported, so callers can invoke
        // it without checking either.
        if (SystemChecker.isSupportImmersive(mContext)
                && mMediaControllerForm != IViewFormChange.MediaControllerForm.LITE) {
            if (isVisible) {
                toggleFullScreenHiderBar(View.VISIBLE);
            } else {
                toggleFullScreenHiderBar(View.GONE);
            }
        }
    }

    private void toggleFullScreenHiderBar(int state) {
        if (state == View.VISIBLE) {
            SystemChecker.getSystemUiHider((Activity) mContext, this, 2).show();
        } else {
            SystemChecker.getSystemUiHider((Activity) mContext, this, 2).hide();
        }
    }

    public void consumeTouchEvent(MotionEvent event) {
        // Both branches can handle the same event: the retry overlay gets it when visible in
        // card/cloud FULL form, and the presenter also gets it for every non-FULLSCREEN player.
        if ((mPlayPresenter.getPlayerType() == PlayerType.PLAYER_TYPE_CARD
                || mPlayPresenter.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD)
                && mMediaControllerForm == IViewFormChange.MediaControllerForm.FULL && retryHolder.isRootVisible()) {
            retryHolder.handleTouch(event);
        }
        // Non-FULLSCREEN player types cast the presenter to LivePresenter, which throws
        // ClassCastException for any other presenter type.
        if (mPlayPresenter != null && mPlayPresenter.getPlayerType() != PlayerType.PLAYER_TYPE_FULLSCREEN) {
            ((LivePresenter) mPlayPresenter).handleTouchEvent(event);
        }
    }

    @Override
    public void showPlayVoiceState(boolean isForeMute) {
        // The mute icon is updated on all three bars so it is correct whichever form is shown
        // next.
        liteControllerHolder.setVoiceIcon(isForeMute);
        fullControllerHolder.setVoiceIcon(isForeMute);
        cardFullControllerHolder.setVoiceIcon(isForeMute);
    }

    @Override
    public void onDrmStageChange(int arg1, int arg2) {
        // Card players only clear the tip; other types show a tip for the stages noted below and
        // forward every other stage to the back overlay.
        if (mPlayPresenter.getPlayerType() == PlayerType.PLAYER_TYPE_CARD) {
            loadingHolder.setTipText("");
        } else {
            // 10: 开始解密
            if (arg1 == 10) {
                loadingHolder.setTipText(mContext.getString(R.string.detail_videos_loading_decryption));
            }

            // -1: 身份校验
            if (arg1 == -1) {
                loadingHolder.setTipText(mContext.getString(R.string.detail_videos_loading_check_identity));
                backHolder.resetStages();
            } else {
                // Any stage other than -1, including 10, reaches setStageText; for example, arg1
                // 10 both sets the decryption tip and records stage 10 with arg2.
                backHolder.setStageText(arg1, arg2);
            }
        }

    }

    public void updateCardBlock() {
    }

    public void updateCardCloudSlot() {
    }

    @Override
    public TimeScaleView getTimeScaleView() {
        // The time scale belongs to the card full bar, so callers get that ruler whatever form is
        // showing.
        return cardFullControllerHolder.timeScale;
    }
}
