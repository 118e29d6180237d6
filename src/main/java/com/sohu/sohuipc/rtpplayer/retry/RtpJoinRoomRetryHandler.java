/*
 * Retry handler that replays the play presenter with the join-room error type after a failed room
 * login.
 */
package com.sohu.sohuipc.rtpplayer.retry;

import com.sohu.sohuipc.rtpplayer.dao.enums.RtpErrorType;
import com.sohu.sohuipc.rtpplayer.presenter.RtpPlayPresenter;

/**
 * 登入房间失败重试
 */
public class RtpJoinRoomRetryHandler extends RtpRetryHandler {

    @Override
    public void onRetry(RtpPlayPresenter room) {
        super.onRetry(room);
        if(room != null) {
            room.retryPlay(RtpErrorType.ERROR_TYPE_JOIN_ROOM);
        }
    }
}
