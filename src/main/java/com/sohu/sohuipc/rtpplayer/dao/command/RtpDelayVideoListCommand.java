/*
 * Loads a camera's delay-recording video list and a demo video into the shared
 * RtpPlayerOutputData. Each returned VideoInfoModel is stamped with the camera name from the
 * response and the serial number from outputData before the list is stored. Events go out under
 * DATA_TYPE_2_RTP_DELAY_VIDEO_LIST as success, failure with the session code and message, or
 * empty. All three are suppressed once outputData is destroyed.
 */
package com.sohu.sohuipc.rtpplayer.dao.command;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.VideoListDataModel;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailEmptyEvent;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailFailEvent;
import com.sohu.sohuipc.rtpplayer.event.RtpVideoDetailSuccessEvent;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoDetailDataType;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import okhttp3.Request;

public class RtpDelayVideoListCommand extends AbsRtpCommand {


    public RtpDelayVideoListCommand(RtpPlayerOutputData outputData) {
        super(outputData);
    }

    @Override
    protected boolean startRequest() {
        LogUtils.d("AbsRtpCommand", "RtpDelayVideoListCommand  executeInternal");
        // The request is built with the current serial number and a fixed second argument of 0.
        Request url = ApiRequests.getTrecord(outputData.getCameraSn(), 0);
        sendRequest(url, this, new DefaultResultParser(VideoListDataModel.class));
        return true;
    }

    @Override
    protected void sendSuccessEvent() {
        if (!outputData.isDestroyed()) {
            LogUtils.d("AbsRtpCommand", "RtpDelayVideoListCommand  sendSuccessEvent");
            EventBus.getDefault().post(new RtpVideoDetailSuccessEvent(RtpVideoDetailDataType.DATA_TYPE_2_RTP_DELAY_VIDEO_LIST));
        }
    }

    @Override
    protected void sendFailureEvent(HttpError error, OkHttpSession okHttpSession) {
        if (!outputData.isDestroyed()) {
            LogUtils.d("AbsRtpCommand", "RtpDelayVideoListCommand  sendFailureEvent");
            EventBus.getDefault().post(new RtpVideoDetailFailEvent(RtpVideoDetailDataType.DATA_TYPE_2_RTP_DELAY_VIDEO_LIST, okHttpSession.getCode(), okHttpSession.getMsg()));
        }
    }

    /**
     * Posts an empty event, which onSuccess uses when there is neither a recording list nor a demo
     * video.
     */
    @Override
    protected void onCleanup() {
        if (!outputData.isDestroyed()) {
            EventBus.getDefault().post(new RtpVideoDetailEmptyEvent(RtpVideoDetailDataType.DATA_TYPE_2_RTP_DELAY_VIDEO_LIST));
        }
    }

    @Override
    public void onSuccess(Object t, OkHttpSession okHttpSession) {
        LogUtils.d("AbsRtpCommand", "RtpDelayVideoListCommand  onSuccess");

        VideoListDataModel videoListModel = (VideoListDataModel) t;

        // The response counts as empty only when the recording list is null or empty and the demo
        // video is also null; either one alone is enough for success.
        if (videoListModel == null || videoListModel.getData() == null ||
                !(CollectionUtils.isNotEmpty(videoListModel.getData().getTrecord_list()) || videoListModel.getData().getDemoVideo() != null)) {
            onCleanup();
        } else {
            List<VideoInfoModel> videoInfoList = videoListModel.getData().getTrecord_list();
            String cameraName = videoListModel.getData().getCamera_name();
            videoListModel.getData().getPermission();
            if (videoInfoList != null) {
                // Each item gets the camera name from the response and the serial number from
                // outputData.
                for (VideoInfoModel info : videoInfoList) {
                    info.setCameraName(cameraName);
                    info.setSn(outputData.getCameraSn());
                }
            }
            // The list can be null here when only a demo video came back, and both values are
            // written before the success event is posted.
            outputData.setVideoList(videoInfoList);
            outputData.setDemoVideo(videoListModel.getData().getDemoVideo());
            sendSuccessEvent();
        }

    }
}
