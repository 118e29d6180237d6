/*
 * Holds the shared state and effects that the player's gesture listeners drive: stream volume,
 * screen brightness, and the float views that show their levels. A subclass stores the baseline
 * volume and brightness when a touch starts; each vertical slide then turns the distance into a
 * new absolute level relative to that baseline. Volume always uses the voice-call stream and mutes
 * or unmutes the controller view according to the resulting level. While a level is shown, the
 * controller layers are hidden and the float view is kept visible; for volume, a main-thread
 * handler hides it again 2000 ms after the last change.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.gesture;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.sohu.sohuipc.player.ui.view.mediacontroller.utils.MediaControllerUtils;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.helper.ControllerDispatcher;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.helper.FloatViewHelper;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.manager.FloatViewManager;

public class RtpBaseFunctionGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final String TAG = "BaseFunctionGestureListener";

    protected RtpMediaControllerView mvpMediaControllerView;

    private AudioManager mAudioManager;

    /**
     * 亮度
     */
    protected int mLight = -1;

    /**
     * 声音
     */
    protected int mVolume = -1;

    /**
     * 最大声音
     */
    private int mMaxVolume = 0;

    /**
     * 最大亮度
     */
    private int mMaxLight = 255;

    protected int mMaxProgress = 0;

    protected int mProgress = -1;

    /**
     * Set in the constructor to 10 dp converted to pixels; a drag must exceed it before a gesture
     * type is chosen.
     */
    protected int MIN_DISTANCE = 0;

    protected FloatViewManager floatViewManager;

    protected Context context;

    protected  ControllerDispatcher mediaControllerAnimatorHelper;     //播放器内的控制View的对象

    protected FloatViewHelper floatContainerAnimatorHelper;            //对播放器外的控制View的控制对象(定时器)

    /**
     * 消失定时器
     */
    private Handler mHandler;

    public RtpBaseFunctionGestureListener(final Context context, final RtpMediaControllerView view) {
        this.context = context;

        this.mvpMediaControllerView = view;
        this.mediaControllerAnimatorHelper = mvpMediaControllerView.getAnimatorHelper();
        this.floatContainerAnimatorHelper = view.getFloatContainerAnimatorHelper();

        floatViewManager = view.getFloatViewManager();

        MIN_DISTANCE = ScreenUtils.dip2px(context, 10.0f);

        // Bound to the main looper so the delayed hide runnable runs on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            floatContainerAnimatorHelper.hideFloatView(true);
        }
    };

    protected void onVolumeSlide(float distance) {
        // Distance is scaled so that half the view height covers the full range. With max 7,
        // height 700, baseline 3 and distance 175: 2*175*7/700 = 3.5, plus 3 gives 6.5, and the
        // cast to int makes 6.
        int index = (int) (2.0f * distance * mMaxVolume / mvpMediaControllerView
                .getHeight() + mVolume);
        if (index > mMaxVolume) {
            index = mMaxVolume;
        } else if (index < 0) {
            index = 0;
        }
        LogUtils.d(TAG, " mMaxVolume " + mMaxVolume + " mVolume " + mVolume +
                " index " + index);
        // 变更声音
        updateVolumn(index, mMaxVolume, true);
        // The AudioManager is fetched lazily through the application context and kept for later
        // calls.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
        }

        mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, index, 0);

    }

    /**
     * @param increase
     *            true 调高音量，false 调低音量
     */
    public void updateVolume(boolean increase) {
        // Steps the voice-call stream up or down by one system step, then reads back the max and
        // current values so the float view shows what the system actually set.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        if (increase) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    AudioManager.ADJUST_RAISE,
                    0);
        } else {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    AudioManager.ADJUST_LOWER,
                    0);
        }

        mMaxVolume = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        mVolume = mAudioManager
                .getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        // A reading of 1 or less is treated as 0, so the float view shows empty and updateVolumn
        // mutes the controller view.
        if (mVolume <= 1) {
            mVolume = 0;
        }
        updateVolumn(mVolume, mMaxVolume, true);
    }

    /**
     * Refreshes mMaxVolume and mVolume from the voice-call stream, creating the AudioManager on
     * first use; a negative reading is clamped to 0.
     */
    public void getAudioVolumn() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            mMaxVolume = mAudioManager
                    .getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            mVolume = mAudioManager
                    .getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            if (mVolume < 0) {
                mVolume = 0;
            }

        } else {
            mMaxVolume = mAudioManager
                    .getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            mVolume = mAudioManager
                    .getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            if (mVolume < 0) {
                mVolume = 0;
            }
        }
    }

    /**
     * Shows the volume float view when isFloatNotify is true, then mutes the controller view for
     * an index of 0 or less and unmutes it otherwise; nothing happens at all when MaxVolume is
     * negative.
     */
    private void updateVolumn(int index, int MaxVolume, boolean isFloatNotify) {
        if (MaxVolume >= 0) {
            if (isFloatNotify) {
                FloatViews.VoiceFloatView volumeView = floatViewManager
                        .getPrimaryController();
                volumeView.setVolumeProgress(((float) index / (float) MaxVolume));
                mediaControllerAnimatorHelper.hideFull(true);
                mediaControllerAnimatorHelper.hideLite(true);
                floatContainerAnimatorHelper.showFloatViewKeep(volumeView.rootView, true, true);
                //定时消失
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 2000);
            }
            if (index <= 0) {
                mvpMediaControllerView.muteAudio(true);
            } else {
                mvpMediaControllerView.muteAudio(false);
            }
        }
    }

    protected void onLightSlide(float distance) {
        // Automatic brightness is turned off first so that the manual level set below is not
        // overridden.
        if (ScreenUtils.isAutoBrightness(context.getContentResolver())) {
            MediaControllerUtils.disableAutoBrightness(context);
        }
        // Uses the same scaling as the volume slide; with max 255, height 600, baseline 100 and
        // distance 150: 2*150*255/600 = 127.5, plus 100 gives 227.5, which the cast turns into
        // 227.
        int index = (int) (2.0f * distance * mMaxLight / mvpMediaControllerView
                .getHeight() + mLight);
        if (index > mMaxLight) {
            index = mMaxLight;
        } else if (index < 0) {
            index = 0;
        }

        LogUtils.d(TAG, " mMaxLight " + mMaxLight + " mLight " + mLight +
                " index " + index);
        // 变更亮度
        MediaControllerUtils.setBrightness(index, context);

        // No hide timer is posted here; the brightness float view stays visible until something
        // else hides it, such as the touch listener when the finger lifts.
        FloatViews.LightFloatView lightView = floatViewManager.getSecondaryController();
        lightView.setLightProgress(((float) index / mMaxLight));
        mediaControllerAnimatorHelper.hideFull(true);
        mediaControllerAnimatorHelper.hideLite(true);
        floatContainerAnimatorHelper.showFloatViewKeep(lightView.rootView, true, true);
    }


}
