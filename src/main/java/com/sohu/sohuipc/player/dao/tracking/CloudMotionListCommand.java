/*
 * Fetches the cloud motion list for the camera serial held in outputData and stores a non-empty
 * list on outputData before posting success. A null model, null data or empty list posts the empty
 * event instead, and network failures go through BaseCommand.onFailure.
 */
package com.sohu.sohuipc.player.dao.tracking;

import com.android.sohu.sdk.common.toolbox.ListUtils;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.player.dao.enums.CommandRequestPrority;
import com.sohu.sohuipc.player.dao.enums.VideoDetailDataType;
import com.sohu.sohuipc.player.model.CloudMotionListDataModel;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import okhttp3.Request;

/**
 * 云视频的动态视频列表
 */
public class CloudMotionListCommand extends BaseCommand {

    public CloudMotionListCommand(PlayerOutputData outputData) {
        super(outputData, VideoDetailDataType.DATA_TYPE_12_CLOUD_MOTIONS_LIST, CommandRequestPrority.PRORITY_HIGH);
    }

    @Override
    protected boolean doExecute() {
        Request httpRequest = ApiRequests.getCrecordMotions(outputData.getCameraSn());
        // Passing this as the listener routes the parsed CloudMotionListDataModel to onSuccess
        // below.
        sendRequest(httpRequest, this, new DefaultResultParser(CloudMotionListDataModel.class));
        return true;
    }

    @Override
    public void onSuccess(Object obj, OkHttpSession session) {
        CloudMotionListDataModel model = (CloudMotionListDataModel) obj;
        // An empty list counts as empty rather than failure, and it leaves the list already stored
        // on outputData unchanged.
        if (model != null && model.getData() != null && ListUtils.isNotEmpty(model.getData().getCloudMotionList())) {
            outputData.setCloudMotionList(model.getData().getCloudMotionList());
            postSuccessEvent();
        } else {
            postEmptyEvent();
        }
    }

}
