/*
 * Base retry handler that does nothing; subclasses call it, then act when the presenter is
 * non-null.
 */
package com.sohu.sohuipc.rtpplayer.retry;

import com.sohu.sohuipc.rtpplayer.presenter.RtpPlayPresenter;

/**
 * rtp 播放重试
 */
public class RtpRetryHandler {

    public void onRetry(RtpPlayPresenter room) {
        // empty impl
    }
}
