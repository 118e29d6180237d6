/*
 * Base of a chain of handlers: each one runs process and, only when that returns true, passes the
 * same input video and output data to the next handler. The chain returns true only when every
 * handler down to the last one succeeds. A destroyed outputData stops the chain before process and
 * also suppresses events.
 */
package com.sohu.sohuipc.player.dao.handler;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.dao.OkhttpManagerSingleton;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;

import org.greenrobot.eventbus.EventBus;

public abstract class AbsRequestHandler implements IRequestHandler {
    /**
     * Null marks the last handler in the chain; a successful process then makes the whole chain
     * return true.
     */
    protected IRequestHandler nextHandler = null;

    protected PlayerOutputData outputData;    // 处理完成后的数据

    protected OkhttpManager okhttpManager;

    /**
     * 构造
     */
    public AbsRequestHandler() {
        okhttpManager = OkhttpManagerSingleton.getInstance().getOkhttpManager();
    }

    /**
     * 构造
     *
     * @param handler 下一个处理者
     */
    public AbsRequestHandler(IRequestHandler handler) {
        this.nextHandler = handler;
        okhttpManager = OkhttpManagerSingleton.getInstance().getOkhttpManager();
    }

    @Override
    public boolean handleRequest2(VideoInfoModel inputVideo, PlayerOutputData outputData) {
        // Stored before process runs, because the subclasses' fetch helpers and sendEvent read
        // this field rather than a parameter.
        this.outputData = outputData;
        LogUtils.d("AbsRequestHandler", "IRequestHandler handleRequest(), isDestroyed : " + this.outputData.isDestroyed());
        if (this.outputData.isDestroyed()) {
            return false;
        }

        boolean result = process(inputVideo, outputData);
        if (result) {
            if (nextHandler != null) {
                return nextHandler.handleRequest2(inputVideo, outputData);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理请求 - 子类必须实现
     *
     * @param inputVideo 输入的视频信息，可能为空
     * @param outputData 最终输出的合并后的数据
     * @return true，下一个handler继续处理，否则结束
     */
    protected abstract boolean process(VideoInfoModel inputVideo, PlayerOutputData outputData);

    /**
     * Posts to the default EventBus only while outputData is not destroyed; it reads the stored
     * field, so it works only after handleRequest2 has run.
     */
    protected void sendEvent(Object message) {
        LogUtils.d("AbsRequestHandler", "sendEvent: EventBus post Event, event is " + message.toString() + ", isDestroyed is " + outputData.isDestroyed());
        if (!outputData.isDestroyed()) {
            EventBus.getDefault().post(message);
        }
    }
}
