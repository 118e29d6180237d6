/*
 * Builds cloud play data from the video's start position and stores it in the shared play data.
 */
package com.sohu.sohuipc.player.dao.operation;

import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.ActionFrom;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.model.playerdata.SohuPlayData;

public class CloudPlayDataStrategy extends PlayDataStrategy {

    @Override
    public SohuPlayData buildPlayData(AbsPlayerInputData inputData, VideoInfoModel videoInfo) {
        // The long position is narrowed to int, and the reset to 0 makes a rebuild of the same
        // video object start from the beginning.
        SohuPlayData sohuPlayData = SohuPlayData.buildCloudData((int) videoInfo.getStartPos(), videoInfo, inputData);
        // the start position is used once, then reset
        videoInfo.setStartPos(0);
        playData.setSohuPlayData(sohuPlayData);
        return sohuPlayData;
    }

    @Override public ActionFrom getActionFrom() {
        return null;
    }
}
