/*
 * Starts delayed recording for the output's camera serial. When the reply has data, it is stored
 * as the delay setting model and a detail success event typed as delay start follows. A reply
 * without data or a failed request yields a detail fail event of that type carrying the session's
 * error code and message. No event is posted once the output is destroyed.
 */
package com.sohu.sohuipc.rtpplayer.dao.command;

import com.common.sdk.net.connect.http.center.ErrorType;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.DelaySetDataModel;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoDetailDataType;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailFailEvent;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailSuccessEvent;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import org.greenrobot.eventbus.EventBus;

/**
 * 开始延时录像
 */
public class RtpDelayStartCommand extends AbsRtpCommand {

    public RtpDelayStartCommand(RtpPlayerOutputData outputData) {
        super(outputData);
    }

    @Override
    protected boolean startRequest() {
        sendRequest(ApiRequests.startTrecord(outputData.getCameraSn()), this, new DefaultResultParser(DelaySetDataModel.class));
        return true;
    }

    @Override
    protected void sendSuccessEvent() {

        if (!outputData.isDestroyed()) {
            EventBus.getDefault().post(new RtpVideoDetailSuccessEvent(RtpVideoDetailDataType.DATA_TYPE_4_RTP_DELAY_START));
        }
    }

    @Override
    protected void sendFailureEvent(HttpError error, OkHttpSession session) {

        if (!outputData.isDestroyed()) {
            // Error details come from the session, which therefore must be non-null here.
            EventBus.getDefault()
                    .post(new RtpVideoDetailFailEvent(RtpVideoDetailDataType.DATA_TYPE_4_RTP_DELAY_START, session.getErrorCode(), session.getMsg()));
        }
    }

    @Override
    protected void onCleanup() {

    }

    @Override
    public void onSuccess(Object object, OkHttpSession session) {

        DelaySetDataModel dataModel = (DelaySetDataModel) object;
        if (null != dataModel && dataModel.getData() != null) {
            // Overwrites any model stored by the delay cancel command, since both use the same
            // field.
            outputData.setDelaySetModel(dataModel.getData());
            sendSuccessEvent();
        } else {
            // A success-typed error signals that only the payload was missing, not the request.
            sendFailureEvent(new HttpError(ErrorType.SUCCESS, ""), session);
        }
    }
}
