/*
 * Final step of the handler chain: it posts an EmptyHolder event and marks the video info in
 * outputData as the playing video. It returns true only when that video info exists; a null
 * outputData or video info returns false.
 */
package com.sohu.sohuipc.player.dao.handler;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.holder.EmptyHolder;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;

public class NotifyPlayHandler extends AbsRequestHandler {
    public NotifyPlayHandler(IRequestHandler handler) {
        super(handler);
    }

    @Override
    protected boolean process(VideoInfoModel inputVideo, PlayerOutputData outputData) {
        boolean result = false;
        if (outputData != null) {
            if (notifyPlayVideo(outputData.getVideoInfo(), outputData)) {
                result = true;
            } else {
                LogUtils.d("NotifyPlayHandler", "AbsRequestHandler noticeToPlayVideo(), 播放失败，请检查视频信息是否完整");
            }
        }
        return result;
    }

    private boolean notifyPlayVideo(VideoInfoModel inputVideo, PlayerOutputData outputData) {
        // No video info means nothing can be played, so no event is sent and the step fails.
        if (inputVideo == null) {
            return false;
        }
        LogUtils.d("NotifyPlayHandler", "AbsRequestHandler noticeToPlayVideo(), 通知播放正片");
        // The event goes out before the playing video is set, and it is dropped if outputData is
        // already destroyed.
        sendEvent(new EmptyHolder());
        outputData.setPlayingVideo(inputVideo);
        return true;
    }
}
