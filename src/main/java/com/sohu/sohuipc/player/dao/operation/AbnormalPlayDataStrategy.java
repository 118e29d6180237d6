/*
 * Builds abnormal-mode play data starting at position 0 and keeps it in the inherited
 * PlayerPlayData, so getPlayPlayData returns it; no action source is reported.
 */
package com.sohu.sohuipc.player.dao.operation;

import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.ActionFrom;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.model.playerdata.SohuPlayData;

public class AbnormalPlayDataStrategy extends PlayDataStrategy {

    @Override public SohuPlayData buildPlayData(AbsPlayerInputData inputData, VideoInfoModel videoInfo) {
        SohuPlayData sohuPlayData = SohuPlayData.buildAbnormalData(0, videoInfo, inputData);
        playData.setSohuPlayData(sohuPlayData);
        return sohuPlayData;
    }

    @Override public ActionFrom getActionFrom() {
        return null;
    }
}
