/*
 * Retry handler that makes the play presenter fetch a new token and retry playing.
 */
package com.sohu.sohuipc.rtpplayer.retry;

import com.sohu.sohuipc.rtpplayer.presenter.RtpPlayPresenter;

/**
 *  需要重新刷token，重新登录房间
 */
public class RtpRestartRetryHandler extends RtpRetryHandler {


    @Override
    public void onRetry(RtpPlayPresenter room) {
        super.onRetry(room);
        if(room != null) {
            room.fetchTokenAndRetry();
        }
    }
}
