/*
 * Fetches the date list for the camera serial through getDrecordDateList, stores a non-empty list
 * on outputData and posts success, and otherwise posts the empty event. It shares its data type
 * and parser with DateListLegacyCommand, and only the request builder differs.
 */
package com.sohu.sohuipc.player.dao.tracking;

import com.android.sohu.sdk.common.toolbox.ListUtils;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.player.dao.enums.CommandRequestPrority;
import com.sohu.sohuipc.player.dao.enums.VideoDetailDataType;
import com.sohu.sohuipc.player.model.VideoDateListDataModel;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import okhttp3.Request;

/**
 * 云视频日期列表
 */
public class DateListCommand extends BaseCommand {

    public DateListCommand(PlayerOutputData outputData) {
        super(outputData, VideoDetailDataType.DATA_TYPE_2_DATE_LIST, CommandRequestPrority.PRORITY_HIGH);
    }

    @Override
    protected boolean doExecute() {
        Request httpRequest = ApiRequests.getDrecordDateList(outputData.getCameraSn());
        sendRequest(httpRequest, this, new DefaultResultParser(VideoDateListDataModel.class));
        return true;
    }

    @Override
    public void onSuccess(Object obj, OkHttpSession session) {
        VideoDateListDataModel model = (VideoDateListDataModel) obj;
        // Here getData() returns the list itself, so there is no nested data object to check
        // first.
        if (model != null && ListUtils.isNotEmpty(model.getData())) {
            outputData.setDateList(model.getData());
            postSuccessEvent();
        } else {
            postEmptyEvent();
        }
    }

}
