/*
 * Base for the detail DAOs that holds the shared output data and ties event posting to its
 * lifetime. Starting playback first releases whatever an earlier start left behind; resuming and
 * setting input do nothing unless a subclass overrides them.
 */
package com.sohu.sohuipc.player.dao.operation;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.player.dao.PlayerDao;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseDetailDao implements PlayerDao {

    protected PlayerOutputData outputData;

    @Override
    public void startPlay(AbsPlayerInputData playerInputData) {
        release();
    }

    @Override
    public void resumePlay(AbsPlayerInputData playerInputData) {
    }

    @Override public void setInputData(AbsPlayerInputData playerInputData) {

    }

    /**
     * Events are only logged and dropped when there is no output data yet or release marked it
     * destroyed.
     */
    protected void postEvent(Object event) {
        if (outputData == null || outputData.isDestroyed()) {
            LogUtils.d("AbsDetailDataDao", "EventBus post event, isDestroyed : true");
        } else {
            LogUtils.d("AbsDetailDataDao", "EventBus post event, isDestroyed : false");
            EventBus.getDefault().post(event);
        }
    }
}
