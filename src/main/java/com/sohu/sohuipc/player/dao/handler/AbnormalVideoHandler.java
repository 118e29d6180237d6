/*
 * Refreshes the video to play by asking the server for its details by drid, as one step of the
 * AbsRequestHandler chain. process hands off to updateVideoInfo, which takes the record an earlier
 * handler left in outputData, or the input video when there is none. It then fetches the details
 * by that record's drid and the camera serial. A fetched detail replaces the video info in
 * outputData and returns true, so the chain goes on; every other path returns false and stops the
 * chain. fetchVideoDetail runs the request synchronously and either stores a server failure status
 * in outputData or parses the body into a VideoInfoDataModel.
 */
package com.sohu.sohuipc.player.dao.handler;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.ResultData;
import com.sohu.sohuipc.model.VideoInfoDataModel;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.player.util.ModelResultLoader;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常视频处理，按drid请求视频详情
 */
public class AbnormalVideoHandler extends AbsRequestHandler {
    @Override
    protected boolean process(VideoInfoModel inputVideo, PlayerOutputData outputData) {
        return updateVideoInfo(inputVideo, outputData);
    }

    private boolean updateVideoInfo(VideoInfoModel inputVideo, PlayerOutputData outputData) {
        boolean result = false;
        LogUtils.d("AbnormalVideoHandler", "updateVideoInfoDetail()");

        // With neither an input video nor a stored one there is nothing to look up, so the step
        // returns false.
        if (inputVideo != null || outputData.getVideoInfo() != null) {
            VideoInfoModel realNeedRequestRecord = outputData.getVideoInfo() != null ? outputData.getVideoInfo() : inputVideo;
            String drid = realNeedRequestRecord.getDrid();
            String cameraSn = outputData.getCameraSn();

            // An empty camera serial skips the request entirely and leaves result false.
            if (StringUtils.isNotEmpty(cameraSn)) {
                VideoInfoDataModel model = fetchVideoDetail(drid, cameraSn);
                if (model == null) {
                    LogUtils.d("AbnormalVideoHandler", "AbsRequestHandler updateVideoInfoDetail fail, VideoInfoDataModel is null, drid is " + drid);
                } else {
                    outputData.setVideoInfo(model.getData());
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Returns null when no request can be built, no HTTP manager exists, the body is empty, a
     * listed failure status comes back or loading fails. It writes to the outputData field, not a
     * parameter, so handleRequest2 must have stored that field first.
     */
    protected VideoInfoDataModel fetchVideoDetail(String drid, String cameraSn) {
        VideoInfoDataModel drecord = null;

        Request request = ApiRequests.getDrecordInfo(cameraSn, drid);
        if (request == null || okhttpManager == null) {
            return drecord;
        }

        String resposeString = okhttpManager.execute(request);
        if (!StringUtils.isEmpty(resposeString)) {
            try {
                JSONObject object = new JSONObject(resposeString);
                int status = object.optInt("status");
                String statusText = object.optString("statusText");
                // These four codes have their status and text copied into outputData, and the
                // lookup ends with null before any model is loaded.
                if (status == 5 || status == 34 || status == 35 || status == 19) {
                    outputData.setPlayDataFailedstatus(status);
                    outputData.setPlayDataFailedText(statusText);
                    return drecord;
                }
            } catch (JSONException e) {
                LogUtils.e(e);
            }

            ResultData<VideoInfoDataModel> dataResultData = ModelResultLoader.loadModel(VideoInfoDataModel.class, resposeString);
            if (!dataResultData.isSuccess()) {
                LogUtils.d("AbnormalVideoHandler", "beginVideoDetailRequestSync fails! 3");
            } else {
                drecord = dataResultData.getData();
                LogUtils.d("AbnormalVideoHandler", "beginVideoDetailRequestSync success! " + drecord);
            }
        }

        return drecord;
    }
}
