/*
 * Fetches cloud package information for the output's camera serial, stores it on the output, then
 * posts a detail success event tagged with the cloud package info type. When the response or its
 * data is missing, or the request fails, a detail fail event with the same type carries the
 * session's error code and message. Events are skipped once the output is destroyed.
 */
package com.sohu.sohuipc.rtpplayer.dao.command;

import com.common.sdk.net.connect.http.center.ErrorType;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.player.model.CloudPackageInfoDataModel;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoDetailDataType;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailFailEvent;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailSuccessEvent;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import org.greenrobot.eventbus.EventBus;

/**
 * RTP云套餐
 */
public class RtpCloudPackageInfoCommand extends AbsRtpCommand {

    public RtpCloudPackageInfoCommand(RtpPlayerOutputData outputData) {
        super(outputData);
    }

    @Override
    protected boolean startRequest() {
        sendRequest(ApiRequests.getPackageInfo(outputData.getCameraSn()), this, new DefaultResultParser(CloudPackageInfoDataModel.class));
        return true;
    }

    @Override
    protected void sendSuccessEvent() {

        if (!outputData.isDestroyed()) {
            EventBus.getDefault().post(new RtpVideoDetailSuccessEvent(RtpVideoDetailDataType.DATA_TYPE_1_RTP_CLOUD_PACKAGE_INFO));
        }
    }

    @Override
    protected void sendFailureEvent(HttpError error, OkHttpSession session) {

        if (!outputData.isDestroyed()) {
            // Reads the error details from the session, so every failure path must supply a
            // non-null session.
            EventBus.getDefault()
                    .post(new RtpVideoDetailFailEvent(RtpVideoDetailDataType.DATA_TYPE_1_RTP_CLOUD_PACKAGE_INFO, session.getErrorCode(), session.getMsg()));
        }
    }

    @Override
    protected void onCleanup() {

    }

    @Override
    public void onSuccess(Object object, OkHttpSession session) {

        CloudPackageInfoDataModel dataModel = (CloudPackageInfoDataModel) object;
        if (dataModel != null && dataModel.getData() != null) {
            // The delayed recording package query writes the same output field, so whichever
            // response arrives last is kept.
            outputData.setCloudPackageInfo(dataModel.getData());
            sendSuccessEvent();
        } else {
            // A success-typed error marks a well-formed reply that carried no data.
            sendFailureEvent(new HttpError(ErrorType.SUCCESS, ""), session);
        }
    }
}
