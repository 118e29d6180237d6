/*
 * Delay presenter contract that adds input data, playback start and stop, and output data access
 * to the RtpPlayerCallback lifecycle; RtpDelayDetailPresenter implements it.
 */
package com.sohu.sohuipc.rtpplayer.presenter;

import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;

/**
 * NormalView presenter interface class
 *
 */
public interface RtpDelayPresenter extends RtpPlayerCallback {

    void setInputData(RtpPlayerInputData inputData);

    void startPlayback();

    void stopPlayback();

    RtpPlayerOutputData getOutputData();
}
