/*
 * Remote detail loader for the abnormal player. Loading runs AbnormalVideoHandler and, only if
 * that succeeds, NotifyPlayHandler. After the inherited wait for loading, it queues a single
 * DateListCommand. Switching streams cancels pending requests on the shared OkHttp manager before
 * asking for the device video list, pausing requests cloud package info, and stopping does
 * nothing.
 */
package com.sohu.sohuipc.player.dao.operation;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.dao.OkhttpManagerSingleton;
import com.sohu.sohuipc.player.dao.handler.AbnormalVideoHandler;
import com.sohu.sohuipc.player.dao.handler.NotifyPlayHandler;
import com.sohu.sohuipc.player.dao.tracking.CloudPackageInfoCommand;
import com.sohu.sohuipc.player.dao.tracking.CompositeTask;
import com.sohu.sohuipc.player.dao.tracking.DateListCommand;
import com.sohu.sohuipc.player.dao.tracking.DeviceVideoListCommand;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;

public class AbnormalDetailDao extends RemoteDetailDao {

    /**
     * The task is skipped once the output data is destroyed, so a released player issues no date
     * list request.
     */
    @Override protected void runTasks(PlayerOutputData outputData) {
        if (!outputData.isDestroyed()) {
            CompositeTask compositeTask = new CompositeTask();
            compositeTask.add(new DateListCommand(outputData));
            compositeTask.check();
        }
    }

    @Override protected boolean syncData(VideoInfoModel videoInfo, PlayerOutputData detailOutputData) {
        LogUtils.d("AbnormalDetailDataDao", "beginSyncProcess()");

        boolean result = false;

        AbnormalVideoHandler abnormalVideoHandler = new AbnormalVideoHandler();
        result = abnormalVideoHandler.handleRequest2(videoInfo, detailOutputData);

        if (result) {
            NotifyPlayHandler notifyPlayHandler = new NotifyPlayHandler(null);
            result = notifyPlayHandler.handleRequest2(videoInfo, detailOutputData);
        }

        return result;
    }

    @Override public void setStreamId(String streamId) {
        // Cancelling first drops the requests still pending on the shared manager before the new
        // stream's list is requested.
        OkhttpManagerSingleton.getInstance().getOkhttpManager().cancel();
        DeviceVideoListCommand command = new DeviceVideoListCommand(outputData, streamId);
        command.check();
    }

    @Override public void pause() {
        CloudPackageInfoCommand command = new CloudPackageInfoCommand(outputData);
        command.check();
    }

    @Override public void stop() {

    }
}
