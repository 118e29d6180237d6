/*
 * Stacks the player's overlay views inside one RelativeLayout and switches between them as
 * playback callbacks arrive from the presenters. initView builds eight holder views, adds them
 * hidden, and then initListener wires a lite, a full and a delay-full controller state with their
 * touch listeners; mControllerState points at whichever of these matches the current form.
 * Presenters drive the view through RtpPlayView callbacks for loading, errors, recording, delay
 * status and transport stats, and each callback updates icons, texts and visibility across the
 * holders. One Handler runs three timed tasks: auto-hiding the controller bar, hiding the bottom
 * tips float, and a once-per-second recording counter. setPresenter and setRtpInput must run
 * before playback callbacks arrive, because many callbacks dereference the presenters and the
 * input data.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.SizeFormatUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.TimeFormatUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.DelaySetModel;
import com.sohu.sohuipc.model.RtpCameraInfoModel;
import com.sohu.sohuipc.player.ui.viewinterface.IViewFormChange;
import com.sohu.sohuipc.player.ui.viewinterface.IViewFormChange.MediaControllerForm;
import com.sohu.sohuipc.rtpplayer.presenter.RtpCameraListLoader;
import com.sohu.sohuipc.rtpplayer.presenter.RtpDelayDetailPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpDelayPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpPlayPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpVideoDetailView;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpDelayStatus;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpErrorType;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpLoadingProgressType;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpPlayerType;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.rtpplayer.ui.activity.RtpDelayActivity;
import com.sohu.sohuipc.rtpplayer.ui.activity.RtpPlayerActivityNew;
import com.sohu.sohuipc.rtpplayer.ui.playerview.RtpPlayView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.helper.ControllerDispatcher;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.helper.FloatViewHelper;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.state.ControllerState;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.state.ControllerState.Snapshot;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.state.DelayFullControllerState;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.state.FullControllerState;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.state.LiteControllerState;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews.BackControllerView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews.BottomTipsFloatView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews.FloatContainerView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews.FullControllerView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews.FullDelayControllerView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews.LiteControllerView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews.LoadingView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews.ResolutionFloatView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews.RetryControllerView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews.TransportStateView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.clickholder.RtpMediaControllerViewClickHolder;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.manager.FloatViewManager;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.gesture.RtpDelayFullTouchMediaListener;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.gesture.RtpFullTouchMediaListener;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.gesture.RtpLiteTouchMediaListener;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.system.ui.SystemChecker;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.view.DialogFactory;

public class RtpMediaControllerView extends RelativeLayout implements
        RtpPlayView {

    private static final String TAG = "RtpMediaControllerView";
    /**
     * Held so hideMobileHintDialog can dismiss it on the next loading callback; it is null when no
     * dialog is showing.
     */
    private Dialog mobileHintDialog;
    /**
     * Created with no arguments, so it binds to the Looper of the thread that constructs this
     * view, and every runnable posted here runs on that thread.
     */
    private Handler handler = new Handler();

    private Context mContext;
    private RtpPlayerInputData mInputData;

    private RtpPlayPresenter mPlayPresenter;
    private RtpDelayPresenter mRtpDetailPresenter;

    // controller states
    private ControllerState mControllerState;
    /**
     * The three possible controller states are built once in initListener; mControllerState is
     * switched among them by reference and never rebuilt.
     */
    private ControllerState mLiteControllerState;
    private ControllerState mFullControllerState;
    private ControllerState mDelayFullControllerState;
    private ControllerDispatcher mMediaControllerAnimatorHelper;
    private FloatViewManager floatViewManager;
    private FloatViewHelper floatContainerAnimatorHelper;

    private RtpLiteTouchMediaListener liteTouchMediaListener;
    private RtpFullTouchMediaListener fullTouchMediaListener;
    private RtpDelayFullTouchMediaListener delayFullTouchMediaListener;

    // view holders
    private BackControllerView backHolder;
    private LoadingView loadingHolder;
    private FullControllerView fullControllerHolder;
    private LiteControllerView liteControllerHolder;
    private RetryControllerView retryHolder;
    private FullDelayControllerView delayFullControllerHolder;
    private TransportStateView transportFloat;
    private FloatContainerView floatContainerHolder;

    /**
     * Shared timeout of 5000 ms, used both for auto-hiding the controller bar and for hiding the
     * bottom tips float.
     */
    private static final int HIDE_DELAY_TIME = 5 * 1000;
    /**
     * Counts consecutive transport updates with near-zero throughput; onUpdateTransport resets it
     * on any faster sample.
     */
    private int lowByteTimes = 0;// 用于显示网络不佳
    /**
     * Stays null until onFormChange first runs, so before that every "!= LITE" check in this class
     * takes the non-lite branch.
     */
    private IViewFormChange.MediaControllerForm mMediaControllerForm;

    public RtpMediaControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public RtpMediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RtpMediaControllerView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Each holder inflates its layout against this view and starts hidden; they only appear when a
     * callback makes them visible.
     */
    private void initView(Context context) {
        mContext = context;

        liteControllerHolder = new LiteControllerView(mContext, this, false, this);
        liteControllerHolder.rootView.setVisibility(GONE);
        fullControllerHolder = new FullControllerView(mContext, this, false, this);
        fullControllerHolder.rootView.setVisibility(GONE);
        delayFullControllerHolder = new FullDelayControllerView(mContext, this, false);
        delayFullControllerHolder.rootView.setVisibility(GONE);
        transportFloat = new TransportStateView(mContext, this, false);
        transportFloat.rootView.setVisibility(GONE);
        floatContainerHolder = new FloatContainerView(mContext, this, false);
        floatContainerHolder.floatContainer.setVisibility(GONE);
        loadingHolder = new LoadingView(mContext, this, false, this);
        loadingHolder.rootView.setVisibility(GONE);
        backHolder = new BackControllerView(mContext, this, false, this);
        backHolder.rootView.setVisibility(GONE);
        retryHolder = new RetryControllerView(mContext, this, false, this);
        retryHolder.rootView.setVisibility(GONE);

        // Children of a RelativeLayout are drawn in the order they are added, so later views sit
        // on top: retry covers loading, and the back button stays above everything else.
        addView(liteControllerHolder.rootView);
        addView(fullControllerHolder.rootView);
        addView(delayFullControllerHolder.rootView);
        addView(transportFloat.rootView);
        addView(floatContainerHolder.floatContainer);
        addView(loadingHolder.rootView);
        addView(retryHolder.rootView);
        addView(backHolder.rootView);

        // Runs after every holder exists, because the states, listeners and float helpers built
        // there take those holders as arguments.
        initListener();
    }

    private void initListener() {
        // The dispatcher must exist before the three ControllerState objects, because each of them
        // is constructed with it.
        mMediaControllerAnimatorHelper = new ControllerDispatcher(this);
        floatViewManager = new FloatViewManager(mContext, this, floatContainerHolder);
        floatContainerAnimatorHelper = new FloatViewHelper(floatContainerHolder, this);

        // lite control bar
        mLiteControllerState = new LiteControllerState(liteControllerHolder, mMediaControllerAnimatorHelper);
        liteTouchMediaListener = new RtpLiteTouchMediaListener(mContext, this);
        liteControllerHolder.rootView.setOnTouchListener(liteTouchMediaListener);

        // full control bar
        mFullControllerState = new FullControllerState(fullControllerHolder, mMediaControllerAnimatorHelper);
        fullTouchMediaListener = new RtpFullTouchMediaListener(mContext, this);
        fullControllerHolder.rootView.setOnTouchListener(fullTouchMediaListener);

        // delay full control bar
        mDelayFullControllerState = new DelayFullControllerState(delayFullControllerHolder, mMediaControllerAnimatorHelper);
        delayFullTouchMediaListener = new RtpDelayFullTouchMediaListener(mContext, this);
        delayFullControllerHolder.rootView.setOnTouchListener(delayFullTouchMediaListener);

        // The lite state is the initial one; it is replaced only by onFormChange.
        mControllerState = mLiteControllerState;
    }

    /**
     * set the view's presenter
     */
    public void setPresenter(RtpVideoDetailView view, RtpDelayPresenter presenter) {
        // The cast assumes the caller passes an RtpPlayPresenter; any other RtpVideoDetailView
        // implementation throws ClassCastException here.
        this.mPlayPresenter = (RtpPlayPresenter) view;
        this.mRtpDetailPresenter = presenter;

        // pass the listener to views
        liteControllerHolder.setListener(new RtpMediaControllerViewClickHolder.LiteControlListener(this, mLiteControllerState, mPlayPresenter));
        // A fresh listener is attached to every holder on each call, so calling setPresenter again
        // replaces the presenters that the click handlers use.
        fullControllerHolder.setListener(new RtpMediaControllerViewClickHolder.FullControllerListener(this, mLiteControllerState, mPlayPresenter));
        delayFullControllerHolder.setListener(new RtpMediaControllerViewClickHolder.FullDelayControllerListener(this, mPlayPresenter, this.mRtpDetailPresenter));
        retryHolder.setListener(new RtpMediaControllerViewClickHolder.RetryControllerListener(this, mPlayPresenter));
        backHolder.setListener(new RtpMediaControllerViewClickHolder.BackControllerListener(this, mPlayPresenter));

        // Reads the player type from the presenter just assigned above, so this line must stay
        // after the assignment.
        liteControllerHolder.hideDetectForType(mPlayPresenter.getRtpPlayerType());
    }

    /**
     * set the inputData
     */
    public void setRtpInput(RtpPlayerInputData inputData) {
        // The same input data is handed to the arrow title on the full, delay-full and retry
        // holders; the lite holder receives none.
        this.mInputData = inputData;
        fullControllerHolder.arrowText.setInputData(mInputData);
        delayFullControllerHolder.arrowText.setInputData(mInputData);
        retryHolder.arrowText.setInputData(mInputData);
    }

    /**
     * get the RtpPlayerType
     */
    public RtpPlayerType getPlayerType() {
        // Throws NullPointerException if called before setPresenter.
        return mPlayPresenter.getRtpPlayerType();
    }

    public ControllerDispatcher getAnimatorHelper() {
        return mMediaControllerAnimatorHelper;
    }

    public BackControllerView getBackHolder() {
        return backHolder;
    }

    public LoadingView getLoadingHolder() {
        return loadingHolder;
    }

    public LiteControllerView getLiteControllerHolder() {
        return liteControllerHolder;
    }

    public FullControllerView getFullControllerHolder() {
        return fullControllerHolder;
    }

    public FullDelayControllerView getDelayFullControllerHolder() {
        return delayFullControllerHolder;
    }

    public FloatViewHelper getFloatContainerAnimatorHelper() {
        return floatContainerAnimatorHelper;
    }

    public RetryControllerView getRetryHolder() {
        return retryHolder;
    }

    public FloatViewManager getFloatViewManager() {
        return floatViewManager;
    }

    /**
     * 系统返回键时的响应
     *
     * */
    public void onActivityBack() {
        // The instanceof test also rules out null. In LITE form the activity is finished at once;
        // in any other form, including the initial null form, the activity's own back handling
        // runs with false.
        if (mContext != null && mContext instanceof RtpPlayerActivityNew) {
            if (mMediaControllerForm != MediaControllerForm.LITE) {
                ((RtpPlayerActivityNew) mContext).onBackKeyDown(false);
            } else {
                // 直接退出
                ((RtpPlayerActivityNew) mContext).finishThisActivity();
            }
        } else if (mContext != null && mContext instanceof RtpDelayActivity) {
            if (mMediaControllerForm != MediaControllerForm.LITE) {
                ((RtpDelayActivity) mContext).onBackKeyDown(false);
            } else {
                // 直接退出
                ((RtpDelayActivity) mContext).finishThisActivity();
            }
        }
    }

    /**
     * 重新计时，无交互5秒后隐藏信息栏
     */
    public void delayDismiss() {
        // Removing before posting keeps exactly one pending hide, so each interaction restarts the
        // full 5-second countdown instead of stacking a second one.
        removeHideCallback();
        postDelayedHideMsg();
    }

    /**
     * 自定义无交互多久后隐藏信息栏
     */
    public void delayDismiss(long delayTime) {
        // Same restart logic as the no-argument overload, but with a caller-chosen delay in
        // milliseconds.
        removeHideCallback();
        postDelayedHideMsg(delayTime);
    }

    /**
     * remove hide callback
     */
    public void removeHideCallback() {
        // Handler.removeCallbacks drops every pending post of this runnable, not just the most
        // recent one.
        handler.removeCallbacks(mHideRunnalbe);
    }

    /**
     * Asks whichever state is current when the timer fires to hide itself, so a form change before
     * the timeout hides the new form's bar.
     */
    private Runnable mHideRunnalbe = new Runnable() {
        @Override
        public void run() {
            if (mControllerState != null) {
                mControllerState.hideDelayed(true);
            }
        }
    };

    /**
     * Does not cancel earlier posts; calling this twice without removeHideCallback queues two hide
     * runs.
     */
    public void postDelayedHideMsg() {
        handler.postDelayed(mHideRunnalbe, HIDE_DELAY_TIME);
    }

    public void postDelayedHideMsg(long delayTime) {
        handler.postDelayed(mHideRunnalbe, delayTime);
    }

    /**
     * Behaves the same as removeHideCallback.
     */
    public void removeDismissMsg() {
        handler.removeCallbacks(mHideRunnalbe);
    }

    public boolean canChangeOrientation() {
        return true;
    }

    /**
     * Maps each loading stage to a tip string. RTP_LOADING_DONE reuses the request-video text, any
     * constant not listed leaves the tip empty, and a null type throws from the switch.
     */
    private void showLoadingProgress(RtpLoadingProgressType progressType) {
        String tips = "";
        switch (progressType) {
            case RTP_LOADING_WAIT_SIGNAL:
                tips = mContext.getResources().getString(R.string.rtp_loading_wait_signal);
                break;
            case RTP_LOADING_CONNECT_CAMERA:
                tips = mContext.getResources().getString(R.string.rtp_loading_connecting_camera);
                break;
            case RTP_LOADING_BUILD_SAFE_LINK:
                tips = mContext.getResources().getString(R.string.rtp_loading_build_safe_link);
                break;
            case RTP_LOADING_REQUEST_VIDEO:
                tips = mContext.getResources().getString(R.string.rtp_loading_request_video);
                break;
            case RTP_LOADING_DONE:
                tips = mContext.getResources().getString(R.string.rtp_loading_request_video);
                break;
        }
        loadingHolder.setTipText(tips);
    }

    @Override
    public void onPlayDataLoading(String coverUrl, RtpLoadingProgressType loadingType) {
        // The controller bar is hidden before the loading view appears, so the two never show at
        // the same time.
        mControllerState.hide();
        showLoadingProgress(loadingType);
        // The cover is taken from the application's cache by URL and used as the loading
        // background.
        loadingHolder.loadBackground(SohuIPCApplication.getInstance().getCachedCover(coverUrl));
        loadingHolder.setRootVisible(true);
        retryHolder.hideRootView(true);
        // The back button is switched to its loading-time look for the current form.
        backHolder.updateFormWithState(true, mMediaControllerForm);
        // Starting a new load dismisses any mobile-data dialog still left open by showMobileLimit.
        hideMobileHintDialog();
    }

    @Override
    public void onPlayloadingProgressChange(RtpLoadingProgressType tipType) {
        showLoadingProgress(tipType);
    }

    @Override
    public void onPlayDataLoadComplete() {
        hideTransPortFloatView();

        // Guests get disabled look-back and call icons. Bound users get selector icons, with the
        // call icon reflecting whether a voice call is already in progress.
        if (isGuest()) {
            fullControllerHolder.cloudIcon.setImageResource(R.drawable.all_look_back_no);
            fullControllerHolder.callIcon.setImageResource(R.drawable.full_call_no);
        } else {
            if (mPlayPresenter.isVoiceCalling()) {
                fullControllerHolder.callIcon.setImageResource(R.drawable.full_call_open_selector);
            } else {
                fullControllerHolder.callIcon.setImageResource(R.drawable.full_call_selector);
            }

            fullControllerHolder.cloudIcon.setImageResource(R.drawable.full_cloud_selector);
        }

        // Outdoor cameras have their call button hidden; this method only ever hides it and never
        // shows it again.
        if (mInputData.isOutDoorCamera()) {
            fullControllerHolder.callIcon.setVisibility(View.GONE);
        }

        // Loading is hidden first, then the current controller state is shown and its delayed hide
        // is started.
        loadingHolder.hideRootView(true);
        mControllerState.show();
        mControllerState.showDelayed(true);//加载完成
        retryHolder.hideRootView(true);
        backHolder.updateFormWithState(true, mMediaControllerForm);
    }

    /**
     * Permission 0 or 1 counts as bound and any other value as guest; for example permission 2
     * returns true. Requires setPresenter to have run.
     */
    public boolean isGuest() {
        int permission = mRtpDetailPresenter.getOutputData().getCameraSettingModel().getPermission();
        boolean isBound = 1 == permission || permission == 0;
        return !isBound;
    }

    @Override
    public void onVideoRetry() {
        // Shows the loading layer again without its cover background.
        loadingHolder.hideBackground();
        loadingHolder.setRootVisible(true);
    }

    @Override
    public void showErrorView(final RtpErrorType errorType, String errorInfo) {
        loadingHolder.hideRootView(true);
        mControllerState.hide();
        retryHolder.setRootVisible(true);
        backHolder.updateFormWithState(false, mMediaControllerForm);

        // Unlike isGuest, only permission 0 counts as bound here; permission 1 is passed to the
        // closed-state views as not bound.
        boolean isBind = mRtpDetailPresenter.getOutputData().getCameraSettingModel().getPermission() == 0;
        // Any error type not listed, such as ERROR_TYPE_MOBILE_LIMIT sent by showMobileLimit,
        // falls to default and shows the plain retry icon.
        switch (errorType) {
            case ERROR_TYPE_DISCONNECT:
                retryHolder.showDisconnected();
                break;
            case ERROR_TYPE_UPDATEING:
                retryHolder.showUpdating();
                break;
            case ERROR_TYPE_WAIT_IPC_UPDATE:
                retryHolder.showWaitUpdate();
                break;
            case ERROR_TYPE_UPDATE_NOTICE_FORCE:
                retryHolder.showForceUpdate();
                break;
            case ERROR_TYPE_UPDATE_NOTICE_NORMAL:
                retryHolder.showNormalUpdate();
                break;
            case ERROR_TYPE_RETRY:
                retryHolder.showRetryIcon();
                break;
            case ERROR_TYPE_IPC_CLOSED:
                retryHolder.showClosedState(isBind);
                break;
            case ERROR_TYPE_IPC_TIMING_CLOSED:
                retryHolder.showClosedTime(mRtpDetailPresenter.getOutputData().getCameraInfoModel(), isBind);
                break;
            default:
                retryHolder.showRetryIcon();
                break;
        }

        // The listener is replaced on every call and captures this call's errorType, so a retry
        // always reports the most recent error.
        retryHolder.retryIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayPresenter.retryPlay(errorType);
            }
        });
    }

    @Override
    public void toggleVoiceView(boolean isVoiceCalling) {
        // During a call the auto-hide timer is cancelled so the bar stays up with the voice wave;
        // when the call ends, delayDismiss restarts the 5-second countdown.
        if (isVoiceCalling) {
            removeHideCallback();
            fullControllerHolder.showView(fullControllerHolder.voiceWave, true);
            liteControllerHolder.showView(liteControllerHolder.voiceWave, true);
        } else {
            delayDismiss();
            fullControllerHolder.hideView(fullControllerHolder.voiceWave, true);
            liteControllerHolder.hideView(liteControllerHolder.voiceWave, true);
        }
    }

    /**
     * Volume changes go through the lite touch listener's base gesture listener, even when another
     * form is active.
     */
    public void adjustVolume(boolean shouldAdd) {
        // 调整音量时，调用base类的更新音量方法
        liteTouchMediaListener.getBaseMediaGestureListener().updateVolume(shouldAdd);
    }

    @Override
    public void onRecording(boolean isRecording) {
        // 更新图标和计时
        int recordIcon = isRecording ? R.drawable.recording_open_selector : R.drawable.full_recording_selector;
        int cloudIcon = isRecording ? R.drawable.all_look_back_no : R.drawable.full_cloud_selector;
        cloudIcon = isGuest() ? R.drawable.all_look_back_no : cloudIcon;
        fullControllerHolder.recordIcon.setImageResource(recordIcon);

        fullControllerHolder.cloudIcon.setImageResource(cloudIcon);
        // Hiding the transport float also recomputes the bitrate label's visibility, which depends
        // on the recording flag.
        hideTransPortFloatView();

        // While recording the bar is kept shown and the seconds counter starts; when recording
        // stops, the normal auto-hide is queued and the counter stops.
        if (isRecording) {
            mControllerState.showDelayed(true);
            startRecording();
        } else {
            postDelayedHideMsg();
            stopRecording();
        }
    }

    @Override
    public void onDelayStatusChange(RtpDelayStatus delayStatus) {
        // Every status except STARTED stops the seconds counter and resets it to 0; STARTED
        // resumes it from the stored record length. Any other status changes nothing.
        switch (delayStatus) {
            case STATUS_APPOINTMENT:
                setDelayAppointment();
                break;
            case STATUS_READY:
                setDelayRecordReady();
                break;
            case STATUS_STARTED:
                hideTransPortFloatView();
                mControllerState.showDelayed(true);
                setDelayRecording();
                break;
            case STATUS_WAITING_START:
                hideTransPortFloatView();
                setDelayWaitingStart();
                break;
            case STATUS_WAITING_STOP:
                setDelayWaitingStop();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAudioMute(boolean isMute) {
        // The full and lite bars use different drawable sets, so both are updated together.
        int fullSoundIcon = isMute ? R.drawable.full_sound_mute_selector : R.drawable.full_sound_selector;
        int smallSoundIcon = isMute ? R.drawable.sound_mute_selector : R.drawable.sound_selector;

        liteControllerHolder.soundIcon.setImageResource(smallSoundIcon);
        fullControllerHolder.soundIcon.setImageResource(fullSoundIcon);
    }

    @Override
    public void onVoiceCalling(boolean isVoiceCalling) {
        // While a call is active the bar is kept shown; when it ends, a 5-second hide is queued
        // without cancelling earlier ones.
        int callIcon = isVoiceCalling ? R.drawable.full_call_open_selector : R.drawable.full_call_selector;
        fullControllerHolder.callIcon.setImageResource(callIcon);

        if (isVoiceCalling) {
            mControllerState.showDelayed(true);
        } else {
            postDelayedHideMsg();
        }
    }

    @Override
    public void onSwitchQuality(final int quality, boolean isClicked) {
        // Quality codes map to labels: 0 and 2 both give the high label, 1 middle and 3 auto; any
        // other value keeps the high default.
        int switchId = R.string.rtp_video_quality_high;
        switch (quality) {
            case 0:
                switchId = R.string.rtp_video_quality_high;
                break;
            case 1:
                switchId = R.string.rtp_video_quality_middle;
                break;
            case 2:
                switchId = R.string.rtp_video_quality_high;
                break;
            case 3:
                switchId = R.string.rtp_video_quality_auto;
                break;
        }

        //根据权限动态设置样式
        if (mRtpDetailPresenter.getOutputData().getCameraSettingModel().getPermission() != 0) {
            liteControllerHolder.switchText.setTextColor(mContext.getResources().getColor(R.color.white_transparent_40));
            liteControllerHolder.switchText.setBackgroundResource(R.drawable.bg_player_mc_title_switch_gray);
            fullControllerHolder.switchText.setTextColor(mContext.getResources().getColor(R.color.white_transparent_40));
            fullControllerHolder.switchText.setBackgroundResource(R.drawable.bg_player_mc_title_switch_gray);
            delayFullControllerHolder.switchText.setTextColor(mContext.getResources().getColor(R.color.white_transparent_40));
            delayFullControllerHolder.switchText.setBackgroundResource(R.drawable.bg_player_mc_title_switch_gray);
        } else {
            liteControllerHolder.switchText.setTextColor(mContext.getResources().getColor(R.color.white));
            liteControllerHolder.switchText.setBackgroundResource(R.drawable.bg_player_mc_title_switch);
            fullControllerHolder.switchText.setTextColor(mContext.getResources().getColor(R.color.white));
            fullControllerHolder.switchText.setBackgroundResource(R.drawable.bg_player_mc_title_switch);
            delayFullControllerHolder.switchText.setTextColor(mContext.getResources().getColor(R.color.white));
            delayFullControllerHolder.switchText.setBackgroundResource(R.drawable.bg_player_mc_title_switch);
        }
        liteControllerHolder.switchText.setText(mContext.getResources().getString(switchId));
        fullControllerHolder.switchText.setText(mContext.getResources().getString(switchId));
        delayFullControllerHolder.switchText.setText(mContext.getResources().getString(switchId));

        // When the switch came from a tap in the resolution float, that float is closed.
        if (isClicked) {
            floatContainerAnimatorHelper.hideFloatView(true);
        }
    }

    @Override
    public void onUpdateTransport(int bytePerSecond, int fps, int jitterBuffer, int packageLossRate) {
        // The rate is multiplied by 1000 before formatting and by 8 for the kbps string; for
        // example 150 gives formatSize(150000) plus "/s", and 1200 for kbps.
        String formatSize = SizeFormatUtils.formatSize(1000 * bytePerSecond);
        formatSize += "/s";
        String bitrate = String.format(mContext.getResources().getString(R.string.rtp_ipc_bitrate_KB),
                formatSize);
        String kbps = String.format(mContext.getResources().getString(R.string.rtp_ipc_bitrate_kbps),
                8 * bytePerSecond);
        String frame = String.format(mContext.getResources().getString(R.string.rtp_ipc_fps), fps);
        // Jitter values above 999 are clamped to the text "999+".
        String jitter = jitterBuffer > 999 ? "999+" : Integer.valueOf(jitterBuffer) + "";
        String mJitterBuffer = String.format(mContext.getResources().getString(R.string.rtp_ipc_jittbuffer),
                jitter);
        String mPackageLoss = String.format(mContext.getResources().getString(R.string.rtp_ipc_package_rate),
                packageLossRate);

        if (transportFloat != null) {
            transportFloat.bitrateText.setText(bitrate);
            transportFloat.fpsText.setText(frame);
            transportFloat.kbpsText.setText(kbps);
            transportFloat.bufferText.setText(mJitterBuffer);
            transportFloat.packageText.setText(mPackageLoss);
        }

        // Only a rate of 0 or 1 passes this test, since 2 * 1000 is already 2000. Three such
        // samples in a row replace the bitrate label with the bad-network string, and one faster
        // sample resets the count.
        if (bytePerSecond * 1000 < 1024) {//如果连续3次传输速度小于1KB,则显示网络不佳
            lowByteTimes++;
        } else {
            lowByteTimes = 0;
        }
        if (lowByteTimes >= 3) {
            formatSize = mContext.getResources().getString(R.string.rtp_ipc_bad_network);
        }
        // The lite and full bars show the same label, either the formatted rate or the bad-network
        // text.
        liteControllerHolder.bitrateText.setText(formatSize);
        fullControllerHolder.bitrateText.setText(formatSize);
    }

    @Override
    public void showIpcTips(String message) {
        // Only the exact message "NSL" has an effect; any other message, empty or null, is
        // ignored.
        if (StringUtils.isNotEmpty(message) && message.equals("NSL")) {
            // All three controller bars are hidden so the tip float does not overlap them.
            mMediaControllerAnimatorHelper.hideFull(true);
            mMediaControllerAnimatorHelper.hideLite(true);
            mMediaControllerAnimatorHelper.hideDelayFull(true);

            final BottomTipsFloatView tipsFloatView = floatViewManager.getStateController();
            tipsFloatView.tipsText.setText(mContext.getResources().getString(R.string.rtp_ipc_highlight_tip_in_night_model));
            floatContainerAnimatorHelper.showFloatView(tipsFloatView.rootView, true);

            // Removing first means a repeated tip restarts its 5-second timer instead of adding
            // another hide.
            handler.removeCallbacks(mBottomFloatRunnable);
            handler.postDelayed(mBottomFloatRunnable, HIDE_DELAY_TIME);
        }
    }

    public void onHideFloatView() {

    }

    /**
     * Hides whatever float is currently showing in the container, not only the tips float.
     */
    private Runnable mBottomFloatRunnable = new Runnable() {

        @Override
        public void run() {
            floatContainerAnimatorHelper.hideFloatView(true);
        }
    };

    @Override
    public void showMobileLimit(final TwoButtonListener listener) {
        // The error view is raised under the dialog. The dialog stays non-cancelable until
        // hideMobileHintDialog dismisses it on the next load.
        mobileHintDialog = DialogFactory.showMobilePlayDialog(mContext, listener, true);
        showErrorView(RtpErrorType.ERROR_TYPE_MOBILE_LIMIT, "");
        mobileHintDialog.show();
        mobileHintDialog.setCancelable(false);
    }

    public void muteAudio(boolean setMute) {
        if (mPlayPresenter != null) {
            mPlayPresenter.muteAudio(setMute);
        }
    }

    @Override
    public void onUpdateVoiceWave(int volume) {
        // Both bars receive the same volume, whichever form is on screen.
        liteControllerHolder.voiceWave.updateVolume(volume);
        fullControllerHolder.voiceWave.updateVolume(volume);
    }

    @Override
    public void onUpdateDetectState(RtpCameraInfoModel cameraInfoModel) {
        // Detection icons are shown and refreshed only for bound users (permission 0 or 1); guests
        // have the detection layout hidden.
        if (!isGuest()) {
            liteControllerHolder.detectLayout.setVisibility(View.VISIBLE);
            fullControllerHolder.detectLayout.setVisibility(View.VISIBLE);
            liteControllerHolder.updateDetectIcons(cameraInfoModel);
            fullControllerHolder.updateDetectIcons(cameraInfoModel);
        } else {
            liteControllerHolder.detectLayout.setVisibility(View.GONE);
            fullControllerHolder.detectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the field after dismissal makes a second call a no-op.
     */
    private void hideMobileHintDialog() {
        if (mobileHintDialog != null) {
            mobileHintDialog.dismiss();
            mobileHintDialog = null;
        }
    }

    /**
     * Switches the active controller state while carrying visibility across forms. The back and
     * retry holders are updated first, then the old state is snapshotted and hidden, and the new
     * state restores that snapshot.
     */
    public void onFormChange(final MediaControllerForm form) {
        LogUtils.d(TAG, "changeForm: form is " + form + ", mMediaControllerForm is " + mMediaControllerForm);
        mMediaControllerForm = form;

        backHolder.updateForm(mMediaControllerForm);
        retryHolder.updateForm(mMediaControllerForm);

        // 为了设置新的state的状态，存起来原先的状态
        Snapshot snapshot = mControllerState.snapshot();
        mControllerState.hide();

        switch (form) {
            case FULL:
                mControllerState = mFullControllerState;
                break;
            case LITE:
                mControllerState = mLiteControllerState;
                break;
            // VERTICAL keeps whichever state is current, and the snapshot is restored onto that
            // same state.
            case VERTICAL:
                break;
            case RTPDELAY:
                mControllerState = mDelayFullControllerState;
                break;
            default:
                mControllerState = mLiteControllerState;
                break;
        }

        mControllerState.restore(snapshot);

        // Returning to LITE makes the system UI visible again when the device supports it.
        if (SystemChecker.isSystemUiSupported(mContext)) {
            if (mMediaControllerForm == MediaControllerForm.LITE) {
                toggleHideyBar(View.VISIBLE);
            }
        }

        // Any non-lite form asks the full-screen system bar helper to show its bar; toggSystemBar
        // itself skips unsupported devices.
        if (mMediaControllerForm != MediaControllerForm.LITE) {
            toggSystemBar(true);
        }

        // The resolution and tips floats use their large, full-width layouts in every form except
        // LITE.
        if (mMediaControllerForm != MediaControllerForm.LITE) {
            floatViewManager.getResolutionController().setLargeLayout(true);
            floatViewManager.getStateController().setFullWidth(true);
        } else {
            floatViewManager.getResolutionController().setLargeLayout(false);
            floatViewManager.getStateController().setFullWidth(false);
        }
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    private void toggleHideyBar(int visibility) {
        if (visibility == View.VISIBLE) {
            // Passes mode 1 to SystemChecker; toggleFullScreenHiderBar uses mode 2. The context
            // must be an Activity, otherwise the cast throws.
            SystemChecker.getSystemUI((Activity) mContext, this, 1).show();
        } else {
            SystemChecker.getSystemUI((Activity) mContext, this, 1).hide();
        }
    }

    /**
     * Counts timer ticks, one per second, while recording or delay recording is running; it is
     * reset to 0 whenever a counter stops.
     */
    private long startRecordTime = 0L;
    /**
     * Latched to true once the delay presenter reports a timeout, so the check is skipped on later
     * ticks.
     */
    private boolean hasSendStopCommand = false;

    /**
     * Converts elapsed recording seconds into the length of the resulting delay video. With no
     * delay settings, or an interval of 0, it returns the formatted value of 0.
     */
    private String getDelayRecordConvertTime() {
        DelaySetModel delaySetModel = mRtpDetailPresenter.getOutputData().getDelaySetModel();
        String delayTime = TimeFormatUtils.formatTime(0L);
        if (delaySetModel != null) {
            // Frames per single recording are interval * 5 * 25. For example, interval 2 gives
            // 250; with startRecordTime 600 that becomes ceil(600 / 250) = 3, plus 2, so
            // formatTime(5).
            int interval = delaySetModel.getInterval() * 5;//录制间隔时间
            int frameRate = 25;//帧率
            int singleRecordFrameNumber = interval * frameRate;//单次录制帧数
            if (singleRecordFrameNumber != 0) {

                //计算延时转换后的时间
                long l = (long) Math.ceil(startRecordTime
                        * 1.0 / singleRecordFrameNumber);
                l += 2;

                delayTime = TimeFormatUtils.formatTime(l);
            }
        }

        return delayTime;
    }

    /**
     * The lite and delay-full bars show both the elapsed and the converted times; the full bar
     * shows only the elapsed time.
     */
    private void updateRecordTime() {
        String recordTime = TimeFormatUtils.formatTime(startRecordTime);
        String delayTime = getDelayRecordConvertTime();


        liteControllerHolder.recordTimeText.setText(recordTime);
        liteControllerHolder.delayTimeText.setText(delayTime);


        fullControllerHolder.recordTimeText.setText(recordTime);

        delayFullControllerHolder.recordTimeText.setText(recordTime);
        delayFullControllerHolder.delayTimeText.setText(delayTime);
    }

    /**
     * Adds one second, refreshes the labels, then re-posts itself every 1000 ms until one of the
     * stop methods removes it.
     */
    private Runnable recordingTimeRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(TAG, " recordingTimeRunnable Runnable " + startRecordTime);
            startRecordTime++;
            updateRecordTime();

            //判断录制倒计时是否结束,发送停止录制命令
            if (!hasSendStopCommand && mRtpDetailPresenter.getOutputData().getDelaySetModel() != null) {
                hasSendStopCommand = ((RtpDelayDetailPresenter) mRtpDetailPresenter).checkDelayTimeout(startRecordTime);
            }

            handler.postDelayed(recordingTimeRunnable, 1000);
        }
    };

    /**
     * An interval of 0 is treated as the smart mode, in which the converted delay time is not
     * shown.
     */
    private boolean isSmartInterval() {
        return mRtpDetailPresenter.getOutputData().getDelaySetModel().getInterval() == 0;
    }

    /**
     * Resumes the counter from the record length stored in the delay settings instead of 0, and
     * clears the stop latch so the timeout check runs again.
     */
    public void setDelayRecording() {
        startRecordTime = mRtpDetailPresenter.getOutputData().getDelaySetModel().getRecordLength();
        hasSendStopCommand = false;
        updateRecordTime();
        // Removing before posting ensures only one counter loop runs even if STARTED arrives
        // twice.
        handler.removeCallbacks(recordingTimeRunnable);
        handler.postDelayed(recordingTimeRunnable, 1000);
        liteControllerHolder.showDelayTime(!isSmartInterval());

        delayFullControllerHolder.showRecording(!isSmartInterval());
    }

    /**
     * Stops the counter and resets it, then shows the cancel-appointment controls.
     */
    public void setDelayAppointment() {
        handler.removeCallbacks(recordingTimeRunnable);
        liteControllerHolder.hideDelayTime();
        startRecordTime = 0;

        delayFullControllerHolder.showCancelAppointment();
    }

    /**
     * Stops the counter and resets it, then shows the appointment controls filled from the current
     * delay settings.
     */
    public void setDelayRecordReady() {
        handler.removeCallbacks(recordingTimeRunnable);
        liteControllerHolder.hideDelayTime();
        startRecordTime = 0;

        delayFullControllerHolder.showAppointment(mRtpDetailPresenter.getOutputData().getDelaySetModel());
    }

    /**
     * Stops the counter and resets it while the start command is pending.
     */
    public void setDelayWaitingStart() {
        handler.removeCallbacks(recordingTimeRunnable);
        liteControllerHolder.hideDelayTime();
        startRecordTime = 0;

        delayFullControllerHolder.showWaitingStart();
    }

    /**
     * Stops the counter and resets it while the stop command is pending.
     */
    public void setDelayWaitingStop() {
        handler.removeCallbacks(recordingTimeRunnable);
        liteControllerHolder.hideDelayTime();
        startRecordTime = 0;

        delayFullControllerHolder.showWaitingStop();
    }

    /**
     * Local recording always starts counting from 0, unlike setDelayRecording, which resumes from
     * a stored length.
     */
    public void startRecording() {
        startRecordTime = 0;
        updateRecordTime();
        handler.removeCallbacks(recordingTimeRunnable);
        handler.postDelayed(recordingTimeRunnable, 1000);
        liteControllerHolder.showRecordingTime();
        fullControllerHolder.showRecordingTime();
    }

    /**
     * After recording, the quality switch style on both bars is reset according to the camera
     * permission.
     */
    public void stopRecording() {
        handler.removeCallbacks(recordingTimeRunnable);
        // 设置清晰度
        int permission = mRtpDetailPresenter.getOutputData().getCameraSettingModel().getPermission();
        liteControllerHolder.setSwitchState(permission);
        fullControllerHolder.setSwitchState(permission);

        startRecordTime = 0;
    }

    /**
     * Does nothing on devices without system UI support, or while in LITE form.
     */
    public void toggSystemBar(boolean show) {
        if (!SystemChecker.isSystemUiSupported(mContext)) {
            return;
        }

        if (mMediaControllerForm != MediaControllerForm.LITE) {
            if (show) {
                toggleFullScreenHiderBar(View.VISIBLE);
            } else {
                toggleFullScreenHiderBar(View.GONE);
            }
        }
    }

    private void toggleFullScreenHiderBar(int visibility) {
        if (visibility == View.VISIBLE) {
            SystemChecker.getSystemUI((Activity) mContext, this, 2).show();
        } else {
            SystemChecker.getSystemUI((Activity) mContext, this, 2).hide();
        }
    }

    /**
     * Touch events are forwarded to the play presenter; throws NullPointerException before
     * setPresenter.
     */
    public void consumeTouchEvent(MotionEvent event) {
        mPlayPresenter.consumeTouchEvent(event);
    }

    /**
     * Only permission 0 may change resolution, and not while recording; each blocked case shows a
     * toast instead of the float.
     */
    public void showResolutionView() {
        int permission = mRtpDetailPresenter.getOutputData().getCameraSettingModel().getPermission();
        if (permission != 0) {
            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.rtp_ipc_switch_resolution_toast));
        } else if (mPlayPresenter.isRecording()) {
            ToastUtils.showToastRes(mContext, R.string.rtp_ipc_function_disable);
        } else {
            // All three controller bars are hidden before the resolution float is shown so they do
            // not overlap.
            mMediaControllerAnimatorHelper.hideDelayFull(true);
            mMediaControllerAnimatorHelper.hideFull(true);
            mMediaControllerAnimatorHelper.hideLite(true);

            ResolutionFloatView resolutionFloat = floatViewManager.getResolutionController();
            // A new listener is attached on every open, so it always uses the current presenters.
            resolutionFloat.setListener(new RtpMediaControllerViewClickHolder.ResolutionControllerListener(this, mPlayPresenter,
                    mRtpDetailPresenter));
            resolutionFloat.updateResolution(mRtpDetailPresenter.getOutputData().getQulity());
            // Uses the keep variant of the float helper, unlike the tips float, which is hidden by
            // a timer.
            floatContainerAnimatorHelper.showFloatViewKeep(resolutionFloat.rootView, true, true);
        }
    }

    /**
     * While the transport stats float is visible, the bitrate labels on both bars are hidden;
     * tapping the float hides it again and restores them.
     */
    public void showTransPortView() {
        transportFloat.showTransportState();
        fullControllerHolder.bitrateText.setVisibility(View.GONE);
        liteControllerHolder.bitrateText.setVisibility(View.GONE);

        transportFloat.transportContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideTransPortFloatView();
            }
        });
    }

    public void hideTransPortFloatView() {
        transportFloat.hideRootView(true);

        // The bitrate labels return only when not recording and not in a delay player whose status
        // is STARTED; in every other case they stay hidden. Needs both the presenters and the
        // input data set.
        if (!mPlayPresenter.isRecording()
                && !(mInputData.getRtpPlayerType() == RtpPlayerType.PLAYER_TYPE_RTP_DELAY
                && mRtpDetailPresenter.getOutputData().getDelayStatus() != null && mRtpDetailPresenter.getOutputData().getDelayStatus() == RtpDelayStatus.STATUS_STARTED)) {
            fullControllerHolder.bitrateText.setVisibility(View.VISIBLE);
            liteControllerHolder.bitrateText.setVisibility(View.VISIBLE);
        } else {
            fullControllerHolder.bitrateText.setVisibility(View.GONE);
            liteControllerHolder.bitrateText.setVisibility(View.GONE);
        }
    }

    /**
     * Shares the transport float with showTransPortView but shows the safety panel; a tap on that
     * panel hides the whole float.
     */
    public void showSafetyView() {
        transportFloat.showSafetyState();
        fullControllerHolder.bitrateText.setVisibility(View.GONE);
        liteControllerHolder.bitrateText.setVisibility(View.GONE);

        transportFloat.safetyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTransPortFloatView();
            }
        });
    }

    /**
     * The camera-list loader is passed to the arrow titles on the full, delay-full and retry
     * holders, matching the holders that receive input data in setRtpInput.
     */
    public void setCameraNavigationTitlebar(RtpCameraListLoader presenter) {
        fullControllerHolder.arrowText.setPresenter(presenter);
        delayFullControllerHolder.arrowText.setPresenter(presenter);
        retryHolder.arrowText.setPresenter(presenter);
    }

    public MediaControllerForm getMediaControllerForm() {
        return mMediaControllerForm;
    }
}
