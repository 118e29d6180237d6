/*
 * Requests the free cloud package for the output's camera serial and stores the returned package
 * model on success. It then posts a detail success event tagged with the free-accept data type.
 * Failures, including a response whose body or data is empty, post a detail fail event with that
 * same type and the session's error code and message. Nothing is posted once the output is
 * destroyed.
 */
package com.sohu.sohuipc.rtpplayer.dao.command;

import com.common.sdk.net.connect.http.center.ErrorType;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.player.model.CloudPackageFreeDataModel;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoDetailDataType;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailFailEvent;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailSuccessEvent;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import org.greenrobot.eventbus.EventBus;

/**
 * RTP视频详细内容请求--- 获取云套餐
 */
public class RtpCloudPackageFreeCommand extends AbsRtpCommand {

    public RtpCloudPackageFreeCommand(RtpPlayerOutputData outputData) {
        super(outputData);
    }

    @Override
    protected boolean startRequest() {
        sendRequest(ApiRequests.acceptFreePackage(outputData.getCameraSn()), this, new DefaultResultParser(CloudPackageFreeDataModel.class));
        return true;
    }

    @Override
    protected void sendSuccessEvent() {

        if (!outputData.isDestroyed()) {
            EventBus.getDefault().post(new RtpVideoDetailSuccessEvent(RtpVideoDetailDataType.DATA_TYPE_7_RTP_CLOUD_PACKAGE_FREE_ACCEPT));
        }
    }

    @Override
    protected void sendFailureEvent(HttpError error, OkHttpSession session) {

        if (!outputData.isDestroyed()) {
            // The code and message come from the session, not from the HttpError argument.
            EventBus.getDefault().post(new RtpVideoDetailFailEvent(RtpVideoDetailDataType.DATA_TYPE_7_RTP_CLOUD_PACKAGE_FREE_ACCEPT, session.getErrorCode(),
                    session.getMsg()));
        }
    }

    @Override
    protected void onCleanup() {

    }

    @Override
    public void onSuccess(Object object, OkHttpSession session) {

        CloudPackageFreeDataModel dataModel = (CloudPackageFreeDataModel) object;
        if (null != dataModel && null != dataModel.getData()) {

            // Stored before the event so listeners can read it from the shared output; it stays
            // there even if the event is skipped.
            outputData.setCloudPackageFreeModel(dataModel.getData());
            sendSuccessEvent();
        } else {
            // The HTTP call itself succeeded here, so a success-typed HttpError marks that only
            // the payload was missing.
            sendFailureEvent(new HttpError(ErrorType.SUCCESS, ""), session);
        }
    }
}
