/*
 * Builds card play data from position 0. Unlike the list-based base strategy, it finds the next
 * video from the card's recording blocks rather than from the playing list.
 */
package com.sohu.sohuipc.player.dao.operation;

import com.sohu.sohuipc.control.rtp.RtpConnectionManager;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.ActionFrom;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.player.model.playerdata.SohuPlayData;
import com.sohu.sohuipc.player.model.playerdata.VideoLocation;
import com.sohu.sohuipc.player.util.VideoInfoUtils;

public class CardPlayDataStrategy extends PlayDataStrategy {

    @Override
    public SohuPlayData buildPlayData(AbsPlayerInputData inputData, VideoInfoModel videoInfo) {
        SohuPlayData sohuPlayData = SohuPlayData.buildCardData(0, videoInfo, inputData);
        playData.setSohuPlayData(sohuPlayData);
        return sohuPlayData;
    }

    @Override public ActionFrom getActionFrom() {
        return null;
    }

    /**
     * Returns null when there is no current video or when findNextBlockStart reports -1. Otherwise
     * it returns a location at index 0 whose found video is built for the next block start after
     * the current start time, using the camera serial and the RTP token. Unlike the base method,
     * it does not store the result as the next item in the play data.
     */
    @Override public VideoLocation toVideoLocation(PlayerOutputData outputData) {
        VideoLocation location = null;

        VideoInfoModel videoInfoModel = outputData.getVideoInfo();
        if (videoInfoModel != null) {
            long nextBlockStartTs =
                    VideoInfoUtils.findNextBlockStart(outputData.getCardVideoRecord(), videoInfoModel.getStartTime());

            if (nextBlockStartTs != -1) {
                VideoInfoModel newVideoInfoModel =
                        VideoInfoUtils.createCurrentVideo(outputData.getCardVideoRecord(), outputData.getCameraSn(),
                                RtpConnectionManager.getInstance().getToken(), nextBlockStartTs);

                location = new VideoLocation(0);
                location.setFoundVideo(newVideoInfoModel);

            }

        }
        return location;
    }

}
