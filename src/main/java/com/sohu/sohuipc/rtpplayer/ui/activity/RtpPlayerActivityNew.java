/*
 * Hosts live camera playback. On creation it reads the launch parameters and rebuilds the
 * presenters and view registrations for the current player type. It then wires the title bar,
 * media controller, bottom fragment and video renderer to those presenters, loads data and enters
 * lite screen mode. The title bar and controller switch between the full and lite forms. Snapshot,
 * recording and voice call are gated by runtime permissions: a check method asks through
 * RtpPlayerPermissionHelper, whose result handling runs the action method, and that method checks
 * the permission once more before calling the play presenter.
 */
package com.sohu.sohuipc.rtpplayer.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.player.ui.view.FinalVideoLayout;
import com.sohu.sohuipc.player.ui.viewinterface.IViewFormChange;
import com.sohu.sohuipc.rtpplayer.factory.RtpPresenterFactory;
import com.sohu.sohuipc.rtpplayer.dao.presenter.DynMessagePresenter;
import com.sohu.sohuipc.rtpplayer.dao.presenter.RtpSettingDao;
import com.sohu.sohuipc.rtpplayer.presenter.RtpCameraListLoader;
import com.sohu.sohuipc.rtpplayer.presenter.RtpDelayPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpDetailPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpPlayPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpStatusPresenter;
import com.sohu.sohuipc.rtpplayer.factory.RtpViewFactory;
import com.sohu.sohuipc.rtpplayer.ui.fragment.RtpContainerFragment;
import com.sohu.sohuipc.rtpplayer.ui.view.RtpPlayerMainView;
import com.sohu.sohuipc.rtpplayer.ui.view.RtpTitlebar;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.view.DialogFactory;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import org.webrtc.SurfaceViewRenderer;

/**
 * 播放页面
 */
public class RtpPlayerActivityNew extends RtpBasePlayerActivity {
    private RtpTitlebar titlebar;
    private RtpContainerFragment containerFragment;
    /**
     * When a result arrives with this request code, onActivityResult calls stopPlayback on the
     * detail presenter.
     */
    public  static final int REQUEST_CODE_IPC_Setting = 257;
    /**
     * Built in initView from the arrow-text views of the title bar and of three controller
     * holders, and refreshed in onResume after a pause.
     */
    private RtpCameraListLoader cameraListPresenter;

    @Override
    protected void onMVPCreate(Bundle savedInstanceState) {
        // The layout is set before initParam, so the content view exists even on an early return.
        // If initParam fails, no views, listeners or data are initialized.
        setContentView(R.layout.activity_rtp_player);
        if(!initParam(savedInstanceState)){
            return;
        }
        initView();
        initListener();
        loadData();
        setLiteScreenMode();
    }

