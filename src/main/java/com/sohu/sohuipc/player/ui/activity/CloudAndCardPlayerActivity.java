/*
 * Hosts two player fragments from one layout, one for cloud and one for card recordings, and shows
 * one at a time under a title bar with two tabs. The input parcel is read from saved state or from
 * the launching intent, and without valid input none of the setup runs. Orientation sensor events
 * move the screen between a portrait lite mode with the title bar and a landscape full-screen mode
 * without it. Back is resolved in a fixed order: fragment, full screen, main page, then finishing.
 * Pause and resume close and reopen the current fragment and toggle the sensor.
 */
package com.sohu.sohuipc.player.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.sensor.OrientationManager;
import com.sohu.sohuipc.control.sensor.OrientationManager.Side;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.model.playerdata.CardPlayerInputData;
import com.sohu.sohuipc.player.model.playerdata.CloudPlayerInputData;
import com.sohu.sohuipc.player.presenter.RecordSwitchPresenter;
import com.sohu.sohuipc.player.ui.fragment.PlayerFragment;
import com.sohu.sohuipc.player.ui.view.CloudTitlebar;
import com.sohu.sohuipc.player.ui.view.mediacontroller.utils.MediaControllerUtils;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.activity.BaseActivity;

/**
 * 云存和卡存播放界面.
 */
public class CloudAndCardPlayerActivity extends BaseActivity implements OrientationManager.OrientationListener {
	
	private static final String TAG = "CloudAndCardPlayerActivity";
	
	/**
	 * Bundle key under which onSaveInstanceState stores the input parcel and
	 * initInputParam(Bundle) reads it back.
	 */
	protected static final String PARAM_INPUT_VIDEO = "_mInputVideo";
	
	/** 全屏状态 */
	protected boolean isFullScreen = false;
	
	/** 横竖屏幕模式，仅在全屏时使用标示左右横屏. */
	protected OrientationManager.Side mCurrentFullScreenSide;
	
	/**  输入视频参数. */
	protected AbsPlayerInputData mInputVideo;
	
	/** 标题栏，有左右标题以及头部信息展示. */
	private CloudTitlebar mTitlebar;
	/** 头部标题以及设置. */
	private RecordSwitchPresenter cloudMenuPresenter;
	
	/** The player fragment. */
	private PlayerFragment playerFragment;
	/** 云存fragment. */
	private PlayerFragment cloudFragment;
	/** 卡存fragment. */
	private PlayerFragment cardFragment;
	
