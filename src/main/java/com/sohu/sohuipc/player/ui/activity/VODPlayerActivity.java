package com.sohu.sohuipc.player.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.sensor.OrientationManager.Side;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.factory.ViewFactory;
import com.sohu.sohuipc.player.ui.fragment.DetailContainerFragment;
import com.sohu.sohuipc.player.ui.view.FinalVideoLayout;
import com.sohu.sohuipc.player.ui.view.PlayerMainView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.player.ui.viewinterface.IViewFormChange;

/**
 * 点播播放界面: the player on top and the video list below it in portrait (lite) mode; landscape
 * turns the player full screen and hides the list.
 */
public class VODPlayerActivity extends BasePlayerActivity {

    protected FinalVideoLayout mFinalVideoLayout;
    protected FrameLayout mBottomLayout;
    protected DetailContainerFragment mDetailContainerFragment;

    /**
     * Nothing is built when the input cannot be restored or is invalid.
     */
    @Override
    protected void onMVPCreate(Bundle savedInstanceState) {
        super.onMVPCreate(savedInstanceState);
        if (initInputParam(savedInstanceState)) {
            initView();
            initListener();
            loadData();
            setLiteScreenMode();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vod_player);
        initPreseters();

        mediaControllerView = (MediaControllerView) findViewById(R.id.video_detail_media_controller);
        mediaControllerView.setPresenter(mPlayPresenter, mDetailPresenter);
        mFinalVideoLayout = (FinalVideoLayout) findViewById(R.id.video_detail_video_layout);
        mPlayerMainView = (PlayerMainView) findViewById(R.id.player_main);
        mBottomLayout = (FrameLayout) findViewById(R.id.video_detail_bottom_layout);
        mDetailContainerFragment = (DetailContainerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.video_detail_container_fragment);
        mDetailContainerFragment.setInputData(mInputVideo);
        mDetailContainerFragment.setVideoDetailPresenter(mDetailPresenter);

        // Registered under this input's player type, where the presenters look them up.
        ViewFactory.setView(mInputVideo.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_MEDIACONTROLLERVIEW, mediaControllerView);
        ViewFactory.setView(mInputVideo.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_PLAYER_MAIN, mPlayerMainView);
        ViewFactory.setView(mInputVideo.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_DETAIL_CONTAINER_VIEW, mDetailContainerFragment);

        mPlayPresenter.initViews();
        mDetailPresenter.start();
    }

    /**
     * The list below loads the video and its list alike.
     */
    @Override
    protected void loadData() {
        loadTime = System.currentTimeMillis();
        mDetailContainerFragment.loadData();
    }

    public void setLiteScreenMode() {
        isFullScreen = false;
        mCurrentFullScreenSide = null;
        mediaControllerView.onFormChange(IViewFormChange.MediaControllerForm.LITE);
        mFinalVideoLayout.setFullScreen(false);
        ViewUtils.setVisibility(mBottomLayout, View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SohuPlayerManager.setLiteScreenMode(true);
    }

    /**
     * Does nothing while the controller refuses an orientation change.
     */
    public void setFullScreenMode(Side side) {
        if (mediaControllerView.canChangeOrientation()) {
            isFullScreen = true;
            mCurrentFullScreenSide = side;
            ViewUtils.setVisibility(mBottomLayout, View.GONE);
            mFinalVideoLayout.setFullScreen(true);
            mediaControllerView.onFormChange(IViewFormChange.MediaControllerForm.FULL);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            SohuPlayerManager.setLiteScreenMode(false);
            setPlayerScreenOrientation(side);
            showFullScreenGuide();
        }
    }

    @Override
    protected void changeMobileOrientation(Side side) {
        setFullScreenMode(side);
    }

    /**
     * Back closes the full-screen guide first, then leaves full screen, then opens the main page
     * when launched from outside, and finishes last. A hardware back with nothing to handle
     * returns false, so the key goes on to the system.
     */
    @Override
    public boolean onBackKeyDown(boolean isFromKeyboardClick) {
        boolean ret = true;
        if (isFullScreenGuideShow && fullScreenController != null) {
            fullScreenController.dismiss();
        } else if (isFullScreen) {
            setLiteScreenMode();
        } else if (gotoMainPage()) {
        } else if (isFromKeyboardClick) {
            ret = false;
        } else {
            finishThisActivity();
        }
        return ret;
    }
}
