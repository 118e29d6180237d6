/*
 * Loads the cloud recording list for the camera serial on the given date. On a non-empty list it
 * stamps every item with the camera name and serial, replaces outputData's video list, copies
 * camera name, permission, version and model onto outputData, and then posts success. A missing or
 * empty list updates the video list with null and posts the empty event.
 */
package com.sohu.sohuipc.player.dao.tracking;

import com.android.sohu.sdk.common.toolbox.ListUtils;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.dao.enums.CommandRequestPrority;
import com.sohu.sohuipc.player.dao.enums.VideoDetailDataType;
import com.sohu.sohuipc.player.model.VideoListDataModel;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.List;

import okhttp3.Request;

/**
 * 云视频列表
 */
public class CloudVideoListCommand extends BaseCommand {

    /**
     * Passed unchanged to the request builder; the caller decides its format.
     */
    private String date;

    public CloudVideoListCommand(PlayerOutputData outputData, String date) {
        super(outputData, VideoDetailDataType.DATA_TYPE_3_VIDEO_LIST, CommandRequestPrority.PRORITY_HIGH);
        this.date = date;
    }

    @Override
    protected boolean doExecute() {
        Request httpRequest = ApiRequests.getCrecord(outputData.getCameraSn(), date);
        // Passing an explicit null cache control builds the same request as the three-argument
        // overload.
        sendRequest(httpRequest, this, new DefaultResultParser(VideoListDataModel.class), null);
        return true;
    }

    @Override
    public void onSuccess(Object obj, OkHttpSession session) {
        VideoListDataModel model = (VideoListDataModel) obj;
        if (model == null || model.getData() == null || !ListUtils.isNotEmpty(model.getData().getCrecord_list())) {
            // The null update happens before the event, so subscribers handling it read the
            // cleared state.
            outputData.updateVideoList(null);
            postEmptyEvent();
            return;
        }

        List<VideoInfoModel> list = model.getData().getCrecord_list();

        String camera_name = model.getData().getCamera_name();
        int cameraPermission = model.getData().getPermission();
        // The response carries the camera name once for the whole list, and the serial comes from
        // outputData, so each item is filled in here.
        for (VideoInfoModel videoInfoModel : list) {
            videoInfoModel.setCameraName(camera_name);
            videoInfoModel.setSn(outputData.getCameraSn());
        }

        // All outputData fields are set before postSuccessEvent, so subscribers read the complete
        // result.
        outputData.updateVideoList(list);
        outputData.setCameraName(camera_name);
        outputData.setPermission(cameraPermission);
        outputData.setCamera_version(model.getData().getCurrent_version());
        outputData.setCamera_model(model.getData().getCamera_model());
        postSuccessEvent();

    }

}
