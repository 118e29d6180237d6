/*
 * Retry handler that asks the play presenter to pull the stream again after other errors.
 */
package com.sohu.sohuipc.rtpplayer.retry;

import com.sohu.sohuipc.rtpplayer.presenter.RtpPlayPresenter;

/**
 * 其他错误重新拉流
 */
public class RtpOtherErrorRetryHandler extends RtpRetryHandler {

    @Override
    public void onRetry(RtpPlayPresenter room) {
        super.onRetry(room);
        if(room != null) {
            room.rePullStream();
        }
    }
}
