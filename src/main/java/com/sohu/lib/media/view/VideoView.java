/*
 * Hosts one video player inside a FrameLayout, creating the drawing surface, opening the player
 * once that surface is ready, and forwarding player events to a single PlayerListener. A caller
 * sets the options, then calls setVideoPath. That resets per-source state, builds or reuses the
 * child view, and reaches openVideo either at once or from a surface callback. openVideo releases
 * any old player, and initPlayer builds a new one, wires every callback and prepares it
 * asynchronously. Two state fields drive playback: mCurrentState is what the player is doing and
 * mTargetState is what the caller last asked for, so a start() that arrives early takes effect in
 * onPrepared.
 */
package com.sohu.lib.media.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.lib.media.listener.PlayerListener;
import com.sohu.lib.media.log.MediaLogger;
import com.sohu.lib.media.player.PlayerCloseType;
import com.sohu.sohuipc.player.vod.core.VodPlayer;
import com.sohu.sohuipc.player.vod.core.VodPlayerFactory;
import com.sohu.sohuipc.player.vod.impl.SohuVodPlayer;
import com.sohu.sohuipc.player.vod.model.DecoderType;
import com.sohu.sohuipc.player.vod.model.PlayerType;

public class VideoView extends FrameLayout {
    private String TAG = "VideoView";

    private Context mContext;
    /**
     * The child view the player draws into; replaced whenever setVideoPath has to rebuild the
     * surface, and handed to the player factory in createMediaPlayer.
     */
    private View mView;
    private String mVideoPath;
    private int mDuration = 0;

    /**
     * The state codes. Only PREPARED, PLAYING and PAUSED count as "in playback state", so calls
     * into the player are allowed only in those three.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private PlayerType mPlayerType;

    /**
     * mCurrentState follows the player's real progress. mTargetState records the last start() or
     * pause() request and is read in onPrepared and when the surface size changes.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private VodPlayer mMediaPlayer = null;
    private DecoderType mDecodeType;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * Start position handed to setDataSource in initPlayer; seekTo stores a position here while
     * the player cannot seek yet, and resets it to 0 after a direct seek.
     */
    private int mSeekWhenPrepared;
    /**
     * -1 means the volume was never set through setSoundOff, so start() leaves the player's volume
     * alone; otherwise 0 (muted) or 1.
     */
    private float mVolume = -1;
    /**
     * Width-to-height ratio enforced in onMeasure; 0 turns the constraint off and lets the view
     * fill its measured size.
     */
    private double mViewRatio = 0;

    /**
     * 播放进度监听器
     */
    private PlayerListener mOnVideoProgressListener;
    /**
     * 第一次播放
     */
    private boolean mFirstStartedState = true;

    /**
     * True until the first onPrepared for the current source; it decides whether onPrepared and
     * buffering updates are reported as the initial load or as later seeks.
     */
    private boolean mFirstPrepareState = true;

    /**
     * Set once openVideo gets past its guards; it stops surface callbacks from opening the same
     * source twice and is required before any onClose is sent. Cleared only by clearState.
     */
    private boolean mPrepareCalled = false;

    /**
     * Makes sure onClose fires at most once per source; reset by clearState in setVideoPath.
     */
    private boolean mTotalPlayEnded = false;
    /**
     * Milliseconds of playback gathered from earlier start/pause spans. pause() adds each span and
     * onUpdatePosition adds the current one.
     */
    private int mTotalPlayedTime = 0;
    /**
     * Wall-clock time of the last move into PLAYING; 0 means playback has not started for this
     * source.
     */
    private long mLastStartTime = 0;

    /** 播放器矩阵变换监听 */
    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener;

    /** 原始大小 */
    private boolean isOriginSize = true;
    
    /** 播放器秒开参数*/
    private int mIsStartServer = 0;

    /**
     * This and the nearby int flags hold 0 or 1, converted from booleans in setSohuPlayerParam and
     * passed unchanged to setDataSource.
     */
    private int mIsOverlap = 0;

    private int mIsOffLine = 0;

    private int mIsDRM = 0;
    
    private String drm_param;

    private int mIsIPCSdcard = 0;
    
    private boolean isUseTextureView = false;
    
    private float mPlaySpeed = 1.0f;
    
    private Activity activity;
    
    // 初始化播放器的时间戳
    private long mInitTimestamp = 0;
    
    /**
     * Each constructor passes only the context to initVideoView; attributes and style are handled
     * only by the FrameLayout superclass.
     */
    public VideoView(Context pContext) {
        super(pContext);

        initVideoView(pContext);
    }
    