	private OrientationManager mOrientationManager;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLiteScreenMode must follow switchFragment because it calls into playerFragment, which
        // stays null until the first switch.
        if (initInputParam(savedInstanceState)) {
            initView();
            initListener();
            switchFragment(PlayerType.PLAYER_TYPE_CLOUD);
    		loadData();
    		setLiteScreenMode();
        }
    }
	
	@Override
	protected void initView() {
		this.setContentView(R.layout.activity_card_cloud_player);
		mTitlebar = (CloudTitlebar) findViewById(R.id.cloud_title_bar);
		// The presenter and input data are handed to the title bar before any listener or load
		// uses them.
		cloudMenuPresenter = new RecordSwitchPresenter(this, mTitlebar);
		mTitlebar.setPresenter(cloudMenuPresenter);
		
		mTitlebar.setInputData(mInputVideo);
		
		// Both fragments come from the layout itself; switchFragment only hides and shows them and
		// never adds or removes either.
		cloudFragment = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.cloudFragment);
		cardFragment = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.cardFragment);
	}
	
	@Override
	protected void initListener() {
		initOrientationListener();
		mTitlebar.setLeftButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishThisActivity();
			}
		});
		mTitlebar.setRightButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMoreMenu();
			}
		});
		mTitlebar.setCloudTitleClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tabs can only be switched when the extra setting's permission equals 0; any
				// other value leaves the current fragment in place.
				if (mInputVideo.getExtraSetting().getPermission() == 0) {
					switchFragment(PlayerType.PLAYER_TYPE_CLOUD);
					mTitlebar.setTitleSelect(PlayerType.PLAYER_TYPE_CLOUD);
				}
			}
		});
		
		mTitlebar.setCardTitleClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mInputVideo.getExtraSetting().getPermission() == 0) {
					switchFragment(PlayerType.PLAYER_TYPE_CARD);
					mTitlebar.setTitleSelect(PlayerType.PLAYER_TYPE_CARD);
				}
			}
		});
	}
	
	private void initOrientationListener() {

    	mOrientationManager = new OrientationManager(this.getApplicationContext());
    	mOrientationManager.setOnOrientationListener(this);
    }
	
	/**
	 * Used by onNewIntent; replaces mInputVideo even when the new intent yields null or invalid
	 * data, then reports whether it is usable.
	 */
	protected boolean initInputParam(Intent intent) {
        mInputVideo = initVideoInfo(intent);
        return mInputVideo != null && mInputVideo.isValidData();
    }
    
    /**
     * Saved state wins over the intent, so after recreation the parcel written by
     * onSaveInstanceState is used, not the original extra.
     */
    protected boolean initInputParam(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mInputVideo = savedInstanceState.getParcelable(PARAM_INPUT_VIDEO);
        } else {
            mInputVideo = initVideoInfo(getIntent());
        }
        return mInputVideo != null && mInputVideo.isValidData();
    }
    
    protected AbsPlayerInputData initVideoInfo(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getParcelableExtra("vod_player_input_parcel");
    }
    
    /**
     * Returns the activity's own input when it is already of cloud type; otherwise builds a cloud
     * input from the same video and extra setting with the fixed value 100.
     */
    public AbsPlayerInputData getCloudInputParam() {
    	
    	return mInputVideo.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD ? mInputVideo : new CloudPlayerInputData(mInputVideo.getVideo(), 
    			100, mInputVideo.getExtraSetting());
    }
    
    /**
     * Always builds a new card input, even when the activity's input is already of card type.
     */
    public AbsPlayerInputData getCardInputParam() {
    	
    	return new CardPlayerInputData(mInputVideo.getVideo(), 
    			106, mInputVideo.getExtraSetting());
    }
    
    /**
     * Clearing the stored side lets a later LEFT or RIGHT sensor event count as a change again.
     */
    public void setLiteScreenMode() {
    	isFullScreen = false;
    	mCurrentFullScreenSide = null;
    	playerFragment.setLiteScreenMode();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LogUtils.d(TAG, "GAOFENG-- setLiteScreenMode ");
        setSystemUiImmersive();
        ViewUtils.setVisibility(mTitlebar, View.VISIBLE);
    }

    public void setFullScreenMode(Side side) {
    	// Does nothing unless the current fragment allows an orientation change. isFullScreen must
    	// be set before setSystemUiImmersive, which reads it to pick the flags.
    	if (playerFragment.canChangeOrientation()) {
    		isFullScreen = true;
    		playerFragment.setFullScreenMode(side);
    		mCurrentFullScreenSide = side;
    		
    		getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		ViewUtils.setVisibility(mTitlebar, View.GONE); 
    		SohuPlayerManager.setLiteScreenMode(true);
    		if (mTitlebar != null) {
    			mTitlebar.dismissPopup();
    		}

    		setPlayerScreenOrientation(side);
    		LogUtils.d(TAG, "GAOFENG-- setFullScreenMode ");
    		setSystemUiImmersive();
		}
    }
    
    /**
     * LEFT maps to reverse landscape on API levels above 8 and to plain landscape below; RIGHT
     * gets landscape. Exceptions from setRequestedOrientation are logged and swallowed.
     */
    protected void setPlayerScreenOrientation(Side side) {
        try {
            if (side == Side.LEFT) {
                if (Build.VERSION.SDK_INT > 8) {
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
    
    private void setSystemUiImmersive() {
    	// Below API 19 the system UI flags are left untouched. In full screen the status and
    	// navigation bars are hidden with sticky immersive mode; otherwise the bars are made
    	// visible again.
    	if (Build.VERSION.SDK_INT >= 19) {
    		if (isFullScreen) {
    			LogUtils.d(TAG, "GAOFENG--- setSystemUiImmersive getMediaControllerForm");
    			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 
    					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
    			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    		} else {
    			LogUtils.d(TAG, "GAOFENG--- setSystemUiImmersive notFullScreen");
    			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    		}
    	}
    	
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new input replaces the current one and the current fragment is asked to reload,
        // without a switch, so the selected tab stays the same.
        if (initInputParam(intent)) {
            loadData();
            if (playerFragment != null) {	
            	playerFragment.reloadFragment();
			}
        }
    }
    
    public void loadData() {
    	cloudMenuPresenter.loadRecordSwitch(mInputVideo);
	}
    
    /*
	 * 手机横竖屏幕旋转的监听
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	private void showMoreMenu() {
		if (mTitlebar != null) {
			mTitlebar.showPopup();
		}
	}
	
	protected void finishThisActivity() {
		finish();
	}
	
	/**
	 * 切换videofragment.
	 * 
	 * @param type
	 *            Player的类型
	 */
	private void switchFragment(PlayerType type) {
		// Switches only when no fragment is active yet or the active one plays another type, so
		// tapping the already selected tab does nothing. The old fragment is closed before the
		// other is shown and opened.
		if (playerFragment == null || playerFragment.getInputVideo().getPlayerType() != type) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (playerFragment != null) {
				playerFragment.closeFragment();
			}
			if (type == PlayerType.PLAYER_TYPE_CLOUD) {
				transaction.hide(cardFragment).show(cloudFragment).commit();
				playerFragment = cloudFragment;
			}
			if (type == PlayerType.PLAYER_TYPE_CARD) {
				transaction.hide(cloudFragment).show(cardFragment).commit();
				playerFragment = cardFragment;
			}
			playerFragment.openFragment();
		}
	}
    
	@Override
	public void onOrientationChanged(Side side) {
		// A side is applied only when it differs from the stored full-screen side and the screen
		// is already full or auto-rotate is on. For example, in portrait with auto-rotate off a
		// LEFT event is ignored, while in full screen on RIGHT a LEFT event turns to the other
		// landscape side.
		switch (side) {
		case LEFT:

			if (mCurrentFullScreenSide != Side.LEFT
					&& (isFullScreen || MediaControllerUtils.isAutoRotateEnabled())) {
				changeMobileOrientation(Side.LEFT);
			}
			break;
		case RIGHT:
			if (mCurrentFullScreenSide != Side.RIGHT
					&& (isFullScreen || MediaControllerUtils.isAutoRotateEnabled())) {
				changeMobileOrientation(Side.RIGHT);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Hook for subclasses; here every accepted sensor change enters full-screen mode on that side.
	 */
	protected void changeMobileOrientation(final Side side) {
		setFullScreenMode(side);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Detaching and disabling the sensor keeps orientation events from arriving while paused;
		// onResume reverses both steps.
		if (this.mOrientationManager != null) {
			this.mOrientationManager.setOnOrientationListener(null);
			this.mOrientationManager.disable();
		}
		if (playerFragment != null) {
			playerFragment.closeFragment();
		}
	}

	@Override
	protected void onResume() {
		if (this.mOrientationManager != null) {
			this.mOrientationManager.setOnOrientationListener(this);
			this.mOrientationManager.enable();
		}
		if (playerFragment != null) {
			playerFragment.openFragment();
		}
		// Immersive flags are requested again on return so full screen keeps its hidden bars.
		if (this.isFullScreen) {
			setSystemUiImmersive();
		}
		super.onResume();
	}
	
	protected boolean gotoMainPage() {
		boolean ret = true;
		// Only a third-party app name exactly equal to default_third_app opens the main tab page
		// and finishes; any other name, blank included, returns false.
		if (mInputVideo != null && StringUtils.isNotBlank(mInputVideo.getThirdAppName())
				&& "default_third_app".equals(mInputVideo.getThirdAppName())) {
			Intent mainIntent = ActivityIntents.mainTabIntent(CloudAndCardPlayerActivity.this, 0, true);
			startActivity(mainIntent);
			finishThisActivity();
		} else {
			ret = false;
		}
		return ret;
	}

	public boolean onBackKeyDown(boolean isFromKeyboardClick) {
		boolean ret = true;
		// The fragment may consume Back first, then full screen drops to lite mode, then the main
		// page is tried. When all decline, a keyboard Back returns false so onKeyDown hands the
		// key to the superclass, while other callers finish here.
		if (playerFragment != null && playerFragment.onBackKeyDown()) {
		} else if (isFullScreen) {
			setLiteScreenMode();
		} else if (gotoMainPage()) {
			// 如果点击返回跳转到首页，则gotoMainPage方法中，会执行finish，并返回true，因此，本方法会返回true表示已调用了finish。
		} else {
			if (isFromKeyboardClick) {
				ret = false;
			} else {
				finishThisActivity();
			}
		}
		return ret;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the input across recreation under the key initInputParam(Bundle) reads.
		outState.putParcelable(PARAM_INPUT_VIDEO, mInputVideo);
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when onBackKeyDown returns true; otherwise it falls past the
        // volume check to the superclass. Volume keys go to the fragment and are reported as
        // handled even with no fragment.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && this.onBackKeyDown(true)) {
            return true;
        } else if (KeyEvent.KEYCODE_VOLUME_DOWN == event.getKeyCode()
                || KeyEvent.KEYCODE_VOLUME_UP == event.getKeyCode()
                || KeyEvent.KEYCODE_VOLUME_MUTE == event.getKeyCode()) {
            if (playerFragment != null) {
            	playerFragment.onVolumnKeyDown(event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
}
