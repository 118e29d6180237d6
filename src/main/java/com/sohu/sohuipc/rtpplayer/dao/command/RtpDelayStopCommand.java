/*
 * Asks the server to stop the current camera's delay recording and stores the returned
 * DelaySetDataModel data in the shared RtpPlayerOutputData. A success or failure event is posted
 * under DATA_TYPE_5_RTP_DELAY_STOP, and no empty event is sent. Its result handling follows the
 * same pattern as the delay status command.
 */
package com.sohu.sohuipc.rtpplayer.dao.command;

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

public class RtpDelayStopCommand extends AbsRtpCommand {
    public RtpDelayStopCommand(RtpPlayerOutputData outputData) {
        super(outputData);
    }

    @Override
    protected boolean startRequest() {
        // Only the camera serial number from outputData is needed to build the stop request.
        Request url = ApiRequests.stopTrecord(outputData.getCameraSn());
        sendRequest(url, this, new DefaultResultParser(DelaySetDataModel.class));
        return true;
    }

    @Override
    protected void sendSuccessEvent() {
        if (!outputData.isDestroyed()) {
            EventBus.getDefault().post(new RtpVideoDetailSuccessEvent(RtpVideoDetailDataType.DATA_TYPE_5_RTP_DELAY_STOP));
        }
    }

    @Override
    protected void sendFailureEvent(HttpError error, OkHttpSession okHttpSession) {
        if (!outputData.isDestroyed()) {
            EventBus.getDefault().post(new RtpVideoDetailFailEvent(RtpVideoDetailDataType.DATA_TYPE_5_RTP_DELAY_STOP, okHttpSession.getErrorCode(), okHttpSession.getMsg()));
        }
    }

    @Override
    protected void onCleanup() {

    }

    @Override
    public void onSuccess(Object t, OkHttpSession okHttpSession) {

        DelaySetDataModel delaySetModel = (DelaySetDataModel) t;

        if (delaySetModel == null || delaySetModel.getData() == null) {
            // A missing body or data counts as a failure, and the failure event takes its code and
            // message from the session's getErrorCode and getMsg.
            sendFailureEvent(new HttpError(ErrorType.SUCCESS, ""), okHttpSession);
        } else {
            outputData.setDelaySetModel(delaySetModel.getData());
            sendSuccessEvent();
        }
    }
}
