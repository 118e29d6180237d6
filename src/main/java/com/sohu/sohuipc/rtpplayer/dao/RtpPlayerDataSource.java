/*
 * Contract for a player data source: callers set or update its input, read the resulting output,
 * then release it.
 */
package com.sohu.sohuipc.rtpplayer.dao;

import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;

public interface RtpPlayerDataSource {

    void setInputData(RtpPlayerInputData inputData);

    RtpPlayerOutputData getOutputData();

    void updateInputData(RtpPlayerInputData inputData);

    void release();

}
