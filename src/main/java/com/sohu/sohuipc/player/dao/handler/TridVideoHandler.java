/*
 * Fetches video details by trid, as one step of the AbsRequestHandler chain. process hands off to
 * updateTridVideoDetail, which takes the record an earlier handler left in outputData, or the
 * input video when there is none. It reads that record's trid and needs a non-empty camera serial.
 * A fetched detail replaces the video info and sets the permission in outputData, and the step
 * returns true. Every other path returns false. fetchVideoDetail runs the request synchronously
 * and either stores a failure status in outputData or parses the body. The class has only the
 * no-argument constructor, so nextHandler stays null and a success ends the chain.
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
 * 按trid请求视频详情
 */
public class TridVideoHandler extends AbsRequestHandler {
    @Override
    protected boolean process(VideoInfoModel inputVideo, PlayerOutputData outputData) {
        return updateTridVideoDetail(inputVideo, outputData);
    }

    private boolean updateTridVideoDetail(VideoInfoModel inputVideo, PlayerOutputData outputData) {
        boolean result = false;
        LogUtils.d("VideoHandler", "updateVideoInfoDetail()");

        // Fails with false when neither an input video nor a stored video is present.
        if (inputVideo != null || outputData.getVideoInfo() != null) {
            VideoInfoModel realNeedRequestRecord = outputData.getVideoInfo() != null ? outputData.getVideoInfo() : inputVideo;
            String trid = realNeedRequestRecord.getTrid();
            String cameraSn = outputData.getCameraSn();

            if (StringUtils.isNotEmpty(cameraSn)) {
                VideoInfoDataModel model = fetchVideoDetail(trid, cameraSn);
                if (model == null) {
                    LogUtils.d("VideoHandler", "AbsRequestHandler updateVideoInfoDetail fail, VideoInfoDataModel is null, crid is " + trid);
                } else {
                    outputData.setVideoInfo(model.getData());
                    // Permission is copied from the fetched data, so later steps read it from
                    // outputData.
                    outputData.setPermission(model.getData().getPermission());
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Returns null when no request or HTTP manager is available, the body is empty, a listed
     * failure status comes back or loading fails; failures are written to the outputData field set
     * by handleRequest2.
     */
    protected VideoInfoDataModel fetchVideoDetail(String trid, String cameraSn) {
        VideoInfoDataModel trecord = null;

        // The trid comes first here, before the camera serial.
        Request request = ApiRequests.getTrecordInfo(trid, cameraSn);
        if (request == null || okhttpManager == null) {
            return trecord;
        }

        String resposeString = okhttpManager.execute(request);
        if (!StringUtils.isEmpty(resposeString)) {
            try {
                JSONObject object = new JSONObject(resposeString);
                int status = object.optInt("status");
                String statusText = object.optString("statusText");
                // 如果是这些错误码，那么直接在本地不播放就好了，不需要再走到其他handler里
                if (status == 5 || status == 34 || status == 35) {
                    outputData.setPlayDataFailedstatus(status);
                    // 失败码为5并且trid为空时，失败文案置空
                    if (status == 5 && StringUtils.isEmpty(trid)) {
                        outputData.setPlayDataFailedText("");
                    } else {
                        outputData.setPlayDataFailedText(statusText);
                    }
                    return trecord;
                }
            } catch (JSONException e) {
                // A body that is not JSON is only logged and is still handed to ModelResultLoader.
                LogUtils.e(e);
            }

            ResultData<VideoInfoDataModel> dataResultData = ModelResultLoader.loadModel(VideoInfoDataModel.class, resposeString);
            if (!dataResultData.isSuccess()) {
                LogUtils.d("VideoHandler", "beginVideoDetailRequestSync fails! 3");
            } else {
                trecord = dataResultData.getData();
                LogUtils.d("VideoHandler", "beginVideoDetailRequestSync success! " + trecord);
            }
        }

        return trecord;
    }
}
