/*
 * Base for the play data strategies, holding the PlayerPlayData that subclasses fill in
 * buildPlayData. toVideoLocation finds the current video's index in the output's playing list,
 * then the first later entry with a non-blank url, and records that as the next item in the play
 * data.
 */
package com.sohu.sohuipc.player.dao.operation;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.dao.PlayerDataMapper;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.player.model.playerdata.PlayerPlayData;
import com.sohu.sohuipc.player.model.playerdata.VideoLocation;

import java.util.List;

public abstract class PlayDataStrategy implements PlayerDataMapper {

    /**
     * One instance per strategy; subclass buildPlayData calls and toVideoLocation both write into
     * it.
     */
    protected PlayerPlayData playData = new PlayerPlayData();

    @Override
    public VideoLocation toVideoLocation(PlayerOutputData outputData) {
        VideoLocation currentLocation = findCurrentLocation(outputData);
        VideoLocation nextLocation = null;
        if (currentLocation != null) {
            nextLocation = findNextLocation(currentLocation, outputData);
        }

        // A null result is stored too, which clears any earlier next item when the current video
        // is missing or no later video has a url.
        playData.setNextWillPlayItemLocation(nextLocation);

        return nextLocation;
    }

    @Override public PlayerPlayData getPlayPlayData() {
        return playData;
    }

    private VideoLocation findCurrentLocation(PlayerOutputData outputData) {
        VideoLocation res = null;
        if (outputData != null && outputData.getVideoInfo() != null) {
            VideoInfoModel currentVideo = outputData.getVideoInfo();

            List<VideoInfoModel> videoItemModelList = outputData.getCurrentPlayingVideoList();
            if (CollectionUtils.isNotEmpty(videoItemModelList)) {
                // indexOf compares with equals; -1 means the current video is not in the list, and
                // then no location is returned.
                int currentVideoIndex = videoItemModelList.indexOf(currentVideo);
                if (currentVideoIndex > -1) {
                    res = new VideoLocation(currentVideoIndex);
                }
            }
        }
        return res;
    }

    private VideoLocation findNextLocation(VideoLocation location, PlayerOutputData outputData) {
        VideoLocation res = null;
        if (location == null || outputData == null) {
            return res;
        }
        List<VideoInfoModel> videoItemModelList = outputData.getCurrentPlayingVideoList();

        if (CollectionUtils.isNotEmpty(videoItemModelList)) {
            int nextLocationIndex = -1;
            int currentLocationIndex = location.getIndex();
            // the next video that has a url
            for (int i = currentLocationIndex + 1; i < outputData.getCurrentPlayingVideoList().size(); i++) {
                if (StringUtils.isNotBlank(videoItemModelList.get(i).getUrl())) {
                    nextLocationIndex = i;
                    break;
                }
            }
            // For example, with the current video at index 1 in a list of four where index 2 has a
            // blank url and index 3 has one, the result is index 3. If nothing is found, the index
            // stays -1 and null is returned.
            if (nextLocationIndex >= 0 && nextLocationIndex < outputData.getCurrentPlayingVideoList().size()) {
                res = new VideoLocation(nextLocationIndex);
                VideoInfoModel nextVideoItemModel = videoItemModelList.get(nextLocationIndex);
                res.setFoundVideo(nextVideoItemModel);
            }
        }
        return res;
    }

}
