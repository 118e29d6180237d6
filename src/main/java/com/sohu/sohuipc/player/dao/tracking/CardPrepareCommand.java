/*
 * Sends a play-preparation request for the camera serial and ignores the reply, so no result is
 * stored and no event is posted.
 */
package com.sohu.sohuipc.player.dao.tracking;

import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.player.dao.enums.CommandRequestPrority;
import com.sohu.sohuipc.player.dao.enums.VideoDetailDataType;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;

import okhttp3.Request;

/**
 * 视频播放准备请求，不处理返回结果
 */
public class CardPrepareCommand extends BaseCommand {

	public CardPrepareCommand(PlayerOutputData outputData) {
		super(outputData, VideoDetailDataType.DATA_TYPE_11_CARD_PREPARE,
				CommandRequestPrority.PRORITY_HIGH);
	}

	@Override
	protected boolean doExecute() {
		Request httpRequest = ApiRequests.prepareCardPlay(outputData
				.getCameraSn());
		// No listener or parser is passed, so this command's onSuccess and onFailure are not
		// registered for this request.
		sendRequest(httpRequest, null, null);
		return true;
	}

	@Override
	public void onSuccess(Object obj, OkHttpSession session) {
	}

}
