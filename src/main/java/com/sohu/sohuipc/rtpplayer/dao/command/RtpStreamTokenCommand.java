/*
 * Obtains a stream token for real-time playback as one of several play requests, each reporting
 * its own finish flag. startRequest clears this command's flag in the player's mid data, then
 * either reuses the token RtpConnectionManager reports as valid or fetches a new one. Each finish
 * path sets the flag again. Success and failure then report a play event only when
 * isAllRequestEnd() agrees that every request has finished.
 */
package com.sohu.sohuipc.rtpplayer.dao.command;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.center.ErrorType;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.control.rtp.RtpConnectionManager;
import com.sohu.sohuipc.model.RtpStreamTokenDataModel;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import okhttp3.Request;

public class RtpStreamTokenCommand extends AbsRtpPlayCommand {

    public RtpStreamTokenCommand(RtpPlayerOutputData outputData) {
        super(outputData);
    }

    @Override
    protected boolean startRequest() {
        LogUtils.d("AbsRtpPlayCommand", "time stamp RtpStreamTokenCommand start " + System.currentTimeMillis());
        // Clearing the flag first makes isAllRequestEnd() wait for this command before a play
        // result is reported.
        outputData.getPlayerOutputMidData().getIsRtpTokenRequestEnd().set(false);
        // A valid cached token sets the flag at once with no request, and this command posts no
        // play event on that path.
        if (RtpConnectionManager.getInstance().isTokenValid()) {
            LogUtils.d("AbsRtpPlayCommand", " stream token is valid!, user the old one ");
            outputData.getPlayerOutputMidData().getIsRtpTokenRequestEnd().set(true);
        } else {
            Request url = ApiRequests.getStreamToken();
            sendRequest(url, this, new DefaultResultParser(RtpStreamTokenDataModel.class));
        }
        return true;
    }

    @Override
    protected void sendSuccessEvent() {
        LogUtils.d("AbsRtpPlayCommand", "time stamp RtpStreamTokenCommand sendSuccessEvent " + System.currentTimeMillis());
        outputData.getPlayerOutputMidData().getIsRtpTokenRequestEnd().set(true);
        if (isAllRequestEnd()) {
            // Even with a token, the play fails with code -1 and an empty message when the camera
            // is not connected.
            if (outputData.isCameraConnected()) {
                sendPlaySuccessEvent();
            } else {
                sendPlayFailedEvent(-1, "");
            }
        }
    }

    @Override
    protected void sendFailureEvent(HttpError error, OkHttpSession okHttpSession) {
        LogUtils.d("AbsRtpPlayCommand", "time stamp RtpStreamTokenCommand sendFailureEvent " + System.currentTimeMillis());
        outputData.getPlayerOutputMidData().getIsRtpTokenRequestEnd().set(true);
        if (isAllRequestEnd()) {
            // The session's getCode supplies the failure code, and the message is always empty.
            sendPlayFailedEvent(okHttpSession.getCode(), "");
        }
    }

    @Override
    protected void onCleanup() {
    }

    @Override
    public void onSuccess(Object t, OkHttpSession okHttpSession) {
        RtpStreamTokenDataModel stream = (RtpStreamTokenDataModel) t;

        // A null body, null data or empty token is a failure; otherwise the data goes to
        // RtpConnectionManager.setToken2 before success is reported.
        if (stream == null || stream.getData() == null || !StringUtils.isNotEmpty(stream.getData().getToken())) {
            sendFailureEvent(new HttpError(ErrorType.SUCCESS, ""), okHttpSession);
        } else {
            RtpConnectionManager.getInstance().setToken2(stream.getData());
            sendSuccessEvent();
        }
    }
}
