/*
 * Sets up a native card-play environment, then opens and closes a device stream through the player
 * library, reporting each open result to one registered callback on the main thread. checkDrmAsync
 * creates the environment and installs an error listener whose code is stored in ipcCode. openIPC
 * then does one of three things: it replays a known success, ignores the call while an open is in
 * progress, or starts a new open on a pool thread. closeIPC resets the state so the next openIPC
 * starts over. ipcCode uses Integer.MAX_VALUE to mean no result yet, and ipcClosed marks whether
 * an open cycle is active.
 */
package com.sohu.sohuipc.player.control;

import android.os.Handler;
import android.os.Looper;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ThreadPoolUtils;
import com.sohu.player.SohuIPCErrorListener;
import com.sohu.player.SohuMediaPlayer;
import com.sohu.sohuipc.control.rtp.RtpConnectionManager;
import com.sohu.sohuipc.player.util.VideoInfoUtils;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UidTools;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

/**
 * 卡功能的辅助类
 */
public class CardPlayHelper {
    /**
     * Set only by checkDrmAsync; once it is true, later calls return at once without touching
     * native code.
     */
    private boolean cardPlaySupported = false;

    /**
     * openIPC 返回的结果码
     */
    private int ipcCode = Integer.MAX_VALUE;

    /**
     * True until openIPC starts an open cycle, and true again after closeIPC; together with
     * ipcCode it tells openIPC whether an open is still pending.
     */
    private boolean ipcClosed = true;

    /**
     * Single listener shared by all open paths; each open replaces it and closeIPC clears it, so
     * only the latest registered caller hears a result.
     */
    private CardPlayCallback callback;

    /**
     * Results are posted through this handler so ipcCode and the callback are updated on the main
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 单例
     */
    private static class InstanceHolder {
        private static CardPlayHelper INSTANCE = new CardPlayHelper();
    }

    public static CardPlayHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 是否支持卡播放
     * 同步返回结果
     *
     * @return boolean
     */
    public boolean checkDrmAsync() {
        // Despite the name, the check runs on the caller's thread and returns its result. The fast
        // path reads the flag without locking. The class lock makes the native setup run one
        // caller at a time, but there is no recheck inside, so callers that queued up before the
        // flag was set each run it again.
        if (cardPlaySupported) {
            LogUtils.p("CardHelper", "isCardPlaySupport() called with: " + "0");
            return true;
        } else {
            synchronized (CardPlayHelper.class) {
                try {
                    LogUtils.p("CardHelper", "isCardPlaySupport called with: " + "1");
                    // A platform string that is not a number throws NumberFormatException, which
                    // is caught below and leaves the flag false.
                    int platForm = Integer.parseInt(DeviceConstants.getPlatform());
                    String deviceID = UidTools.getInstance().getUid(SohuIPCApplication.getInstance().getApplicationContext());
                    LogUtils.p("CardHelper", "isCardPlaySupport called with: " + "2, platForm = " + platForm + ", deviceID = " + deviceID);

                    // The environment counts as supported only when the native call returns 0; the
                    // listener passed here receives the open result codes later, and each one is
                    // posted to mainHandler.
                    cardPlaySupported = SohuMediaPlayer.createIPCEnvironment(platForm, deviceID, new SohuIPCErrorListener() {
                        @Override
                        public void ipcErrorCallBack(final int err) {
                            LogUtils.p("CardHelper", " openIPC ret " + err);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Any non-negative code counts as success here, but openIPC
                                    // replays success only for exactly 0. For example, err = 3
                                    // calls onOpenSuccess, yet a later openIPC starts a fresh
                                    // open.
                                    ipcCode = err;
                                    if (err >= 0) {
                                        if (callback != null) {
                                            callback.onOpenSuccess();
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onOpenFailure();
                                        }
                                    }
                                }
                            });
                            LogUtils.p("CardHelper",
                                    "isCardPlaySupport called with " + "ipcErrorCallBack = " + err + " isCardPlayInitSuccess " + cardPlaySupported);
                        }
                    }) == 0;

                    LogUtils.p("CardHelper", "isCardPlaySupport called with: " + "3, isCardPlaySupport = " + cardPlaySupported);
                } catch (NumberFormatException e) {
                    LogUtils.e("CardHelper", "初始化失败", e);
                    cardPlaySupported = false;
                } catch (Error e) {
                    LogUtils.e("CardHelper", "初始化失败", e);
                    cardPlaySupported = false;
                }
                return cardPlaySupported;
            }
        }

    }

    public boolean isDrmSupported() {
        // True when no open cycle is active or when the last result is a non-zero code; false
        // while an open is pending (MAX_VALUE) or after a code of 0.
        return ipcClosed || (ipcCode != 0 && ipcCode != Integer.MAX_VALUE);
    }

    public void openIPC(final String filePath, final CardPlayCallback callback) {
        LogUtils.p("CardHelper", " openIPC ipcCode " + ipcCode);
        // A code of 0 means the device is already open, so the new callback is stored and told of
        // success asynchronously without reopening.
        if (ipcCode == 0) {
            CardPlayHelper.this.callback = callback;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.p("CardHelper", " openIPC openIPCSuccess ");
                    if (CardPlayHelper.this.callback != null) {
                        CardPlayHelper.this.callback.onOpenSuccess();
                    }
                }
            });
        } else if (!ipcClosed && ipcCode == Integer.MAX_VALUE) {
            // An open is already under way, so this call is ignored and its callback is not
            // stored; only the earlier callback hears the result.
            LogUtils.p("CardHelper", " openIPC in process ");
        } else {
            if (ipcClosed) {
                ipcClosed = false;
            }
            LogUtils.p("CardHelper", " openIPC start ");
            // Reset to the pending marker before the worker starts, so a second openIPC in the
            // meantime takes the in-progress branch.
            ipcCode = Integer.MAX_VALUE;
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    LogUtils.p("CardHelper", " openIPC start in thread");
                    // The token is refreshed before the stream URL is built because the URL embeds
                    // it; this work runs on a pool thread rather than the caller's.
                    RtpConnectionManager.getInstance().refreshTokenIfNeeded();
                    String playUrl = VideoInfoUtils.buildStreamUrl(filePath, RtpConnectionManager.getInstance().getToken(), 0L);
                    // The callback is stored before the native open call so it is in place when
                    // the result listener posts.
                    CardPlayHelper.this.callback = callback;
                    SohuMediaPlayer.openIPCDevice(playUrl);
                }
            });
        }
    }

    /**
     * 关闭卡功能
     */
    public void closeIPC() {
        LogUtils.p("CardHelper", " closeIPC ");
        // The native close comes first; then the fields return to their initial values (closed, no
        // result, no callback).
        SohuMediaPlayer.closeIPCDevice();
        callback = null;
        ipcClosed = true;
        ipcCode = Integer.MAX_VALUE;
    }

    public interface CardPlayCallback {
        void onOpenSuccess();

        void onOpenFailure();
    }
}
