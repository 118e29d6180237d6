/*
 * Deletes the given video ids for the camera serial through deleteTrecords. The deleted list on
 * outputData is cleared before sending and set from the reply on success. A reply with no model or
 * an empty list is posted as a failure with an empty message and code -1. It shares its data type
 * with DeleteVideosCommand, which uses deleteCrecords.
 */
package com.sohu.sohuipc.player.dao.tracking;

import com.android.sohu.sdk.common.toolbox.ListUtils;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.player.dao.enums.CommandRequestPrority;
import com.sohu.sohuipc.player.dao.enums.VideoDetailDataType;
import com.sohu.sohuipc.player.model.VideoDeleteListDataModel;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.List;

import okhttp3.Request;

/**
 * 删除云视频
 */
public class DeleteVideosAltCommand extends BaseCommand {

    /**
     * Passed to the request builder as given when the command runs, not when it is built.
     */
    private List<String> videoIds;

    public DeleteVideosAltCommand(PlayerOutputData outputData, List<String> videoIds) {
        super(outputData, VideoDetailDataType.DATA_TYPE_4_DELETE_VIDEOS, CommandRequestPrority.PRORITY_HIGH);
        this.videoIds = videoIds;
    }

    @Override
    protected boolean doExecute() {

        // Cleared first so that a failed or cancelled delete leaves no result from an earlier
        // delete in outputData.
        outputData.setDeleteVideos(null);

        Request httpRequest = ApiRequests.deleteTrecords(outputData.getCameraSn(), videoIds);
        sendRequest(httpRequest, this, new DefaultResultParser(VideoDeleteListDataModel.class));
        return true;
    }

    @Override
    public void onSuccess(Object obj, OkHttpSession session) {
        VideoDeleteListDataModel model = (VideoDeleteListDataModel) obj;
        if (model != null && ListUtils.isNotEmpty(model.getData())) {
            outputData.setDeleteVideos(model.getData());
            postSuccessEvent();
        } else {
            postFailureEvent("", -1);
        }
    }

}
