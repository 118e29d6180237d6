/*
 * Queries the package flag for delayed recording on the output's camera serial and decodes it as
 * cloud package information. On a reply with data, it stores that model on the output and posts a
 * detail success event typed as delayed cloud package info. Otherwise, or when the request fails,
 * it posts a fail event of that type with the session's error code and message. Nothing is posted
 * after the output is destroyed.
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
 * RTP查询延时录像 延时录像套餐
 */
public class RtpDelayCloudPackageInfoCommand extends AbsRtpCommand {

    public RtpDelayCloudPackageInfoCommand(RtpPlayerOutputData outputData) {
        super(outputData);
    }

    @Override
    protected boolean startRequest() {
        sendRequest(ApiRequests.getPackageFlag(outputData.getCameraSn()), this, new DefaultResultParser(CloudPackageInfoDataModel.class));
        return true;
    }

    @Override
    protected void sendSuccessEvent() {

        if (!outputData.isDestroyed()) {
            EventBus.getDefault().post(new RtpVideoDetailSuccessEvent(RtpVideoDetailDataType.DATA_TYPE_8_RTP_DELAY_CLOUD_PACKAGE_INFO));
        }
    }

    @Override
    protected void sendFailureEvent(HttpError error, OkHttpSession session) {

        if (!outputData.isDestroyed()) {
            EventBus.getDefault()
                    .post(new RtpVideoDetailFailEvent(RtpVideoDetailDataType.DATA_TYPE_8_RTP_DELAY_CLOUD_PACKAGE_INFO, session.getErrorCode(),
                            session.getMsg()));
        }
    }

    @Override
    protected void onCleanup() {

    }

    @Override
    public void onSuccess(Object object, OkHttpSession session) {
        CloudPackageInfoDataModel dataModel = (CloudPackageInfoDataModel) object;
        if (null != dataModel && dataModel.getData() != null) {
            // This shares the output field with the plain cloud package info command; listeners
            // tell the two apart only by the event's data type.
            outputData.setCloudPackageInfo(dataModel.getData());
            sendSuccessEvent();
        } else {
            // The success-typed error marks a reply that arrived but carried no data.
            sendFailureEvent(new HttpError(ErrorType.SUCCESS, ""), session);
        }
    }
}
