/*
 * Asks the server to stop live playback for the output's camera serial as a fire-and-forget
 * request. It first clears the open-connection flag, so the playback completion check reads false
 * until a new connection request sets it. Its callbacks are all empty, so it posts no event.
 */
package com.sohu.sohuipc.rtpplayer.dao.command;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.interfaces.IResultParser;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.rtpplayer.model.RtpDetailDataModel;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import okhttp3.Request;

/**
 * 关闭实时播放连接
 */
public class RtpConnectionCloseCommand extends AbsRtpCommand {

    public RtpConnectionCloseCommand(RtpPlayerOutputData outputData) {
        super(outputData);
    }

    @Override
    protected boolean startRequest() {

        LogUtils.d("TAG", "time stamp RtpConnectionCommand close " + System.currentTimeMillis());

        outputData.getPlayerOutputMidData().getIsOpenRtpRequestEnd().set(false);
        Request okRequest = ApiRequests.stopRtPlay(outputData.getCameraSn());
        IResultParser resultParser = new DefaultResultParser(RtpDetailDataModel.class);
        // No listener or parser is passed, so the reply is not routed to this command's callbacks
        // and the parser built above is not used.
        sendRequest(okRequest, null, null);
        return true;
    }

    @Override
    protected void sendSuccessEvent() {
    }

    @Override
    protected void sendFailureEvent(HttpError error, OkHttpSession session) {
    }

    @Override
    protected void onCleanup() {

    }

    @Override
    public void onSuccess(Object object, OkHttpSession session) {

    }
}
