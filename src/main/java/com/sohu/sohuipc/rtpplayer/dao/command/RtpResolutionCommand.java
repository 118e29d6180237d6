/*
 * Sends the chosen resolution to the camera configuration for the output's serial. A non-null
 * reply posts a stop event and anything else posts a start event, in both cases only while the
 * output is not destroyed.
 */
package com.sohu.sohuipc.rtpplayer.dao.command;

import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.NoResultDataModel;
import com.sohu.sohuipc.rtpplayer.event.RtpStartEvent;
import com.sohu.sohuipc.rtpplayer.event.RtpStopEvent;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置摄像头分辨率
 */
public class RtpResolutionCommand extends AbsRtpCommand {

    /**
     * Value sent under the resolution configuration key; it is stored at construction and not
     * validated.
     */
    private int resolution;

    public RtpResolutionCommand(RtpPlayerOutputData outputData, int resolution) {
        super(outputData);
        this.resolution = resolution;
    }

    @Override
    protected boolean startRequest() {
        sendRequest(ApiRequests.putCameraConf(outputData.getCameraSn(), "resolution", resolution),
                this, new DefaultResultParser(NoResultDataModel.class));
        return true;
    }

    @Override
    protected void sendSuccessEvent() {

        if (!outputData.isDestroyed()) {
            EventBus.getDefault().post(new RtpStopEvent());
        }
    }

    @Override
    protected void sendFailureEvent(HttpError error, OkHttpSession session) {

        if (!outputData.isDestroyed()) {
            EventBus.getDefault().post(new RtpStartEvent());
        }
    }

    @Override
    protected void onCleanup() {

    }

    @Override
    public void onSuccess(Object object, OkHttpSession session) {

        // Any non-null parsed reply counts as success; the reply's content is not inspected.
        if (object != null) {
            sendSuccessEvent();
        } else {
            // Passes no error or session, which is acceptable because this command's failure
            // handler reads neither.
            sendFailureEvent(null, null);
        }
    }

}
