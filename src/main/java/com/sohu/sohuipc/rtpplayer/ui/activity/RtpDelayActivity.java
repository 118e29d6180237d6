/*
 * Runs the delay-playback screen on top of the base player activity. onMVPCreate reads the input;
 * initView then gets fresh presenters from initPresenter, wires the titlebar, render surface,
 * media controller and bottom fragment to them, and registers the views with the view factory
 * under the player type. loadData and setLiteScreenMode then start loading in portrait.
 * onFormChange swaps the controller between its lite and delay full-screen forms, and
 * onActivityResult passes results from the settings and web screens to the detail presenter.
 */
package com.sohu.sohuipc.rtpplayer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.player.ui.view.FinalVideoLayout;
import com.sohu.sohuipc.player.ui.viewinterface.IViewFormChange;
import com.sohu.sohuipc.rtpplayer.presenter.RtpCameraListLoader;
import com.sohu.sohuipc.rtpplayer.presenter.RtpDelayDetailPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpDelayPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpPlayPresenter;
import com.sohu.sohuipc.rtpplayer.presenter.RtpStatusPresenter;
import com.sohu.sohuipc.rtpplayer.dao.presenter.NormalPlayPresenter;
import com.sohu.sohuipc.rtpplayer.dao.presenter.RtpSettingDao;
import com.sohu.sohuipc.rtpplayer.factory.RtpPresenterFactory;
import com.sohu.sohuipc.rtpplayer.factory.RtpViewFactory;
import com.sohu.sohuipc.rtpplayer.ui.fragment.RtpDelayContainerFragment;
import com.sohu.sohuipc.rtpplayer.ui.view.RtpPlayerMainView;
import com.sohu.sohuipc.rtpplayer.ui.view.RtpTitlebar;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;

import org.webrtc.SurfaceViewRenderer;

/**
 * Rtp 延时Activity
 */
public class RtpDelayActivity extends RtpBasePlayerActivity {

    private static final String TAG = "RtpDelayActivity";
    /**
     * Checked in onActivityResult: a settings result asks the detail presenter to refresh the
     * delay status, and a web view result calls its stopPlayback.
     */
    public static final int REQUEST_CODE_DELAY_SETTING = 0x100;
    public static final int REQUEST_CODE_DELAY_WEBVIEW = 0x101;
    private RtpCameraListLoader cameraListPresenter;
    private RtpDelayContainerFragment containerFragment;
    private RtpTitlebar titlebar;


    @Override
    protected void onMVPCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rtp_delay_player);
        // With invalid input none of the setup below runs.
        if (initParam(savedInstanceState)) {
            initView();
            initListener();
            loadData();
            setLiteScreenMode(); //确保各个控件状态
        }
    }

    @Override
    protected void initView() {
        // This must run first, because the views below receive mPlayPresenter and mDetailPresenter
        // from it.
        initPresenter();

        titlebar = (RtpTitlebar) findViewById(R.id.rtp_titlebar);
        titlebar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishThisActivity();
            }
        });
        titlebar.getArrowText().setInputData(mInputData);
        titlebar.getArrowText().setFullScreen(false);

        surfaceViewRenderer = (SurfaceViewRenderer) findViewById(R.id.svr_video_view);

        mediaControllerView = (RtpMediaControllerView) findViewById(R.id.rtp_media_controller);
        mediaControllerView.setRtpInput(mInputData);

        //fragment
        containerFragment = (RtpDelayContainerFragment) getSupportFragmentManager().findFragmentById(R.id.bottomFragment);
        containerFragment.setInputData(mInputData);
        containerFragment.setPresenter(mDetailPresenter, mPlayPresenter);
        // This makes it the base class's detail container, which loadData, onResume and the back
        // key use.
        rtpDetailContainer = containerFragment;

        mediaControllerView.setPresenter(mPlayPresenter, mDetailPresenter);
        mBottomLayout = (FrameLayout) findViewById(R.id.rtp_detail_bottomLayout);
        mFinalVideoLayout = (FinalVideoLayout) findViewById(R.id.fl_rtp_video_layout);
        //drag
        RtpPlayerMainView dragLayout = (RtpPlayerMainView) findViewById(R.id.drag_layout);
        // The views are stored in the factory keyed by player type, the same key initPresenter
        // uses to destroy them.
        RtpViewFactory.setView(mInputData.getRtpPlayerType(), RtpViewFactory.RtpViewType.VIEW_TYPE_PLAYER_MAIN, dragLayout);
        RtpViewFactory.setView(mInputData.getRtpPlayerType(), RtpViewFactory.RtpViewType.VIEW_TYPE_MEDIACONTROLLERVIEW, mediaControllerView);
        RtpViewFactory.setView(mInputData.getRtpPlayerType(), RtpViewFactory.RtpViewType.VIEW_TYPE_DETAIL_CONTAINER_VIEW, containerFragment);

        mPlayPresenter.initRenderView(surfaceViewRenderer);

        // One loader is shared by the camera arrow texts of the portrait titlebar, the full-screen
        // controller, the delay full-screen controller and the retry view.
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
        //orientation监听
        initOrientationListener();
        mStatusPresenter.initReceivers();
    }

    @Override
    public void initPresenter() {
        // Any data presenter still held for this player type has startPlayback called, and then
        // the factory's presenters and views for the type are destroyed. New play and setting
        // presenters are created, and the three fields are read back from the factory by type; the
        // casts assume the factory returns those types.
        RtpDelayPresenter presenter = RtpPresenterFactory.getDataPresenter(mInputData.getRtpPlayerType());
        if (presenter != null) {
            presenter.startPlayback();
        }
        RtpPresenterFactory.destroyPresenters(mInputData.getRtpPlayerType());
        RtpViewFactory.destroyView(mInputData.getRtpPlayerType());
        NormalPlayPresenter playPresenter = new NormalPlayPresenter();
        RtpSettingDao detailPresenter = new RtpSettingDao();
        RtpPresenterFactory.createPresenters(this, mInputData, playPresenter, detailPresenter);
        mPlayPresenter = (RtpPlayPresenter) RtpPresenterFactory.getSettingDao(mInputData.getRtpPlayerType());
        mDetailPresenter = RtpPresenterFactory.getDataPresenter(mInputData.getRtpPlayerType());
        mStatusPresenter = (RtpStatusPresenter) RtpPresenterFactory.getBasePresenter(mInputData.getRtpPlayerType());
    }

    @Override
    public void onFormChange(boolean isFullScreen) {
        // In full screen the titlebar's camera popup is also closed, so none stays open over the
        // video.
        if (!isFullScreen) {
            mediaControllerView.onFormChange(IViewFormChange.MediaControllerForm.LITE);
            titlebar.setVisibility(View.VISIBLE);
        } else {
            mediaControllerView.onFormChange(IViewFormChange.MediaControllerForm.RTPDELAY);
            titlebar.setVisibility(View.GONE);
            titlebar.getArrowText().hidePopup();
        }
    }

    @Override
    public void onSwitchCamera() {
        titlebar.getArrowText().setInputData(mInputData);
        mediaControllerView.setRtpInput(mInputData);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(TAG, " onActivityResult " + requestCode);
        // Both casts need the detail presenter from initPresenter to be an
        // RtpDelayDetailPresenter.
        if (requestCode == REQUEST_CODE_DELAY_SETTING) {
            ((RtpDelayDetailPresenter) mDetailPresenter).requestDelayStatus();
        }
        if (requestCode == REQUEST_CODE_DELAY_WEBVIEW) {
            ((RtpDelayDetailPresenter) mDetailPresenter).stopPlayback();
        }
    }
}
