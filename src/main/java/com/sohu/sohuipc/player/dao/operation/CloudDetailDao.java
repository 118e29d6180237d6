/*
 * Remote detail loader for cloud playback: loading runs VideoHandler and, only on success,
 * NotifyPlayHandler. Once loading is done, a composite task asks for the legacy date list and the
 * cloud motion list. A stream switch requests the cloud video list for that stream, pause requests
 * cloud package info, and stop asks for the cloud motion list again.
 */
package com.sohu.sohuipc.player.dao.operation;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.dao.handler.NotifyPlayHandler;
import com.sohu.sohuipc.player.dao.handler.VideoHandler;
import com.sohu.sohuipc.player.dao.tracking.CloudMotionListCommand;
import com.sohu.sohuipc.player.dao.tracking.CloudPackageInfoCommand;
import com.sohu.sohuipc.player.dao.tracking.CloudVideoListCommand;
import com.sohu.sohuipc.player.dao.tracking.CompositeTask;
import com.sohu.sohuipc.player.dao.tracking.DateListLegacyCommand;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;

public class CloudDetailDao extends RemoteDetailDao {

    @Override protected void runTasks(PlayerOutputData outputData) {
        // A destroyed output data means the DAO was released, so neither follow-up request is
        // made.
        if (!outputData.isDestroyed()) {
            CompositeTask compositeTask = new CompositeTask();
            compositeTask.add(new DateListLegacyCommand(outputData));
            compositeTask.add(new CloudMotionListCommand(outputData));
            compositeTask.check();
        }

    }

    @Override protected boolean syncData(VideoInfoModel videoInfo, PlayerOutputData detailOutputData) {
        LogUtils.d("CloudDetailDataDao", "beginSyncProcess()");

        boolean result = false;

        VideoHandler videoHander = new VideoHandler();
        result = videoHander.handleRequest2(videoInfo, detailOutputData);

        // The notify step runs only after the video step succeeded, and its result becomes the
        // load result that the base class waits on.
        if (result) {
            NotifyPlayHandler notifyPlayHandler = new NotifyPlayHandler(null);
            result = notifyPlayHandler.handleRequest2(videoInfo, detailOutputData);
        }

        return result;
    }

    @Override public void setStreamId(String streamId) {
        CloudVideoListCommand cloudVideoListCommand = new CloudVideoListCommand(outputData, streamId);
        cloudVideoListCommand.check();
    }

    @Override public void pause() {
        CloudPackageInfoCommand packageInfoCommand = new CloudPackageInfoCommand(outputData);
        packageInfoCommand.check();
    }

    @Override public void stop() {
        CloudMotionListCommand cloudMotionListCommand = new CloudMotionListCommand(outputData);
        cloudMotionListCommand.check();
    }
}
