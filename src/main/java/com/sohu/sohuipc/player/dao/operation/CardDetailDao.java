/*
 * Remote detail loader for card playback: loading runs CardVideoHandler and, only on success,
 * NotifyPlayHandler. After loading, a composite task asks for both the legacy date list and the
 * card motion list. A stream switch requests the cloud video list for that stream, while pause and
 * stop do nothing.
 */
package com.sohu.sohuipc.player.dao.operation;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.dao.handler.CardVideoHandler;
import com.sohu.sohuipc.player.dao.handler.NotifyPlayHandler;
import com.sohu.sohuipc.player.dao.tracking.CardMotionListCommand;
import com.sohu.sohuipc.player.dao.tracking.CloudVideoListCommand;
import com.sohu.sohuipc.player.dao.tracking.CompositeTask;
import com.sohu.sohuipc.player.dao.tracking.DateListLegacyCommand;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;

public class CardDetailDao extends RemoteDetailDao {

    @Override
    protected void runTasks(PlayerOutputData outputData) {
        // Both follow-up commands are skipped once the output data is destroyed.
        if (!outputData.isDestroyed()) {
            CompositeTask compositeTask = new CompositeTask();
            compositeTask.add(new DateListLegacyCommand(outputData));
            compositeTask.add(new CardMotionListCommand(outputData));
            compositeTask.check();
        }

    }

    @Override
    protected boolean syncData(VideoInfoModel videoInfo, PlayerOutputData detailOutputData) {
        LogUtils.d("CardDetailDataDao", "beginSyncProcess()");
        boolean result = false;

        CardVideoHandler cardVideoHander = new CardVideoHandler();
        result = cardVideoHander.handleRequest2(videoInfo, detailOutputData);

        // NotifyPlayHandler runs only when the card video step returned true, so the overall
        // result is false as soon as either step fails.
        if (result) {
            NotifyPlayHandler notifyPlayHandler = new NotifyPlayHandler(null);
            result = notifyPlayHandler.handleRequest2(videoInfo, detailOutputData);
        }
        return result;
    }

    @Override
    public void setStreamId(String streamId) {
        CloudVideoListCommand cloudVideoListCommand = new CloudVideoListCommand(outputData, streamId);
        cloudVideoListCommand.check();
    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }
}
