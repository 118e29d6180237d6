/*
 * Fetches video details by crid, as one step of the AbsRequestHandler chain. process hands off to
 * updateVideoDetail, which logs the crid of both the input video and any stored video. It then
 * takes the stored one when present, otherwise the input video, and needs a non-empty camera
 * serial before calling fetchVideoDetail. A fetched detail replaces the video info and sets the
 * permission in outputData, and the step returns true. Any other path returns false and stops the
 * chain. The class has only the no-argument constructor, so nextHandler stays null and a success
 * ends the chain.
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
 * 按crid请求视频详情
 */
public class VideoHandler extends AbsRequestHandler {
    @Override
    protected boolean process(VideoInfoModel inputVideo, PlayerOutputData outputData) {
        return updateVideoDetail(inputVideo, outputData);
    }

    private boolean updateVideoDetail(VideoInfoModel inputVideo, PlayerOutputData outputData) {
        boolean result = false;
        LogUtils.d("VideoHandler", "updateVideoInfoDetail()");

        // With neither an input video nor a stored one there is no crid to request, so the step
        // returns false.
        if (inputVideo != null || outputData.getVideoInfo() != null) {
            if (inputVideo != null) {
                LogUtils.d("VideoHandler", "updateVideoInfoDetail() inputVideo crid " + inputVideo.getCrid());
            }
            if (outputData.getVideoInfo() != null) {
                LogUtils.d("VideoHandler", "updateVideoInfoDetail() detailModel getVideoInfo  crid " + outputData.getVideoInfo().getCrid());
            }
            // A video an earlier handler stored wins over the input video; for example, when both
            // exist, the stored video's crid is used.
            VideoInfoModel realNeedRequestRecord = outputData.getVideoInfo() != null ? outputData.getVideoInfo() : inputVideo;
            String crid = realNeedRequestRecord.getCrid();
            String cameraSn = outputData.getCameraSn();

            // An empty camera serial skips the request and leaves result false.
            if (StringUtils.isNotEmpty(cameraSn)) {
                VideoInfoDataModel model = fetchVideoDetail(crid, cameraSn);
                if (model == null) {
                    LogUtils.d("VideoHandler", "AbsRequestHandler updateVideoInfoDetail fail, VideoInfoDataModel is null, crid is " + crid);
                } else {
                    outputData.setVideoInfo(model.getData());
                    // Permission is copied from the fetched data alongside the new video info.
                    outputData.setPermission(model.getData().getPermission());
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Returns null when no request or HTTP manager is available, the body is empty, a listed
     * failure status comes back or loading fails. Failure details go into the outputData field
     * stored by handleRequest2, so that call must run first.
     */
    protected VideoInfoDataModel fetchVideoDetail(String crid, String cameraSn) {
        VideoInfoDataModel crecord = null;

        Request request = ApiRequests.getCrecordInfo(cameraSn, crid);
        if (request == null || okhttpManager == null) {
            return crecord;
        }

        String resposeString = okhttpManager.execute(request);
        if (!StringUtils.isEmpty(resposeString)) {
            try {
                JSONObject object = new JSONObject(resposeString);
                int status = object.optInt("status");
                String statusText = object.optString("statusText");
                // 如果是这些错误码，那么直接在本地不播放就好了，不需要再走到其他handler里
                if (status == 5 || status == 34 || status == 35 || status == 19) {
                    // The status is always stored for these four codes. The failure text depends
                    // on the crid check below, and no model is loaded.
                    outputData.setPlayDataFailedstatus(status);

                    // 失败码为5并且crid为空时，失败文案置空
                    if (status == 5 && StringUtils.isEmpty(crid)) {
                        outputData.setPlayDataFailedText("");
                    } else {
                        outputData.setPlayDataFailedText(statusText);
                    }

                    return crecord;
                }
            } catch (JSONException e) {
                // A body that is not JSON is only logged; ModelResultLoader still gets the raw
                // string.
                LogUtils.e(e);
            }

            ResultData<VideoInfoDataModel> dataResultData = ModelResultLoader.loadModel(VideoInfoDataModel.class, resposeString);
            if (!dataResultData.isSuccess()) {
                LogUtils.d("VideoHandler", "beginVideoDetailRequestSync fails! 3");
            } else {
                crecord = dataResultData.getData();
                LogUtils.d("VideoHandler", "beginVideoDetailRequestSync success! " + crecord);
            }
        }

        return crecord;
    }
}
