/*
 * Wraps a native video engine behind an Android-facing player API. The constructor claims a slot
 * in the shared MultiPlayerConfig.player table and loads the native libraries, and that slot index
 * is the handle for every native call. init creates the native player, setDataSource picks
 * hardware or software decoding, and prepare or prepareAsync opens the item. Native events come in
 * through RecvMessage and are posted to a Handler, so handleMessage moves an integer State (1
 * initialised, 2 opening, 3 opened, 4 and 5 seeking or buffering, 6 paused, 7 ready, 8 playing, 9
 * complete, 10 error, 11 closed) and calls SohuMediaPlayerListener. A SurfaceView or TextureView
 * supplies the drawing surface, which OnSurfaceViewReady and HWSurfaceReady hand to native code
 * once the matching GL surface is ready; the expected call order is init, setDataSource, prepare,
 * play/pause, stop, release.
 */
package com.sohu.player;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.SensorEvent;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SohuMediaPlayer implements Handler.Callback
{

    // Player Type Defs
    private static class PlayerType
    {
        // 无效类型
        private static final int UNKNOWN_PLAYER = 0;
        // 硬解类型 用这个
        private static final int HARDWARE_MC_PLAYER = 1;
        // 硬解
        private static final int HARDWARE_PLAYER = 2;
        // android播放器
        private static final int SYSTEM_PLAYER = 4;
        // 软解播放器
        private static final int SOFTWARE_PLAYER = 8;
    }

    // 返回给上层的信息
    private static class TEA_PLAYER_MSG
    {
        /**
         * These codes arrive as the type argument of RecvMessage and become Message.what, so
         * handleMessage can switch on them; the values must stay distinct for the switch to
         * compile.
         */
        @SuppressWarnings("unused")
        // 缓冲开始
        private static final int TEA_MSG_BUFFRING_START = 1;
        @SuppressWarnings("unused")
        // 缓冲百分比
        private static final int TEA_MSG_BUF_PERCENT = 3;
        @SuppressWarnings("unused")
        // recv begin play
        private static final int TEA_MSG_OPEN_SUCCESS = 4;
        @SuppressWarnings("unused")
        // 视频打开失败
        private static final int TEA_MSG_OPEN_ERR = 5;
        @SuppressWarnings("unused")
        // 更新当前播放时间
        private static final int TEA_MSG_CURRENT_POS = 6;
        @SuppressWarnings("unused")
        // 可以播放
        private static final int TEA_MSG_WILL_PLAY = 7;
        @SuppressWarnings("unused")
        // 播放完毕
        private static final int TEA_MSG_PLAY_END = 13;
        @SuppressWarnings("unused")
        // 网络异常
        private static final int TEA_MSG_NETWORK_NOTIFICATION = 9;
        @SuppressWarnings("unused")
        // Surface Change
        private static final int TEA_MSG_SURFACE_CHANGE = 14;
        @SuppressWarnings("unused")
        // 告诉特效当前player type
        private static final int TEA_MSG_CURRENT_PLAYER_TYPE = 15;
        @SuppressWarnings({"unused"})
        // 本地播放错误
        private static final int TEA_MSG_OPEN_LOCAL_FAILED = 18;

        @SuppressWarnings({"unused"})
        // 对卡顿进行分类
        private static final int TEA_MSG_QOS_ANALYSIS = 16;

        @SuppressWarnings({"unused"})
        // 直播硬解跳转
        private static final int TEA_PLAYER_LIVE_MEDIA_HW_JUMP = 17;

        @SuppressWarnings({"unused"})
        // 上报解码器状态
        private static final int TEA_MSG_REPORT_DECODER_STATUS = 19;

        @SuppressWarnings({"unused"})
        // 需要重新打开播放
        private static final int TEA_MSG_REOPEN = 24;

        @SuppressWarnings({"unused"})
        // 主线程调用的方法
        private static final int TEA_MSG_ON_MAIN_THREAD_CALL_METHOD = 31;

        @SuppressWarnings({"unused"})
        // 直播新的stream到达
        private static final int TEA_MSG_NEW_STREAM_COME = 32;

        /**
         * This is the one code RecvMessage still posts while State is 0, so a new DLNA URL reaches
         * the listener even before init or after release.
         */
        @SuppressWarnings({"unused"})
        // 触发DMLA更新DNLAUrl
        private static final int TEA_MSG_GET_DLNA_NEW_URL = 100;

        // surfaceview不可用
        private static final int TEA_VPLAYER_MESSAGE_SURFACEVIEW_INVALID = 201;
        @SuppressWarnings({"unused"})
        // 第一帧已经出来
        private static final int TEA_VPLAYER_MESSAGE_FIRST_FRAME = 202;
        // DRM状态信息
        private static final int TEA_VPLAYER_MESSAGE_DRM_STAGE = 203;

    }

    /**
     * Values for mBackListValue: init sets OnValue for one specific brand and model pair, and
     * setDataSource then forces decodeType to 0, which sends the item down the software decoder
     * path.
     */
    private static class BackListType
    {
        // 默认无后门
        private static final int DefaultValue = 0;

        // 打开默认硬解黑名单
        private static final int OnValue = -1;
    }

    /**
     * Kinds that come back as msg.arg1 of TEA_MSG_ON_MAIN_THREAD_CALL_METHOD; handleMessage passes
     * arg1 unchanged to onMainThreadCallMethod on the handler's thread.
     */
    @SuppressWarnings("unused")
    private static class OnMainThreadCallType
    {
        // 播放下一个视频
        private static final int CALL_PLAY_NEXT = 1;
    }

    private static final String TAG = "SohuMediaPlayerSDK";

    /**
     * Stored by SetHttpPrivUserAgent and sent to native code by OnSurfaceViewReady each time it
     * reaches a known player type, but only when non-empty.
     */
    private String m_private_user_agent;
    /**
     * Up to three "key: value" header lines, filled in order by SetHttpPrivKeyValue;
     * m_set_key_value_num counts them, and OnSurfaceViewReady sends them once and resets the count
     * to 0 so the slots can be filled again.
     */
    private String m_private_key1;
    private String m_private_key2;
    private String m_private_key3;
    private int m_set_key_value_num;

    /**
     * The prepareAsync thread that runs open; while it is non-null a second prepareAsync is
     * refused, and joinPrepareThread clears it after joining during close.
     */
    private Thread prepareAsyncId = null;


    //for call method but not get value change
    public int mInitWidth;
    /**
     * init stores the smaller of its two sizes in mInitWidth and the larger here, so reopen can
     * rebuild the native player with the same dimensions.
     */
    public int mInitHeight;
    /**
     * Index of the entry this instance claimed in MultiPlayerConfig.player; each native wrapper
     * takes it. It keeps its default of 0 when the constructor finds no free entry.
     */
    private int playerHandle;

    // used to check whether sdk is support
    public static int CURRENT_SDK_VERSION = Build.VERSION.SDK_INT;

    /**
     * Process-wide: set by loadSo from the CPU check and library loading, set false by the
     * constructor when no slot is free, and overwritten by setSupportSohuPlayer; setLog and the
     * constructor's library-path step read it.
     */
    private static boolean isSupportSohuPlayer = false;

    /**
     * Player state, moved by the public control methods and by handleMessage; RecvMessage drops
     * most events while it is 0, and many calls check a range of it before doing anything.
     */
    private int State = 0;

    /**
     * Duration as returned by native GetMovieDuration; seekTo compares it with its msec argument.
     * 0 means not yet known, which makes each position update ask native code again.
     */
    private int mDuration;

    // 给上层发送消息的句柄
    private SohuMediaPlayerListener mListener;

    private static final String PrepareAsyncOpenThreadName = "prepare_async_open";

    /**
     * setDataSource chooses HARDWARE_MC_PLAYER only when CURRENT_SDK_VERSION is at least this
     * value.
     */
    private static final int EGLExt_SDK_VERSION = 18; // this is from Build.VERSION_CODES.JELLY_BEAN_MR2

    // 0 对应清晰度：自动
    public static final int FF_UNKOWN_DEF_VIDEO = 0;

    // 1 对应清晰度：流畅
    public static final int FF_SMOOTH_DEF_VIDEO = 1;

    // 2 对应清晰度：标清
    public static final int FF_HIGH_DEF_VIDEO = 2;

    // 3 对应清晰度：高清
    public static final int FF_SUPER_DEF_VIDEO = 3;

    // 直播
    public static final int FF_LIVE_DEF_VIDEO = 4;

    // 本地
    public static final int FF_LOCAL_DEF_VIDEO = 5;

    /**
     * SurfaceView target set by setDisplay; setDisplay clears the TextureView fields and
     * setTextureDisplay clears this one, so after either call only one kind of view is held.
     */
    private SurfaceView mPlayView;

    private TextureView mTextureView;

    /**
     * Holder of mPlayView; OnSurfaceViewReady also uses whether it is null to choose between the
     * holder's surface and mTextureSurface.
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * Kept once a TextureView has produced it; while it is set, a newly available TextureView is
     * given this texture back instead of a new Surface being created and passed to native code.
     */
    private SurfaceTexture mSurfaceTexture;

    /**
     * Surface built around mSurfaceTexture and handed to native code when no SurfaceHolder is in
     * use; the old one is released before each replacement.
     */
    private Surface mTextureSurface;

    private int isStartDlNA;

    /**
     * Item recorded by setDataSource and read by open, the prepareAsync thread and reopen;
     * close(true) writes a non-zero mCurrentPos into its startPos.
     */
    public SohuMediaPlayerItem playerItem;

    /**
     * Set when OnSurfaceViewReady could not hand over a surface yet; HWSurfaceReady reads it under
     * mPlayViewHasBeenDeferedLock and finishes the handover once the renderer's hardware surface
     * exists.
     */
    private boolean mHWPlayViewHasBeenDefered = false;

    /**
     * Counterpart for the window surface: set together with the hardware flag and cleared when a
     * window-surface handover succeeds or that surface is destroyed.
     */
    private boolean mSWPlayViewHasBeenDefered = false;

    /**
     * Guards the deferral flags and hwSurfaceReady so that checking readiness and deciding to
     * defer happen as one step in both OnSurfaceViewReady and HWSurfaceReady.
     */
    private Object mPlayViewHasBeenDeferedLock = new Object();

    /**
     * Set only by HWSurfaceReady and cleared by close.
     */
    private boolean hwSurfaceReady = false;

    /**
     * True while the SurfaceView's surface is valid: set by setDisplay if already valid and by
     * surfaceCreated, cleared by surfaceDestroyed and close.
     */
    private boolean swSurfaceReady = false;

    /**
     * setDataSource sets this to true for every item, so after a data source is set the GL path
     * through mRenderThread and mRender is the one OnSurfaceViewReady takes.
     */
    private boolean mEnableGLRender;

    /**
     * GL thread created lazily by prepareGL for whichever view is held; close stops it with
     * requestExitAndWait and drops it.
     */
    private SohuRenderThread mRenderThread;

    /**
     * Whether the 360 view follows device sensors (true) or touch (false); passed to the
     * Sohu360Director constructor and switched by startDeviceMotion and endDeviceMotion.
     */
    private boolean is_sensor_op = false;

    /**
     * Created by prepareGL only for 360 VR items; the public 360 control methods check it for null
     * first and do nothing without it.
     */
    private Sohu360Director m360Director;

    /**
     * Renderer created together with mRenderThread and given this player's handle; it supplies the
     * hardware surface and handles screenshots, scaling and 360 angles.
     */
    private SohuVideoRender mRender;

    /**
     * Bound to the Looper of the thread that ran the constructor, with this class as callback, so
     * every posted native event is handled on that thread.
     */
    private Handler myHandler;

    /**
     * Last seek target written by seekTo and sent by doSeek; it is static, so one value is shared
     * by all player instances.
     */
    private static int mLastSec;

    /**
     * Last result of getOfflineVideoUrl, shared by all instances.
     */
    private static String m_offline_URL = null;

    /**
     * Video size read from native code by GetMovieInfo; used for SurfaceHolder.setFixedSize and
     * for the GL renderer's picture size.
     */
    private int mVideoWidth;

    private int mVideoHeight;

    /**
     * Last position from TEA_MSG_CURRENT_POS, or the target set by seekTo; close keeps it in
     * playerItem.startPos when asked to and zeroes it otherwise.
     */
    private int mCurrentPos;

    /**
     * Seeks sent while P2P is online that have not yet seen buffering progress: doSeek adds one
     * per seek, a positive buffering percentage removes one, and init and stop reset it to 0.
     */
    private int semp;

    /**
     * True when the path is an http loopback URL containing .m4u8; it turns on the semp accounting
     * in doSeek and the buffering handler.
     */
    private boolean is_p2p_online = false;

    private boolean is_360_vr = false;

    private boolean is_rtmp = false;

    private int mBackListValue = 0;

    /**
     * Set by setDataSource when a non-360 item has isScaleMode non-zero; no method in this class
     * sets it back to false. The zoom and pan methods act only while it is set and State is 8.
     */
    private boolean isScaleMode = false;

    // dlna publish
    private String dlna_path;

    private String dlna_videoUrl;

    private String dlna_vid;

    /**
     * One of the PlayerType values (0 unknown, 1 HARDWARE_MC_PLAYER, 2 HARDWARE_PLAYER, 4
     * SYSTEM_PLAYER, 8 SOFTWARE_PLAYER): set by setDataSource, replaced by
     * TEA_MSG_CURRENT_PLAYER_TYPE, reset to UNKNOWN_PLAYER by close; OnSurfaceViewReady hands a
     * surface over only for a known type.
     */
    private int mCurrentPlayerType = 0;

    /**
     * Notification id passed to Service.startForeground by startForePlayer.
     */
    private static final int id = 0x1001;
    /**
     * Optional observer that gets each surface and texture lifecycle event after this class has
     * handled it.
     */
    private IDisplayCallback mDisplayCallback = null;

    /*------------------------------专用处理------------------------------------*/
    public int isMove = 0;
    /*-------------------------------------------------------------------------*/
    
    private final int UserNotSetDecodeType = -1;
    /**
     * Holds 0 or 1 from setUserDecodeType, or UserNotSetDecodeType for any other input.
     */
    private int mUserDecodeType = UserNotSetDecodeType;

    /**
     * Logs ROM details, binds myHandler to the current thread and claims the first free entry of
     * the shared player table. Only when an entry is found does it register with TeaPlayerManager,
     * run loadSo and pass the updated library path; with every entry taken, isSupportSohuPlayer
     * becomes false and the instance is neither registered nor given a handle of its own.
     */
    public SohuMediaPlayer()
    {
        // The ROM branches only read and log build properties; any Exception is printed and
        // ignored, so a missing property does not stop construction.
        if (OSUtils.getRomType() == OSUtils.ROM_TYPE.EMUI)
        {
            try
            {
                String emuiVersionCode = BuildProperties.getInstance().getProperty("ro.build.hw_emui_api_level");
                String version_emui = BuildProperties.getInstance().getProperty("ro.build.version.emui");
                String hw = BuildProperties.getInstance().getProperty("ro.confg.hw_systemversion");

                DLog.e(TAG, " cur EMUI SDK version = " + emuiVersionCode + " :: " + hw + " :: " + version_emui);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (OSUtils.getRomType() == OSUtils.ROM_TYPE.FLYME)
        {
            try
            {
                String flymeVersionCode = BuildProperties.getInstance().getProperty("ro.build.display.id");

                String flyme_in = BuildProperties.getInstance().getProperty("persist.sys.use.flyme.icon");
                String flyme_flyme = BuildProperties.getInstance().getProperty("Flyme");
                String flyme_published = BuildProperties.getInstance().getProperty("ro.flyme.published");

                String flyme_wizard = BuildProperties.getInstance().getProperty("ro.meizu.setupwizard.flyme");

                DLog.e(TAG,
                        " cur MIUI SDK version = " + flymeVersionCode + " :: " + flyme_in + " :: " + flyme_flyme + " :: " + flyme_published + " :: " + flyme_wizard);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (OSUtils.getRomType() == OSUtils.ROM_TYPE.MIUI)
        {
            try
            {
                String miuiVersionCode = BuildProperties.getInstance().getProperty("ro.miui.ui.version.code");
                String miuiVersionName = BuildProperties.getInstance().getProperty("ro.miui.ui.version.name");
                String miuiInterName = BuildProperties.getInstance().getProperty("ro.miui.internal.storage");

                DLog.e(TAG, " cur MIUI SDK version = " + miuiVersionCode + " :: " + miuiVersionName + " :: " + miuiInterName);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Refreshes the public static copy that setDataSource compares with EGLExt_SDK_VERSION.
        CURRENT_SDK_VERSION = Build.VERSION.SDK_INT;

        DLog.e(TAG, " cur SDK version = " + Build.VERSION.SDK + " SDK code = " + CURRENT_SDK_VERSION);

        // new Handler(callback) uses the calling thread's Looper, so the constructing thread must
        // have one or the Handler constructor throws.
        if (myHandler == null)
            myHandler = new Handler(this);

        // 占用第一个空闲的播放器槽位
        int i;
        // Marks the first 0 entry as 1 and stops; the index becomes playerHandle. Example: with
        // entries {1, 0, 0} the loop marks index 1, so playerHandle is 1 and free() later resets
        // that entry.
        for (i = 0; i < SohuMediaPlayerConstants.MultiPlayerConfig.player.length; i++)
        {
            if (SohuMediaPlayerConstants.MultiPlayerConfig.player[i] == 0)
            {
                SohuMediaPlayerConstants.MultiPlayerConfig.player[i] = 1;
                break;
            }
        }

        // i reaches the table length only when every entry was already 1.
        if (i==SohuMediaPlayerConstants.MultiPlayerConfig.player.length)
        {
            isSupportSohuPlayer=false;
        }
        else
        {
            playerHandle = i;
            //加入播放器管理列表
            TeaPlayerManager.getInstance().addPlayer(this);
            // loadSo returns at once after a successful first load because isLoadSo is then true,
            // so later instances do not reload libraries.
            loadSo();
            if (isSupportSohuPlayer && SDKUpdateLib.getLibPath() !=null && SDKUpdateLib.getLibPath().length()>0)
                setAppLibPath(playerHandle,SDKUpdateLib.getLibPath());
        }
    }

    /**
     * Unregisters from TeaPlayerManager and sets this slot's entry back to 0 so a later
     * constructor can take the same handle; release calls it before checking State.
     */
    public void free()
    {
        //从播放器管理列表删除，释放槽位
        TeaPlayerManager.getInstance().removePlayer(this);
        SohuMediaPlayerConstants.MultiPlayerConfig.player[playerHandle] = 0;
    }
    
    public int GetPlayerHander()
    {
        return playerHandle;
    }

    /**
     * Native download speed for this slot; the buffering handler also sends it to the listener
     * with each percentage.
     */
    public int GetCurrentSpeed()
    {
        return GetDownloadSpeed(playerHandle);
    }

    static private boolean useCacheServer = false;

    /**
     * Records the outcome in isLoadP2PSo; a link error or exception is logged and swallowed, so
     * the caller continues with the codec library either way.
     */
    private static void loadP2PSo(String libName)
    {
        try
        {
            NativePlayerStandIn.loadLibrary(libName);
            SohuMediaPlayerConstants.MultiPlayerConfig.isLoadP2PSo = true;
        }
        catch (UnsatisfiedLinkError e)
        {
            DLog.i(TAG, "UnsatisfiedLinkError e.toString():" + e.toString());
            DLog.i(TAG, "UnsatisfiedLinkError e.getMessage():" + e.getMessage());
            SohuMediaPlayerConstants.MultiPlayerConfig.isLoadP2PSo = false;
        }
        catch (Exception e)
        {
            DLog.i(TAG, "Exception:" + e.toString());
            SohuMediaPlayerConstants.MultiPlayerConfig.isLoadP2PSo = false;
        }
    }

    /**
     * Static and synchronized on the class, so two constructors cannot load at the same time. On
     * x86 it marks support and loads only the codec library; on ARM it needs ARMv8, or ARMv6 with
     * NEON, and loads kvodstream_so, the P2P library and the codec library in that order. A link
     * error from kvodstream_so or the codec library clears support and leaves isLoadSo false, so
     * the next constructor retries; an ARM CPU that fails the check still sets isLoadSo true and
     * is not probed again.
     */
    public synchronized static void loadSo() {
        if (!SohuMediaPlayerConstants.MultiPlayerConfig.isLoadSo) {
            SohuDecPlayerLib.getInstance().isSuccessed();
            String tmp = SDKUpdateLib.getLibPrefix() + "tea_codecs"
                    + SDKUpdateLib.getLibSuffix();
            String tmpFull = SDKUpdateLib.getLibPrefix() + "SHP2PSystem"
                    + SDKUpdateLib.getLibSuffix();
            try {
                // x86 skips the CPU feature check entirely.
                if (SDKUpdateLib.isX86()) {
                    isSupportSohuPlayer = true;
                    if (SDKUpdateLib.getLibPath() != null
                            && SDKUpdateLib.getLibPath().length() > 0)
                        NativePlayerStandIn.loadLibrary((SDKUpdateLib.getLibPath()
                                + File.separator + tmp + ".so"));
                    else
                        NativePlayerStandIn.loadLibrary(tmp);
                } else {
                    CPUInfo cinfo = CPUInfo.getInstance();
                    // ARMv8 passes on its own; ARMv6 passes only together with NEON support.
                    if (cinfo.isARMv8() || (cinfo.isARMv6() && cinfo.isSupportNEON())) {
                        DLog.i(TAG, "cpuInfo.isARMv8()" + cinfo.isARMv8());
                        DLog.i(TAG, "cpuInfo.isARMv6()" + cinfo.isARMv6());

                        isSupportSohuPlayer = true;
                        DLog.i(TAG, "isNEON==true");
                        DLog.i(TAG, "loading tea_codecs");

                        DLog.i(TAG, "loading new jar");
                        NativePlayerStandIn.loadLibrary("kvodstream_so");
                        // With an updated library directory the codec library is loaded by full
                        // file path (directory, separator, prefixed name, ".so") and P2P by bare
                        // name; without one both go by their prefixed names.
                        if (SDKUpdateLib.getLibPath() != null
                                && SDKUpdateLib.getLibPath().length() > 0) {
                            loadP2PSo("SHP2PSystem");
                            NativePlayerStandIn.loadLibrary(SDKUpdateLib.getLibPath() + File.separator + tmp
                                    + ".so");
                        } else {
                            loadP2PSo(tmpFull);
                            NativePlayerStandIn.loadLibrary(tmp);
                        }
                        DLog.i(TAG, "load so end");
                    } else {
                        DLog.i(TAG, "isNEON==false");
                        isSupportSohuPlayer = false;
                        DLog.i(TAG, "isarmv6==false");
                    }

                    DLog.i(TAG, "isSupportSohuPlayer:" + isSupportSohuPlayer);
                }
                SohuMediaPlayerConstants.MultiPlayerConfig.isLoadSo = true;
            } catch (UnsatisfiedLinkError e) {
                DLog.i(TAG, "UnsatisfiedLinkError e.toString():" + e.toString());
                DLog.i(TAG, "UnsatisfiedLinkError e.getMessage():" + e.getMessage());
                isSupportSohuPlayer = false;
            } catch (Exception e) {
                DLog.i(TAG, "Exception:" + e.toString());
                isSupportSohuPlayer = false;
            }
        }
    }

    /**
     * Runs on myHandler's thread for each event posted by RecvMessage, moving State and calling
     * the listener. Returning false tells the Handler the callback did not consume the message, so
     * Handler.handleMessage also runs, which is empty for a plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        DLog.e(TAG, "myhandler:" + msg.what + ", State:" + State);

        switch (msg.what)
        {
            // Ready to play: refresh duration and size, resize the holder for the system player,
            // then State 7, which is one of the two states play() accepts.
            case TEA_PLAYER_MSG.TEA_MSG_WILL_PLAY:
            {
                DLog.v(TAG, "TEA_PLAYER_MSG.TEA_MSG_WILL_PLAY, mListener: " + mListener);
                GetMovieInfo();

                if (mCurrentPlayerType == PlayerType.SYSTEM_PLAYER)
                {
                    if (mSurfaceHolder != null)
                    {
                        mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
                    }
                }

                // State becomes 7 even without a listener; only the view move and the callbacks
                // below depend on one.
                State = 7;

                if (mListener != null)
                {
                    // 播放成功尝试移动View
                    TeaPlayerManager.getInstance().moveView(this);

                    mListener.onPrepared();
                }

                // 播放开始后收到的实际时长，直接上报回调上层
                if (mDuration != 0 && (mListener != null))
                {
                    mListener.onUpdateDuration(mDuration);
                }
            }
                break;

            // Only the native decoder types (1, 2 or 8) are handled; with any other type this
            // returns at once, leaving State unchanged and StartMovie uncalled.
            case TEA_PLAYER_MSG.TEA_MSG_OPEN_SUCCESS:
            {
                if (mCurrentPlayerType != PlayerType.HARDWARE_PLAYER && mCurrentPlayerType != PlayerType.HARDWARE_MC_PLAYER
                        && mCurrentPlayerType != PlayerType.SOFTWARE_PLAYER)
                {
                    // 说明没有收到新的视频信息
                    break;
                }
                // Live sources skip reading the video size here; their size is refreshed when
                // TEA_MSG_NEW_STREAM_COME reports a video stream.
                if (!is_rtmp)
                {
                    GetMovieInfo();

                    DLog.e(TAG, "SurfaceView setFixedSize : " + mVideoWidth + " videoH : " + mVideoHeight);
                    if (mSurfaceHolder != null)
                    {
                        mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
                    }
                }
                State = 3;

                // 播放开始后收到的实际时长，直接上报回调上层
                if (mDuration != 0 && (mListener != null))
                {
                    mListener.onUpdateDuration(mDuration);
                }
                // With GL on, the renderer uses the hardware surface for every type except
                // SOFTWARE_PLAYER, renders continuously and is given the video size before
                // StartMovie is called.
                if (mEnableGLRender && mRenderThread != null && mRender != null)
                {
                    if (mCurrentPlayerType != PlayerType.SOFTWARE_PLAYER)
                    {
                        mRender.enableHardwareSurface(true);
                    }
                    else
                    {
                        mRender.enableHardwareSurface(false);
                    }
                    mRenderThread.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                    mRender.enableRender(true);
                    mRenderThread.surfaceChanged(mVideoWidth, mVideoHeight);
                    DLog.e(TAG, "SetSurfaceView videoW : " + mVideoWidth + " videoH : " + mVideoHeight);
                    mRender.setPixWxH(mVideoWidth, mVideoHeight);
                }
                StartMovie(playerHandle);
                break;
            }
            // Buffering counts only in States 2 to 10 and moves to State 5, where position updates
            // are dropped; in States 0, 1 and 11 it is just logged.
            case TEA_PLAYER_MSG.TEA_MSG_BUFFRING_START:
            {
                if ((State < 11) && (State > 1))
                {
                    State = 5;
                    if (mListener != null)
                    {
                        mListener.onBufferingStart();
                    }
                }
                else
                {
                    DLog.v(TAG, "TEA_PLAYER_MSG.TEA_MSG_CURRENT_PLAYER_TYPE, State is " + State);
                }
                break;
            }
            case TEA_PLAYER_MSG.TEA_MSG_CURRENT_POS:
            {
                // States 4 and 5 (seek pending or buffering) drop position updates, so an older
                // position does not overwrite the seek target seekTo stored in mCurrentPos.
                if ((State != 5) && (State != 4))
                // 处于buffering或doSeek过程中需要忽略
                {
                    DLog.v(TAG, "update pos =" + msg.arg1);
                    mCurrentPos = msg.arg1;
                    if (mListener != null)
                    {
                        mListener.onUpdatePlayPosition(msg.arg1);
                    }
                    // 收不到MSG_WILL_PLAY MSG_OPEN_SUCCESS，尝试获取视频的时长
                    if (mDuration == 0)
                    {
                        // Polled on each update until native code returns non-zero; after that
                        // mDuration is no longer 0 and this branch stops running.
                        mDuration = GetMovieDuration(playerHandle);
                        if ((mDuration != 0) && mListener != null)
                        {
                            mListener.onUpdateDuration(mDuration);
                        }
                    }
                }
                break;
            }
            case TEA_PLAYER_MSG.TEA_MSG_PLAY_END:
            {
                // A stream already in error (State 10) does not also report completion.
                if (State != 10)
                {
                    State = 9;
                    if (mListener != null)
                    {
                        mListener.onComplete();
                    }
                }
                break;
            }
            // Non-live sources are closed and reopened at the saved position; live sources fall
            // through into TEA_MSG_OPEN_ERR and are reported as an error.
            case TEA_PLAYER_MSG.TEA_PLAYER_LIVE_MEDIA_HW_JUMP:
            {
                if (!is_rtmp)

                {
                    DLog.v(TAG, "TEA_PLAYER_LIVE_MEDIA_HW_JUMP");
                    reopen();
                    break;
                }
                // 直播时按打开失败处理
            }
            // Moves State from 2 to 3; only with a listener does it become 10 and report error
            // 10088, so without one State stays at 3 or where it was.
            case TEA_PLAYER_MSG.TEA_MSG_OPEN_ERR:
            {
                if (State == 2)
                {
                    State = 3;
                }
                if (mListener != null)
                {
                    State = 10;
                    mListener.onErrorReport(10088, 0);
                }
                break;
            }
            // Forwards percentage and speed; with P2P online, a positive percentage releases one
            // pending seek by decrementing semp, which doSeek waits on. Nothing is decremented
            // while no listener is set.
            case TEA_PLAYER_MSG.TEA_MSG_BUF_PERCENT:
                if (mListener != null)
                {
                    mListener.onBufferingUpdate(msg.arg1, GetCurrentSpeed());
                    DLog.v(TAG, "GetCurrentSpeed: " + GetCurrentSpeed());

                    if ((is_p2p_online) && (msg.arg1 > 0) && semp > 0)
                    {
                        semp--;
                    }
                }
                break;
            // Reports 10088 once: after State is 10, further network notices are dropped until
            // another call moves State away.
            case TEA_PLAYER_MSG.TEA_MSG_NETWORK_NOTIFICATION:
                DLog.v(TAG, "TEA_MSG_NETWORK_NOTIFICATION, type is" + msg.arg1);
                if (mListener != null && State != 10)
                {
                    State = 10;
                    mListener.onErrorReport(10088, 0);
                }
                break;

            // switch between hw and sw playview
            case TEA_PLAYER_MSG.TEA_MSG_SURFACE_CHANGE:
                // In States 2 to 10 every queued message and callback on myHandler is discarded
                // before native code is told the surface switch has ended, so events queued before
                // the switch are not delivered.
                if ((State < 11) && (State > 1))
                {
                    DLog.v(TAG, "TEA_MSG_SURFACE_CHANGE, new type is " + msg.arg1);

                    myHandler.removeMessages(TEA_PLAYER_MSG.TEA_MSG_BUF_PERCENT);
                    myHandler.removeCallbacksAndMessages(null);
                    DLog.v(TAG, "before SurfaceChangeEnd");
                    SurfaceChangeEnd(playerHandle);
                    DLog.v(TAG, "after SurfaceChangeEnd");
                }
                else
                {
                    DLog.v(TAG, "TEA_PLAYER_MSG.TEA_MSG_SURFACE_CHANGE, State is " + State);
                }
                break;
            // change the current player type
            case TEA_PLAYER_MSG.TEA_MSG_CURRENT_PLAYER_TYPE:
            {
                // In States 2 to 10: set the holder type, report onDecodeTypeChange only when a
                // known type really changes (0 for software, 1 otherwise), pick the renderer
                // surface, then let OnSurfaceViewReady hand a surface to the new decoder. Example:
                // type 1 changing to 8 reports 0 and disables the hardware surface.
                if ((State < 11) && (State > 1))
                {
                    DLog.v(TAG, "TEA_MSG_CURRENT_PLAYER_TYPE, new type is " + msg.arg1);

                    OnSetSurfaceType(msg.arg1);

                    if (mCurrentPlayerType != 0)
                    {
                        if (mCurrentPlayerType != msg.arg1)
                        {
                            int iDecType = 1;
                            if (msg.arg1 == PlayerType.SOFTWARE_PLAYER)
                            {
                                iDecType = 0;
                            }
                            if (mListener != null)
                            {
                                mListener.onDecodeTypeChange(iDecType);
                            }
                        }
                    }
                    mCurrentPlayerType = msg.arg1;
                    if (mEnableGLRender && mRender != null)
                    {
                        if (mCurrentPlayerType != PlayerType.SOFTWARE_PLAYER)
                        {
                            mRender.enableHardwareSurface(true);
                        }
                        else
                        {
                            mRender.enableHardwareSurface(false);
                        }
                    }
                    // The system player also gets the SurfaceView through SplendidPlayer.
                    if (mCurrentPlayerType == PlayerType.SYSTEM_PLAYER && mPlayView != null)
                    {
                        SplendidPlayer.Uim_Set_Player_Surface(mPlayView);
                    }
                    DLog.v(TAG, "surface ready call");
                    OnSurfaceViewReady();
                }
                else
                {
                    DLog.v(TAG, "TEA_PLAYER_MSG.TEA_MSG_CURRENT_PLAYER_TYPE, State is " + State);
                }
                break;
            }
            // Here and in TEA_MSG_REPORT_DECODER_STATUS, msg.obj is cast to String without a
            // check, so it must be a String or null.
            case TEA_PLAYER_MSG.TEA_MSG_QOS_ANALYSIS:
            {
                DLog.v(TAG, "TEA_MSG_QOS_ANALYSIS, msg.obj:" + (String) msg.obj);
                if (mListener != null)
                {
                    mListener.onCatonAnalysis((String) msg.obj);
                }
                break;
            }
            // Same state moves as TEA_MSG_OPEN_ERR, but arg1 chooses the code: 264 reports 10089
            // and any other value 10087.
            case TEA_PLAYER_MSG.TEA_MSG_OPEN_LOCAL_FAILED:
            {
                if (State == 2)
                {
                    State = 3;
                }
                if (mListener != null)
                {
                    State = 10;
                    DLog.v(TAG, "TEA_PLAYER_MSG.TEA_MSG_OPEN_LOCAL_FAILED, msg.arg1: " + msg.arg1);
                    if (msg.arg1 == 264)
                    {
                        mListener.onErrorReport(10089, 0);
                    }
                    else
                    {
                        mListener.onErrorReport(10087, 0);
                    }
                }
                break;
            }
            // reopen runs on the handler's thread, so its close, release, init and synchronous
            // prepare all finish before the next message is handled.
            case TEA_PLAYER_MSG.TEA_MSG_REOPEN:
            {
                DLog.v(TAG, "TEA_MSG_REOPEN");
                reopen();
                break;
            }
            case TEA_PLAYER_MSG.TEA_MSG_REPORT_DECODER_STATUS:
            {
                DLog.v(TAG, "TEA_MSG_REPORT_DECODER_STATUS msg.arg1:" + msg.arg1 + " msg.obj:" + (String) msg.obj);
                if (mListener != null)
                {
                    mListener.onDecoderStatusReport(msg.arg1, (String) msg.obj);
                }
                break;
            }
            // arg1 goes back to native code unchanged, together with the handle, from the
            // handler's thread.
            case TEA_PLAYER_MSG.TEA_MSG_ON_MAIN_THREAD_CALL_METHOD:
            {
                DLog.v(TAG, "TEA_MSG_ON_MAIN_THREAD_CALL_METHOD. msg.arg1:" + msg.arg1);

                onMainThreadCallMethod(playerHandle, msg.arg1);

            }
                break;
            // Only the native decoder types refresh duration and size here; only a video stream
            // (arg1 0) resizes the holder.
            case TEA_PLAYER_MSG.TEA_MSG_NEW_STREAM_COME:
            {
                DLog.v(TAG, "TEA_PLAYER_MSG.TEA_MSG_NEW_STREAM_COME, type(v:0 a:1):  " + msg.arg1);
                if (mCurrentPlayerType == PlayerType.HARDWARE_PLAYER || mCurrentPlayerType == PlayerType.HARDWARE_MC_PLAYER
                        || mCurrentPlayerType == PlayerType.SOFTWARE_PLAYER)
                {
                    // 直播stream切换、更新数据
                    GetMovieInfo();
                    if (msg.arg1 == 0)
                    {
                        // 视频stream到达
                        if (mSurfaceHolder != null)
                        {
                            mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
                        }
                    }
                }
            }
                break;
            // arg1 1 passes the URL from msg.obj; any other value passes null to the listener.
            case TEA_PLAYER_MSG.TEA_MSG_GET_DLNA_NEW_URL:
                if (mListener != null)
                {
                    if (msg.arg1 == 1)
                    {
                        DLog.v(TAG, "TEA_MSG_GET_DLNA_NEW_URL. msg.obj:" + msg.obj);
                        mListener.onDLNANewVideoUrl((String) msg.obj);
                    }
                    else
                    {
                        mListener.onDLNANewVideoUrl(null);
                    }
                }
                break;
            case TEA_PLAYER_MSG.TEA_VPLAYER_MESSAGE_SURFACEVIEW_INVALID:
                if (mListener != null)
                    mListener.onErrorReport(10090, 0);
                break;
            case TEA_PLAYER_MSG.TEA_VPLAYER_MESSAGE_FIRST_FRAME:
            {
                DLog.v(TAG, "TEA_PLAYER_MSG.TEA_VPLAYER_MESSAGE_FIRST_FRAME");
                if (mListener != null)
                {
                    mListener.onFirstFrame();
                }
                break;
            }

            // msg.obj, when present, must be an Integer; it is unboxed into info, which stays 0
            // when obj is null.
            case TEA_PLAYER_MSG.TEA_VPLAYER_MESSAGE_DRM_STAGE:
                int info = 0;
                if (msg.obj != null)
                {
                    info = (Integer) msg.obj;
                }
                DLog.v(TAG, "TEA_PLAYER_MSG.TEA_VPLAYER_MESSAGE_DRM_STAGE : " + msg.arg1 + " info : " + info);
                if (mListener != null)
                {
                    mListener.onDRMStage(msg.arg1, info);
                }
                break;
        }

        return false;
    }

    /**
     * Full restart with the same item. The order matters: close(true) saves the position and
     * leaves State at 11 or below 2, release_inter frees the native player only outside States 3
     * to 10 and sets State 0, init runs only from State 0, and prepare then reopens synchronously.
     */
    private void reopen()
    {
        DLog.v(TAG, "reopen.");
        close(true);
        release_inter();
        init(mInitWidth, mInitHeight);
        playerItem.isStartServer = 0;
        prepare(0);
    }

    /**
     * Public entry for native events: it wraps type, new_state and obj into a Message and posts it
     * rather than acting, so handling always happens on myHandler's thread. While State is 0,
     * every type except TEA_MSG_GET_DLNA_NEW_URL is dropped, so no events reach the listener
     * before init or after release.
     */
    public void RecvMessage(int type, int new_state, Object obj)
    {
        DLog.v(TAG, "RecvMessage myHandler:" + myHandler);
        DLog.v(TAG, "RecvMessage type:" + type);
        Message msg = Message.obtain();
        msg.what = type;
        msg.arg1 = new_state;
        msg.obj = obj;
        if (myHandler != null){
          if (State != 0)
              myHandler.sendMessage(msg);
          else if (type == TEA_PLAYER_MSG.TEA_MSG_GET_DLNA_NEW_URL)
              myHandler.sendMessage(msg);
        }
    }

    /**
     * 1 while a seek is being attempted, 0 once doSeek has sent one; seekTo skips a new doSeek
     * while P2P seeks are pending and this is still 1.
     */
    private int isDoSeeking;

    public void setPlayListener(SohuMediaPlayerListener listener)
    {
        mListener = listener;
    }

    // 内部转换为对mPlayView的设置
    public boolean setDisplay(SurfaceView surfaceView)
    {
        // Switches output to a SurfaceView: drops any TextureView listener and surface, forces
        // RGBA_8888 and registers mSurfaceCallback. If the surface is already valid,
        // swSurfaceReady is set at once, because a callback added after creation does not receive
        // surfaceCreated for it. surfaceView must not be null.
        DLog.e(TAG, "setDisplay surfaceView");

        if (mTextureView != null)
        {
            mTextureView.setSurfaceTextureListener(null);
        }
        mTextureView = null;
        mTextureSurface = null;

        mPlayView = surfaceView;

        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.setFormat(PixelFormat.RGBA_8888);
        mSurfaceHolder.addCallback(mSurfaceCallback);

        if (mSurfaceHolder.getSurface().isValid())
        {
            swSurfaceReady = true;
        }

        DLog.e(TAG, "surfaceView got ok");

        return true;
    }

    /**
     * Creates the native player for this slot, only from State 0; success moves to State 1,
     * failure leaves State 0. It also picks the decoder blacklist and resets semp.
     */
    public boolean init(int w, int h)
    {
        boolean result = false;

        DLog.v(TAG, "call init(), State:" + State + " prepareAsyncId:" + prepareAsyncId);

        if (State == 0)
        {
            // The blacklist is reset on every init; only one brand and model pair turns it on.
            mBackListValue = BackListType.DefaultValue;
            DLog.v(TAG, "device info ----> model: " + Build.MODEL + " cpu abi: " + Build.CPU_ABI + " board: " + Build.BOARD + " brand: " + Build.BRAND + " device: " + Build.DEVICE + " id: " + Build.ID + " product: " + Build.PRODUCT);
            if (Build.BRAND.contains("Lenovo") && Build.MODEL.contains("K910"))
            {
                DLog.v(TAG, "device : in back list");
                mBackListValue = BackListType.OnValue;
            }
            int sdkLevel = Build.VERSION.SDK_INT;
            String model = Build.MODEL;

            DLog.v(TAG, "Set SDK version :" + sdkLevel);
            DLog.v(TAG, "Set device model :" + model);
            DLog.v(TAG, "Set width, height is " + w + "," + h);
          
            // 宽取较小值，高取较大值
            int mWidth = w;
            int mHeight = h;
            // Width is always the smaller side: init(1920, 1080) passes 1080 by 1920 and stores
            // those for reopen.
            if (w > h) {
                mWidth = h;
                mHeight = w;
            }
            mInitWidth = mWidth;
            mInitHeight = mHeight;
            int p1 = sdkLevel;
            String p2 = model;
            result = MoviePlayerCreate(playerHandle, this, p1, p2, mWidth, mHeight);
            DLog.v(TAG, "call init(), MODEL:" + Build.MODEL);
            if (result)
            {
                State = 1;
            }
            semp = 0;
        }
        return result;
    }

    /**
     * Frees the native player without touching views, listener or slot, so reopen can init the
     * same instance again. State 0 returns true without a native call; States 3 to 10 return
     * false.
     */
    private boolean release_inter()
    {
        boolean result = true;
        DLog.v(TAG, "call release(), State:" + State);
        if (State == 0)
        {
            DLog.w(TAG, "No Need to call uninit()");
        }
        else if ((State >= 3) && (State < 11))
        {
            DLog.e(TAG, "Need to call close() first");
            result = false;
        }
        else
        {
            MoviePlayerRelease(playerHandle);
            // state stm
            State = 0;
        }
        return result;
    }

    /**
     * Public teardown. It frees the slot and restores the view before checking State; then State 0
     * does nothing and States 3 to 10 return false. Otherwise the native player is released,
     * queued messages are dropped, every view, surface, listener and item reference is cleared,
     * and State returns to 0.
     */
    public boolean release()
    {
        boolean result = true;

        DLog.v(TAG, "call release(), State:" + State);
        // Uninit Vars
        free();
        TeaPlayerManager.getInstance().restoreView(this);

        if (State == 0)
        {
            DLog.w(TAG, "No Need to call uninit()");
        }
        else if ((State >= 3) && (State < 11))
        // pause state or play state
        {
            DLog.e(TAG, "Need to call close() first");
            result = false;
        }
        else
        {
            MoviePlayerRelease(playerHandle);

            if (myHandler != null)
                myHandler.removeCallbacksAndMessages(null);

            if (mTextureView != null)
            {
                mTextureView.setSurfaceTextureListener(null);
            }

            mPlayView = null;
            mSurfaceHolder = null;

            mListener = null;

            playerItem = null;
            mDisplayCallback = null;

            mTextureView = null;
            mTextureSurface = null;
            mSurfaceTexture = null;

            State = 0;
        }
        return result;
    }

    /**
     * Builds the GL pipeline when none exists: a render thread for the TextureView if held, else
     * for the SurfaceView, with a SohuVideoRender bound to this handle; with neither view it
     * returns early. It then chooses the hardware or window surface by player type, creates a 360
     * director for VR items, reports surface creation if a surface already exists, and sets a
     * starting size of 1920 by 1080 that later surfaceChanged callbacks overwrite.
     */
    private void prepareGL()
    {
        DLog.v(TAG, "call prepareGL()");

        if (mEnableGLRender )
        {
            if (null == mRenderThread)
            {
                if (mTextureView != null)
                {
                    DLog.v(TAG, "new SohuRenderThread() for TextureView");
                    mRenderThread = new SohuRenderThread(mTextureView, mSurfaceTexture);
                }
                else if (mPlayView != null)
                {
                    DLog.v(TAG, "new SohuRenderThread() for SurfaceView");
                    mRenderThread = new SohuRenderThread(mPlayView);

                }
                else
                {
                    DLog.v(TAG, "No SurfaceView or TextureView");
                    return;
                }

                mRenderThread.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                mRender = new SohuVideoRender(this);
                mRender.handle = playerHandle;
                mRender.setRenderCallback(mRenderThread);
                mRenderThread.setRenderer(mRender);
            }
            if (mCurrentPlayerType != PlayerType.SOFTWARE_PLAYER)
            {
                mRender.enableHardwareSurface(true);
            }
            else
            {
                mRender.enableHardwareSurface(false);
            }          
            // The director is rebuilt on every call for VR items, picking up the current
            // is_sensor_op.
            if(is_360_vr)
            	m360Director = new Sohu360Director(is_sensor_op);
            // A SurfaceView counts only with a valid surface; a TextureView is always treated as
            // having one here.
            if (((mPlayView != null && mPlayView.getHolder().getSurface() != null && mPlayView.getHolder().getSurface().isValid()) || mTextureView != null)) {
                mRenderThread.surfaceCreated();
            }
            if (mTextureView != null)
            {
                DLog.e(TAG, "prepareGL TextureView width = " + mTextureView.getWidth() + " height = " + mTextureView.getHeight());
                mRenderThread.surfaceChanged(1920,1080);
            }
            else
            {
                DLog.e(TAG, "prepareGL PlayView width = " + mPlayView.getWidth() + " height = " + mPlayView.getHeight());
                mRenderThread.surfaceChanged(1920,1080);
            }

        }
        else
        {
          // With GL off there is no render thread or director; mRender is left as it was.
          mRenderThread = null;
          m360Director = null;
        }
    }

    /**
     * OpenMovie runs only in State 2 or 11; any other state returns false without calling native
     * code. It may run on the prepareAsync thread.
     */
    private boolean open(SohuMediaPlayerItem item)
    {
        boolean result = false;

        DLog.v(TAG, "call open(), url = " + item.path);
        DLog.v(TAG, "call open(), State = " + State);

        if ((State == 2) || (State == 11))
        {
            DLog.v(TAG, "call OpenMovie() ");
            DLog.v(TAG, "call OpenMovie() ，item.isStartServer:" + item.isStartServer);

            result = OpenMovie(playerHandle, item);
        }
        return result;
    }

    /**
     * WillExitClient is called before join, so native code is signalled before this thread blocks
     * on the prepareAsync thread. If the join is interrupted, prepareAsyncId stays set and the
     * next prepareAsync is refused.
     */
    private void joinPrepareThread()
    {
        if (prepareAsyncId != null)
        {
            try
            {
                DLog.v(TAG, "prepareAsyncId.join() start");
                WillExitClient();
                prepareAsyncId.join();
                DLog.v(TAG, "prepareAsyncId.join() end");
                prepareAsyncId = null;
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * In States 2 to 10 it sets State 11, joins the async open, stops and releases the native
     * movie, stops the GL thread and forgets the player type; other states only do the cleanup
     * below. Surface callbacks, readiness flags and both views are cleared in every state, so a
     * display must be set again before the next prepare. savePlayPositionflag true copies a
     * non-zero mCurrentPos into playerItem.startPos; false zeroes it.
     */
    private boolean close(boolean savePlayPositionflag)
    {
        boolean result = false;

        DLog.v(TAG, "call close(), State:" + State);

        is_p2p_online = false;
        is_360_vr = false;


        if (mSurfaceHolder != null)
            mSurfaceHolder.removeCallback(mSurfaceCallback);
        mHWPlayViewHasBeenDefered = false;
        mSWPlayViewHasBeenDefered = false;
        hwSurfaceReady = false;
        swSurfaceReady = false;

        if ((State >= 2) && (State < 11))
        // prepare state or play state
        {
            // state stm
            State = 11;
            // joinPrepareThread runs before StopMovie, so an async OpenMovie has returned before
            // the movie is stopped and released.
            joinPrepareThread();
            StopMovie(playerHandle);

            ReleaseMovie(playerHandle);
            DLog.v(TAG, "close(), ReleaseMovie ok");

            // The render thread is stopped only after the native movie has been released.
            if (mEnableGLRender && mRenderThread != null)
            {
                mRenderThread.requestExitAndWait();
                DLog.v(TAG, "close(), requestExitAndWait ok");
                mRenderThread = null;
                m360Director = null;
                if(mRender != null)
                	mRender = null;
            }
            
            result = true;

            mCurrentPlayerType = PlayerType.UNKNOWN_PLAYER;

            if (!savePlayPositionflag)
            {
                mCurrentPos = 0;
            }
            else if (mCurrentPos != 0)
            {
                playerItem.startPos = mCurrentPos;
            }

            // Only queued open errors are dropped; other queued messages still arrive, now seeing
            // State 11.
            if (myHandler != null)
                myHandler.removeMessages(TEA_PLAYER_MSG.TEA_MSG_OPEN_ERR);

            mPlayView = null;
            mTextureView = null;
        }
        else
        {
            mPlayView = null;
            mTextureView = null;
        }

        return result;
    }

    /**
     * Resets the P2P seek counter and closes, keeping the current position in the item for a later
     * prepare.
     */
    public boolean stop()
    {
        DLog.v(TAG, "call stop(),playerHandle=" + playerHandle);
        semp = 0;
        return close(true);
    }

    /**
     * When P2P is online, a calling thread other than the handler's thread sleeps in one-second
     * steps until semp reaches 0; the handler's thread does not wait, as only it decrements semp. The
     * seek is sent only in states 4 to 10 and moves State to 5, where position updates are
     * ignored. If the state check fails, isDoSeeking stays at 1.
     */
    private boolean doSeek(int sec)
    {
        boolean result = false;
        DLog.v(TAG, "doSeek, State:" + State);

        isDoSeeking = 1;
        if (is_p2p_online)
        {
            // The wait is skipped on myHandler's own thread, because only that thread decrements
            // semp.
            while (semp > 0 && Looper.myLooper() != myHandler.getLooper())
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
        if ((State >= 4) && (State < 11))
        {
            DLog.v(TAG, "in doSeek()");
            State = 5;
            isDoSeeking = 0;
            result = true;
            // Each seek sent adds one pending unit until a buffering percentage above 0 arrives.
            semp = semp + 1;
            SeekMovie(playerHandle, mLastSec);

        }
        return result;
    }

    /**
     * Accepts 0 to mDuration. Within the last second, with a listener, it reports completion and
     * sets State 9 without seeking: mDuration 60000 and msec 59500 completes. Otherwise it stores
     * the target, sets State 4 so position updates are ignored, and calls doSeek, unless P2P seeks
     * are pending and isDoSeeking is still 1. With mDuration still 0, only msec 0 is accepted, and
     * that completes.
     */
    public boolean seekTo(int msec)
    {
        boolean result = false;
        if ((msec >= 0) && (msec <= mDuration))
        {
            DLog.v(TAG, "call seekTo(), msec = " + msec);
            result = true;
            if (((mDuration - msec) < 1000) && (mListener != null))
            {
                State = 9;
                mListener.onComplete();
            }
            else
            {
                mLastSec = msec;

                // 设置过渡状态
                State = 4;
                mCurrentPos = mLastSec;
                if (is_p2p_online && semp > 0)
                {
                    DLog.v(TAG, "wangfang" + semp);
                    if (isDoSeeking != 1)
                    {
                        doSeek(mLastSec);
                    }
                }
                else
                {
                    doSeek(mLastSec);
                }

            }
        }
        else
        {
            DLog.v(TAG, "call seekTo() failed");

        }
        return result;
    }

    /**
     * Starts or resumes only from State 6 (paused) or 7 (ready after TEA_MSG_WILL_PLAY), moving to
     * 8; any other state returns false without calling native code.
     */
    public boolean play()
    {
        boolean result = false;

        DLog.v(TAG, "call play(), State:" + State + ", playerhandle = " + playerHandle);

        if ((State == 6) || (State == 7))
        // 1.after pause the play state is 6
        // 2.first prepare the play state is 7
        {
            result = true;

            PlayMovie(playerHandle);
            // state stm
            State = 8;
        }

        return result;
    }

    /**
     * Only from State 8; moves to 6, which play accepts for resuming.
     */
    public boolean pause()
    {
        boolean result = false;

        DLog.v(TAG, "call pause(), State:" + State + "playerhandle = " + playerHandle);

        if (State == 8)
        {
            result = true;
            PauseMovie(playerHandle);
            // state stm
            State = 6;
        }
        return result;
    }

    /**
     * Accepted in any State of 7 or more; below that it returns false and native code is not
     * called.
     */
    public boolean mute(int isMute)
    {
        boolean result = false;

        DLog.v(TAG, "call mute(), State:" + State + " playerhandle = " + playerHandle);

        if (State >= 7)
        {
            setMute(playerHandle, isMute);
            result = true;
        }
        return result;
    }

    public int getVideoWidth()
    {
        DLog.v(TAG, "call getVideoWidth() = " + mVideoWidth);
        return mVideoWidth;
    }

    public int getVideoHeight()
    {
        DLog.v(TAG, "call getVideoHeight() = " + mVideoHeight);
        return mVideoHeight;
    }

    public int getDuration()
    {
        DLog.v(TAG, "call getDuration() = " + mDuration);
        return mDuration;
    }

    /**
     * Returns the cached value, which during a seek already holds the seek target.
     */
    public int getPlayPostion()
    {
        DLog.v(TAG, "call getPlayPostion() = " + mCurrentPos + ", State = " + State);
        return mCurrentPos;
    }

    // 提供获取mPlayView的方法
    public SurfaceView getDisplayView()
    {
        DLog.v(TAG, "call getDisplayView()");
        return mPlayView;
    }

    public TextureView getDisplayTextureView()
    {
        DLog.v(TAG, "call getDisplayTextureView()");
        return mTextureView;
    }

    /**
     * TextureView lifecycle, installed by setTextureDisplay. The first available texture is kept,
     * wrapped in a Surface and announced to native code and OnSurfaceViewReady; a later view only
     * gets the kept texture back and a size refresh.
     */
    private TextureView.SurfaceTextureListener mTextureCallback = new TextureView.SurfaceTextureListener()
    {

        @Override
        @TargetApi(16)
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
        {
            DLog.v(TAG, "onSurfaceTextureAvailable");
          
            // A kept texture is reattached to the new view, so native code is not given a new
            // surface or told of creation again.
            if (mSurfaceTexture != null) {
                DLog.v(TAG, " State == 8 in onSurfaceTextureAvailable");
                mTextureView.setSurfaceTexture(mSurfaceTexture);
                
                // The size update runs later on myHandler's thread and reads the view's size at
                // that time.
                myHandler.post(new Runnable() {         
                    @Override
                    public void run() {
                        if (mRenderThread != null) {
                            mRenderThread.surfaceChanged(mTextureView.getWidth(), mTextureView.getHeight());
                        }
                    }
                });
                
            } else {
                // First texture: stored, wrapped in a new Surface (releasing any old one), then
                // native SurfaceCreated runs before OnSurfaceViewReady hands that Surface over.
                mSurfaceTexture = surface;
                if (mTextureSurface != null)
                {
                    mTextureSurface.release();
                }
                mTextureSurface = null;
                mTextureSurface = new Surface(surface);
                SurfaceCreated(playerHandle);
                OnSurfaceViewReady();
                if (mDisplayCallback != null)
                {
                    DLog.v(TAG, "mDisplayCallback.textureCreated");
                    mDisplayCallback.textureCreated(surface);
                }
            }
        }

        // Passes the new size to the 360 projection, the GL thread and the display callback, in
        // that order.
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
        {
            DLog.v(TAG, "onSurfaceTextureSizeChanged");
            if(is_360_vr && mEnableGLRender){
                if(m360Director != null){
                    m360Director.updateProjection(width, height);
                }
            }
            if (mEnableGLRender && mRenderThread != null)
            {
                mRenderThread.surfaceChanged(width, height);
            }
            if (mDisplayCallback != null)
            {
                DLog.v(TAG, "mDisplayCallback.textureChanged");
                mDisplayCallback.textureChanged(surface, width, height);
            }
        }

        // Returns false, which tells TextureView not to release the SurfaceTexture, so the kept
        // texture can be reattached later. The teardown branch runs only when no texture has been
        // kept.
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
        {
            DLog.v(TAG, "onSurfaceTextureDestroyed,playerHandle=" + playerHandle);
            if (mSurfaceTexture != null)
            {
                DLog.v(TAG, " State == 8 in onSurfaceTextureDestoryed");
            }
            else
            {
                if (mEnableGLRender && mRenderThread != null)
                {
                    mRenderThread.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                    mRenderThread.surfaceDestroyed();
                }
                SurfaceDestoryed(playerHandle);
                mSWPlayViewHasBeenDefered = false;

                if (mDisplayCallback != null)
                {
                    DLog.v(TAG, "mDisplayCallback.textureDestoryed");
                    mDisplayCallback.textureDestoryed(surface);
                }
                if (mTextureSurface != null)
                {
                    mTextureSurface.release();
                }
                mTextureSurface = null;
            }
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface)
        {}
    };

    /**
     * SurfaceView lifecycle, registered by setDisplay and removed by close and setTextureDisplay.
     */
    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback()
    {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            DLog.v(TAG, "surfaceChanged");
            // Lets the buffer follow the view's layout size again, undoing the setFixedSize done
            // on open.
            holder.setSizeFromLayout();
            if(is_360_vr && mEnableGLRender){
                if(m360Director != null){
                    m360Director.updateProjection(width, height);
                }
            }
            if (mEnableGLRender && mRenderThread != null)
            {
                mRenderThread.surfaceChanged(width, height);
                mRenderThread.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                if(mRender != null)
                	mRender.enableRender(true);
            }

            if (mDisplayCallback != null)
            {

                mDisplayCallback.surfaceChanged(holder, format, width, height);
            }
        }

        // swSurfaceReady is set before OnSurfaceViewReady, so a window-surface handover can happen
        // now instead of being deferred; native SurfaceCreated follows it.
        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
            DLog.v(TAG, "surfaceCreated");
            swSurfaceReady = true;
            OnSurfaceViewReady();
            SurfaceCreated(playerHandle);
            if (mDisplayCallback != null)
            {
                DLog.v(TAG, "mDisplayCallback.surfaceCreated,playerHandle=" + playerHandle);
                mDisplayCallback.surfaceCreated(holder);
            }
        }

        // Clears readiness, tells the GL thread and native code the surface is gone, and clears
        // the window-surface deferral so the next surface starts fresh.
        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
            DLog.i(TAG, "surfaceDestroyed,playerHandle=" + playerHandle);
            swSurfaceReady = false;
            if (mEnableGLRender && mRenderThread != null)
            {
                mRenderThread.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                mRenderThread.surfaceDestroyed();
            }
            SurfaceDestoryed(playerHandle);
            mSWPlayViewHasBeenDefered = false;
            if (mDisplayCallback != null)
            {
                DLog.v(TAG, "mDisplayCallback.surfaceDestoryed,playerHandle=" + playerHandle);
                mDisplayCallback.surfaceDestoryed(holder);
            }
        }
    };

    /**
     * Push buffers for HARDWARE_PLAYER and SYSTEM_PLAYER, normal for SOFTWARE_PLAYER;
     * HARDWARE_MC_PLAYER and unknown types leave the holder type unchanged. Does nothing without a
     * holder.
     */
    private void OnSetSurfaceType(int type)
    {
        if (mSurfaceHolder != null)
        {
            DLog.v(TAG, "OnSetSurfaceType is " + type);
            switch (type)
            {
                case PlayerType.HARDWARE_PLAYER:
                    mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                    break;
                case PlayerType.SYSTEM_PLAYER:
                    mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                    break;
                case PlayerType.SOFTWARE_PLAYER:
                    mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
                    break;
                default:
                    break;
            }
        }
      
    }
    
    /**
     * Hands a drawing surface to native code after running prepareGL. For a known player type it
     * first sends stored headers and user agent; with GL off it passes the raw window surface with
     * display mode -1. With GL on, under the lock, it passes the renderer's hardware surface or
     * the window surface once the matching one is ready, with mode 2 when the render thread
     * reports GLES 2.0 and 1 otherwise; if not ready both deferral flags are set. Unknown types
     * always defer.
     */
    private void OnSurfaceViewReady()
    {

        DLog.v(TAG, "OnSurfaceViewReady, current player type " + mCurrentPlayerType);

        prepareGL();

        switch (mCurrentPlayerType)
        {
            case PlayerType.HARDWARE_PLAYER:
            case PlayerType.SOFTWARE_PLAYER:
            case PlayerType.HARDWARE_MC_PLAYER:
            case PlayerType.SYSTEM_PLAYER:
            {
                DLog.v(TAG, "Not defered surface ready call");

                // Headers go out once per set: the count is zeroed after sending, while the
                // strings are kept.
                if (m_set_key_value_num != 0)
                {
                    SetHttpKeyValue(playerHandle, m_set_key_value_num, m_private_key1, m_private_key2, m_private_key3);
                    m_set_key_value_num = 0;
                }

                if (m_private_user_agent != null && m_private_user_agent.length() != 0)
                {
                    SetHttpUserAgent(playerHandle, m_private_user_agent);
                }

                if (!mEnableGLRender)
                {
                    DLog.e(TAG, "EnableGLRender is false and use " + (mSurfaceHolder != null ? "SurfaceHolder" : "TextureSurface"));
                    SetSurfaceView(playerHandle, mSurfaceHolder != null ? mSurfaceHolder.getSurface() : mTextureSurface, -1, null);
                    SurfaceViewReady(playerHandle);
                    mHWPlayViewHasBeenDefered = false;
                    mSWPlayViewHasBeenDefered = false;
                }
                else
                {
                    synchronized (mPlayViewHasBeenDeferedLock)
                    {
                        if (mRender.isHardwareSurface() && hwSurfaceReady)
                        {
                            DLog.e(TAG, "EnableGLRender is true and use " + (mEnableGLRender && mRender != null && mRender.isHardwareSurface() ? "hw surface" : (mSurfaceHolder != null ? "SurfaceHolder" : "TextureSurface")));
                            SetSurfaceView(playerHandle, mEnableGLRender && mRender != null && mRender.isHardwareSurface() ? mRender.getSurface() : (mSurfaceHolder != null ? mSurfaceHolder.getSurface() : mTextureSurface), (null == mRenderThread || !mRenderThread.enableGLES20()) ? 1 : 2, mRender);

                            SurfaceViewReady(playerHandle);
                            mHWPlayViewHasBeenDefered = false;
                        }
                        else if ((!mRender.isHardwareSurface()) && swSurfaceReady)
                        {
                            DLog.e(TAG, "EnableGLRender is true and use " + (mSurfaceHolder != null ? "SurfaceHolder(" : "TextureSurface(") + (mEnableGLRender && mRender != null ? (mSurfaceHolder != null ? mSurfaceHolder.getSurface() : mTextureSurface) : null) + ")");
                            SetSurfaceView(playerHandle, mEnableGLRender && mRender != null ? (mSurfaceHolder != null ? mSurfaceHolder.getSurface() : mTextureSurface) : null, (null == mRenderThread || !mRenderThread.enableGLES20()) ? 1 : 2, mRender);

                            SurfaceViewReady(playerHandle);
                            mSWPlayViewHasBeenDefered = false;
                        }
                        else
                        {
                            // Neither matching surface is ready: HWSurfaceReady finishes the
                            // hardware case, and a later surfaceCreated or texture availability
                            // calls this method again for the window case.
                            mHWPlayViewHasBeenDefered = true;
                            mSWPlayViewHasBeenDefered = true;
                        }
                    }
                }
                // For 360 VR the renderer is switched to 360 mode and given the director's current
                // matrix.
                if(is_360_vr && mEnableGLRender)
                {
                  mRender.set360Model(true);
                  mRender.setAngleXYZ(m360Director.getfinalMVPMatrix());
                }
                break;
            }
            default:
                mHWPlayViewHasBeenDefered = true;
                mSWPlayViewHasBeenDefered = true;
                break;
        }
    }

    /**
     * Package-private; marks the renderer's hardware surface ready and, if OnSurfaceViewReady
     * deferred, performs the same handover now. Both sides hold the same lock, and the flag is
     * cleared after handover, so the deferred handover happens once.
     */
    void HWSurfaceReady()
    {
        synchronized (mPlayViewHasBeenDeferedLock)
        {
            hwSurfaceReady = true;
            if (mHWPlayViewHasBeenDefered)
            {

                DLog.e(TAG, "EnableGLRender is true and use " + (mEnableGLRender && mRender != null && mRender.isHardwareSurface() ? "hw surface" : (mSurfaceHolder != null ? "SurfaceHolder" : "TextureSurface")));
                SetSurfaceView(playerHandle, mEnableGLRender && mRender != null && mRender.isHardwareSurface() ? mRender.getSurface() : (mSurfaceHolder != null ? mSurfaceHolder.getSurface() : mTextureSurface), (null == mRenderThread || !mRenderThread.enableGLES20()) ? 1 : 2, mRender);
                SurfaceViewReady(playerHandle);
                mHWPlayViewHasBeenDefered = false;
            }
        }
    }

    /**
     * Reads duration, width and height together; callers then use the width and height for
     * setFixedSize or the renderer.
     */
    private void GetMovieInfo()
    {
        mDuration = GetMovieDuration(playerHandle);
        mVideoWidth = GetMovieWidth(playerHandle);
        mVideoHeight = GetMovieHeight(playerHandle);
    }

    /**
     * These getters forward straight to native code for this slot with no State check.
     */
    public long GetBufferLength()
    {
        return GetBufferLength(playerHandle);
    }

    public int GetMovieBitrate()
    {
        return GetMovieBitrate(playerHandle);
    }

    public int GetVideoFrameRate()
    {
        return GetVideoFrameRate(playerHandle);
    }

    public int GetAudioBytesPerSecond()
    {
        return GetAudioBytesPerSecond(playerHandle);
    }

    public int GetVideoBytesPerSecond()
    {
        return GetVideoBytesPerSecond(playerHandle);
    }

    /**
     * Reflects the last loadSo result or setSupportSohuPlayer value; it is false until some player
     * has loaded the libraries.
     */
    public static boolean isSupportSohuPlayer()
    {
        DLog.v(TAG, "call isSupportSohuPlayer() :" + isSupportSohuPlayer);
        return isSupportSohuPlayer;
    }

    public String getVersion()
    {
        String version = SohuDecPlayerLib.getInstance().curVersion();
        DLog.v(TAG, "call getVersion() version: " + version);
        return version;
    }

    public String getSohuPlayerVersionCode()
    {
        String versionInfo = getSohuPlayerVersionInfo(playerHandle);
        DLog.v(TAG, "call getSohuPlayerVersionCode():" + versionInfo);
        return versionInfo;
    }

    public boolean isSupportedByHardware()
    {
        DLog.v(TAG, "call isSupportedByHardware()");
        return true;
    }

    public void setAppFilesPath(String appFilesPath)
    {
        DLog.v(TAG, "call setAppFilesPath() = " + appFilesPath);
        setAppFilePath(playerHandle, appFilesPath);
    }

    private void testPreloadVideos()
    {

        List<SohuMediaPlayerItem> preloadItemList = new ArrayList<SohuMediaPlayerItem>();

        SohuMediaPlayerItem itemNext = new SohuMediaPlayerItem();
        SohuMediaPlayerItem itemNext1 = new SohuMediaPlayerItem();
        SohuMediaPlayerItem itemNext2 = new SohuMediaPlayerItem();

        itemNext.path = "http://video.example/ipad1866382_4616732946561_4077603.m3u8?plat=3";
        itemNext.vid = "87723018";
        itemNext.defType = FF_SMOOTH_DEF_VIDEO;
        itemNext.idOther = "";
        itemNext.site = "2";

        itemNext1.path = "http://video.example/ipad1747510_4611701324020_4958831.m3u8?plat=6";
        itemNext1.vid = "87723019";
        itemNext1.defType = FF_HIGH_DEF_VIDEO;
        itemNext1.idOther = "";
        itemNext1.site = "1";

        itemNext2.path = "http://video.example/ipad1713577_4611151860094_4924898.m3u8?plat=3&uid=00000000-0000-0000-0000-000000000000&pt=3&prod=app&pg=1";
        itemNext2.vid = "87723020";
        itemNext2.defType = FF_SUPER_DEF_VIDEO;
        itemNext2.idOther = "";
        itemNext2.site = "0";

        preloadItemList.add(itemNext);
        preloadItemList.add(itemNext1);
        preloadItemList.add(itemNext2);

        // add video to preload list
        SohuMediaPlayerItem[] items = preloadItemList.toArray(new SohuMediaPlayerItem[0]);
        addPreloadVideoItems(items);

    }

    public void setDataSource(SohuMediaPlayerItem item)
    {
        // Takes effect at the next prepare or prepareAsync: it records the item, sends the key and
        // cache settings to native code, classifies the path and selects the decoder. item and
        // item.path must not be null.
        DLog.e(TAG, "tea_fast_open:call setDataSource(), path:" + item.path + ", startPos:" + item.startPos + ", playerType:" + item.decodeType);
        DLog.e(TAG, "call setDataSource(),playerHandle=" + playerHandle);
        DLog.e(TAG, "call setDataSource(),item.isStartServer =" + item.isStartServer);
        DLog.e(TAG, "call setDataSource(),item.isDRM =" + item.isDRM);
        DLog.e(TAG, "call setDataSource(),item.isOffline =" + item.isOffline);
        DLog.e(TAG, "call setDataSource(),item.isIPC_SDCARD =" + item.isIPC_SDCARD);

        // DRM items never keep the SD-card IPC flag.
        if(item.isDRM == 1) item.isIPC_SDCARD = 0;

        // A zero duration becomes 1 when isForHuYou is set.
        if( item.duration == 0 && item.isForHuYou)
        {
          item.duration = 1;
        }
        
        //xxkey
        if(item.m3u8Key != null){
          SetxxKey(playerHandle, item.m3u8Key);
        }
        
        // When a cache server is requested, the flag is replaced by setCacheSpace's return value,
        // so later reads of isStartServer see what native code returned.
        if (item.isStartServer == 1)
        {
            item.isStartServer = setCacheSpace(playerHandle, SohuMediaPlayerUtil.getCacheSize(), SohuMediaPlayerUtil.getCacheTime(), SohuMediaPlayerUtil.getRootPath());
        }

        playerItem = item;

        if((playerItem.path.contains("http://127.0.0.1:")&&playerItem.path.contains(".m4u8")))
       {
            is_p2p_online = true;
      }
      else
            is_p2p_online = false;

        if(playerItem.path.contains("rtmp://"))
          is_rtmp = true;
      else
          is_rtmp = false;

        if(playerItem.isLiveMedia)
        {
          is_rtmp = true;
        }

        // is_360_vr and isScaleMode are decided here; the mEnableGLRender value chosen in these
        // branches is overwritten just after them.
        if(playerItem.is360Vr == true)
        {
          is_360_vr = true;
          mEnableGLRender = true;
        }
        else 
        {
          if(playerItem.isScaleMode != 0)
          {
              isScaleMode = true;
              mEnableGLRender = true;
          }
          else
          {
              is_360_vr = false;
              mEnableGLRender = false;
          }
        }
        // GL渲染始终开启
        mEnableGLRender = true;

        // A blacklisted device always gets decodeType 0, which the check below turns into
        // SOFTWARE_PLAYER.
        if (mBackListValue == BackListType.OnValue)
        {
            DLog.e(TAG, "setDataSource change decodeType to DECODER_TYPE_NORMAL");
            playerItem.decodeType = 0;
        }
        
        DLog.e(TAG, "setDataSource cur SDK version = " + CURRENT_SDK_VERSION +  " EGLExt_SDK_VERSION = " + EGLExt_SDK_VERSION + " playerType = " + playerItem.decodeType);
        // Needs API level 18 or more and a non-zero decodeType; for example decodeType 1 on API 17
        // falls back to SOFTWARE_PLAYER. The choice is stored locally and sent to native code.
        if (CURRENT_SDK_VERSION >= EGLExt_SDK_VERSION && playerItem.decodeType != 0)
        {
            DLog.e(TAG, " SelectPlayerType type = " + PlayerType.HARDWARE_MC_PLAYER);
            mCurrentPlayerType = PlayerType.HARDWARE_MC_PLAYER;
            SelectPlayerType(playerHandle, PlayerType.HARDWARE_MC_PLAYER);
        }
        else
        {
            DLog.e(TAG, " SelectPlayerType type = " + PlayerType.SOFTWARE_PLAYER);
            mCurrentPlayerType = PlayerType.SOFTWARE_PLAYER;
            SelectPlayerType(playerHandle, PlayerType.SOFTWARE_PLAYER);
        }
    }

    /**
     * Only while playing, with a non-empty file name, a listener and software decoding; otherwise
     * it returns -1 without a native call. onEncoderStart fires only when native code returns 0.
     */
    public int ScreenRecordStart(String output_filename, SohuEncodeListener listener) {
        int ret = -1;
        
        if (isPlaying()) {
            if (output_filename == null || output_filename.isEmpty()) 
                return ret;
            
            if (listener == null)
                return ret;
            
            if (mCurrentPlayerType == PlayerType.SOFTWARE_PLAYER) 
            {
                ret = SohuScreenRecordStart(playerHandle, output_filename, listener);
                
                if (ret == 0)
                    listener.onEncoderStart();
            }
        }
        return ret;
    }
    
    /**
     * Returns 0 whatever native code does.
     */
    public int ScreenRecordStop() {
        SohuScreenRecordStop(playerHandle);
        return 0;
    }
    
    /**
     * Screenshots go through the GL renderer; without an enabled renderer or with an empty file
     * name, the listener gets ScrotFailed at once.
     */
    public void SohuCutScreen(String output_filename,SohuScrotListener listener)
    {
        if (mRender != null && mRender.isEnableRender() && !TextUtils.isEmpty(output_filename))
        {
            mRender.scrotNow(output_filename, listener);
        }
        else if (listener != null)
        {
            listener.ScrotFailed();
        }
    }

    /**
     * Synchronous open on the calling thread: sets State 2 from any state, so open's state check
     * always passes. startTime is only logged; the item, including startPos, is what native code
     * receives. State stays 2 after a failed call until TEA_MSG_OPEN_ERR or close moves it.
     */
    public boolean prepare(int startTime)
    {

        DLog.v(TAG, "call prepare() fromsec = " + startTime);
        boolean result = true;

        // state stm
        State = 2;
        result = open(playerItem);

        return result;
    }

    /**
     * From State 1 or 11, sets State 2 and then starts a named thread that runs open, so open's
     * state check passes. Returns true once the thread has started, not when the open succeeds;
     * while an earlier thread is still recorded it returns false, and close clears it by joining.
     */
    public boolean prepareAsync(int msec)
    {
        boolean result = false;
        DLog.v(TAG, "call prepareAsync() prepareAsyncId:" + prepareAsyncId);
        if (prepareAsyncId == null)
        {
            DLog.v(TAG, "call prepareAsync(), useCacheServer, State = " + State);
            if ((State == 1) || (State == 11))
            {
                prepareAsyncId = new Thread()
                {
                    @Override
                    public void run()
                    {
                        open(playerItem);
                    }
                };
                if (prepareAsyncId != null)
                {

                    // state stm
                    State = 2;
                    prepareAsyncId.setName(PrepareAsyncOpenThreadName);
                    prepareAsyncId.start();
                    result = true;
                }
                else
                {
                    DLog.v(TAG, "call prepareAsync(), useCacheServer, new Thread failed.");
                }
            }
            else
            {
                DLog.v(TAG, "call prepareAsync(), useCacheServer, State failed.");
            }
        }
        return result;
    }

    // DRM环境接口
    public static int createDRMEnvironment(int enNet, String phoneNumber)
    {
        // The DRM helpers are static and take no player handle; each logs around one native call
        // and returns its result unchanged.
        DLog.i(TAG, "call createDRMEnv before\n");
        int createRet = createDRMEnv(enNet, phoneNumber);
        DLog.i(TAG, "call craeteDRMEnv after ,ret = " + createRet);
        return createRet;
    }

    /**
     * The result is also kept in the static m_offline_URL.
     */
    public static String getOfflineVideoUrl(String url)
    {
        m_offline_URL = null;

        DLog.i(TAG, "call getOfflineVideoUrl before\n");
        m_offline_URL = getOfflineDRMUrl(url);
        DLog.i(TAG, "call getOfflineVideoUrl after:" + m_offline_URL);

        return m_offline_URL;
    }

    public static int destroyDRMEnvironment()
    {
        DLog.i(TAG, "call destroyDRMEnv before\n");
        int ddret = destroyDRMEnv();
        DLog.i(TAG, "call destroyDRMEnv after,ret = " + ddret);
        return ddret;
    }

    public static int getDRMCurCacheLength()
    {
        DLog.i(TAG, "call getDRMCacheLength before\n");
        int ret = getDRMCacheLength();
        DLog.i(TAG, "call getDRMCacheLength after ,ret = " + ret);
        return ret;
    }

    public static int getDRMCurTaskCount()
    {
        DLog.i(TAG, "call getDRMTaskCount before\n");
        int ret = getDRMTaskCount();
        DLog.i(TAG, "call getDRMTaskCount after ,ret = " + ret);
        return ret;
    }

    // IPC设备连接接口
    public static int createIPCEnvironment(int enNet, String address, SohuIPCErrorListener l)
    {
        // Like the DRM helpers, the IPC calls are static, take no player handle and return the
        // native result unchanged.
        DLog.i(TAG, "call createIPCEnv before\n");
        int ret = createIPCEnv(enNet, address, l);
        DLog.i(TAG, "call createIPCEnv after ,ret = " + ret);
        return ret;
    }

    public static int destroyIPCEnvironment()
    {
        DLog.i(TAG, "call destroyIPCEnv before\n");
        int decret = destroyIPCEnv();
        DLog.i(TAG, "call destroyIPCEnv after,ret = " + decret);
        return decret;
    }

    public static int openIPCDevice(String deviceName)
    {
        DLog.i(TAG, "call openIPC before\n");
        int ret = openIPC(deviceName);
        DLog.i(TAG, "call openIPC after ,ret = " + ret);
        return ret;
    }

    public static int closeIPCDevice()
    {
        DLog.i(TAG, "call closeIPC before\n");
        int clret = closeIPC();
        DLog.i(TAG, "call closeIPC after,ret = " + clret);
        return clret;
    }

    /**
     * @Description: just modify the variable isSupportSohuPlayer.
     */
    public void setSupportSohuPlayer(boolean value)
    {
        // An instance method, yet it writes the static flag, so it changes support for every
        // player and for setLog.
        DLog.v(TAG, "call setSupportSohuPlayer() value = " + value);
        isSupportSohuPlayer = value;
    }

    public int getDLLVersion()
    {
        DLog.v(TAG, "call getDLLVersion()");
        return 1;
    }

    /**
     * Only 0 and 1 are kept; any other value resets to UserNotSetDecodeType.
     */
    public void setUserDecodeType(int type)
    {
        if (type == 0 || type == 1)
        {
            mUserDecodeType = type;
        }
        else
        {
            mUserDecodeType = UserNotSetDecodeType;
        }
    }

    public void setDisplayCallback(IDisplayCallback callback)
    {
        mDisplayCallback = callback;
    }

    /**
     * True only in State 8; paused, buffering, seeking and ready states all give false.
     */
    public boolean isPlaying()
    {
        boolean result = false;
        result = (State == 8);
        return result;
    }

    /**
     * 添加预加载视频
     *
     * @param items 传入的item 必须带有
     *            mPreloadVideoInfo.path
     *            mPreloadVideoInfo.vid
     *            mPreloadVideoInfo.defType
     *            mPreloadVideoInfo.idOther
     *            mPreloadVideoInfo.site
     * @return native层的添加结果
     */
    public boolean addPreloadVideoItems(SohuMediaPlayerItem[] items)
    {
        boolean result = false;
        result = addPreloadVideoItemsNative(playerHandle, items);
        return result;
    }

    public int getDecoderType()
    {
        int result = 0;
        return result;
    }

    /**
     * Buffers up to three headers until OnSurfaceViewReady sends them; returns -1 for null input
     * or when three are already held. Example: ("Accept", "x") as the first call sets
     * m_private_key1 to "Accept: x" and the count to 1.
     */
    public int SetHttpPrivKeyValue(String key, String value)
    {
        int result = -1;
        if (m_set_key_value_num < 3 && key != null && value != null)
        {
            if (m_set_key_value_num == 0)
            {
                m_private_key1 = key + ": " + value;
            }
            else if (m_set_key_value_num == 1)
            {
                m_private_key2 = key + ": " + value;
            }
            else if (m_set_key_value_num == 2)
            {
                m_private_key3 = key + ": " + value;
            }
            m_set_key_value_num++;
            result = 0;
        }
        return result;
    }

    public void SetHttpPrivUserAgent(String user_agent)
    {
        m_private_user_agent = user_agent;
    }

    /**
     * No State check: the rate goes straight to native code for this slot.
     */
    public void SetPlaybackRate(float speed)
    {
        DLog.v(TAG, "liuyang sync setplaybackRate " + speed + " ========================================");
        SetPlaybackRate(playerHandle, speed);
    }

    public float GetPlaybackRate()
    {
        DLog.v(TAG, "GetPlaybackRate ========================================");
        return GetPlaybackRate(playerHandle);
    }

    public int GetAudioSessionId()
    {
        return GetAudiotrackSessionID(playerHandle);
    }

    public Object GetMediacodecObj()
    {
        return GetMediacodecObject(playerHandle);
    }

    /**
     * SYSTEM_PLAYER and SOFTWARE_PLAYER both count as not hardware here.
     */
    public boolean isHardwareDecodePlay()
    {
        return (mCurrentPlayerType == PlayerType.HARDWARE_PLAYER || mCurrentPlayerType == PlayerType.HARDWARE_MC_PLAYER);
    }

    public int getCachePostion()
    {
        return getCachePos(playerHandle);
    }

    public int getPlayerState()
    {
        return State;
    }

    public void beforeChangeOrientation()
    {
    }

    /**
     * The order is restore, reset move state, then move again, so the view is re-laid out from its
     * restored position after rotation.
     */
    public void afterChangeOrientation()
    {
        TeaPlayerManager.getInstance().restoreView(this);
        TeaPlayerManager.getInstance().resetMoveState(this);
        TeaPlayerManager.getInstance().moveView(this);
    }

    public void setVolume(int i)
    {
        setVolume(playerHandle, i);
    }

    /**
     * Does nothing while isSupportSohuPlayer is false.
     */
    public static void setLog(int level)
    {
        if (isSupportSohuPlayer)
        {
            enableShowLog(level);
        }
    }

    /**
     * Has effect only once prepareGL has built a director; before that the flag is left unchanged.
     */
    public void startDeviceMotion()
    {
      if(m360Director != null){
        is_sensor_op = true;
        m360Director.initModelView(true);
      }
    }
    
    public void endDeviceMotion()
    {
      if(m360Director != null){
        is_sensor_op = false;
        m360Director.initModelView(false);
      }
    }
    
    public void resetViewPoint()
    {
      if(m360Director != null)
      {
         m360Director.initModelView(is_sensor_op);
      }
    }
    
    /**
     * In sensor mode touches go only to the director; in touch mode the new matrix is also pushed
     * to the renderer. Returns true whenever a director exists.
     */
    public boolean handleTouchEvent(MotionEvent event)
    {
    	boolean ret = false;
    	if(m360Director != null)
        {
          if(is_sensor_op){
            m360Director.handleTouchEvent(event);
          }
          else{
            m360Director.handleTouchEvent(event);
            mRender.setAngleXYZ(m360Director.getfinalMVPMatrix());
          }
        	ret = true;
        }
        return  ret;
    }
    
    /**
     * Returns false only when no renderer exists.
     */
    public boolean setDefisheye(boolean defisheye)
    {
        boolean ret = false;
    	if(mRender != null){
        	mRender.setDefisheye(defisheye);
        	ret = true;
        }
        return  ret;
    }
  
	  /**
	   * Events are applied only in sensor mode, yet the result is true whenever a director exists,
	   * even when the event was ignored.
	   */
	  public boolean handleSensorChanged(SensorEvent event)
	  {
	    boolean ret = false;
	    if(m360Director != null)
	    {
	      if(is_sensor_op){
	        m360Director.handleSensorChanged(event);
	        mRender.setAngleXYZ(m360Director.getfinalMVPMatrix());
	      }
	      ret = true;
	    }
	    return  ret;
	  }
	  
	  /**
	   * The scale-mode controls below act only while isScaleMode is set and State is 8.
	   */
	  public void resetView()
	  {
	    DLog.e(TAG, "resetView");
	    if(isScaleMode && isPlaying())
	    {
	      if(mRender != null){
	        mRender.resetMatrix();
	        DLog.e(TAG, "resetView done");
	      }
	    }
	  }
	  
	  /**
	   * Returns false when not in scale mode, not playing or without a renderer.
	   */
	  public boolean setEnableRestrictChanged(boolean enable)
	  {
	    DLog.e(TAG, "setEnableRestrictChanged");
	    boolean ret = false;
	    if(isScaleMode && isPlaying())
	    {
	      if(mRender != null){
	        mRender.setEnableRestrict(enable);
	        DLog.e(TAG, "setEnableRestrictChanged done");
	        ret = true;
        }
	    }

      return ret;
	  }
	  
	  /**
	   * Returns 0.0 outside scale mode, when not playing or without a renderer.
	   */
	  public float getCurScale()
	  {
	    DLog.e(TAG, "getCurScale");
	    float ret = 0.0f;
	    
	    if(isScaleMode && isPlaying())
	    {
	      if(mRender != null){
    	    ret = mRender.getCurScale();
    	    DLog.e(TAG, "getCurScale done");
	      }
	    }
        return ret;
	  }

	  /**
	   * Returns true when the gesture is not applied at all (not scale mode, not playing, or no
	   * renderer); only the renderer's own result can be false.
	   */
	  public boolean handleOffsetChanged(float offsetx, float offsety)
	  {
	    DLog.e(TAG, "handleOffsetChanged");
	    boolean ret = true;	    
	    
        if (isScaleMode && isPlaying())
        {
            if (mRender != null)
            {
                ret = mRender.handleOffsetChanged(offsetx, offsety);
                DLog.e(TAG, "handleOffsetChanged done");
            }
        }
        return ret;
	  }

	    /**
	     * Same rule as handleOffsetChanged: true unless the renderer itself returns false.
	     */
	    public boolean handleScaleChanged(float scalefactor, float focusx, float focusy)
	    {
	        DLog.e(TAG, "handleScaleChanged");
	        boolean ret = true;

	        if (isScaleMode && isPlaying())
	        {
	            if (mRender != null)
	            {
	                ret = mRender.handleScaleChanged(scalefactor,focusx,focusy);
	                DLog.e(TAG, "handleScaleChanged done");
	            }
	        }
	        return ret;
	    }
	    
	    /**
	     * 此处将Service开启为前台模式
	     * @param construct
	     * @param objNotification
	     */
	    public static void startForePlayer(Service construct, Notification objNotification)
	    {
	        // Uses the fixed id, so repeated calls refer to the same foreground notification.
	        if (construct == null)
	        {
	            DLog.e(TAG, "Service is null!");
	            return;
	        }

	        construct.startForeground(id,objNotification);
	    }
	    
	    /**
	     * stopForeground(true) also removes the notification.
	     */
	    public static void stopForePlayer(Service construct)
	    {
	        if (construct == null)
	        {
                DLog.e(TAG, "Service is null!");
                return;
            }
	        construct.stopForeground(true);
	    }

	    public String getBuildVersion() {
	      return getSOBuildVersion();
	    }
  
        /**
         * Switches output to a TextureView: drops the SurfaceView and its callback, then, if the
         * view is already available, reattaches the kept texture or adopts the view's texture and
         * runs the same steps as onSurfaceTextureAvailable. The listener is installed last, so
         * later lifecycle events arrive through mTextureCallback. textureView must not be null.
         */
        @TargetApi(16)
        public boolean setTextureDisplay(TextureView textureView)
        {
            boolean result = true;

            mPlayView = null;

            if (mSurfaceHolder != null)
            {
                mSurfaceHolder.removeCallback(mSurfaceCallback);
                mSurfaceHolder = null;
            }

            mTextureView = textureView;

            // An unavailable view is handled later, when onSurfaceTextureAvailable fires.
            if (mTextureView.isAvailable())
            {
                if (mSurfaceTexture != null)
                {
                    mTextureView.setSurfaceTexture(mSurfaceTexture);
                }
                else
                {
                    mSurfaceTexture = mTextureView.getSurfaceTexture();
                    if (mTextureSurface != null)
                    {
                        mTextureSurface.release();
                    }
                    mTextureSurface = null;
                    mTextureSurface = new Surface(mSurfaceTexture);

                    // fake...
                    SurfaceCreated(playerHandle);

                    OnSurfaceViewReady();
                    if (mDisplayCallback != null)
                    {
                        DLog.v(TAG, "mDisplayCallback.textureCreated");
                        mDisplayCallback.textureCreated(mSurfaceTexture);
                    }
                }
                DLog.v(TAG, "textureView got");
            }

            mTextureView.setSurfaceTextureListener(mTextureCallback);

            return result;
        }

        /**
         * Each private static wrapper below passes its arguments unchanged to NativePlayerStandIn
         * and returns its result.
         */
        private static long GetBufferLength(int playerHandle) { return NativePlayerStandIn.GetBufferLength(playerHandle); }

        private static boolean addPreloadVideoItemsNative(int playerHandle, Object[] items) { return NativePlayerStandIn.addPreloadVideoItemsNative(playerHandle, items); }

        private static void SurfaceViewReady(int playerHandle) { NativePlayerStandIn.SurfaceViewReady(playerHandle); }

        private static void dlnaStop(int playerHandle) { NativePlayerStandIn.dlnaStop(playerHandle); }

        private static float GetPlaybackRate(int playerHandle) { return NativePlayerStandIn.GetPlaybackRate(playerHandle); }

        /**
         * Not private, unlike the other wrappers, so other classes in this package can call it.
         */
        static void onSaveJpg(int playerHandle, ByteBuffer buffer, int width, int height, String path, Object listener) { NativePlayerStandIn.onSaveJpg(playerHandle, buffer, width, height, path, listener); }

        /**
         * init passes this instance as obj, together with the API level, device model and the
         * normalised sizes.
         */
        private static boolean MoviePlayerCreate(int playerHandle, Object obj, int sdklevel, String modelstr, int width, int height) { return NativePlayerStandIn.MoviePlayerCreate(playerHandle, obj, sdklevel, modelstr, width, height); }

        private static boolean MoviePlayerRelease(int playerHandle) { return NativePlayerStandIn.MoviePlayerRelease(playerHandle); }

        private static boolean OpenMovieCache(int playerHandle, String cachehost, String key, String videosourceurl, String cachepath, int fromvalue, int intervalcache, int newdownload) { return NativePlayerStandIn.OpenMovieCache(playerHandle, cachehost, key, videosourceurl, cachepath, fromvalue, intervalcache, newdownload); }

        /**
         * Called by open with the whole SohuMediaPlayerItem as iteminfo.
         */
        private static boolean OpenMovie(int playerHandle, Object iteminfo) { return NativePlayerStandIn.OpenMovie(playerHandle, iteminfo); }

        private static boolean ReleaseMovie(int playerHandle) { return NativePlayerStandIn.ReleaseMovie(playerHandle); }

        private static boolean PauseMovie(int playerHandle) { return NativePlayerStandIn.PauseMovie(playerHandle); }

        private static void setAppFilePath(int playerHandle, String AppFilesPath) { NativePlayerStandIn.setAppFilePath(playerHandle, AppFilesPath); }

        private static void setAppLibPath(int playerHandle, String libPath) { NativePlayerStandIn.setAppLibPath(playerHandle, libPath); }

        private static boolean StopMovie(int playerHandle) { return NativePlayerStandIn.StopMovie(playerHandle); }

        private static boolean StartMovie(int playerHandle) { return NativePlayerStandIn.StartMovie(playerHandle); }

        private static boolean PlayMovie(int playerHandle) { return NativePlayerStandIn.PlayMovie(playerHandle); }

        private static int GetMovieDuration(int playerHandle) { return NativePlayerStandIn.GetMovieDuration(playerHandle); }

        private static int SetHttpUserAgent(int playerHandle, String user_agent) { return NativePlayerStandIn.SetHttpUserAgent(playerHandle, user_agent); }

        private static int SetHttpKeyValue(int playerHandle, int value_number, String key1, String key2, String key3) { return NativePlayerStandIn.SetHttpKeyValue(playerHandle, value_number, key1, key2, key3); }

        private static int GetMovieBitrate(int playerHandle) { return NativePlayerStandIn.GetMovieBitrate(playerHandle); }

        private static int GetVideoFrameRate(int playerHandle) { return NativePlayerStandIn.GetVideoFrameRate(playerHandle); }

        private static int GetAudioBytesPerSecond(int playerHandle) { return NativePlayerStandIn.GetAudioBytesPerSecond(playerHandle); }

        private static int GetVideoBytesPerSecond(int playerHandle) { return NativePlayerStandIn.GetVideoBytesPerSecond(playerHandle); }

        private static int GetMovieWidth(int playerHandle) { return NativePlayerStandIn.GetMovieWidth(playerHandle); }

        private static int GetMovieHeight(int playerHandle) { return NativePlayerStandIn.GetMovieHeight(playerHandle); }

        private static int GetDownloadSpeed(int playerHandle) { return NativePlayerStandIn.GetDownloadSpeed(playerHandle); }

        private static boolean setMute(int playerHandle, int isMute) { return NativePlayerStandIn.setMute(playerHandle, isMute); }

        /**
         * doSeek passes mLastSec here.
         */
        private static int SeekMovie(int playerHandle, int msec) { return NativePlayerStandIn.SeekMovie(playerHandle, msec); }

        private static void WillExitClient() { NativePlayerStandIn.WillExitClient(); }

        private static void SelectPlayerType(int playerHandle, int newtype) { NativePlayerStandIn.SelectPlayerType(playerHandle, newtype); }

        private static void SurfaceCreated(int playerHandle) { NativePlayerStandIn.SurfaceCreated(playerHandle); }

        private static void SurfaceDestoryed(int playerHandle) { NativePlayerStandIn.SurfaceDestoryed(playerHandle); }

        private static void SurfaceChangeEnd(int playerHandle) { NativePlayerStandIn.SurfaceChangeEnd(playerHandle); }

        private static void SetxxKey(int playerHandle, String key) { NativePlayerStandIn.SetxxKey(playerHandle, key); }

        /**
         * displayMode is -1 on the non-GL path and 1 or 2 on the GL paths, as chosen in
         * OnSurfaceViewReady and HWSurfaceReady.
         */
        private static void SetSurfaceView(int playerHandle, Object surface, int displayMode, Object param) { NativePlayerStandIn.SetSurfaceView(playerHandle, surface, displayMode, param); }

        private static void enableShowLog(int logLevel) { NativePlayerStandIn.enableShowLog(logLevel); }

        private static int SohuScreenRecordStart(int playerHandle, String output_filename, Object listener) { return NativePlayerStandIn.SohuScreenRecordStart(playerHandle, output_filename, listener); }

        private static void SohuScreenRecordStop(int playerHandle) { NativePlayerStandIn.SohuScreenRecordStop(playerHandle); }

        private static String getSohuPlayerVersionInfo(int playerHandle) { return NativePlayerStandIn.getSohuPlayerVersionInfo(playerHandle); }

        private static int SetPlaybackRate(int playerHandle, float value) { return NativePlayerStandIn.SetPlaybackRate(playerHandle, value); }

        private static void setVolume(int playerHandle, int volume) { NativePlayerStandIn.setVolume(playerHandle, volume); }

        private static int GetAudiotrackSessionID(int playerHandle) { return NativePlayerStandIn.GetAudiotrackSessionID(playerHandle); }

        private static Object GetMediacodecObject(int playerHandle) { return NativePlayerStandIn.GetMediacodecObject(playerHandle); }

        private static void dlnaStart(int playerHandle, String videoUrl, String vid, String dlna_path, Object avPlayerObj) { NativePlayerStandIn.dlnaStart(playerHandle, videoUrl, vid, dlna_path, avPlayerObj); }

        private static int getCachePos(int playerHandle) { return NativePlayerStandIn.getCachePos(playerHandle); }

        /**
         * Invoked from handleMessage, so it runs on myHandler's thread.
         */
        private static void onMainThreadCallMethod(int playerHandle, int type) { NativePlayerStandIn.onMainThreadCallMethod(playerHandle, type); }
        
        /**
         * setDataSource stores the return value in item.isStartServer.
         */
        private static int setCacheSpace(int playerHandle,int cacheSize,int cacheTime,String dirPath) { return NativePlayerStandIn.setCacheSpace(playerHandle, cacheSize, cacheTime, dirPath); }
        
        private static String getSOBuildVersion() { return NativePlayerStandIn.getSOBuildVersion(); }

        // drm
        private static int createDRMEnv(int enNet, String pn) { return NativePlayerStandIn.createDRMEnv(enNet, pn); }

        private static String getOfflineDRMUrl(String url) { return NativePlayerStandIn.getOfflineDRMUrl(url); }

        private static int destroyDRMEnv() { return NativePlayerStandIn.destroyDRMEnv(); }

        private static int getDRMCacheLength() { return NativePlayerStandIn.getDRMCacheLength(); }

        private static int getDRMTaskCount() { return NativePlayerStandIn.getDRMTaskCount(); }
        
        //ipc
        private static int createIPCEnv(int enNet, String pn, Object listener) { return NativePlayerStandIn.createIPCEnv(enNet, pn, listener); }
        
        private static int destroyIPCEnv() { return NativePlayerStandIn.destroyIPCEnv(); }

        private static int openIPC(String deviceName) { return NativePlayerStandIn.openIPC(deviceName); }

        private static int closeIPC() { return NativePlayerStandIn.closeIPC(); }

}
