/*
 * Looks up the camera's card recording record and turns it into the initial video to play, as one
 * step of the AbsRequestHandler chain. process hands off to updateCardVideo, which needs a
 * non-empty camera serial and then calls fetchCardVideoRecord. When a record arrives, it is stored
 * in outputData along with a video built from it. The step returns true only when the card status
 * is 1. fetchCardVideoRecord runs the request synchronously, records failure statuses in
 * outputData, and otherwise parses the body into CardVideoRecordData. The class has only the
 * no-argument constructor, which leaves nextHandler null, so a success ends the chain with true.
 */
package com.sohu.sohuipc.player.dao.handler;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.control.rtp.RtpConnectionManager;
import com.sohu.sohuipc.model.ResultData;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.CardVideoRecordData;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.player.util.ModelResultLoader;
import com.sohu.sohuipc.player.util.VideoInfoUtils;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡录视频处理
 */
public class CardVideoHandler extends AbsRequestHandler {
    @Override
    protected boolean process(VideoInfoModel inputVideo, PlayerOutputData outputData) {
        return updateCardVideo(inputVideo, outputData);
    }

    private boolean updateCardVideo(VideoInfoModel inputVideo, PlayerOutputData outputData) {
        boolean result = false;
        String cameraSn = outputData.getCameraSn();
        if (StringUtils.isNotEmpty(cameraSn)) {
            CardVideoRecordData model = fetchCardVideoRecord(cameraSn);
            // A missing record, or one without data, clears any video info left in outputData and
            // the step returns false.
            if (model == null || model.getData() == null) {
                LogUtils.d("CardVideoHandler", "AbsRequestHandler getCardVideoRecordInfo fail, VideoInfoDataModel is null");
                outputData.setVideoInfo(null);
            } else {
                outputData.setCardVideoRecord(model.getData());
                // The initial video is built from the card record, the camera serial and the
                // current RTP connection token. It is kept only when the card status is 1: for
                // example, status 0 sets the video and then clears it and returns false, while the
                // card record itself stays in outputData.
                VideoInfoModel initVideo = VideoInfoUtils.createInitVideo(model.getData(), cameraSn, RtpConnectionManager.getInstance().getToken());
                outputData.setVideoInfo(initVideo);
                if (model.getData().getCardStatus() != 1) {
                    outputData.setVideoInfo(null);
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Returns null on every failure. An empty response also sets the failure status to -1, while a
     * missing request or HTTP manager leaves outputData untouched.
     */
    protected CardVideoRecordData fetchCardVideoRecord(String cameraSn) {
        CardVideoRecordData cardVideoRecord = null;

        Request request = ApiRequests.getCardRecords(cameraSn);
        if (request == null || okhttpManager == null) {
            return cardVideoRecord;
        }

        String resposeString = okhttpManager.execute(request);
        if (StringUtils.isEmpty(resposeString)) {
            outputData.setPlayDataFailedstatus(-1);
        } else {
            try {
                JSONObject object = new JSONObject(resposeString);
                int status = object.optInt("status");
                String statusText = object.optString("statusText");
                // 如果是这些错误码，那么直接在本地不播放就好了，不需要再走到其他handler里
                if (status == 5
                        || status == 34
                        || status == 35
                        || status == 19
                        || status == 23
                        || status == 38) {
                    // Each of these six codes stores its status and text in outputData and ends
                    // the lookup with null, before any model is loaded.
                    outputData.setPlayDataFailedstatus(status);
                    outputData.setPlayDataFailedText(statusText);
                    return cardVideoRecord;
                }
            } catch (JSONException e) {
                // A body that is not JSON is only logged and is still handed to ModelResultLoader.
                LogUtils.e(e);
            }

            ResultData<CardVideoRecordData> dataResultData = ModelResultLoader.loadModel(CardVideoRecordData.class, resposeString);
            if (!dataResultData.isSuccess()) {
                LogUtils.d("CardVideoHandler", "beginCardVideoRecordRequestSync fails! 3");
            } else {
                cardVideoRecord = dataResultData.getData();
                LogUtils.d("CardVideoHandler", "beginCardVideoRecordRequestSync success! " + cardVideoRecord);
            }
        }

        return cardVideoRecord;
    }
}
