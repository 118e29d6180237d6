/*
 * Fetches a delay-recording configuration for the current camera and a given ptrid and stores it
 * in the shared RtpPlayerOutputData. A response with data posts a success event under
 * DATA_TYPE_0_RTP_DELAY_STATUS. A missing model or data posts a failure event with the session's
 * error code and message. No empty event exists, so every completed request ends in success or
 * failure unless outputData is destroyed.
 */
package com.sohu.sohuipc.rtpplayer.dao.command;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.common.sdk.net.connect.http.center.ErrorType;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.DelaySetDataModel;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailFailEvent;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailSuccessEvent;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoDetailDataType;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Request;

public class RtpDelayStatusCommand extends AbsRtpCommand {

    /**
     * Passed unchanged, together with the camera serial number, to ApiRequests.getTlpConfByPtrid.
     */
    private String ptrid;

    public RtpDelayStatusCommand(RtpPlayerOutputData outputData, String ptrid) {
        super(outputData);
        this.ptrid = ptrid;
    }

    @Override
    protected boolean startRequest() {
        LogUtils.d("AbsRtpCommand", "RtpDelayStatusCommand  executeInternal");
        Request url = ApiRequests.getTlpConfByPtrid(outputData.getCameraSn(), ptrid);
        sendRequest(url, this, new DefaultResultParser(DelaySetDataModel.class));
        return true;
    }

    @Override
    protected void sendSuccessEvent() {
        LogUtils.d("AbsRtpCommand", "RtpDelayStatusCommand  sendSuccessEvent");
        if (!outputData.isDestroyed()) {
            EventBus.getDefault().post(new RtpVideoDetailSuccessEvent(RtpVideoDetailDataType.DATA_TYPE_0_RTP_DELAY_STATUS));
        }
    }

    @Override
    protected void sendFailureEvent(HttpError error, OkHttpSession okHttpSession) {
        LogUtils.d("AbsRtpCommand", "RtpDelayStatusCommand  sendFailureEvent");
        if (!outputData.isDestroyed()) {
            // The HttpError argument is not read; the code and message come from the session's
            // getErrorCode and getMsg.
            EventBus.getDefault().post(new RtpVideoDetailFailEvent(RtpVideoDetailDataType.DATA_TYPE_0_RTP_DELAY_STATUS, okHttpSession.getErrorCode(), okHttpSession.getMsg()));
        }
    }

    /**
     * Left empty, so this command never posts an empty event.
     */
    @Override
    protected void onCleanup() {

    }

    @Override
    public void onSuccess(Object t, OkHttpSession okHttpSession) {

        DelaySetDataModel delaySetModel = (DelaySetDataModel) t;
        LogUtils.d("AbsRtpCommand", "RtpDelayStatusCommand  onSuccess");

        if (delaySetModel == null || delaySetModel.getData() == null) {
            // A null body or null data is reported as a failure, built with ErrorType.SUCCESS
            // because the HTTP call itself completed.
            sendFailureEvent(new HttpError(ErrorType.SUCCESS, ""), okHttpSession);
        } else {
            outputData.setDelaySetModel(delaySetModel.getData());
            sendSuccessEvent();
        }
    }
}
