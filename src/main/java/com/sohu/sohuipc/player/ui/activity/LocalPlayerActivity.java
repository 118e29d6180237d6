/*
 * Plays a locally cached video in full screen only: the full-screen state is set before the views
 * are built, the media controller starts in its full form and the window stays immersive. With
 * valid input, setup wires the presenters to the views, registers the controller and main view
 * with ViewFactory under the input's player type and starts playback. Sensor changes only rotate
 * between landscape sides, and Back always finishes.
 */
package com.sohu.sohuipc.player.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.sensor.OrientationManager;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.factory.ViewFactory;
import com.sohu.sohuipc.player.ui.view.FinalVideoLayout;
import com.sohu.sohuipc.player.ui.view.PlayerMainView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.player.ui.viewinterface.IViewFormChange;

/**
 * 本地缓存播放界面.
 */
public class LocalPlayerActivity extends BasePlayerActivity {

	@Override
	protected void onMVPCreate(Bundle savedInstanceState) {
		super.onMVPCreate(savedInstanceState);
		if (initInputParam(savedInstanceState)) {
			// Marked full screen from the start, since this screen has no lite mode.
			isFullScreen = true;
			initView();
			initListener();
			loadData();
		}
	}
	
	@Override
    protected void initView() {
        this.setContentView(R.layout.activity_local_player);
        // Presenters must exist before the media controller is given them below.
        initPreseters();
        
        mediaControllerView = (MediaControllerView) findViewById(R.id.video_detail_media_controller);
        mediaControllerView.setPresenter(mPlayPresenter, mDetailPresenter);
        mediaControllerView.onFormChange(IViewFormChange.MediaControllerForm.FULL);
        FinalVideoLayout fvLayout = (FinalVideoLayout) findViewById(R.id.video_detail_video_layout);
        fvLayout.setFullScreen(true);
        mPlayerMainView = (PlayerMainView) findViewById(R.id.player_main);
        
        // Views are registered per player type, so they are looked up under the type the input
        // carries.
        ViewFactory.setView(mInputVideo.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_MEDIACONTROLLERVIEW, mediaControllerView);
        ViewFactory.setView(mInputVideo.getPlayerType(), ViewFactory.ViewType.VIEW_TYPE_PLAYER_MAIN, mPlayerMainView);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SohuPlayerManager.setLiteScreenMode(true);
        setSystemUiImmersive();
        mPlayPresenter.initViews();
        mDetailPresenter.start();
        
        showFullScreenGuide();
    }
	
	/**
	 * Unlike the cloud and card screen, always requests the immersive flags on API 19 and higher,
	 * with no lite-mode branch.
	 */
	private void setSystemUiImmersive() {
		if (Build.VERSION.SDK_INT >= 19) {
			LogUtils.d("BasePlayerActivity", "GAOFENG--- setSystemUiImmersive getMediaControllerForm");
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		}
	}
	
	@Override
	protected void loadData() {
		mPlayPresenter.startPlay(mInputVideo);
	}
	
	@Override
    public boolean onBackKeyDown(boolean isFromKeyboardClick) {
		// Always finishes and consumes the key, whatever its source.
		finishThisActivity();
        return true;
    }

	@Override
	protected void changeMobileOrientation(final OrientationManager.Side side) {
		// Only turns the screen to the given landscape side, with no full-screen switch.
		setPlayerScreenOrientation(side);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Requested again after the superclass resume so the bars stay hidden on return.
        setSystemUiImmersive();
    }
}
