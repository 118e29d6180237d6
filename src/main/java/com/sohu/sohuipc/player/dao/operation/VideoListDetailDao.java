package com.sohu.sohuipc.player.dao.operation;

import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.dao.handler.NotifyPlayHandler;
import com.sohu.sohuipc.player.dao.handler.TridVideoHandler;
import com.sohu.sohuipc.player.dao.tracking.CloudPackageInfoAltCommand;
import com.sohu.sohuipc.player.dao.tracking.CompositeTask;
import com.sohu.sohuipc.player.dao.tracking.VideoListTask;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;

/**
 * Remote detail loader for the video list player: loading runs TridVideoHandler and, only on
 * success, NotifyPlayHandler. Once loading is done, and again on each stream switch, a
 * VideoListTask requests the camera's recording list. Pause asks for package info through
 * CloudPackageInfoAltCommand, and stop does nothing.
 */
public class VideoListDetailDao extends RemoteDetailDao {

    @Override
    public void setStreamId(String streamId) {
        // The stream id goes unused; the request depends only on the camera serial held in the
        // output data.
        VideoListTask command = new VideoListTask(outputData);
        command.check();
    }

    @Override
    public void pause() {
        CloudPackageInfoAltCommand command = new CloudPackageInfoAltCommand(outputData);
        command.check();
    }

    @Override
    public void stop() {

    }

    @Override protected void runTasks(PlayerOutputData outputData) {
        // No request is made once the output data is destroyed.
        if (!outputData.isDestroyed()) {
            CompositeTask compositeTask = new CompositeTask();
            compositeTask.add(new VideoListTask(outputData));
            compositeTask.check();
        }

    }

    @Override protected boolean syncData(VideoInfoModel videoInfo, PlayerOutputData detailOutputData) {
        boolean result = false;

        TridVideoHandler tridVideoHander = new TridVideoHandler();
        result = tridVideoHander.handleRequest2(videoInfo, detailOutputData);

        if (result) {
            NotifyPlayHandler notifyPlayHandler = new NotifyPlayHandler(null);
            result = notifyPlayHandler.handleRequest2(videoInfo, detailOutputData);
        }

        return result;
    }
}
