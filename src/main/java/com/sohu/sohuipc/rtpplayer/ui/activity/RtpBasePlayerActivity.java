/*
 * Runs live camera playback and switches between a portrait layout with a detail panel and a
 * sensor-driven landscape full screen. Input comes from the intent or saved state, subclasses
 * obtain the presenters in initPresenter, and loadData hands the input to the play and detail
 * presenters. Sensor callbacks reach onOrientationChanged, which enters full screen through
 * setFullScreenMode; setLiteScreenMode and the back key return to portrait. Both mode methods
 * update isFullScreen, mCurrentFullScreenSide and the play presenter's full-screen flag together,
 * and the lifecycle callbacks switch the sensor and audio focus on and off in pairs.
 */
package com.sohu.sohuipc.rtpplayer.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.sensor.OrientationManager;
import com.sohu.sohuipc.player.presenter.PlayerTypePresenter;
import com.sohu.sohuipc.player.ui.view.FinalVideoLayout;
import com.sohu.sohuipc.player.ui.view.PlayerMainView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.utils.MediaControllerUtils;
import com.sohu.sohuipc.rtpplayer.factory.RtpPresenterFactory;
import com.sohu.sohuipc.rtpplayer.presenter.RtpDelayPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpPlayPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpPlayerCallback;
import com.sohu.sohuipc.rtpplayer.presenter.RtpStatusPresenter;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;
import com.sohu.sohuipc.rtpplayer.ui.playerview.RtpDetailView;
import com.sohu.sohuipc.ui.guide.core.GuideController;
import com.sohu.sohuipc.ui.guide.listener.GuideStateListener;
import com.sohu.sohuipc.ui.guide.model.GuideBuilder;
import com.sohu.sohuipc.ui.guide.NewbieGuide;

import org.webrtc.EglBase;
import org.webrtc.SurfaceViewRenderer;

/**
 * Subclasses fill the presenter and view fields below, and several of them are used here without
 * null checks, so they must be set before the lifecycle and mode methods run.
 */
