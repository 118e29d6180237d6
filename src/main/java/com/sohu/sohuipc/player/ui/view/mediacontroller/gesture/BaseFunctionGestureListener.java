/*
 * Turns finger-drag distances into seek, volume and brightness changes and shows the matching
 * floating overlay. A subclass fills the baselines (mProgress, mMaxProgress, mVolume, mLight) when
 * a touch begins. It then passes pixel distances to onProgressSlide, onVolumeSlide or
 * onLightSlide. Each of these adds a scaled offset to its baseline, clamps the result, and hides
 * the full and lite controls while swapping the overlay into the float container. Volume goes
 * through the system music stream, and a main-looper Handler dismisses the volume overlay 2
 * seconds after the last change.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.gesture;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.TimeUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.base.ControlVisibilityManager;
import com.sohu.sohuipc.player.ui.view.mediacontroller.base.MediaPanelSwitcher;
import com.sohu.sohuipc.player.ui.view.mediacontroller.floating.MediaControllerOverlays;
import com.sohu.sohuipc.player.ui.view.mediacontroller.manager.FloatViewManager;
import com.sohu.sohuipc.player.ui.view.mediacontroller.utils.MediaControllerUtils;

public class BaseFunctionGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final static String TAG = "BaseFunctionGestureListener";

    protected MediaControllerView mvpMediaControllerView;
    protected Context context;
    private AudioManager mAudioManager;

    /**
     * A value of -1 means not yet read; these are the start-of-gesture baselines the slide offsets
     * are added to.
     */
    protected int mLight = -1;
    protected int mVolume = -1;
    private int mMaxVolume = 0;
    /**
     * Brightness range used both to clamp the new level and to turn it into the overlay fraction.
     */
    private int mMaxLight = 255;
    protected int mMaxProgress = 0;
    protected int mProgress = -1;
    /**
     * A drag must go past this pixel threshold before a gesture type is picked; the constructor
     * sets it to 10dp.
     */
    protected int MIN_DISTANCE = 0;

    protected ControlVisibilityManager mediaControllerAnimatorHelper;
    protected FloatViewManager floatViewManager;
    protected MediaPanelSwitcher floatContainerAnimatorHelper;
    /**
     * The Handler is bound to the main looper, so mRunnable runs on the UI thread whichever thread
     * posts it.
     */
    private Handler mHandler;

    protected int endProgress;//滑动取消完成后的值

    public BaseFunctionGestureListener(Context context, MediaControllerView mediaControllerView) {
        this.context = context;
        this.mvpMediaControllerView = mediaControllerView;
        mediaControllerAnimatorHelper = mediaControllerView.getAnimatorHelper();
        floatViewManager = mediaControllerView.getFloatViewManager();
        floatContainerAnimatorHelper = mediaControllerView.getFloatContainerAnimatorHelper();
        // Converts 10dp to pixels once, so the threshold follows screen density.
        MIN_DISTANCE = ScreenUtils.dip2px(context, 10.0F);
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Despite its name, percent is a horizontal pixel distance from the touch-down point, not a
     * fraction.
     */
    protected void onProgressSlide(float percent) {
        // With no positive maximum, no overlay is shown; this also keeps updateProgress from
        // dividing by zero.
        if (mMaxProgress <= 0) {
            LogUtils.d(TAG, "maxProgress is 0 , return");
            return;
        }

        int width = mvpMediaControllerView.getWidth();
        int height = mvpMediaControllerView.getHeight();
        int current;

        int realWidth = width > height ? width : height;//横屏竖屏，滑屏fix
        // Longer media gets a larger divisor so a swipe moves less of it. Example: mMaxProgress
        // 600000, realWidth 1920 and a 960 px drag give 960*600000/(1920*5) = 60000.
        if (mMaxProgress <= 1000 * 60 * 5) {
            LogUtils.d(TAG, "<5分钟");
            current = (int) (percent * mMaxProgress / realWidth);
        } else if (mMaxProgress > 1000 * 60 * 5 && mMaxProgress <= 1000 * 60 * 45) {
            LogUtils.d(TAG, "5-45分钟");
            current = (int) (percent * mMaxProgress / (realWidth * 5));
        } else if (mMaxProgress > 1000 * 60 * 45 && mMaxProgress <= 1000 * 60 * 90) {
            LogUtils.d(TAG, "45-90分钟");
            current = (int) (percent * mMaxProgress / (realWidth * 7));
        } else {
            LogUtils.d(TAG, ">90分钟");
            current = (int) (percent * mMaxProgress / (realWidth * 8));
        }

        // The offset is added to the start position, then clamped to [0, mMaxProgress].
        int totalProgress = current + mProgress;

        if (totalProgress > mMaxProgress) {
            totalProgress = mMaxProgress;
        } else if (totalProgress < 0) {
            totalProgress = 0;
        }

        this.endProgress = totalProgress;

        // The icon follows the sign of the drag, not the clamped result, so dragging right at the
        // end still shows forward.
        updateProgress(totalProgress, mMaxProgress, current > 0);//current>0即是forward
    }

    /**
     * 音量浮窗显示
     */
    protected void onVolumeSlide(float percent) {
        // Half the view height spans the whole volume range. Example: height 1000, max 15, drag
        // 500 adds 500*15*2/1000 = 15 to the baseline before clamping.
        int index = (int) (percent * mMaxVolume * 2 / mvpMediaControllerView.getHeight() + mVolume);

        if (index > mMaxVolume) {
            index = mMaxVolume;
        } else if (index < 0) {
            index = 0;
        }
        LogUtils.d(TAG, " mMaxVolume " + mMaxVolume + " mVolume " + mVolume + " index " + index);
        updateVolumn(index, mMaxVolume, true);

        // The AudioManager is fetched from the application context on first use and then cached.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }

        // 设置当前设备的音量
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    /**
     * Moves the music stream one system step (true raises), then reads the new level back and
     * shows it in the overlay.
     */
    public void updateVolume(boolean isUpOrDown) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }

        if (isUpOrDown) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
        } else {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
        }

        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (mVolume < 0) {
            mVolume = 0;
        }
        updateVolumn(mVolume, mMaxVolume, true);
    }

    /**
     * Refreshes the max and current music volume, creating the AudioManager on first use; negative
     * readings become 0.
     */
    public void getAudioVolumn() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
        } else {
            mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
        }
    }

    /**
     * 跟新音量
     */
    private void updateVolumn(int progress, int max, boolean isVisible) {
        // A negative max or isVisible false skips the overlay entirely.
        if (max < 0 || !isVisible) {
            return;
        }
        float percent = (float) progress / max;
        floatViewManager.getVolumeHolder().setVolumeProgress(percent);

        mediaControllerAnimatorHelper.hideFullControls(true);
        mediaControllerAnimatorHelper.hideLiteControls(true);
        floatContainerAnimatorHelper.switchView(floatViewManager.getVolumeHolder().rootView, true, true);
        // Removing before posting restarts the 2000 ms timer on each change, so the overlay goes 2
        // seconds after the last adjustment.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 2000);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            floatContainerAnimatorHelper.switchTo(floatViewManager.getVolumeHolder(), true);
        }
    };

    /**
     * 更新进度
     */
    public void updateProgress(int position, int duration, boolean forward) {

        // The overlay fraction position/duration needs a non-zero duration; onProgressSlide guards
        // this, and other callers must do so too.
        String playTime = TimeUtils.formatTime(position, false);
        String durationTime = TimeUtils.formatTime(duration, false);
        MediaControllerOverlays.ProgressOverlayView overlay = floatViewManager.getProgressHolder();

        if (forward) {
            overlay.icon.setImageResource(R.drawable.forward);
        } else {
            overlay.icon.setImageResource(R.drawable.backward);
        }

        overlay.setTimeText(playTime, durationTime);
        overlay.setProgressFraction((float) position / duration);

        mediaControllerAnimatorHelper.hideFullControls(true);
        mediaControllerAnimatorHelper.hideLiteControls(true);
        floatContainerAnimatorHelper.switchView(overlay.rootView, true, true);
    }

    protected void onLightSlide(float percent) {
        // Auto-brightness is switched off before a manual level is written.
        if (ScreenUtils.isAutoBrightness(context.getContentResolver())) {
            MediaControllerUtils.disableAutoBrightness(context);
        }
        // Example: height 1000, mLight 100 and a 250 px upward drag give 250*255*2/1000 + 100 =
        // 227.5, truncated to 227 and clamped to [0, 255].
        int index = (int) (percent * mMaxLight * 2 / mvpMediaControllerView.getHeight() + mLight);
        if (index > mMaxLight) {
            index = mMaxLight;
        } else if (index < 0) {
            index = 0;
        }
        LogUtils.d(TAG, " mMaxLight " + mMaxLight + " mLight " + mLight + " index " + index);

        MediaControllerUtils.setBrightness(index, context);

        MediaControllerOverlays.LightOverlayView lightOverlayView = floatViewManager.getLightHolder();
        float p = (float) (index) / mMaxLight;
        lightOverlayView.setLightProgress(p);

        mediaControllerAnimatorHelper.hideFullControls(true);
        mediaControllerAnimatorHelper.hideLiteControls(true);
        floatContainerAnimatorHelper.switchView(lightOverlayView.rootView, true, true);
    }

    /**
     * Only onProgressSlide writes endProgress, so after a volume or brightness gesture this still
     * returns the last seek value.
     */
    public int getEndProgress() {
        return this.endProgress;
    }
}
