/*
 * Base for one-shot HTTP commands tied to an RTP player output object. A task runner calls check,
 * which skips the work once the output is destroyed and otherwise lets the subclass start its
 * request. Responses come back through the listener callbacks, which the subclass turns into
 * success or failure events. Failures carrying a login error code are sent as a login error event
 * instead. Every subclass shares the output object with the other commands, reading its camera
 * serial and writing results into it.
 */
package com.sohu.sohuipc.rtpplayer.dao.command;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.interfaces.IResponseListener;
import com.common.sdk.net.connect.interfaces.IResultParser;
import com.sohu.sohuipc.control.user.UserLoginManager;
import com.sohu.sohuipc.player.dao.OkhttpManagerSingleton;
import com.sohu.sohuipc.player.dao.tracking.Task;
import com.sohu.sohuipc.rtpplayer.event.RtpLoginErrorEvent;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;

import org.greenrobot.eventbus.EventBus;

import okhttp3.CacheControl;
import okhttp3.Request;

public abstract class AbsRtpCommand implements IResponseListener, Task {

    /**
     * Shared result holder; the constructor rejects null, so subclasses use it without checks.
     */
    protected RtpPlayerOutputData outputData;

    public AbsRtpCommand(RtpPlayerOutputData outputData) {
		this.outputData = outputData;
        if (this.outputData == null) {
            throw new NullPointerException("RtpPlayerOutputData can not be null");
        }
    }

    @Override
    public void onFailure(HttpError error, OkHttpSession session) {
		// A login error code takes priority over the command's own failure handling, so
		// sendFailureEvent is not called in that case.
		if (session != null && UserLoginManager.getInstance().handleLoginErrorCode(session.getCode())) {
			EventBus.getDefault().post(new RtpLoginErrorEvent(session.getMsg()));
		} else {
			sendFailureEvent(error, session);
		}
    }

    @Override
	public void onCancelled(OkHttpSession session) {
        // A cancelled request is reported through the subclass failure path with no HttpError,
        // only the session.
        sendFailureEvent(null, session);
    }

    protected void sendRequest(Request okRequest, IResponseListener responseListener, IResultParser resultParser) {
        // Delegates with no cache control.
        sendRequest(okRequest, responseListener, resultParser, null);
    }

    protected void sendRequest(Request okRequest, IResponseListener responseListener, IResultParser resultParser, CacheControl callback) {
        OkhttpManagerSingleton.getInstance().getOkhttpManager().enqueue(okRequest, responseListener, resultParser, callback);
    }

    /**
     * 开启待执行的耗时任务
     */
    protected abstract boolean startRequest();

    protected abstract void sendSuccessEvent();

    protected abstract void sendFailureEvent(HttpError error, OkHttpSession session);

    protected abstract void onCleanup();

	@Override
	public boolean check() {

        LogUtils.d(AbsRtpCommand.class.getSimpleName(), "ICommand execute(), isDestroyed : " + outputData.isDestroyed());

        if (outputData.isDestroyed()) {

            // Returning true without sending means a destroyed output never starts a new request.
            return true;
        }

        return startRequest();
	}
}
