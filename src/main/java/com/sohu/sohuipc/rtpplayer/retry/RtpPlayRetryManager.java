/*
 * Singleton that maps player SDK errors to retry handlers and limits retries with a shared
 * counter. Server error code 14 is checked first and always triggers a token refresh. Otherwise
 * the client error code selects a join-room or a re-pull handler. Only a matched error uses up a
 * retry; unmatched codes are just logged.
 */
package com.sohu.sohuipc.rtpplayer.retry;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.jch.rloud.util.RLError;
import com.sohu.sohuipc.rtpplayer.presenter.RtpPlayPresenter;

/**
 * 播放重试
 */
public class RtpPlayRetryManager {
    private final String TAG = "RtpPlayRetryManager";

    /**
     * Starts at 0 until resetRetries is called. hasRetriesLeft tests >= 0, so one retry is allowed
     * even before the first reset.
     */
    protected int remainingRetries;

    private RtpPlayRetryManager() {
    }

    public static RtpPlayRetryManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void resetRetries() {
        // After a reset the counter goes 3, 2, 1, 0 and then -1, so four handled errors are
        // retried before hasRetriesLeft returns false.
        remainingRetries = 3;
    }


    public boolean hasRetriesLeft() {
        return remainingRetries >= 0;
    }

    /**
     * 消费掉一次retry机会
     */
    public void consumeRetry() {
        remainingRetries--;
    }

    /**
     * 播放监听sdk出错回调
     */
    public void handleError(RLError error, RtpPlayPresenter room) {
        // Stays null when neither switch matches, which skips both the retry and the counter
        // decrement.
        RtpRetryHandler retryHandler = null;
        if (!hasRetriesLeft()) {
            LogUtils.d(TAG, "no chance rtp error " + error.getCode() + " rtp msg " + error.getMessage() + " server code " + error.getServerErrorCode());
        } else {
            int code = error.getCode();

            LogUtils.d(TAG, " rtp error " + error.getCode() + " rtp msg " + error.getMessage() + " server code " + error.getServerErrorCode());

            // sdk需要刷token重新登录
            if (14 == error.getServerErrorCode()) {
                retryHandler = new RtpRestartRetryHandler();

                // Returns right away so the code-based handlers below cannot also run for this
                // error.
                consumeRetry();
                retryHandler.onRetry(room);
                return;
            }

            //登入房间失败
            switch (code) {
                // These codes select the join-room handler.
                case 2228227:
                case 2229505:
                case 2229506:
                case 2229509:
                case 2229510:
                case 2229517:

                case 2229761:
                case 2229762:
                    retryHandler = new RtpJoinRoomRetryHandler();
                    break;
            }

            //重拉流
            switch (code) {
                // A second switch: it would override the first only for a code listed in both, and
                // the two lists do not overlap.
                case 2228485:
                case 2228737:
                case 2228741:
                case 2229515:
                    retryHandler = new RtpOtherErrorRetryHandler();
                    break;
            }

            // The counter is decremented before the handler runs, so a retry that fails again is
            // counted against the remaining budget.
            if(retryHandler != null) {
                consumeRetry();
                retryHandler.onRetry(room);
            }
        }
    }

    private static class InstanceHolder {
        static RtpPlayRetryManager INSTANCE = new RtpPlayRetryManager();
    }

}
