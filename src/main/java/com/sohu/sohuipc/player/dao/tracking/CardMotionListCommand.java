/*
 * Fetches the card motion list for the camera serial held in outputData and stores a non-empty
 * list on outputData before posting success. A null model, null data or empty list posts the empty
 * event instead, and network failures go through BaseCommand.onFailure.
 */
package com.sohu.sohuipc.player.dao.tracking;

import com.android.sohu.sdk.common.toolbox.ListUtils;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.player.dao.enums.CommandRequestPrority;
import com.sohu.sohuipc.player.dao.enums.VideoDetailDataType;
import com.sohu.sohuipc.player.model.CardMotionListDataModel;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import okhttp3.Request;

/**
 * 动态视频列表
 */
public class CardMotionListCommand extends BaseCommand {

    public CardMotionListCommand(PlayerOutputData outputData) {
        super(outputData, VideoDetailDataType.DATA_TYPE_9_CARD_MOTIONS_LIST, CommandRequestPrority.PRORITY_HIGH);
    }

    @Override
    protected boolean doExecute() {
        Request httpRequest = ApiRequests.getCardMotions(outputData.getCameraSn());
        // Passing this as the listener routes the parsed CardMotionListDataModel to onSuccess
        // below.
        sendRequest(httpRequest, this, new DefaultResultParser(CardMotionListDataModel.class));
        return true;
    }

    @Override
    public void onSuccess(Object obj, OkHttpSession session) {
        CardMotionListDataModel model = (CardMotionListDataModel) obj;
        // An empty list counts as empty rather than failure, and it leaves the list already stored
        // on outputData unchanged.
        if (model != null && model.getData() != null && ListUtils.isNotEmpty(model.getData().getCardMotionList())) {
            outputData.setCardMotionList(model.getData().getCardMotionList());
            postSuccessEvent();
        } else {
            postEmptyEvent();
        }
    }

}
