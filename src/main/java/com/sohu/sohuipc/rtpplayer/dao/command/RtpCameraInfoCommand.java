/*
 * Fetches the camera status for the output's serial number, stores the returned camera model and
 * its resolution, and marks the camera info request as ended. Once that flag and the other two
 * playback flags are all set, it posts the combined playback result. The result is a success event
 * when the camera is connected, otherwise an error event typed from the camera status.
 */
package com.sohu.sohuipc.rtpplayer.dao.command;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.RtpCameraInfoDataModel;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

public class RtpCameraInfoCommand extends AbsRtpPlayCommand {

    public RtpCameraInfoCommand(RtpPlayerOutputData outputData) {
        super(outputData);
    }

    @Override
    protected boolean startRequest() {

        LogUtils.d(AbsRtpPlayCommand.class.getSimpleName(), "time stamp RtpCameraInfoCommand start " + System.currentTimeMillis());

        // Resetting the flag first keeps isAllRequestEnd false while this request is in flight.
        outputData.getPlayerOutputMidData().getIsCameraInfoRequestEnd().set(false);
        sendRequest(ApiRequests.checkCameraStatus(outputData.getCameraSn()), this, new DefaultResultParser(RtpCameraInfoDataModel.class));
        return true;
    }

    @Override
    protected void sendSuccessEvent() {

        LogUtils.d(AbsRtpPlayCommand.class.getSimpleName(), "time stamp RtpCameraInfoCommand sendSuccessEvent " + System.currentTimeMillis());

        outputData.getPlayerOutputMidData().getIsCameraInfoRequestEnd().set(true);
        // If another playback request is still pending, nothing is posted here.
        if (isAllRequestEnd()) {
            if (outputData.isCameraConnected()) {
                sendPlaySuccessEvent();
            } else {

                // Error code -1 matches neither override code, so the error type comes purely from
                // the camera status.
                sendPlayFailedEvent(-1, "");
            }
        }
    }

    @Override
    protected void sendFailureEvent(HttpError error, OkHttpSession session) {
        LogUtils.d(AbsRtpPlayCommand.class.getSimpleName(), "time stamp RtpCameraInfoCommand sendFailureEvent " + System.currentTimeMillis());

        outputData.getPlayerOutputMidData().getIsCameraInfoRequestEnd().set(true);
        if (isAllRequestEnd()) {
            // The session's code is passed so that codes 34 or 35 report user not permit.
            sendPlayFailedEvent(session.getCode(), "");
        }
    }

    @Override
    protected void onCleanup() {

    }

    @Override
    public void onSuccess(Object object, OkHttpSession session) {

        RtpCameraInfoDataModel cameraInfoModel = (RtpCameraInfoDataModel) object;

        if (null != cameraInfoModel && cameraInfoModel.getData() != null) {

            // The model is stored before sendSuccessEvent, because the connected check and error
            // typing read it from the output.
            outputData.setCameraInfoModel(cameraInfoModel.getData());
            outputData.setQulity(cameraInfoModel.getData().getResolution());
            sendSuccessEvent();
        } else {
            // A response without a data body is handled as a failure with no HTTP error.
            sendFailureEvent(null, session);
        }
    }

}
