package com.sohu.sohuipc.player.vod.core;

import android.content.Context;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;

import com.sohu.sohuipc.player.vod.model.DecoderType;

import java.io.IOException;

/**
 * 播放器抽象接口类
 *
 */
@SuppressWarnings("unused")
public interface VodPlayer {
    /**
     * 方法描述：setDataSource
     *
     * @param context context
     * @param path                      视频地址
     * @param decoderType               解码器类型
     * @param startPos                  url中的参数start(用户点击播放时设置)
     * @param endPos                    url中的参数end(用户点击播放时设置)
     * @param isSupportSohuLimitBitrate 是否支持限定码率(总开关)
     * @param pd                        SohuLimitBitrate中传入的参数pd
     * @param ipHijackSprayCount        用于extend参数中ip_hijacj_spray_count
     * @throws IOException              发生IO错误
     * @throws IllegalArgumentException IllegalArgumentException
     * @throws IllegalStateException    IllegalStateException
     */
    void setDataSource(Context context, String path,
                       DecoderType decoderType, int startPos, int endPos,
                       int isSupportSohuLimitBitrate,int uploadNet,int isGift, String pd, int ipHijackSprayCount) throws IOException, IllegalArgumentException, IllegalStateException;

    /**
     * 方法描述：setDisplay
     * @param callback callback
     */
    void setDisplayCallback(SurfaceHolder.Callback callback);

    /**
     * 方法描述：setVideoView
     * @param view view
     */
    void setVideoView(View view);

    /**
     * 设置静音
     *
     * @param enable 静音开关
     */
    void setMute(boolean enable);

    /**
     * 偏移控制(1:1显示模式)
     *
     * @param disX X轴偏移量
     * @param disY Y轴偏移量
     * @return true:handled false:未处理
     */
    boolean handleOffsetChanged(float disX, float disY);

    /**
     * 缩放控制(1:1显示模式)
     *
     * @param mScaleFactor
     * @return true:handled false:未处理
     */
    boolean handleScaleChanged(float mScaleFactor, float startX, float startY);

    /**
     * 方法描述：pause
     * @throws IllegalStateException
     */
    void pause() throws IllegalStateException;

    /**
     * 方法描述：play
     * @throws IllegalStateException
     */
    void start() throws IllegalStateException;

    /**
     * 方法描述：setVolume
     */
    void setVolume(float value);

    /**
     * 方法描述：setBufferSize
     */
    void setBufferSize(int size);

    /**
     * 方法描述：prepareAsync
     * @throws IllegalStateException
     */
    void prepareAsync() throws IllegalStateException;

    /**
     * 方法描述：setEnableRestrictChanged
     * @param enable enable
     */
    void setEnableRestrictChanged(boolean enable);

    /**
     * 方法描述：setDefisheye
     * @param defisheye defisheye
     */
    void setDefisheye(boolean defisheye);

    /**
     * 方法描述：mute
     * @return
     */
    boolean mute(int value);

    /**
     * 方法描述：isPlaying
     * @return
     */
    boolean isPlaying();

    /**
     * 方法描述：getCurrentPosition
     * @return
     */
    int getCurrentPosition();

    /**
     * 方法描述：getDuration
     * @return
     */
    int getDuration();

    /**
     * 方法描述：getVideoWidth
     * @return
     */
    int getVideoWidth();

    /**
     * 方法描述：seekTo
     * @param msec msec
     * @throws IllegalStateException
     */
    void seekTo(int msec) throws IllegalStateException;

    /**
     * 方法描述：stop
     * @throws IllegalStateException
     */
    void stop() throws IllegalStateException;

    /**
     * 方法描述：release
     * @throws IllegalStateException
     */
    void release() throws IllegalStateException;

    /**
     * 方法描述：getVideoHeight
     * @return
     */
    int getVideoHeight();

    /**
     * 方法描述：getDecoderType
     * @return
     */
    DecoderType getDecoderType();

    /**
     * 方法描述：resetView
     */
    void resetView();

    /**
     * 方法描述：setGestureListener
     */
    void setGestureListener(GestureDetector.SimpleOnGestureListener listener);

    /**
     * The listener interface for receiving onPrepared events.
     * The class that is interested in processing a onPrepared
     * event implements this interface, and the object created
     * with that class is registered with a component using the
     * component's <code>setOnPreparedListener</code> method. When
     * the onPrepared event occurs, that object's appropriate
     * method is invoked.
     *
     */
    public interface OnPreparedListener {

        /**
         * 方法描述：onPrepared
         * @param mp mp
         */
        void onPrepared(VodPlayer mp);
    }

    /**
     * The listener interface for receiving onCompletion events.
     * The class that is interested in processing a onCompletion
     * event implements this interface, and the object created
     * with that class is registered with a component using the
     * component's <code>setOnCompletionListener</code> method. When
     * the onCompletion event occurs, that object's appropriate
     * method is invoked.
     *
     */
    public interface OnCompletionListener {
        /**
         * 方法描述：onCompletion
         * @param mp mp
         */
        void onCompletion(VodPlayer mp);
    }

