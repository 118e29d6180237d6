/*
 * Play presenter for normal playback: setInputData builds the output data and starts the base play
 * chain, and release() hands follow-up requests to TaskExecutor.
 */
package com.sohu.sohuipc.rtpplayer.dao.presenter;

import com.android.sohu.sdk.common.toolbox.TaskExecutor;
import com.sohu.sohuipc.rtpplayer.dao.command.RtpDelayStatusCommand;
import com.sohu.sohuipc.rtpplayer.dao.command.RtpDelayVideoListCommand;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;

public class NormalPlayPresenter extends BasePlayPresenter {

    @Override
    public void release() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                RtpDelayVideoListCommand delayVideoListCommand = new RtpDelayVideoListCommand(outputData);
                delayVideoListCommand.check();
                // The video list is always requested, while the delay status is fetched only when
                // the camera permission is 0; outputData is read when the task runs, not when it
                // is submitted.
                if (outputData.getCameraSettingModel().getPermission() == 0) {
                    RtpDelayStatusCommand delayStatusCommand = new RtpDelayStatusCommand(outputData, "");
                    delayStatusCommand.check();
                }

            }
        });
    }

    @Override
    public void setInputData(final RtpPlayerInputData inputData) {
        initData(inputData);
        startPlayChain();
    }

}
