/*
 * Asks the server to start live playback for the output's camera serial. When the reply carries a
 * non-blank stream URL, it stores the detail model on the output and hands the URL to the shared
 * connection manager. It only sets the open-connection flag and posts no events itself; the
 * combined playback result is posted by the camera info command once all flags are set.
 */
package com.sohu.sohuipc.rtpplayer.dao.command;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.control.rtp.RtpConnectionManager;
import com.sohu.sohuipc.rtpplayer.model.RtpDetailDataModel;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

/**
 * 开启实时播放连接
 */
public class RtpConnectionCommand extends AbsRtpPlayCommand {

    public RtpConnectionCommand(RtpPlayerOutputData outputData) {
        super(outputData);
    }

    @Override
    protected boolean startRequest() {

        LogUtils.d(AbsRtpPlayCommand.class.getSimpleName(), "time stamp RtpConnectionCommand start " + System.currentTimeMillis());

        // The flag is set true before the request is sent, so the completion check does not wait
        // on this reply.
        outputData.getPlayerOutputMidData().getIsOpenRtpRequestEnd().set(true);

        sendRequest(ApiRequests.startRtPlay(outputData.getCameraSn()), this, new DefaultResultParser(RtpDetailDataModel.class));
        return true;
    }

    @Override
    protected void sendSuccessEvent() {

        LogUtils.d(AbsRtpPlayCommand.class.getSimpleName(), "time stamp RtpConnectionCommand sendSuccessEvent " + System.currentTimeMillis());

        outputData.getPlayerOutputMidData().getIsOpenRtpRequestEnd().set(true);
    }

    @Override
    protected void sendFailureEvent(HttpError error, OkHttpSession session) {

        LogUtils.d(AbsRtpPlayCommand.class.getSimpleName(), "time stamp RtpConnectionCommand sendFailureEvent " + System.currentTimeMillis());

        outputData.getPlayerOutputMidData().getIsOpenRtpRequestEnd().set(true);
    }

    @Override
    protected void onCleanup() {

    }

    @Override
    public void onSuccess(Object object, OkHttpSession session) {

        RtpDetailDataModel dataModel = (RtpDetailDataModel) object;

        // A reply with no data or a blank URL leaves both the output and the manager unchanged.
        if (null != dataModel && dataModel.getData() != null && StringUtils.isNotBlank(dataModel.getData().getUrl())) {
            outputData.setRtpDetailModel(dataModel.getData());

            // The manager keeps the first URL it receives; later replies do not replace a
            // non-blank URL.
            if (StringUtils.isBlank(RtpConnectionManager.getInstance().getStreamUrl())) {
                RtpConnectionManager.getInstance().setStreamUrl(dataModel.getData().getUrl());
            }
        }

    }
}
