/*
 * Base player screen that turns an incoming video parcel into daos and presenters for its player
 * type, then drives playback through the activity lifecycle and EventBus events. Input comes from
 * saved state or the intent extra, and initPreseters destroys and rebuilds that player type's
 * factories, so presenters from an earlier video are released first. onResume re-registers the
 * bus, turns on orientation sensing and resumes playback unless a new intent just arrived; onPause
 * undoes these steps and stops the player, fully when finishing and as a pause break otherwise.
 * Left or right turns reach the subclass's changeMobileOrientation only when the player is already
 * full screen or auto-rotate is on, and the full-screen guide turns sensing off while it is shown.
 * Bus events for load success, load failure, an empty date list and an expired user go to the play
 * presenter, the media controller or onUserExpried.
 */
package com.sohu.sohuipc.player.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.lib.media.player.PlayerCloseType;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.b.ObserverRegistry;
import com.sohu.sohuipc.control.sensor.OrientationManager;
import com.sohu.sohuipc.control.sensor.OrientationManager.Side;
import com.sohu.sohuipc.player.presenter.PlayerStatusPresenter;
import com.sohu.sohuipc.player.presenter.PlayerTypePresenter;
import com.sohu.sohuipc.player.presenter.PlayerView;
import com.sohu.sohuipc.player.presenter.PlayerDataPresenter;
import com.sohu.sohuipc.player.presenter.VideoDetailPresenter;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.dao.enums.VideoDetailDataType;
import com.sohu.sohuipc.player.factory.ViewFactory;
import com.sohu.sohuipc.player.factory.DaoFactory;
import com.sohu.sohuipc.player.factory.PresenterFactory;
import com.sohu.sohuipc.player.holder.EmptyHolder;
import com.sohu.sohuipc.player.holder.StringIntHolder;
import com.sohu.sohuipc.player.holder.DataTypeHolder;
import com.sohu.sohuipc.player.holder.TextHolder;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.ui.view.PlayerMainView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.utils.MediaControllerUtils;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.guide.NewbieGuide;
import com.sohu.sohuipc.ui.guide.core.GuideController;
import com.sohu.sohuipc.ui.guide.listener.GuideStateListener;
import com.sohu.sohuipc.ui.guide.model.GuideBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放页基类 
 * 公共界面逻辑
 */