    /**
     * The listener interface for receiving onUpdatePosition events.
     * The class that is interested in processing a onUpdatePosition
     * event implements this interface, and the object created
     * with that class is registered with a component using the
     * component's <code>setOnUpdatePositionListener</code> method. When
     * the onUpdatePosition event occurs, that object's appropriate
     * method is invoked.
     *
     */
    public interface OnUpdatePositionListener {
        /**
         * 方法描述：onUpdatePosition
         * @param position position
         */
        void onUpdatePosition(int position);
    }

    /**
     * 方法描述：OnErrorListener
     */
    public interface OnErrorListener {
        /**
         * Unlike the other callbacks, this one returns a boolean to the player. Besides the
         * player, it receives only an integer code, with no message text.
         */
        boolean onError(VodPlayer mp, int what);
    }

    /**
     * The listener interface for receiving onBufferingUpdate events.
     * The class that is interested in processing a onBufferingUpdate
     * event implements this interface, and the object created
     * with that class is registered with a component using the
     * component's <code>setOnBufferingUpdateListener</code> method. When
     * the onBufferingUpdate event occurs, that object's appropriate
     * method is invoked.
     *
     */
    public interface OnBufferingUpdateListener {
        /**
         * 方法描述：onBufferingUpdate
         * @param percent percent
         * @param position position
         */
        void onBufferingUpdate(VodPlayer mp, int percent, int position);
    }

    /**
     * The listener interface for receiving onVideoSizeChanged events.
     * The class that is interested in processing a onVideoSizeChanged
     * event implements this interface, and the object created
     * with that class is registered with a component using the
     * component's <code>setOnVideoSizeChangedListener</code> method. When
     * the onVideoSizeChanged event occurs, that object's appropriate
     * method is invoked.
     *
     */
    public interface OnVideoSizeChangedListener {
        /**
         * 方法描述：onVideoSizeChanged
         * @param mp mp
         * @param width width
         * @param height height
         */
        void onVideoSizeChanged(VodPlayer mp, int width, int height);
    }

    /**
     * 第一帧显示Listener
     */
    public interface OnFirstFrameListener {
        /**
         * No player argument is passed, so a listener shared by several players cannot tell which
         * one drew its first frame.
         */
        void onFirstFrame();
    }

    /**
     * DecoderStatusAnalysis状态回调
     */
    public interface OnDecoderStatusAnalysisListener {
        /**
         * Carries both a numeric code and a free-text string. Listeners should not assume the
         * string is non-empty for every code.
         */
        void onDecoderStatusAnalysis(VodPlayer mp, int what, String str);
    }

    /**
     * 卡顿回调
     */
    public interface OnCatonListener {
        /**
         * Reports a stall (卡顿) as a string only, with no numeric code to switch on.
         */
        void onCaton(VodPlayer mp, String str);
    }

    /**
     * 缓存进度
     */
    public interface OnCachingUpdateListener {
        /**
         * Reports a percentage, which is separate from the percent given by
         * OnBufferingUpdateListener.
         */
        void onCachingUpdate(VodPlayer mp, int percent);
    }

    /**
     * Listener for DRM stage changes. It has no player argument, like OnFirstFrameListener.
     */
    public interface OnDrmStageListener {
        /**
         * timeTaken is a long, so a listener must not narrow it to int without a range check.
         */
        void onDrmStage(int status, long timeTaken);
    }

    /**
     * 方法描述：setOnPreparedListener
     * @param listener listener
     */
    void setOnPreparedListener(OnPreparedListener listener);

    /**
     * 方法描述：setOnCompletionListener
     * @param listener listener
     */
    void setOnCompletionListener(OnCompletionListener listener);

    /**
     * 方法描述：setOnUpdatePositionListener
     * @param listener listener
     */
    void setOnUpdatePositionListener(OnUpdatePositionListener listener);

    /**
     * 方法描述：setOnErrorListener
     * @param listener listener
     */
    void setOnErrorListener(OnErrorListener listener);

    /**
     * 方法描述：setOnBufferingUpdateListener
     * @param listener listener
     */
    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    /**
     * 方法描述：setOnVideoSizeChangedListener
     * @param listener listener
     */
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    /**
     * 方法描述：setOnFirstFrameListener
     * @param listener listener
     */
    void setOnFirstFrameListener(OnFirstFrameListener listener);

    /**
     * 方法描述：setOnDecoderStatusAnalysis
     * @param listener listener
     */
    void setOnDecoderStatusAnalysisListener(OnDecoderStatusAnalysisListener listener);

    /**
     * 方法描述：setOnCatonListener
     * @param listener listener
     */
    void setOnCatonListener(OnCatonListener listener);

    /**
     * 方法描述：setOnDrmStageListener
     * @param listener listener
     */
    void setOnDrmStageListener(OnDrmStageListener listener);

    /**
     * 方法描述：setOnCachingUpdateListener
     * @param listener listener
     */
    void setOnCachingUpdateListener(OnCachingUpdateListener listener);

}