public abstract class RtpBasePlayerActivity extends RtpMVPBaseActivity<RtpPlayerCallback> implements
        OrientationManager.OrientationListener {
    protected static final int REQUEST_CODE_APP_SETTING = 0x99;
    protected static final String PARAM_INPUT_VIDEO = "_mInputVideo";
    private static final String TAG = "RtpBasePlayerActivity";
    protected RtpPlayerInputData mInputData;
    protected RtpPlayPresenter mPlayPresenter;
    protected RtpDelayPresenter mDetailPresenter;
    protected RtpStatusPresenter mStatusPresenter;
    protected PlayerTypePresenter[] mPresenter;
    private boolean mIsNewIntent = false;
    private OrientationManager mOrientationManager;
    //区分屏幕是否为全屏
    private boolean isFullScreen;
    /**
     * Holds the side now shown in full screen, or null in portrait; onOrientationChanged compares
     * sensor sides against it, so a repeated side does not lay the screen out again.
     */
    protected OrientationManager.Side mCurrentFullScreenSide;
    /**
     * Stays true while the full-screen guide is visible; it keeps the sensor off in onResume and
     * lets the back key dismiss the guide.
     */
    private boolean isFullScreenGuideShow = false;
    private GuideController fullScreenController;
    protected FrameLayout mBottomLayout;
    protected PlayerMainView playerMainView;

    protected FinalVideoLayout mFinalVideoLayout;
    protected SurfaceViewRenderer surfaceViewRenderer;
    protected EglBase rootEglBase;
    private Handler mHandler = new Handler();
    /**
     * Posted 300 ms after lite mode starts, and removed when full screen starts or the activity is
     * destroyed, so a pending run does not fire after those points.
     */
    private Runnable mShowCloudGuideRunnable =  new Runnable() {
        @Override
        public void run() {
            if (rtpDetailContainer!=null) {
                rtpDetailContainer.showGuide();
            }
        }
    };

    protected RtpMediaControllerView mediaControllerView;
    protected RtpDetailView rtpDetailContainer;

    /**
     * 初始化Intent参数
     */
    protected boolean initInputParam(Intent intent) {
        RtpPlayerInputData inputData = initVideoInfo(intent);
        // A missing or invalid input returns false and keeps the current data.
        if (inputData == null || !inputData.isValidData()) {
            return false;
        }
        mInputData = inputData;
        return true;
    }

    /**
     * Data restored from saved state under PARAM_INPUT_VIDEO takes priority over the launch
     * intent; a false result tells the subclass to skip setup.
     */
    protected boolean initParam(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mInputData = savedInstanceState.getParcelable(PARAM_INPUT_VIDEO);
        } else {
            mInputData = initVideoInfo(getIntent());
        }
        return mInputData != null && mInputData.isValidData();
    }

    /**
     * The base onCreate calls this after onMVPCreate, so mInputData has already been read when the
     * player type is taken from it.
     */
    @Override
    protected RtpPlayerCallback[] createPresenters() {
        return RtpPresenterFactory.getAllPresenters(mInputData.getRtpPlayerType());
    }

    /**
     * rtpDetailContainer and both presenters must already be set by initView and initPresenter;
     * the loading view is shown before the presenters get the input.
     */
    protected void loadData() {
        //loading
        rtpDetailContainer.showLoadingView();
        mPlayPresenter.setInputData(mInputData);
        mDetailPresenter.setInputData(mInputData);
    }

    public abstract void initPresenter();

    /**
     * 获取延时视频input参数
     */
    protected RtpPlayerInputData initVideoInfo(Intent intent) {
        return intent == null ? null : (RtpPlayerInputData) intent.getParcelableExtra("rtp_player_input_data");
    }

    /**
     * 监听屏幕方向
     */
    protected void initOrientationListener() {
        mOrientationManager = new OrientationManager(getApplicationContext());
        mOrientationManager.setOnOrientationListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only acts when the new intent holds valid data. The old stream is stopped (its play
        // ended on the server while its output data is still live) before the views and
        // presenters receive the new input and reload.
        if (initInputParam(intent)) {
            mPlayPresenter.stopPlayback();
            mDetailPresenter.startPlayback();
            rtpDetailContainer.setInputData(mInputData);
            onSwitchCamera();  //切换摄像头过程中更新input和titlebar
            loadData();
            mIsNewIntent = true;
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        super.onDestroy();
        // super.onDestroy has already destroyed the presenters from createPresenters; dropping the
        // pending guide post keeps it from running on a torn-down detail view.
        mHandler.removeCallbacks(mShowCloudGuideRunnable);
        if (mOrientationManager != null) {
            mOrientationManager.setOnOrientationListener(null);
            mOrientationManager = null;
        }
        if (mediaControllerView != null) {
            mediaControllerView.stopRecording();
        }
        mPlayPresenter.release();
    }

    @Override
    protected void onResume() {

        LogUtils.d(TAG, "onResume start");
        LogUtils.d("RTP_FASTOPEN", "  Activity onResume start " + System.currentTimeMillis());

        if (isFullScreen){
            setSystemUiImmersive();
        }

        //--------------判断并设置屏幕旋转---------------
        if (mOrientationManager != null) {
            mOrientationManager.setOnOrientationListener(this);
            mOrientationManager.enable();
        }

        //引导图显示前如果可以自动旋转，则停止自动旋转
        if (isFullScreenGuideShow || rtpDetailContainer.isGuideShown()) {
            mOrientationManager.disable();
        }
        super.onResume();

        // Audio focus is requested here and abandoned in onPause, which pairs the two across
        // foreground and background.
        if (mStatusPresenter != null) {
            mStatusPresenter.onResume();
            mStatusPresenter.requestAudioFocus(getContext());
        }
        mPlayPresenter.onResume();

        LogUtils.d("RTP_FASTOPEN", "  Activity onResume end " + System.currentTimeMillis());
    }

    @Override
    protected void onPause() {
        if (mediaControllerView != null) {
            mediaControllerView.removeHideCallback();
        }
        LogUtils.d(TAG, "onPause start");
        // onPause中关闭屏幕监听
        if (mOrientationManager != null) {
            // The listener is removed and the sensor disabled, so rotation cannot change the
            // layout while the screen is paused.
            mOrientationManager.setOnOrientationListener(null);
            mOrientationManager.disable();
        }
        if (mStatusPresenter != null) {
            mStatusPresenter.onPause();
            mStatusPresenter.abandonAudioFocus(getContext());
        }
        super.onPause();
        mPlayPresenter.onPause();

    }

    @Override
    protected void onStart() {
        LogUtils.d(TAG, "onStart start");
        super.onStart();
        if (mPlayPresenter != null) {
            mPlayPresenter.onStart();
        }
    }

    @Override
    protected void onStop() {
        LogUtils.d(TAG, "onStop start");
        super.onStop();
        if (mPlayPresenter != null) {
            mPlayPresenter.onStop();
        }
    }

    @Override
    public void onOrientationChanged(OrientationManager.Side side) {
        // A sensor side enters full screen when it differs from the side shown and the screen is
        // already full or system auto-rotate is on. Example: in portrait the side is null, so
        // RIGHT with auto-rotate on calls setFullScreenMode(RIGHT); a later RIGHT is ignored, and
        // LEFT then flips to reverse landscape even with auto-rotate off, as long as
        // setFullScreenMode's checks pass. Other sides fall to the default branch, so the sensor
        // never brings back portrait.
        switch (side) {
            case RIGHT:
                if ((mCurrentFullScreenSide != OrientationManager.Side.RIGHT) && (isFullScreen || MediaControllerUtils.isAutoRotateEnabled())) {   //正全屏和负全屏要区别处理
                    changeMobileOrientation(OrientationManager.Side.RIGHT); //正全屏
                }
                break;
            case LEFT:
                if ((mCurrentFullScreenSide != OrientationManager.Side.LEFT) && (isFullScreen || MediaControllerUtils.isAutoRotateEnabled())) {//正全屏和负全屏要区别处理
                    changeMobileOrientation(OrientationManager.Side.LEFT);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Clearing mCurrentFullScreenSide makes the next LEFT or RIGHT reading count as a change, and
     * the play presenter receives the flag that onBackKeyDown reads.
     */
    public void setLiteScreenMode() {
        isFullScreen = false;
        onFormChange(false);

        mCurrentFullScreenSide = null;
        ViewUtils.setVisibility(mBottomLayout, View.VISIBLE);
        mFinalVideoLayout.setFullScreen(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (mPlayPresenter != null) {
            mPlayPresenter.setFullScreen(isFullScreen);
        }
        LogUtils.d(TAG, "TRACE-- setLiteScreenMode ");
        // isFullScreen is already false at this point, so this takes the branch that clears the
        // system UI flags.
        setSystemUiImmersive();
        ViewUtils.setVisibility(mediaControllerView, View.VISIBLE);
        mHandler.postDelayed(mShowCloudGuideRunnable,300);
    }

    /**
     * 子类需要自己改变UI
     */
    public abstract void onFormChange(boolean isFullScreen);
    /**
     * 切换摄像头
     */
    public abstract void onSwitchCamera();

    /**
     * Nothing changes unless both the media controller and the detail presenter's output allow
     * rotation. isFullScreen is set first because setSystemUiImmersive and later sensor callbacks
     * read it.
     */
    public void setFullScreenMode(OrientationManager.Side currentSide) {
        if (mediaControllerView.canChangeOrientation() && mDetailPresenter.getOutputData().isCanChangeOrientation()) {
            isFullScreen = true;
            mCurrentFullScreenSide = currentSide;
            ViewUtils.setVisibility(mBottomLayout, View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mFinalVideoLayout.setFullScreen(true);
            setPlayerScreenOrientation(currentSide);//垂直于正纵坐标系，即正全屏或负全屏
            onFormChange(true);
            if (mPlayPresenter != null) {
                mPlayPresenter.setFullScreen(isFullScreen);
            }
            LogUtils.d(TAG, "TRACE-- setFullScreenMode ");
            setSystemUiImmersive();

            showFullScreenGuide();
        }
    }

    /**
     * The pending detail-panel guide is cancelled first, so two guides never overlap. The
     * full-screen guide appears only if the guide labelled "PlayerFragment" has not been shown
     * yet.
     */
    private void showFullScreenGuide() {
        mHandler.removeCallbacks(mShowCloudGuideRunnable);
        Boolean isPlayerGuideShow = NewbieGuide.with(RtpBasePlayerActivity.this)
                .setLabel2("PlayerFragment").build().hasShown();
        if (!isPlayerGuideShow) {
            isFullScreenGuideShow = false;
            fullScreenController = NewbieGuide.with(RtpBasePlayerActivity.this)
                    .setLabel2("RtpBasePlayerActivity")
                    .addGuidePage(GuideBuilder.create()
                            .setLayout(R.layout.vw_guide_player_light_volumn))
                    .setOnGuideListener(new GuideStateListener() {
                        @Override
                        public void onShown(GuideController controller) {
                            isFullScreenGuideShow = true;
                            disableOrientation();
                        }

                        @Override
                        public void onDismissed(GuideController controller) {
                            isFullScreenGuideShow = false;
                            enableOrientation();
                        }
                    }).show();
        }
    }

    /**
     * Acts only on API 19 and above, where the sticky immersive flag exists. In full screen both
     * bars are hidden and the layout extends under them; otherwise View.VISIBLE, which is 0,
     * clears all system UI flags.
     */
    public void setSystemUiImmersive() {
        if (Build.VERSION.SDK_INT >= 19){
            if (isFullScreen){
                LogUtils.d(TAG, "TRACE--- setSystemUiImmersive getMediaControllerForm");
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                //immersive
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }else {
                LogUtils.d(TAG, "TRACE--- setSystemUiImmersive notFullScreen");
                getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
            }
        }
    }

    protected void changeMobileOrientation(OrientationManager.Side side) {
        setFullScreenMode(side);
    }


    /**
     * 根据不同方向，调用系统方向
     */
    protected void setPlayerScreenOrientation(OrientationManager.Side side) {
        try {
            if (side == OrientationManager.Side.LEFT) {
                if (Build.VERSION.SDK_INT > 8) {    //负全屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (IllegalStateException e) {
            LogUtils.e(TAG, e);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * Key code 4 is KEYCODE_BACK. Back is consumed when onBackKeyDown(true) handles it; when that
     * returns false, the key drops into the switch and its default branch passes it to the
     * superclass. Volume keys always go to the controller and are consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (4 != event.getKeyCode() || !onBackKeyDown(true)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    mediaControllerView.adjustVolume(true);
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    mediaControllerView.adjustVolume(false);
                    break;
                default:
                    result = super.onKeyDown(keyCode, event);
                    break;
            }
        }
        return result;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The play presenter writes its state into the same bundle and gets it back in
        // onRestoreInstanceState, after super has restored the views.
        super.onSaveInstanceState(outState);
        if (mPlayPresenter != null) {
            mPlayPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mPlayPresenter != null) {
            mPlayPresenter.onRestoreInstanceState(savedInstanceState);
        }
    }


    /**
     * Back is handled in priority order: the detail panel's own handling, then dismissing the
     * full-screen guide, then leaving full screen. If none of these applies, a system back returns
     * false so onKeyDown hands it to the superclass, and a non-system call finishes the activity.
     */
    public boolean onBackKeyDown(boolean system) {
        LogUtils.d(TAG, "KeyEvent VideoDetailActivity onBackKeyDown(), system is " + system);
        if(rtpDetailContainer.onBackKey()) {
            return true;
        }
        if (isFullScreenGuideShow && fullScreenController != null) {
            fullScreenController.dismiss();
            return true;
        } else if (mPlayPresenter != null && mPlayPresenter.isFullScreen()) {
            setLiteScreenMode();
            return true;
        } else if (system) {
            if (mPlayPresenter != null) {

            }
            return false;
        } else {
            finishThisActivity();
        }
        return true;
    }

    /**
     * Presenter release is not done here; onDestroy releases the play presenter once finish takes
     * effect.
     */
    public void finishThisActivity() {
        if (mPlayPresenter != null) {

        }
        finish();
    }

    /**
     * Both toggles are null-safe, so guide callbacks that arrive after onDestroy has cleared the
     * manager do nothing.
     */
    public void enableOrientation(){
        if (mOrientationManager != null){
            mOrientationManager.enable();
        }
    }

    public void disableOrientation(){
        if (mOrientationManager != null){
            mOrientationManager.disable();
        }
    }
}