    public VideoView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);

        initVideoView(pContext);
    }
    
    public VideoView(Context pContext, AttributeSet pAttrs, int pDefStyleAttr) {
        super(pContext, pAttrs, pDefStyleAttr);

        initVideoView(pContext);
    }

    private void initVideoView(Context pContext) {
        mContext = pContext;

        mVideoWidth = 0;
        mVideoHeight = 0;

        // Makes the view focusable and asks for focus so it can receive key events as soon as it
        // is created.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }
    
    /**
     * 设置是否使用TextureView
     *
     * @param bool 是否使用TextureView
     */
    public void setUseTextureView(boolean bool) {
        this.isUseTextureView = bool;
    }

    /**
     * 设置视频播放监听
     *
     * @param pListener
     */
    public void setOnVideoProgressListener(PlayerListener pListener) {
        this.mOnVideoProgressListener = pListener;
    }

    /**
     * 播放器矩阵变换监听
     *
     * @param pListener
     */
    public void setSimpleOnGestureListener(GestureDetector.SimpleOnGestureListener pListener) {
        this.mSimpleOnGestureListener = pListener;
    }

    /**
     * 播放器参数设置
     *
     * @param pIsStartServer 是否开启缓存
     * @param pIsIPCSdcard   是否支持存储卡
     */
    public void setSohuPlayerParam(boolean pIsStartServer, boolean pIsOverlap, boolean pIsOffLine,
            boolean pIsDRM, String pDrm_param, boolean pIsIPCSdcard) {
        // Each boolean becomes 1 or 0 because setDataSource takes ints. These values apply only to
        // players built after this call, because they are read in initPlayer.
        mIsStartServer = (pIsStartServer == true) ? 1 : 0;

        mIsOverlap = (pIsOverlap == true) ? 1 : 0;

        mIsOffLine = (pIsOffLine == true) ? 1 : 0;

        mIsDRM = (pIsDRM == true) ? 1 : 0;

        mIsIPCSdcard = (pIsIPCSdcard == true) ? 1 : 0;
        
        drm_param = pDrm_param;
    }

    /**
     * 设置视频路径
     *
     * @param pPlayerType  播放器类型
     * @param pPath        视频路径
     * @param pSeek        播放位置
     * @param pDecodeType  解码模式
     */
    public void setVideoPath(PlayerType pPlayerType, String pPath, int pSeek, int pDecodeType) {
        // Resets the per-source flags first, so first-prepare, first-start and close reporting
        // start over for the new path.
        clearState();

        if (mOnVideoProgressListener != null) {

            mOnVideoProgressListener.onStart();
        }

        LogUtils.p("zed---------------播放----------------4");

        // A blank path never opens a player. The error listener runs with a null player, and
        // because clearState just cleared mPrepareCalled, no onClose is sent.
        if (StringUtils.isBlank(pPath)) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, 1);
        } else {
            // The previous type is kept before it is overwritten, so a change of player type can
            // force a new surface below.
            PlayerType preType = mPlayerType;
            //解码方式
            mPlayerType = pPlayerType;

            mSeekWhenPrepared = pSeek;

            mDecodeType = DecoderType.getInstance(pDecodeType);

            mVideoPath = pPath;

            /**
             * 如果不为空，先把之前的移除再添加一个新的
             */
            if (isUseTextureView && mView != null) {

                // In TextureView mode an existing child view is always discarded, and its Surface
                // released, before a new one is created.
                removeView(mView);

                mView = null;

                mSurfaceIsReady = false;

                if (mSurface != null) {
                    mSurface.release();
                }
                mSurface = null;

                LogUtils.p(TAG + "zed--------createPlayView()--0");

                createPlayView(pPlayerType);

            } else if (preType != null && !preType.equals(mPlayerType)) {

                // A different player type from the previous call needs a fresh view. Whether or
                // not an old view exists, createPlayView builds a new one after the surface is
                // marked not ready.
                mSurfaceIsReady = false;

                mSurface = null;

                if (mView != null) {

                    removeView(mView);

                    LogUtils.p(TAG + "zed--------createPlayView()--1");

                    createPlayView(pPlayerType);

                } else {

                    LogUtils.p(TAG + "zed--------createPlayView()--2");

                    createPlayView(pPlayerType);
                }

            } else if (mView == null) {

                // First use, with no child view yet: the surface cannot be ready, so the flag is
                // cleared before building one.
                mSurfaceIsReady = false;

                mSurface = null;

                LogUtils.p(TAG + "zed--------createPlayView()--3");

                createPlayView(pPlayerType);

            } else if (!mSurfaceIsReady) {

                // A view exists but its surface was destroyed or never created, so it is replaced
                // instead of waiting for a callback that may not come.
                if (mView != null) {

                    removeView(mView);
                }

                mView = null;

                LogUtils.p(TAG + "zed--------createPlayView()--4");

                createPlayView(pPlayerType);

            } else {

                // Only reached when a matching view already has a ready surface, so the player can
                // open at once and the layout is refreshed for the new source.
                openVideo();

                requestLayout();

                invalidate();
            }
        }
    }

    /**
     * 创建查看视图
     *
     * @param pPlayerType
     */
    private void createPlayView(PlayerType pPlayerType) {

        // Only the SurfaceView path builds a view here; when isUseTextureView is true this method
        // adds nothing.
        if (!isUseTextureView) {

            MediaLogger.debug("zed---------createPlayView SurfaceView");

            mView = new MinimizableSurfaceView(getContext());

            // The holder type follows the decoder mode: normal for DECODER_TYPE_NORMAL, push
            // buffers otherwise. These settings are deprecated in the platform API.
            if (mView instanceof SurfaceView && ((SurfaceView) mView).getHolder() != null) {
                if (mDecodeType == DecoderType.DECODER_TYPE_NORMAL) {
                    // 绑定窗口
                    ((SurfaceView) mView).getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
                } else {
                    ((SurfaceView) mView).getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
            }
            ((SurfaceView) mView).getHolder().addCallback(mSHCallback);

            addView(mView);

            // For this player type the surface counts as ready as soon as the view is added, so
            // openVideo runs here without waiting for surfaceCreated; other types open from the
            // holder callback.
            if (pPlayerType == PlayerType.SOHU_TYPE) {

                mSurfaceIsReady = true;
                if (!mPrepareCalled) {
                    MediaLogger.debug(TAG, "zed--------- createPlayView->openVideo()");
                    openVideo();
                }

                LogUtils.p(TAG + "zed--------createPlayView() end");
            }
        }
    }

    /**
     * 静音
     *
     * @return boolean
     */
    public boolean isSoundOff() {
        return mVolume == 0;
    }

    /**
     * 静音
     *
     * @param pIsOff 是否静音
     */
    public void setSoundOff(boolean pIsOff) {
        // Stores 0 or 1 even with no player, so start() applies the setting to the next player; a
        // running player gets it at once.
        mVolume = pIsOff ? 0 : 1;
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setVolume(mVolume);
            } catch (IllegalStateException e) {
                MediaLogger.info(TAG, e == null ? "null" : e.toString());
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayback(PlayerCloseType pPlayerCloseType) {
        // Holds the same monitor as the synchronized release(), so stopping and releasing cannot
        // interleave. The close callback runs outside the lock and fires only if this source was
        // opened and not already closed.
        synchronized (this) {
            LogUtils.p(TAG + "zed-----------------stopPlayback()调用stopSelf");
            stopSelf();

            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }

        callTotalProgressEnded(pPlayerCloseType);
    }

    /**
     * 重置MediaPlayer
     */
    private void stopSelf() {
        // Stops and then releases the player, catching each failure on its own so a failed stop
        // still lets release run. It does not clear mMediaPlayer; callers do that when needed.
        LogUtils.p(TAG + " 11111 fast open mMediaPlayer.stop() " + System.currentTimeMillis());
        if (mMediaPlayer != null) {

            try {

                LogUtils.p(TAG + "zed-----------------mMediaPlayer.stop()");

                mMediaPlayer.stop();

                LogUtils.p(TAG + " 2222222 fast open mMediaPlayer.stop() " + System.currentTimeMillis());

            } catch (IllegalStateException e) {

                MediaLogger.info(TAG, e == null ? "null" : e.toString());

            } catch (IllegalArgumentException e) {

                MediaLogger.info(TAG, e == null ? "null" : e.toString());
            }

            try {

                mMediaPlayer.release();

            } catch (IllegalStateException e) {

                MediaLogger.info(TAG, e == null ? "null" : e.toString());
            }
            LogUtils.p(TAG + " 33333 fast open mMediaPlayer.stop() " + System.currentTimeMillis());
        }
    }

    /**
     * 设置Activity
     *
     * @param activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the player from the field mPlayerType rather than the parameter, and gives it mView
     * to draw into; the only caller passes that same field.
     */
    private VodPlayer createMediaPlayer(PlayerType pPlayerType) {

        return VodPlayerFactory.create(getContext(), mPlayerType, mView);
    }

    /**
     * 固定比例
     */
    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {

        // Measures to the full size first, then trims one side to fit mViewRatio. With 1920x1080
        // and ratio 4/3, 1.78 > 1.33 so the width becomes 1080*1.333 = 1440; with 1080x1920 and
        // ratio 16/9 the height becomes 1080/1.778 = 607.
        setMeasuredDimension(getDefaultSize(0, pWidthMeasureSpec), getDefaultSize(0, pHeightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        LogUtils.p(TAG + "zed---------------VideoView onMeasure()--1, childWidthSize = " + childWidthSize + ", childHeightSize = " + childHeightSize
                + ", mViewRatio = " + mViewRatio);
        // Skipped when there is no ratio or either side is 0, which also avoids dividing by a zero
        // height. A side that rounds down to 0 is raised to 1 so the children get a non-empty
        // exact spec.
        if (mViewRatio != 0 && childWidthSize != 0 && childHeightSize != 0) {
            if (childWidthSize * 1.0 / childHeightSize > mViewRatio) {
                childWidthSize = (int) (childHeightSize * mViewRatio);
            } else {
                childHeightSize = (int) (childWidthSize / mViewRatio);
            }
            if (childWidthSize == 0) {
                childWidthSize = 1;
            }
            if (childHeightSize == 0) {
                childHeightSize = 1;
            }
        }

        LogUtils.p(TAG + "zed---------------VideoView onMeasure()--2, childWidthSize = " + childWidthSize + ", childHeightSize = " + childHeightSize);
        super.onMeasure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY));
    }

    /**
     * 播放
     */
    private void openVideo() {

        LogUtils.p("playStartStat，zed---------------播放----------------5, mSurfaceIsReady = " + mSurfaceIsReady);

        // Silently waits when there is no path or no surface; the surface callbacks call back into
        // openVideo once the surface is ready.
        if (StringUtils.isBlank(mVideoPath) || !mSurfaceIsReady) {

            return;
        }

        // 如果是原始的Texture, mSurface需要监听是否初始化成功
        if (isUseTextureView && mSurface == null) {

            LogUtils.p("playStartStat，zed---------------播放----------------5, mSurface == null  ");
            return;
        }

        // Marked before the old player is released, so later surface callbacks do not open the
        // source again and close reporting is allowed.
        mPrepareCalled = true;

        // 让其他音乐播放器暂停
        Intent i = new Intent("com.android.music.musicservicecommand");
        // Broadcasts the music service's pause command so other audio players stop before this one
        // starts.
        i.putExtra("command", "pause");
        mContext.sendBroadcast(i);

        // 重置状态
        release(false, PlayerCloseType.TYPE_STOP_PLAY, false);

        // The holder type is applied again, because mDecodeType may have changed since the view
        // was created.
        if (mView instanceof SurfaceView && ((SurfaceView) mView).getHolder() != null) {

            if (mDecodeType == DecoderType.DECODER_TYPE_NORMAL) {
                // 绑定窗口
                ((SurfaceView) mView).getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
            } else {
                ((SurfaceView) mView).getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }

        // Errors are caught as well as exceptions, so a failure inside the player's native setup
        // also ends in the error state instead of a crash.
        try {
            initPlayer();

        } catch (Exception ex) {

            LogUtils.e(TAG, "zed---------------播放----------------7");

            onCatchException(ex);

        } catch (Error ex) {

            LogUtils.e(TAG, "zed---------------播放----------------7");

            onCatchException(ex);
        }
    }

    /**
     * 异常处理
     *
     * @param pThrowable SDK 播放器初始化异常
     */
    private void onCatchException(Throwable pThrowable) {

        // Shares the error path used by the player: both states become ERROR and mErrorListener
        // stops the player and sends onClose with error code 1, since mPrepareCalled is already
        // set.
        MediaLogger.info(TAG, "Unable to open content: " + mVideoPath);

        LogUtils.e(TAG, pThrowable);

        mCurrentState = STATE_ERROR;

        mTargetState = STATE_ERROR;

        mErrorListener.onError(mMediaPlayer, 1);
    }

    /**
     * 设置播放器参数
     */
    @SuppressWarnings("deprecation")
    private void initPlayer() throws Exception, Error {
        // 记录初始化播放器时间戳
        mInitTimestamp = System.currentTimeMillis();
        MediaLogger.info(" fast open zed---------------播放----------------6, getVisibility() =  " + getVisibility() + ", mInitTimestamp = " + mInitTimestamp);

        // The timestamp taken above is the baseline for the first-frame and prepared timing
        // reports.
        mMediaPlayer = createMediaPlayer(mPlayerType);

        LogUtils.p("fast open zed---------------播放----------------6--0 " + System.currentTimeMillis());

        // All source options go in one call, including the start position and the 0/1 flags from
        // setSohuPlayerParam.
        mMediaPlayer.setDataSource(mContext, mVideoPath, mDecodeType, mSeekWhenPrepared, mIsStartServer, mIsOverlap, mIsOffLine, mIsDRM, drm_param,
                mIsIPCSdcard);

        LogUtils.p("zed---------------播放----------------6--1");

        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnFirstFrameListener(mFirstFrameListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);

        // -1 makes getDuration ask the new player again instead of returning the previous source's
        // cached length.
        mDuration = -1;

        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnUpdatePositionListener(mUpdatePositionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        // The cache progress callback is wired only when the start-server flag is 1.
        if (mIsStartServer == 1) {
            mMediaPlayer.setOnCachingUpdateListener(mCachingUpdateListener);
        }
        mMediaPlayer.setOnCatonListener(mCatonListener);
        mMediaPlayer.setOnDecoderStatusAnalysisListener(mDecoderStatusAnalysisListener);
        mMediaPlayer.setGestureListener(mSimpleOnGestureListener);
        mMediaPlayer.setOnDrmStageListener(mDrmStageListener);

        // For this type the player is told about the surface through the same callback object this
        // view uses, so surface events reach both.
        if (mPlayerType == PlayerType.SOHU_TYPE) {
            if (isUseTextureView) {

                ((SohuVodPlayer) mMediaPlayer).setTextureCallback(mSurfaceTextureListener);
            } else {

                mMediaPlayer.setDisplayCallback(mSHCallback);
            }
        }

        mMediaPlayer.setVideoView(this);

        // The player starts muted; start() applies mVolume once playback begins, if setSoundOff
        // has been called.
        mMediaPlayer.setBufferSize(3);

        mMediaPlayer.setMute(true);

        // Preparation is asynchronous: the state stays PREPARING, so start(), seekTo and
        // getDuration are deferred until mPreparedListener runs.
        mMediaPlayer.prepareAsync();

        LogUtils.p("playStartStat，zed---------------播放----------------6--3，mMediaPlayer.prepareAsync()");

        mCurrentState = STATE_PREPARING;
    }

    /**
     * 监听首帧
     */
    VodPlayer.OnFirstFrameListener mFirstFrameListener = new VodPlayer.OnFirstFrameListener() {
        @Override
        public void onFirstFrame() {

            // Reports the milliseconds from initPlayer to the first frame through
            // onPositionChanged, with the fixed code 16 as its first argument, and then signals
            // the first frame itself.
            long cost = System.currentTimeMillis() - mInitTimestamp;
            if (mOnVideoProgressListener != null) {

                mOnVideoProgressListener.onPositionChanged(16, (int) cost);
            }

            if (mOnVideoProgressListener != null) {

                mOnVideoProgressListener.onFirstFrame();
            }
        }
    };

    /**
     * 监听视频是否准备好
     */
    VodPlayer.OnPreparedListener mPreparedListener = new VodPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(VodPlayer mp) {

            // Records the video size, which the TextureView size-change callback compares against
            // the surface size.
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();

            long cost = System.currentTimeMillis() - mInitTimestamp;
            LogUtils.d(TAG, "playStartStat zed-------------onPrepared(), mVideoWidth = " + mVideoWidth + ", mVideoHeight = " + mVideoHeight + " cost " + cost);
            // The first prepare of a source moves to PREPARED and reports width, height and
            // duration through onTimeUpdate. getDuration works here because PREPARED is a playback
            // state. Any later prepare for the same source is reported as onSeekStart.
            if (mFirstPrepareState) {

                mCurrentState = STATE_PREPARED;

                if (mOnVideoProgressListener != null) {

                    mOnVideoProgressListener.onResume();
                }

                int duration = getDuration();

                if (mOnVideoProgressListener != null) {

                    mOnVideoProgressListener.onTimeUpdate(mVideoWidth, mVideoHeight, duration);
                }

                mFirstPrepareState = false;

            } else {

                if (mOnVideoProgressListener != null) {

                    mOnVideoProgressListener.onSeekStart();
                }
            }

            // A start() that came while preparing set the target to PLAYING, so playback begins
            // now. The stored speed is then applied, since setPlaySpeed alone never reaches the
            // player.
            if (mTargetState == STATE_PLAYING) {

                start();
            }

            // 设置速度
            changePlaySpeed(mPlaySpeed);
        }
    };

    /**
     * 播放器完成
     */
    private VodPlayer.OnCompletionListener mCompletionListener = new VodPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(VodPlayer mp) {

            // 增加“播放完成”输出
            MediaLogger.info("onCompletion");

            LogUtils.d(TAG, "OnCompletionListener");

            LogUtils.p("playStartStat，zed-----------------OnCompletionListener()调用stopSelf");

            // The player is stopped and released but the field keeps its reference. With state
            // IDLE, isInPlaybackState is false and isIdle is true, so no further calls reach it.
            stopSelf();

            mCurrentState = STATE_IDLE;

            mTargetState = STATE_IDLE;

            if (mOnVideoProgressListener != null) {

                mOnVideoProgressListener.onCompletion();
            }

            // 回调播放完成
            callTotalProgressEnded(PlayerCloseType.TYPE_COMPLETE);
        }
    };

    /**
     * Forwards each position as onBuffering and reports accumulated play time through onDuration.
     */
    private VodPlayer.OnUpdatePositionListener mUpdatePositionListener = new VodPlayer.OnUpdatePositionListener() {
        @Override
        public void onUpdatePosition(int pPosition) {

            LogUtils.d(TAG, " onUpdatePosition " + pPosition + " duration " + getDuration());
            if (mOnVideoProgressListener != null) {
                mOnVideoProgressListener.onBuffering(pPosition);
            }

            long playedTime = 0;
            // Played time is the current span plus earlier spans. Started at 10000 with 3000 ms
            // already stored, an update at 12000 reports 2000 + 3000 = 5000; before any start it
            // stays 0.
            if (mLastStartTime > 0) playedTime = Math.abs(System.currentTimeMillis() - mLastStartTime) + mTotalPlayedTime;

            if (mOnVideoProgressListener != null) {
                mOnVideoProgressListener.onDuration(playedTime);
            }
        }
    };

    private VodPlayer.OnErrorListener mErrorListener = new VodPlayer.OnErrorListener() {
        @Override
        public boolean onError(VodPlayer mp, int pErrType) {

            MediaLogger.debug(TAG, "onError : " + pErrType);

            LogUtils.p("playStartStat，zed-----------------OnErrorListener()调用stopSelf");

            // Also reached directly from setVideoPath and onCatchException, so the player may be
            // null here; stopSelf checks for that.
            stopSelf();

            mCurrentState = STATE_ERROR;

            mTargetState = STATE_ERROR;

            // The error type is passed to the listener through onVolumeChanged, and then through
            // onClose if the source was opened.
            if (mOnVideoProgressListener != null) {
                mOnVideoProgressListener.onVolumeChanged(pErrType);
            }

            callTotalProgressErrorEnded(PlayerCloseType.TYPE_ERROR, pErrType);
            return true;
        }
    };

    /**
     * 缓存进度监听
     */
    private VodPlayer.OnCachingUpdateListener mCachingUpdateListener = new VodPlayer.OnCachingUpdateListener() {
        @Override
        public void onCachingUpdate(VodPlayer mp, int pPercent) {

            // A percentage of 0 or less is dropped; only positive cache progress reaches
            // onProgress.
            if (pPercent > 0 && mOnVideoProgressListener != null) {
                mOnVideoProgressListener.onProgress(pPercent);
            }
        }
    };

    /**
     * 监听缓存队列
     */
    private VodPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new VodPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(VodPlayer mp, int pPercent, int pCurrPosition) {

            LogUtils.d(TAG, "playStartStat，onBufferingUpdate, percent = " + pPercent);

            // Until the first prepare, buffering is reported as initial loading through
            // onSizeChanged; after it, as rebuffering through onBufferProgress.
            if (mFirstPrepareState) {

                if (mOnVideoProgressListener != null) {

                    mOnVideoProgressListener.onSizeChanged(pPercent, pCurrPosition);
                }

            } else {

                if (mOnVideoProgressListener != null) {

                    mOnVideoProgressListener.onBufferProgress(pPercent, pCurrPosition);
                }
            }
        }
    };

    /**
     * 卡顿监听器
     */
    private VodPlayer.OnCatonListener mCatonListener = new VodPlayer.OnCatonListener() {
        @Override
        public void onCaton(VodPlayer mp, String pCallback) {

            // Passes the player's stall string through unchanged as onUrl.
            if (mOnVideoProgressListener != null) {

                mOnVideoProgressListener.onUrl(pCallback);
            }
        }
    };

    /**
     * SDK解码监听
     */
    private VodPlayer.OnDecoderStatusAnalysisListener mDecoderStatusAnalysisListener = new VodPlayer.OnDecoderStatusAnalysisListener() {
        @Override
        public void onDecoderStatusAnalysis(VodPlayer mp, int pStatus, String pWaterfall) {

            // Passes the decoder status and its text to onMessage without reading them.
            if (mOnVideoProgressListener != null) {

                mOnVideoProgressListener.onMessage(pStatus, pWaterfall);
            }
        }
    };

    /**
     * SDK DRM 授权
     */
    private VodPlayer.OnDrmStageListener mDrmStageListener = new VodPlayer.OnDrmStageListener() {

        @Override
        public void onDrmStage(int pStage, long pValue) {

            LogUtils.d(TAG, "onDrmStage ，stage " + pStage + " value " + pValue);
            // The long value is cast to int before being passed through onPositionChanged, the
            // same callback the first-frame timing uses.
            if (mOnVideoProgressListener != null) {
                mOnVideoProgressListener.onPositionChanged(pStage, (int) pValue);
            }
        }
    };

    /**
     * 表面是否就绪
     */
    private boolean mSurfaceIsReady;
    // 表面回收利用
    private Surface mSurface;
    /**
     * Texture-mode counterpart of mSHCallback, handed to the player in initPlayer; it keeps
     * mSurfaceIsReady in step with the SurfaceTexture.
     */
    TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture pSurface, int pWidth, int pHeight) {
            LogUtils.d(TAG, "playStartStat，zed----------onSurfaceTextureAvailable:width:height--:" + pWidth + "--:" + pHeight);

            // Opens the source only if openVideo has not already got past its guards for it.
            mSurfaceIsReady = true;
            if (!mPrepareCalled) {
                MediaLogger.debug(TAG, "call surfaceCreated->openVideo()");
                openVideo();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture pSurface, int pWidth, int pHeight) {

            LogUtils.d(TAG, "playStartStat，zed----------onSurfaceTextureSizeChanged");

            mSurfaceWidth = pWidth;
            mSurfaceHeight = pHeight;

            // Playback starts here only when the caller wants PLAYING and the new surface size
            // exactly equals the video size, for example 1280x720 on both.
            boolean isValidState = (mTargetState == STATE_PLAYING);
            boolean hasValidSize = (mVideoWidth == pWidth && mVideoHeight == pHeight);

            LogUtils.d(TAG, "zed-----------------VideoView surfaceChanged(), isValidState = " + isValidState + ", hasValidSize = " + hasValidSize
                    + ", mSurfaceWidth = " + mSurfaceWidth + ", mSurfaceHeight = " + mSurfaceHeight);
            if (mMediaPlayer != null && isValidState && hasValidSize) {
                start();
            }

            if (mView != null && mView instanceof TextureView) {

            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture pSurface) {
            LogUtils.d(TAG, "playStartStat，zed----------onSurfaceTextureDestroyed");

            // The Surface is released and dropped, so the next setVideoPath rebuilds the view
            // instead of reusing a dead surface.
            mSurfaceIsReady = false;

            if (mSurface != null) {
                mSurface.release();
            }
            mSurface = null;

            if (mView != null && mView instanceof TextureView) {

                ((TextureView) mView).setSurfaceTextureListener(null);
            }

            // Clears the target state, and with a null close type no onClose is sent even though
            // callback is true. Returning true tells the TextureView to release the SurfaceTexture
            // itself.
            release(true, null, true);

            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture pSurface) {
        }

    };

    // 表面监听客户端
    SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder pHolder, int pFormat, int pW, int pH) {

            // The size is stored, but isValidState and hasValidSize are used only in the log;
            // unlike the TextureView path, this callback never starts playback.
            mSurfaceWidth = pW;
            mSurfaceHeight = pH;

            boolean isValidState = (mTargetState == STATE_PLAYING);
            boolean hasValidSize = (mVideoWidth == pW && mVideoHeight == pH);

            LogUtils.d(TAG, "playStartStat，zed-----------------VideoView surfaceChanged(), isValidState = " + isValidState + ", hasValidSize = "
                    + hasValidSize + ", mSurfaceWidth = " + mSurfaceWidth + ", mSurfaceHeight = " + mSurfaceHeight);

            // Lets the surface buffer follow the view's laid-out size instead of a fixed size.
            if (mView instanceof SurfaceView && ((SurfaceView) mView).getHolder() != null) {

                ((SurfaceView) mView).getHolder().setSizeFromLayout();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            LogUtils.d(TAG, "playStartStat，zed-----------------VideoView surfaceCreated(), mPrepareCalled = " + mPrepareCalled + ", this: " + toString());

            LogUtils.d("onActivityResult", "VideoView surfaceCreated " + toString());

            // May run after createPlayView has already set this flag and opened the player;
            // mPrepareCalled stops a second open.
            mSurfaceIsReady = true;

            if (!mPrepareCalled) {

                MediaLogger.debug(TAG, "call surfaceCreated->openVideo()");

                openVideo();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

            LogUtils.d(TAG, "playStartStat，zed-----------------VideoView surfaceDestroyed()" + toString());

            // After this, setVideoPath rebuilds the view, because it only reuses a view whose
            // surface is ready.
            mSurfaceIsReady = false;

            // Unregisters so a destroyed holder cannot reach this view again.
            if (mView instanceof SurfaceView && ((SurfaceView) mView).getHolder() != null) {

                ((SurfaceView) mView).getHolder().removeCallback(mSHCallback);
            }

            // 不会调用onCompletion

            release(true, null, true);

        }
    };

    // 设置视频大小变化监听
    VodPlayer.OnVideoSizeChangedListener mSizeChangedListener = new VodPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(VodPlayer mp, int width, int height) {

            // Reads the size back from the player, not from the callback arguments.
            mVideoWidth = mp.getVideoWidth();

            mVideoHeight = mp.getVideoHeight();

            MediaLogger.debug(TAG, "zed-----------------VideoView OnVideoSizeChangedListener(), mVideoWidth = " + mVideoWidth + ", mVideoHeight = "
                    + mVideoHeight);
        }
    };

    /**
     * 资源回收
     */
    private synchronized void release(boolean pCleartargetstate, PlayerCloseType pPlayerCloseType, boolean callback) {

        // Does nothing when no player exists, so a second call or a call before initPlayer is
        // harmless.
        if (mMediaPlayer != null) {

            LogUtils.p(TAG + " playStartStat，zed-----------------release()调用stopSelf");

            stopSelf();

            // The player's display link, view reference and main listeners are cleared before
            // release, so late events are not delivered to this view.
            mMediaPlayer.setDisplayCallback((android.view.SurfaceHolder.Callback) null);

            mMediaPlayer.setVideoView(null);

            mMediaPlayer.setOnBufferingUpdateListener(null);

            mMediaPlayer.setOnCompletionListener(null);

            mMediaPlayer.setOnErrorListener(null);

            mMediaPlayer.setOnPreparedListener(null);

            mMediaPlayer.setOnVideoSizeChangedListener(null);

            try {

                mMediaPlayer.release();

            } catch (IllegalStateException e) {

                MediaLogger.info(TAG, e == null ? "null" : e.toString());
            }

            // Nulling the field makes later calls such as start() and isPlaying() treat the view
            // as having no player.
            mMediaPlayer = null;

            mCurrentState = STATE_IDLE;

            // openVideo passes false so a pending start() request survives the swap to a new
            // player; surface destruction passes true.
            if (pCleartargetstate) {

                mTargetState = STATE_IDLE;
            }

            // A close is reported only when the caller asks for it and gives a type, and
            // callTotalProgressEnded still limits it to once per opened source.
            if (callback && pPlayerCloseType != null) {

                callTotalProgressEnded(pPlayerCloseType);
            }
        }
        MediaLogger.debug(TAG, "VideoView release call end");
    }

    /**
     * 播放器启动
     */

    public boolean start() {
        LogUtils.p(TAG + " playStartStat，zed--------------------start(), mCurrentState = " + mCurrentState + ", mView.hashCode = " + (null != mView ? mView.hashCode() : 0));
        boolean ret = false;
        if (mMediaPlayer == null || mView == null) {
            LogUtils.p(TAG, "zed------ start() called with: mMediaPlayer = " + mMediaPlayer + ", mView = " + mView);
        }
        // Only PREPARED, PLAYING or PAUSED reach the player; a missing player also returns false
        // because isInPlaybackState checks for null.
        if (isInPlaybackState()) {
            // mVolume is applied on every start, which undoes the mute set in initPlayer once
            // setSoundOff has been called.
            if (mVolume != -1) mMediaPlayer.setVolume(mVolume);

            try {
                mMediaPlayer.start();
            } catch (IllegalStateException e) {
                MediaLogger.info(TAG, e == null ? "null" : e.toString());
            }

            // The span timer restarts only on a change into PLAYING, so a repeated start() does
            // not lose the running span.
            if (mCurrentState != STATE_PLAYING) {
                mLastStartTime = System.currentTimeMillis();
            }

            mCurrentState = STATE_PLAYING;

            // The first successful start of a source is reported through onStop; later ones, such
            // as resuming after a seek or pause, through onSeekEnd.
            if (mFirstStartedState) {

                if (mOnVideoProgressListener != null) {

                    mOnVideoProgressListener.onStop();
                }

                mFirstStartedState = false;

            } else {

                if (mOnVideoProgressListener != null) {

                    mOnVideoProgressListener.onSeekEnd();
                }
            }

            ret = true;
        }
        // The target becomes PLAYING on every call. A start() call made while still preparing
        // returns false, and onPrepared starts playback later.
        mTargetState = STATE_PLAYING;
        return ret;
    }

    /**
     * 播放器暂停
     */
    public void pause() {

        // Only a player that is really playing is paused, so a second pause() does not add the
        // same span to the played time twice.
        if (isInPlaybackState()) {
            if (mMediaPlayer.isPlaying()) {

                try {
                    mMediaPlayer.pause();

                } catch (IllegalStateException e) {

                    MediaLogger.info(TAG, e == null ? "null" : e.toString());
                }

                mCurrentState = STATE_PAUSED;

                if (mOnVideoProgressListener != null) {

                    mOnVideoProgressListener.onPause();
                }

                // Adds the span since the last start. Started at 1000 and paused at 4000, 3000 ms
                // is added.
                mTotalPlayedTime += mLastStartTime > 0 ? Math.abs(System.currentTimeMillis() - mLastStartTime) : 0;
            }
        }

        // Set even when nothing was paused, so a later onPrepared will not start playback on its
        // own.
        mTargetState = STATE_PAUSED;
    }

    // 获取时间
    public int getDuration() {

        // Before PREPARED this returns the cached value: 0 for a new view or -1 after initPlayer.
        if (isInPlaybackState()) {

            if (mDuration > 0) {

                return mDuration;
            }

            // Cached only when positive, so a duration of 0 or less is asked for again on the next
            // call.
            mDuration = mMediaPlayer.getDuration();
        }

        return mDuration;
    }

    // 获取当前播放速度
    public float getCurrentPlaySpeed() {
        return mPlaySpeed;
    }

    public void setPlaySpeed(float playSpeed) {
        mPlaySpeed = playSpeed;
    }

    // 获取当前播放位置
    public int getCurrentPosition() {

        // Any exception from the player is logged and the position falls back to 0, as it does
        // outside playback states.
        if (isInPlaybackState()) {
            try {
                return mMediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                MediaLogger.info(TAG, e == null ? "null" : e.toString());
            }
        }
        return 0;
    }

    /**
     * seekTo
     */
    public void seekTo(int pPosition) {
        LogUtils.p("playStartStat，zed-------------------seekTo(), mCurrentState = " + mCurrentState);
        // Seeks at once when in a playback state and clears the stored position so it is not
        // applied again.
        if (isInPlaybackState()) {

            try {
                mMediaPlayer.seekTo(pPosition);

            } catch (IllegalStateException e) {

                MediaLogger.info(TAG, e == null ? "null" : e.toString());
            }

            mSeekWhenPrepared = 0;

        } else {

            // Otherwise the position is kept for setDataSource, which reads it only in the next
            // initPlayer.
            mSeekWhenPrepared = pPosition;
        }
    }

    /**
     * 是否正在播放
     *
     * @return
     */
    public boolean isPlaying() {

        boolean status = false;

        if (mMediaPlayer == null) {
            LogUtils.p(TAG + "zed----------------isPlaying()---1");
            return status;
        }

        // All three must hold: a playback state, the player reporting that it plays, and no pause
        // recorded in mCurrentState.
        status = isInPlaybackState() && mMediaPlayer.isPlaying() && mCurrentState != STATE_PAUSED;

        return status;
    }

    /**
     * 是否播放暂停
     *
     * @return flag
     */
    public boolean isPausing() {

        boolean status = false;

        if (mMediaPlayer == null) {

            LogUtils.p(TAG + "zed----------------isPausing()---1");
            return status;

        } else {

            LogUtils.p(TAG + "zed----------------isPausing()---mCurrentState = " + mCurrentState);

            // Reads only mCurrentState, not the player, so a pause that threw inside the player
            // still counts as paused.
            if (mCurrentState == STATE_PAUSED) {

                status = true;
            }
        }

        return status;
    }

    /**
     * 是否空闲
     *
     * @return
     */
    public boolean isIdle() {
        // True with no player or in IDLE, which includes after completion, where the released
        // player's reference is still held.
        return mMediaPlayer == null || mCurrentState == STATE_IDLE;
    }

    private boolean isInPlaybackState() {
        // PREPARED, PLAYING and PAUSED are the only states that pass.
        return (mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }

    /**
     * 获取视频宽度
     *
     * @return width
     */
    public int getVideoWidth() {
        return mVideoWidth;
    }

    /**
     * 获取视频高度
     *
     * @return height
     */
    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * 获取播放器类型
     *
     * @return
     */
    public PlayerType getPlayerType() {
        // Returns one fixed type whenever a player exists, whatever mPlayerType holds.
        if (mMediaPlayer == null)
            return null;
        return PlayerType.SOHU_TYPE;
    }

    /**
     * 获取解码方式
     *
     * @return
     */
    public int getDecodeType() {
        // -1 when no player exists; otherwise the decoder type value reported by the player.
        if (mMediaPlayer == null)
            return -1;
        else
            return mMediaPlayer.getDecoderType().getValue();
    }

    /**
     * 设置视频播放区域大小
     *
     * @param pRatio
     */
    public void setViewRatio(double pRatio) {

        // A layout pass is requested only when the ratio really changes, since onMeasure reads it.
        if (mViewRatio != pRatio) {

            mViewRatio = pRatio;

            requestLayout();
        }
    }

    /**
     * 视频变换
     *
     * @param pOffsetX
     * @param pOffsetY
     * @param pScaleGestureRate
     */
    public void handleScaleChanged(float pOffsetX, float pOffsetY, float pScaleGestureRate) {

        if (mMediaPlayer != null) {

            // The player reports whether the picture is back at original size; hasVideoChange
            // returns the opposite, and clearState resets it to true.
            isOriginSize = mMediaPlayer.handleScaleChanged(pOffsetX, pOffsetY, pScaleGestureRate);

            LogUtils.d(TAG, " handVideoChange scale " + isOriginSize);
        }
    }

    /**
     * 视频变换
     *
     * @param pX
     * @param pY
     */
    public void handleOffsetChanged(float pX, float pY) {

        if (mMediaPlayer != null) {

            mMediaPlayer.handleOffsetChanged(pX, pY);
        }
    }

    /**
     * 是否视频发生形变
     *
     * @return flag
     */
    public boolean hasVideoChange() {
        return !isOriginSize;
    }

    /**
     * 复位视图
     */
    public void resetViewPoint() {
        if (mMediaPlayer != null) {
            mMediaPlayer.resetView();
        }
    }

    /**
     * 设置是否限制变换
     *
     * @param enable
     */
    public void setEnableRestrictChanged(boolean enable) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setEnableRestrictChanged(enable);
        }
    }

    /**
     * 设置是否去鱼眼
     *
     * @param set
     */
    public void setDefisheye(boolean set) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDefisheye(set);
        }
    }

    /**
     * 静音设置
     *
     * @param position
     * @return flag
     */
    public boolean mute(int position) {

        boolean status = false;

        if (mMediaPlayer != null) {

            status = mMediaPlayer.mute(position);
        }

        return status;
    }

    /**
     * 清除视频大小
     */
    public void clearViewRatio() {

        if (mViewRatio != 0) {

            mViewRatio = 0;

            requestLayout();
        }
    }

    /**
     * 修改播放速度
     *
     * @param flag 速度值
     */
    public void changePlaySpeed(float flag) {
        // Speed is applied and stored only for the concrete player class that has setPlaybackRate;
        // otherwise mPlaySpeed keeps its old value.
        if (mMediaPlayer != null && mMediaPlayer instanceof SohuVodPlayer) {
            ((SohuVodPlayer) mMediaPlayer).setPlaybackRate(flag);
            mPlaySpeed = flag;
        }
    }

    /**
     * 清除状态
     */
    private void clearState() {

        // Resets every per-source flag and counter; the player, the view and the option flags are
        // left as they are.
        mFirstStartedState = true;

        mFirstPrepareState = true;

        mPrepareCalled = false;

        mTotalPlayEnded = false;

        mTotalPlayedTime = 0;

        mLastStartTime = 0;

        isOriginSize = true;
    }

    /**
     * 回调播放完成
     */
    private void callTotalProgressEnded(PlayerCloseType pPlayerCloseType) {

        // Only fires for a source that openVideo opened, and only once; the listener gets the
        // close type with error code 0.
        if (mPrepareCalled && !mTotalPlayEnded) {

            mTotalPlayEnded = true;

            if (mOnVideoProgressListener != null) {

                mOnVideoProgressListener.onClose(pPlayerCloseType, 0);
            }
        }
    }

    /**
     * 回调播放完成
     */
    private void callTotalProgressErrorEnded(PlayerCloseType pPlayerCloseType, int pErrorCode) {

        // Same once-only guard as callTotalProgressEnded, but it passes the player's error code.
        if (mPrepareCalled && !mTotalPlayEnded) {

            mTotalPlayEnded = true;

            if (mOnVideoProgressListener != null) {

                mOnVideoProgressListener.onClose(pPlayerCloseType, pErrorCode);
            }
        }
    }

    /**
     * 获取外部的上下文
     *
     * @return mContext
     */
    public Context getContextRef() {

        return mContext;
    }

    /**
     * Only drops the references; it neither stops nor releases the player.
     */
    public void recycle() {

        mContext = null;
        mView = null;
        mMediaPlayer = null;
    }

    /**
     * 设置显隐性
     */
    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        // Visibility is copied to the child surface view so it hides and shows with this
        // container.
        if (mView != null) {
            mView.setVisibility(i);
        }
    }

    /**
     * onLayout 时更新位置信息
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        // Takes the on-screen position, not the position inside the parent, so bound holds
        // absolute screen coordinates.
        int locationView[] = new int[2];
        getLocationOnScreen(locationView);

        int width = getWidth();
        int height = getHeight();

        LogUtils.p(TAG + "zed--------------onLayout(),mVideoView locationView[0] = " + locationView[0] + ", locationView[1] = " + locationView[1] + ", width = "
                + width + ", height = " + height);

        // For a view at screen (0, 200) sized 1080x608, the stored bound becomes {0, 200, 1080,
        // 808}.
        updateBound(locationView[0], locationView[1], getWidth(), getHeight());

    }

    /**
     * Screen bounds as left, top, right, bottom, written by updateBound on each layout and copied
     * out by getBound.
     */
    private int[] bound = new int[4];

    /**
     * 获取视频是否播放结束
     *
     * @return
     */
    public boolean isTotalPlayFinish() {

        return mTotalPlayEnded;
    }

    /**
     * 获取视频绑点
     *
     * @param location 边界值
     */
    public void getBound(int[] location) {
        // The caller supplies the array. null or fewer than four elements throws
        // IllegalArgumentException, and extra elements are left untouched.
        if (location == null || location.length < 4) {
            throw new IllegalArgumentException("location must be an array of " + "two integers");
        }
        location[0] = bound[0];
        location[1] = bound[1];
        location[2] = bound[2];
        location[3] = bound[3];
    }

    /**
     * 更新绑定值
     *
     * @param x x坐标
     * @param y y坐标
     * @param w 宽度
     * @param h 高度
     */
    private void updateBound(int x, int y, int w, int h) {

        // 是否在边界内
        if (x < 0 || y < 0 || w < 0 || h < 0) {

            // Negative values are only logged; they are still stored below.
            LogUtils.e(TAG, "zed------------------updateBound(), invalid value!!");
        }

        // Right and bottom are derived as x + w and y + h, not stored as sizes.
        bound[0] = x;
        bound[1] = y;
        bound[2] = x + w;
        bound[3] = y + h;
    }

}
