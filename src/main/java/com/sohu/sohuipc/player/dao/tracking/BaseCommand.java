/*
 * Base for commands that load one kind of player detail data. check() skips all work when the
 * shared PlayerOutputData is destroyed, and otherwise calls the subclass's doExecute(), which
 * builds a request and passes it to sendRequest(). sendRequest() wraps the request, this command's
 * priority and the current time into a CommandNetRequest and hands it to the CommandNetExecutor
 * singleton. Replies come back through the IResponseListener methods. Subclasses store results on
 * outputData and report the outcome with postSuccessEvent, postEmptyEvent or postFailureEvent, and
 * each of these posts an EventBus event tagged with dataType unless outputData has been destroyed
 * by then.
 */
package com.sohu.sohuipc.player.dao.tracking;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.interfaces.IResponseListener;
import com.common.sdk.net.connect.interfaces.IResultParser;
import com.sohu.sohuipc.control.user.UserLoginManager;
import com.sohu.sohuipc.player.dao.enums.CommandRequestPrority;
import com.sohu.sohuipc.player.dao.enums.VideoDetailDataType;
import com.sohu.sohuipc.player.holder.DataTypeHolder;
import com.sohu.sohuipc.player.holder.DataTypeIndexTextHolder;
import com.sohu.sohuipc.player.holder.DetailDataTypeHolder;
import com.sohu.sohuipc.player.holder.TextHolder;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;

import okhttp3.Request;

/**
 * 云视频所有任务基类
 */
public abstract class BaseCommand implements IResponseListener, Task {

    /**
     * Tags each event this command posts, so subscribers can tell which data request finished.
     */
    protected VideoDetailDataType dataType;
    /**
     * Shared holder that the command reads its inputs from and writes its results to; its
     * destroyed flag gates both sending and event posting.
     */
    protected PlayerOutputData outputData;
    /**
     * Its enum ordinal becomes the priority factor of every request this command sends, so it must
     * be non-null because sendRequest calls ordinal() on it.
     */
    private CommandRequestPrority priority;

    public BaseCommand(PlayerOutputData outputData, VideoDetailDataType dataType, CommandRequestPrority priority) {
        super();
        this.outputData = outputData;
        this.dataType = dataType;
        this.priority = priority;
        // The check runs after the fields are assigned, so a null outputData makes construction
        // throw instead of failing later in check() or in the post methods.
        if (this.outputData == null) {
            throw new NullPointerException("PlayerOutputData can not be null");
        }
    }

    @Override
    public boolean check() {
        LogUtils.d("AbsCommand", "ICommand execute(), isDestroyed : " + outputData.isDestroyed());
        // Returning true without sending means a destroyed holder ends the command quietly, and
        // callers cannot tell a skip from a send by the result.
        if (outputData.isDestroyed()) {
            return true;
        }
        return doExecute();
    }

    protected abstract boolean doExecute();

    protected void sendRequest(Request httpRequest, IResponseListener listener,
            IResultParser parser) {
        sendRequest(httpRequest, listener, parser, null);
    }

    protected void sendRequest(Request httpRequest, IResponseListener listener,
            IResultParser parser, okhttp3.CacheControl call) {
        // The timestamp is taken when the request is sent, so two requests with the same priority
        // factor are ordered by send time.
        CommandNetRequest commandNetRequest = new CommandNetRequest(httpRequest, listener, parser, call, priority.ordinal(), System.currentTimeMillis());
        LogUtils.d("AbsCommand", "CommandNet startDataRequestAsync(), request is " + this.dataType);
        CommandNetExecutor.getInstance().execute(commandNetRequest);
    }

    @Override
    public void onFailure(HttpError errorType, OkHttpSession session) {
        LogUtils.d("AbsCommand", "IDataResponseListener onFailure(), errorType is " + errorType + " mDataType " + dataType);

        // A login error code also posts a TextHolder carrying the server message; the failure
        // event below is posted in every case.
        if (session != null && UserLoginManager.getInstance().handleLoginErrorCode(session.getCode())) { // 用户认证
            org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder(session.getMsg()));
        }
        // When session is null the failure event carries a null message and code 0.
        postFailureEvent(session != null ? session.getMsg() : null, session != null ? session.getCode() : 0);
    }

    @Override
    public void onCancelled(OkHttpSession session) {
        LogUtils.d("AbsCommand", "onCancelled()" + this.dataType);
    }

    protected void postSuccessEvent() {
        LogUtils.d("AbsCommand", "sendSuccessEvent: EventBus post Event, event is VideoDetailSuccessEvent, isDestroyed is " + outputData.isDestroyed() + ", mDataType is " + this.dataType);
        // Checked again at post time because the holder may be destroyed while the request is in
        // flight.
        if (!outputData.isDestroyed()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new DetailDataTypeHolder(this.dataType));
        }
    }

    protected void postFailureEvent(String msg, int code) {
        LogUtils.d("AbsCommand", "sendFailureEvent: EventBus post Event, event is VideoDetailFailEvent, isDestroyed is " + outputData.isDestroyed() + ", mDataType is " + this.dataType);
        if (!outputData.isDestroyed()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new DataTypeIndexTextHolder(this.dataType, msg, code));
        }
    }

    protected void postEmptyEvent() {
        LogUtils.d("AbsCommand", "sendEmptyEvent: EventBus post Event, event is VideoDetailEmptyEvent , isDestroyed is " + outputData.isDestroyed() + ", mDataType is " + this.dataType);
        if (!outputData.isDestroyed()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new DataTypeHolder(this.dataType));
        }
    }
}