    @Override
    protected void initView() {
        // Presenters must exist before the views below receive mPlayPresenter and
        // mDetailPresenter, so they are created first.
        initPresenter();
        titlebar = (RtpTitlebar)findViewById(R.id.rtp_titlebar);
        titlebar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThisActivity();
            }
        });
        titlebar.getArrowText().setInputData(mInputData);
        titlebar.getArrowText().setFullScreen(false);

        surfaceViewRenderer = (SurfaceViewRenderer)findViewById(R.id.svr_video_view);
        mediaControllerView = (RtpMediaControllerView) findViewById(R.id.rtp_media_controller);
        mediaControllerView.setPresenter(mPlayPresenter,mDetailPresenter);
        mediaControllerView.setRtpInput(mInputData);
        // The bottom fragment is looked up from the layout and then also serves as
        // rtpDetailContainer.
        containerFragment = (RtpContainerFragment) getSupportFragmentManager().findFragmentById(R.id.bottomFragment);
        containerFragment.setInputData(mInputData);
        containerFragment.setPresenter(mDetailPresenter,mPlayPresenter);
        rtpDetailContainer = containerFragment;
        mFinalVideoLayout = (FinalVideoLayout) findViewById(R.id.fl_rtp_video_layout);
        mBottomLayout = (FrameLayout) findViewById(R.id.rtp_detail_bottomLayout);
        RtpPlayerMainView mainView = (RtpPlayerMainView)findViewById(R.id.drag_layout);
        // Registers the three views under this player type. initPresenter has just cleared any
        // earlier registrations for the same type.
        RtpViewFactory.setView(mInputData.getRtpPlayerType(), RtpViewFactory.RtpViewType.VIEW_TYPE_PLAYER_MAIN,mainView);
        RtpViewFactory.setView(mInputData.getRtpPlayerType(), RtpViewFactory.RtpViewType.VIEW_TYPE_MEDIACONTROLLERVIEW,mediaControllerView);
        RtpViewFactory.setView(mInputData.getRtpPlayerType(), RtpViewFactory.RtpViewType.VIEW_TYPE_DETAIL_CONTAINER_VIEW,containerFragment);
        // The renderer is handed to the play presenter before initViews runs.
        mPlayPresenter.initRenderView(surfaceViewRenderer);
        // One loader serves the arrow texts of the title bar and of the full, delayed-full and
        // retry controller holders.
        cameraListPresenter = new RtpCameraListLoader(titlebar.getArrowText(),
                mediaControllerView.getFullControllerHolder().arrowText,
                mediaControllerView.getDelayFullControllerHolder().arrowText,
                mediaControllerView.getRetryHolder().arrowText);
        titlebar.getArrowText().setPresenter(cameraListPresenter);
        mediaControllerView.setCameraNavigationTitlebar(cameraListPresenter);
        mPlayPresenter.initViews();
        mDetailPresenter.onStart();
    }

    @Override
    protected void initListener() {
        initOrientationListener();
        // Relies on mStatusPresenter, which initPresenter assigns during initView, so this must
        // run after initView.
        mStatusPresenter.initReceivers();
    }

    @Override
    public void initPresenter()
    {
        // If presenters for this player type survive from before, the old data presenter is asked
        // to start playback. Only then are all presenters and views of that type destroyed and new
        // ones created.
        RtpDelayPresenter delayPresenter = RtpPresenterFactory.getDataPresenter(mInputData.getRtpPlayerType());
        if(delayPresenter != null) {
            delayPresenter.startPlayback();
        }
        RtpPresenterFactory.destroyPresenters(mInputData.getRtpPlayerType());
        RtpViewFactory.destroyView(mInputData.getRtpPlayerType());
        DynMessagePresenter dynMessagePresenter = new DynMessagePresenter();
        RtpSettingDao settingDao = new RtpSettingDao();
        RtpPresenterFactory.createPresenters(this,mInputData,dynMessagePresenter,settingDao);
        // The three presenters are read back from the factory slots and cast. A different type in
        // any slot throws ClassCastException here.
        mPlayPresenter = (RtpPlayPresenter) RtpPresenterFactory.getSettingDao(mInputData.getRtpPlayerType());
        mDetailPresenter = (RtpDetailPresenter) RtpPresenterFactory.getDataPresenter(mInputData.getRtpPlayerType());
        mStatusPresenter = (RtpStatusPresenter) RtpPresenterFactory.getBasePresenter(mInputData.getRtpPlayerType());
    }

    /**
     * Logs the subtitle for each minute value in settings, first with close 480 and start 1320,
     * then with the two swapped. While settings is empty, nothing is logged.
     */
    private void doTest(){
        int[] settings = new int[] {
        };
        int str = 60 * 8;
        int end = 60 * 22;
        for(int i = 0; i < settings.length; i++) {
            String test = getSubTitle(str, end, settings[i]);
            LogUtils.d("RtpPlayerActivityNew"," unit test close " + str + " start " + end + " cur " + settings[i] + " title " + test);
        }
        //close to open
        str = 60 * 22;
        end = 60 * 8 ;
        for(int i = 0; i < settings.length; i++) {
            String test = getSubTitle(str, end, settings[i]);
            LogUtils.d("RtpPlayerActivityNew"," unit test close " + end + " start " + str + " cur " + settings[i] + " title " + test);
        }
    }


    private String getTimeString(int min)
    {
        //format min
        int hour = (min / 60);
        hour %= 24;
        return "" + hour + ":00";
    }

    private String getSubTitle(int close ,int start,int min)
    {
        String subTile = "";
        subTile = getTimeString(close);
        String s = getTimeString(start);
        String closeText;
        String startText;
        // Each branch sets the same two texts, so min does not change the result. Close 480 and
        // start 1320 fill the reminder string with "8:00" and "22:00".
        if(close < start) {
            closeText = "" + subTile;
            startText = "" + s;
        }
        else {
            if(min >= close){
                closeText = "" + subTile;
                startText = "" + s;
            }
            else {
                closeText = "" + subTile;
                startText = "" + s;
            }
        }
        subTile = getResources().getString(R.string.rtp_ipc_closed_timer_remind, closeText, startText);
        return subTile;
    }
    @Override
    public void onFormChange(boolean isFullForm) {
        // The lite form shows the title bar. The full form hides it and closes its arrow popup, so
        // no popup stays open over the full-screen video.
        if(!isFullForm) {
            mediaControllerView.onFormChange(IViewFormChange.MediaControllerForm.LITE);
            titlebar.setVisibility(View.VISIBLE);
        }
        else {
            mediaControllerView.onFormChange(IViewFormChange.MediaControllerForm.FULL);
            titlebar.setVisibility(View.GONE);
            titlebar.getArrowText().hidePopup();
        }
    }

    @Override
    public void onSwitchCamera() {
        // Re-applies the current mInputData to the title bar arrow text and to the controller
        // after a camera switch.
        titlebar.getArrowText().setInputData(mInputData);
        mediaControllerView.setRtpInput(mInputData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_IPC_Setting) {
            if(mDetailPresenter != null) {
                mDetailPresenter.stopPlayback();
            }
        }
    }
    //权限相关代码
    public void recordingVideo() {
        // Checks storage permission again because this is also reached from the helper's result
        // handling. Without the permission, a toast is shown instead of recording.
        if(!PermissionUtils.hasSelfPermissions((Context) this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            ToastUtils.showToast(this,R.string.permission_never_ask);
        } else {
            mPlayPresenter.onRecordClick();
        }
    }

    /**
     * Uses the same storage guard as recordingVideo, then asks the play presenter for a snapshot.
     */
    public void capture() {
        if(!PermissionUtils.hasSelfPermissions((Context) this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            ToastUtils.showToast(this,R.string.permission_never_ask);
        } else {
            mPlayPresenter.onSnapshotClick();
        }
    }

    /**
     * Needs RECORD_AUDIO; without it, only a toast is shown.
     */
    public void call() {
        if(!PermissionUtils.hasSelfPermissions((Context) this, new String[]{Manifest.permission.RECORD_AUDIO})) {
            ToastUtils.showToast(this,R.string.permission_never_ask);
        } else {
            mPlayPresenter.onVoiceCallClick();
        }
    }

    /**
     * If the permission is held or a rationale may be shown, the request goes ahead. Otherwise the
     * system either has not been asked yet or was told not to ask again, and the auto-play
     * preference tells these apart. If it is unset, the code sets it and asks once; if it is set,
     * the code shows the dialog that leads to app settings.
     */
    public void checkRecordPermission(){
        if(PermissionUtils.hasSelfPermissions((Context) this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}) ||
                PermissionUtils.shouldShowRequestPermissionRationale(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})){
            SystemPreferenceTools.setAutoPlayEnabled(this, true);
            RtpPlayerPermissionHelper.requestRecordingPermission(this);
        } else {
            if(!SystemPreferenceTools.isAutoPlayEnabled(this)){
                SystemPreferenceTools.setAutoPlayEnabled(this, true);
                RtpPlayerPermissionHelper.requestRecordingPermission(this);
            } else {
                showNeverAskDialog();
            }
        }
    }

    /**
     * Makes the same decision as checkRecordPermission and uses the same preference. Once either
     * method has set it, a later no-rationale case in either one shows the settings dialog.
     */
    public void checkCapturePermission(){
        if(PermissionUtils.hasSelfPermissions((Context) this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}) ||
                PermissionUtils.shouldShowRequestPermissionRationale(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})){
            SystemPreferenceTools.setAutoPlayEnabled(this, true);
            RtpPlayerPermissionHelper.requestCapturePermission(this);
        } else {
            if(!SystemPreferenceTools.isAutoPlayEnabled(this)){
                SystemPreferenceTools.setAutoPlayEnabled(this, true);
                RtpPlayerPermissionHelper.requestCapturePermission(this);
            } else {
                showNeverAskDialog();
            }
        }
    }

    /**
     * Follows the same pattern for RECORD_AUDIO, with the wifi-only preference as the flag and the
     * microphone dialog as the fallback.
     */
    public void checkMicPermission(){
        if(PermissionUtils.hasSelfPermissions((Context) this, new String[]{Manifest.permission.RECORD_AUDIO}) ||
                PermissionUtils.shouldShowRequestPermissionRationale(this, new String[]{Manifest.permission.RECORD_AUDIO})){
            SystemPreferenceTools.setWifiOnlyEnabled(this, true);
            RtpPlayerPermissionHelper.requestCallPermission(this);
        } else {
            if(!SystemPreferenceTools.isWifiOnlyEnabled(this)){
                SystemPreferenceTools.setWifiOnlyEnabled(this, true);
                RtpPlayerPermissionHelper.requestCallPermission(this);
            } else {
                showMicNeverAskDialog();
            }
        }
    }

    /**
     * Continues the request at once, without showing any rationale.
     */
    public void onPermissonRationale(PermissionRequest request) {
        request.proceed();
    }

    public void onPermissionRequestDeny() {
        ToastUtils.showToast(this,R.string.permission_never_ask);
    }

    public void onPermissionNeverAsk() {
        ToastUtils.showToast(this,R.string.permission_never_ask);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper acts only on request codes 5, 6 and 7.
        RtpPlayerPermissionHelper.handlePermissionResult(this,
                requestCode, grantResults);
    }

    /**
     * The first button does nothing. The second opens the app details settings page with request
     * code 153.
     */
    public void showNeverAskDialog() {
        DialogFactory.showAuthorityDialog(this, getResources().getString(R.string.permission_storage), new TwoButtonListener() {
            @Override
            public void onFirstBtnClick() {

            }

            @Override
            public void onSecondBtnClick() {
                Intent intent = ActivityIntents.appDetailsSettingsIntent(RtpPlayerActivityNew.this.getContext());
                startActivityForResult(intent, 153);
            }
        }, true).show();
    }

    public void showMicNeverAskDialog() {
        DialogFactory.showAuthorityDialog(this, getResources().getString(R.string.permission_mic), new TwoButtonListener() {
            @Override
            public void onFirstBtnClick() {

            }

            @Override
            public void onSecondBtnClick() {
                Intent intent = ActivityIntents.appDetailsSettingsIntent(RtpPlayerActivityNew.this.getContext());
                startActivityForResult(intent, 153);
            }
        }, true).show();
    }

    @Override
    protected void onResume() {
        // Refreshes the camera list only when isActivityPaused() is true. The check is made before
        // super.onResume() runs.
        if(isActivityPaused()) {
            cameraListPresenter.refresh();
        }
        super.onResume();
    }
}
