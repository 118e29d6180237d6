/*
 * Builds operation play data from the input data and video with buildOperatioData, stores it in
 * the strategy's playData holder and returns it; it reports a null action source.
 */
package com.sohu.sohuipc.player.dao.operation;

import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.ActionFrom;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.model.playerdata.SohuPlayData;

public class PlayOperationHandler extends PlayDataStrategy {

    @Override
    public SohuPlayData buildPlayData(AbsPlayerInputData inputData, VideoInfoModel video) {
        // The built SohuPlayData is both returned and stored on the inherited playData, so callers
        // can read it either way.
        SohuPlayData playData = SohuPlayData.buildOperatioData(0, video, inputData);
        this.playData.setSohuPlayData(playData);
        return playData;
    }

    @Override
    public ActionFrom getActionFrom() {
        return null;
    }
}