public abstract class BasePlayerActivity extends MVPBaseActivity<PlayerTypePresenter>
    implements OrientationManager.OrientationListener {
  
  public static final String TAG = "BasePlayerActivity";
  
  /**
   * Bundle key that initInputParam(Bundle) reads to restore the input parcel from saved state;
   * nothing in this class writes it.
   */
  protected static final String PARAM_INPUT_VIDEO = "_mInputVideo";

  // 输入参数
  protected AbsPlayerInputData mInputVideo; // 播放视频数据 
  /**
   * Fetched from PresenterFactory in initPreseters for the current player type, and fetched again
   * on every rebuild.
   */
  protected PlayerView mPlayPresenter; // 播放相关操作类
  protected VideoDetailPresenter mDetailPresenter; // 详情页相关操作类
  protected PlayerStatusPresenter mStatusPresenter;
  /**
   * Created in initListener, enabled in onResume and enableOrientation, disabled in onPause and
   * disableOrientation, and set to null in onDestroy; every use checks it for null first.
   */
  private OrientationManager mOrientationManager; // 方向监测

  protected PlayerMainView mPlayerMainView;

  // 播放器控制类
  protected MediaControllerView mediaControllerView;

  // 状态变量

  protected boolean isFullScreen = false;
  
  /**
   * Side the screen is currently held to; onOrientationChanged ignores a turn to this same side.
   * Nothing in this class assigns it.
   */
  protected Side mCurrentFullScreenSide;
  
  /**
   * Set true and false by the full-screen guide's shown and dismissed callbacks.
   */
  protected boolean isFullScreenGuideShow = false;

  protected boolean isPlayerPaused = false;

  /**
   * Set at the end of onNewIntent, so the next onResume skips resumePlay on top of the fresh load;
   * onResume clears it again at its end.
   */
  protected boolean mIsNewIntent; // 标志，用于控制onResume时，是否要继续播放

  /**
   * Start time in milliseconds that onBusEvent(EmptyHolder) subtracts from the current time to get
   * the load cost; this class never sets it.
   */
  protected long loadTime = 0; // 记录加载数据的时间
  
  protected GuideController fullScreenController;

  /**
   * Releases the old detail presenter, destroys the daos, views and presenters kept for this
   * player type, then builds the daos before the presenters because the presenter factory receives
   * the detail and play daos. mInputVideo must already be set, or getPlayerType throws a
   * NullPointerException.
   */
  protected void initPreseters() {
    // 如果当前详情presenter已经实例化过，则释放资源
    PlayerDataPresenter detailPresenter = PresenterFactory
        .getVideoDetailPresenter(mInputVideo.getPlayerType());
    if (detailPresenter != null) {
      detailPresenter.release();
    }
    //释放资源
    DaoFactory.destroy(mInputVideo.getPlayerType());
    ViewFactory.destroy(mInputVideo.getPlayerType());
    PresenterFactory.destroy(mInputVideo.getPlayerType());

    DaoFactory.initFactory(mInputVideo);
    PresenterFactory.initFactory(mInputVideo, this, DaoFactory.getDetailDao(mInputVideo.getPlayerType()),
        DaoFactory.getPlayDao(mInputVideo.getPlayerType()));

    mPlayPresenter = PresenterFactory
        .getPlayPresenter(mInputVideo.getPlayerType());
    // The cast assumes this player type's detail presenter is a VideoDetailPresenter; any other
    // class throws ClassCastException here.
    mDetailPresenter = (VideoDetailPresenter) PresenterFactory
        .getVideoDetailPresenter(mInputVideo.getPlayerType());

    mStatusPresenter = PresenterFactory
            .getStatusPresenter(mInputVideo.getPlayerType());
  }

  @Override
  protected void onMVPCreate(Bundle savedInstanceState) {
    // Registered here and again in onResume; onResume checks isRegistered first, so the subscriber
    // is not registered twice.
    EventBus.getDefault().register(this);
  }

  @Override
  protected PlayerTypePresenter[] createPresenters() {
    // The presenters passed to the MVP base are looked up by player type, so mInputVideo must be
    // set before this runs.
    return PresenterFactory.getAllPresenters(mInputVideo.getPlayerType());
  }
  @Override
  protected void initListener() {
    // mStatusPresenter comes from initPreseters, which must run first; the orientation manager is
    // created only on the next line.
    mStatusPresenter.initListener();
    initOrientationListener();
  }

  /**
   * 从Intent初始化输入参数
   */
  protected boolean initInputParam(Intent intent) {
    AbsPlayerInputData video = initVideoInfo(intent);
    // A missing or invalid input returns false and keeps the current data.
    if (video == null || !video.isValidData()) {
      return false;
    }
    mInputVideo = video;
    return true;
  }

  /**
   * 初始化输入参数优先级： saveState > Intent
   */
  protected boolean initInputParam(Bundle savedInstanceState) {
    // Saved state takes priority over the intent: when a bundle exists, the intent extra is
    // ignored, and a bundle with no parcel leaves mInputVideo null and returns false.
    if (savedInstanceState != null) {
      mInputVideo = savedInstanceState.getParcelable(PARAM_INPUT_VIDEO);
    } else {
      mInputVideo = initVideoInfo(getIntent());
    }
    // Unlike initInputParam(Intent), this version overwrites mInputVideo even when the result is
    // null or invalid.
    return mInputVideo != null && mInputVideo.isValidData();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Only a valid new parcel triggers the reload; an invalid intent leaves the current video as
    // it is.
    if (initInputParam(intent)) {
      //新建类之前先释放
      PlayerDataPresenter detailPresenter = PresenterFactory
          .getVideoDetailPresenter(mInputVideo.getPlayerType());
      if (detailPresenter != null) {
        // The detail presenter is looked up under the new input's player type and released, and
        // the current playback is stopped before loadData starts the new video.
        detailPresenter.release();
      }
      //播放停止
      mPlayPresenter.stopVideoPlayer2(PlayerCloseType.TYPE_STOP_PLAY);
      resetOrientation();
      loadData();
      mIsNewIntent = true;
    }
  }

  /**
   * 初始化方向监听
   */

  private void initOrientationListener() {
    mOrientationManager = new OrientationManager(getApplicationContext());
    mOrientationManager.setOnOrientationListener(this);
  }

  protected abstract void loadData();

  @Override
  protected void onResume() {
    LogUtils.d(TAG, " onResume  start");
    if(!EventBus.getDefault().isRegistered(this)){
      EventBus.getDefault().register(this);
    }
    mDetailPresenter.registerBus();

    if (mOrientationManager != null) {
      mOrientationManager.setOnOrientationListener(this);
      // The listener is attached again before enabling, because onPause removes it.
      mOrientationManager.enable();
    }

    mPlayPresenter.resetMobilePrompt();
    // 标记播放起始时间点
    SohuPlayerManager.markStartTime();
    // 从暂停恢复时继续播放
    if (isActivityPaused() && !mIsNewIntent && mPlayPresenter != null) {
      mPlayPresenter.resumePlay();
    }
    super.onResume();
    if (mStatusPresenter != null) {
      mStatusPresenter.onResume();
      mStatusPresenter.checkAudioFocus(getContext());
    }
    // Cleared so that a later ordinary pause and resume cycle calls resumePlay again.
    mIsNewIntent = false;
    LogUtils.d(TAG, " onResume  end");
  }

  @Override
  protected void onPause() {
    LogUtils.d(TAG, " onPause start time " + System.currentTimeMillis());
    if (mediaControllerView != null) {
      mediaControllerView.removeHideCallback();
      // Same call that onBusEvent(EmptyHolder) makes before it reports the load cost; here it is
      // sent alone when the screen is left.
      mediaControllerView.onDrmStageChange(-1, 0);
    }

    if (mOrientationManager != null) {
      mOrientationManager.setOnOrientationListener(null);
      mOrientationManager.disable();
    }
    mDetailPresenter.unregisterBus();

    // The controller goes back to its loading state only when the detail output exists and holds a
    // playing video.
    if (mDetailPresenter.getOutputData() != null
        && mDetailPresenter.getOutputData().getPlayingVideo() != null) {
      if (mediaControllerView != null) {
        mediaControllerView.onPlayDataLoading(null);
      }
    }

    // A finishing activity stops playback with TYPE_STOP_PLAY; otherwise the stop uses
    // TYPE_PAUSE_BREAK_OFF, and onResume then calls resumePlay unless a new intent arrived in
    // between.
    if (isFinishing()) {
      mPlayPresenter.stopVideoPlayer2(PlayerCloseType.TYPE_STOP_PLAY);
    } else {
      mPlayPresenter.stopVideoPlayer2(PlayerCloseType.TYPE_PAUSE_BREAK_OFF);
    }
    // Unregistered on every pause and registered again in onResume.
    EventBus.getDefault().unregister(this);
    if (mStatusPresenter != null) {
      mStatusPresenter.onPause();
      mStatusPresenter.abandonAudioFocus(getContext());
    }
    super.onPause();
    LogUtils.d(TAG, " onPause end time " + System.currentTimeMillis());
  }

  @Override
  protected void onDestroy() {
    LogUtils.d(TAG, " onDestroy  start");
    // The listener is removed and the manager dropped; onPause has already disabled it.
    if (mOrientationManager != null) {
      mOrientationManager.setOnOrientationListener(null);
      mOrientationManager = null;
    }
    super.onDestroy();
    LogUtils.d(TAG, " onDestroy  end");
  }

  /**
   * 键盘操作
   */

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed when the subclass's onBackKeyDown returns true; volume up, down and mute go
    // to the media controller and are always consumed because result stays true; every other key
    // goes to the base Activity.
    boolean result = true;
    if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
      if (onBackKeyDown(true)) {
        result = true;
      } else {
        result = super.onKeyDown(keyCode, event);
      }
    } else if (KeyEvent.KEYCODE_VOLUME_UP == event.getKeyCode()
        || KeyEvent.KEYCODE_VOLUME_DOWN == event.getKeyCode()
        || KeyEvent.KEYCODE_VOLUME_MUTE == event.getKeyCode()) {
      if (mediaControllerView != null) {
          mediaControllerView.onVolumnKeyDown(event);
      }
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    
    return result;
  }

  public abstract boolean onBackKeyDown(boolean isKeyDownEvent);
  
  protected boolean gotoMainPage() {
    boolean flag = false;
    // Only a launch whose third-app name is exactly default_third_app opens the main tab at index
    // 0 and finishes this screen; any other value returns false and the screen stays open.
    if (StringUtils.isNotBlank(mInputVideo.getThirdAppName()) && "default_third_app".equals(mInputVideo.getThirdAppName())) {
      this.startActivity(ActivityIntents.mainTabIntent(this, 0, true));
      flag = true;
      finishThisActivity();
    }
    return flag;
  }
  
  protected void finishThisActivity() {
    this.finish();
  }

  /**
   * 初始化播放器相关的参数
   */
  protected AbsPlayerInputData initVideoInfo(Intent intent) {
    // Returns null for a null intent or when the vod_player_input_parcel extra is absent.
    AbsPlayerInputData video = null;
    if (intent == null) {
      return video;
    }
    video = intent.getParcelableExtra("vod_player_input_parcel");

    return video;
  }

  /**
   * Empty hook that onNewIntent calls before reloading; subclasses may override it.
   */
  protected void resetOrientation() {
  }
  
  protected abstract void changeMobileOrientation(final Side mobileOrientation);

  /*****
   * 处理手机朝向相关
   */
  @Override
  public void onOrientationChanged(Side mobileOrientation) {
    // Example: a turn to LEFT while mCurrentFullScreenSide is RIGHT and the player is full screen
    // calls changeMobileOrientation(LEFT); the same turn outside full screen with auto-rotate off
    // is ignored. Every other side reaches default and does nothing.
    switch (mobileOrientation) {
    case LEFT:
      if (mCurrentFullScreenSide != Side.LEFT && (isFullScreen || MediaControllerUtils.isAutoRotateEnabled())) {
        changeMobileOrientation(Side.LEFT);
      }
      break;
    case RIGHT:
      if (mCurrentFullScreenSide != Side.RIGHT && (isFullScreen || MediaControllerUtils.isAutoRotateEnabled())) {
        changeMobileOrientation(Side.RIGHT);
      }
      break;
    default:
      break;
    }
  }

  protected void setPlayerScreenOrientation(Side side) {
    try {
      // LEFT maps to reverse landscape on any API level above FROYO and to plain landscape below
      // it; every other side maps to plain landscape.
      if (side == Side.LEFT) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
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

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBusEvent(EmptyHolder event){
    LogUtils.d(TAG, "onBusEvent PlayDataSuccessEvent");
    // Example: loadTime 1000 and a current time of 1450 give a cost of 450 ms, which is cast to
    // int and passed with stage 14 after the -1 call.
    long cost = System.currentTimeMillis() - loadTime;
    LogUtils.d("VOD_FASTOPEN", " onLoadPlayDataSuccess " + System.currentTimeMillis() + "net cost " + (cost));
    if (mediaControllerView != null) {
      mediaControllerView.onDrmStageChange(-1, 0);
      mediaControllerView.onDrmStageChange(14, (int) cost);
    }
    // A successful play-data load is followed by playNextVideo.
    mPlayPresenter.playNextVideo();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBusEvent(StringIntHolder event){
    LogUtils.d(TAG, "onBusEvent PlayDataFailEvent");
      // The failure text and count from the holder go straight to the play presenter's error
      // display.
      mPlayPresenter.showPlayError(event.getText(),event.getCount());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBusEventRequestEmpty(DataTypeHolder event){
    VideoDetailDataType dataType=event.getDataType();
    // Only DATA_TYPE_2_DATE_LIST changes the controller, which shows the ERROR_IN_VALID retry
    // state with the current full-screen flag; every other data type is ignored.
    switch (dataType){
      case DATA_TYPE_2_DATE_LIST:{
        mediaControllerView.displayRetryOrLimitedState(MediaControllerView.RetryAction.ERROR_IN_VALID,isFullScreen);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBusEventUserExpired(TextHolder textHolder){
    onUserExpried(textHolder.getText());
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (mPlayPresenter != null) {
      // The play presenter writes its own input data into the bundle and reads it back in
      // onRestoreInstanceState.
      mPlayPresenter.saveInputData(outState);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (mPlayPresenter != null) {
      mPlayPresenter.restoreInputData(savedInstanceState);
    }
  }

  protected void showFullScreenGuide() {
    // The guide under the label RtpBasePlayerActivity is checked first: once it has been shown,
    // only the seek page appears; otherwise the light and volume page comes before the seek page.
    GuideController guideController = NewbieGuide.with(BasePlayerActivity.this).setLabel2("RtpBasePlayerActivity").build();
    // Reset before showing; the listener sets it true on show and false on dismiss, and sensor
    // orientation stays off for as long as the guide is visible.
    isFullScreenGuideShow = false;
    if (guideController.hasShown()) {
      fullScreenController = NewbieGuide.with(BasePlayerActivity.this).setLabel2("BasePlayerActivity")
          .addGuidePage(GuideBuilder.create().setLayout(R.layout.vw_guide_player_seek, new int[0]))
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
    } else {
      // 全屏引导
      fullScreenController = NewbieGuide.with(BasePlayerActivity.this).setLabel2("BasePlayerActivity")
          .addGuidePage(GuideBuilder.create().setLayout(R.layout.vw_guide_player_light_volumn, new int[0]))
          .addGuidePage(GuideBuilder.create().setLayout(R.layout.vw_guide_player_seek, new int[0]))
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

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A return from the IPC settings screen or from the cloud web view notifies the observer
    // registry and loads more detail data in the same way; other request codes are ignored.
    if (requestCode == REQUEST_CODE_IPC_SETTING) {
      ObserverRegistry.getInstance().notifyListeners();
      if(mDetailPresenter!=null){
        mDetailPresenter.loadMoreData();
      }
    }
    else if (requestCode == REQUEST_CODE_CLOUD_WEBVIEW) {
      ObserverRegistry.getInstance().notifyListeners();
      if(mDetailPresenter!=null){
        mDetailPresenter.loadMoreData();
      }
    }
  }

  /**
   * Public pair used by the full-screen guide listeners; both do nothing before initListener or
   * after onDestroy, when the manager is null.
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
     * Request codes that onActivityResult compares against.
     */
    public static final int REQUEST_CODE_IPC_SETTING = 0x101;
    public static final int REQUEST_CODE_CLOUD_WEBVIEW = 0x102;
}
