/*
 * Command that requests the camera's recording list at high priority and fills the output data
 * with it. doExecute sends the request with the camera serial and 0, parsed into
 * VideoListDataModel, with this object as the callback. onSuccess copies the list and the camera
 * details into the output data and posts a success event, or posts an empty event when there is
 * nothing.
 */
package com.sohu.sohuipc.player.dao.tracking;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.dao.enums.CommandRequestPrority;
import com.sohu.sohuipc.player.dao.enums.VideoDetailDataType;
import com.sohu.sohuipc.player.model.VideoListDataModel;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.List;

public class VideoListTask extends BaseCommand {

    public VideoListTask(PlayerOutputData outputData) {
        super(outputData, VideoDetailDataType.DATA_TYPE_3_VIDEO_LIST, CommandRequestPrority.PRORITY_HIGH);
    }

    @Override
    protected boolean doExecute() {
        sendRequest(ApiRequests.getTrecord(outputData.getCameraSn(), 0), this,
                new DefaultResultParser(VideoListDataModel.class));
        // The true result only reflects that the request was sent; the list itself is handled in
        // onSuccess.
        return true;
    }

    @Override
    public void onSuccess(Object result, OkHttpSession session) {
        VideoListDataModel dataModel = (VideoListDataModel) result;
        if (dataModel != null && dataModel.getData() != null
                && CollectionUtils.isNotEmpty(dataModel.getData().getTrecord_list())) {
            List<VideoInfoModel> infoModels = dataModel.getData().getTrecord_list();
            String nickName = dataModel.getData().getCamera_name();
            int permission = dataModel.getData().getPermission();
            // Each entry gets the camera name from the reply and the serial from the output data,
            // so every video carries both before updateVideoList.
            for (VideoInfoModel infoModel : infoModels) {
                infoModel.setCameraName(nickName);
                infoModel.setSn(outputData.getCameraSn());
            }

            outputData.updateVideoList(infoModels);
            outputData.setPermission(permission);
            outputData.setCamera_version(dataModel.getData().getCurrent_version());
            outputData.setCamera_model(dataModel.getData().getCamera_model());
            postSuccessEvent();
        } else {
            // A null model, null data or an empty list all lead to the empty event and leave the
            // output data unchanged.
            postEmptyEvent();
        }
    }
}
