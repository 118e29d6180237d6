/*
 * Shared base for the command classes: it checks connectivity, hands requests to an OkhttpManager
 * with a result parser, and maps failures onto StatusView error states. request remembers the
 * listener it is given, and the IResponseListener methods forward callbacks to that remembered
 * listener. As a result, the last request made through an instance decides where forwarded
 * callbacks go. handleError checks causes in a fixed order: no network, then a login error code,
 * then a parse error, then everything else.
 */
package com.sohu.sohuipc.ui.command;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.center.ErrorType;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.interfaces.IResponseListener;
import com.sohu.sohuipc.control.user.UserLoginManager;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import okhttp3.Request;

public abstract class BaseCommand implements IResponseListener {
	/**
	 * Overwritten on every request call and null until the first one.
	 */
	private IResponseListener listener;

	private void enqueueRequest(OkhttpManager client, Request request, IResponseListener responseListener,
			DefaultResultParser resultDispatcher) {
		enqueueWithCall(client, request, responseListener, resultDispatcher, null);
	}

	// The last argument is not used.
	private void enqueueWithCall(OkhttpManager client, Request request, IResponseListener responseListener,
			DefaultResultParser resultDispatcher, okhttp3.CacheControl call) {
		client.enqueue(request, responseListener, resultDispatcher);
	}

	private boolean hasNetwork() {
		return NetworkUtils.isOnline(SohuIPCApplication.getInstance().getApplicationContext());
	}

	public void request(OkhttpManager client, Request request, IResponseListener responseListener,
			DefaultResultParser resultType) {
		listener = responseListener;
		// With no network the request is never queued. Instead, the listener's onFailure runs
		// synchronously on the caller's thread with an ERROR_NO_NET error and a null session,
		// which handleError turns into code 2.
		if (!hasNetwork()) {
			responseListener.onFailure(new HttpError(ErrorType.ERROR_NO_NET, "网络连接有问题"), null);
			return;
		}
        enqueueRequest(client, request, responseListener, resultType);
	}

	public void handleError(StatusView view, HttpError httpError, OkHttpSession httpSession) {
		if (view == null) {
			LogUtils.d("BaseHttpCommand", "IListener == null");
			return;
		}
		if (httpError != null && httpError.getErrorType() == ErrorType.ERROR_NO_NET) {
			view.showUnNormalView(2, "");
			LogUtils.d("BaseHttpCommand", "无法连接到网络");
		} else if (httpSession != null && UserLoginManager.getInstance().handleLoginErrorCode(httpSession.getCode())) {
			view.showUnNormalView(5, httpSession.getMsg());
			LogUtils.d("BaseHttpCommand", "登录失效");
		} else if (httpError != null && httpError.getErrorType() == ErrorType.ERROR_DATA_PARSE) {
			// Parse errors pass the server message with code 3 when it is not blank, and an empty
			// string otherwise.
			if (httpSession != null && StringUtils.isNotBlank(httpSession.getMsg())) {
				view.showUnNormalView(3, httpSession.getMsg());

			} else {
				view.showUnNormalView(3, "");
			}
			LogUtils.d("BaseHttpCommand", "接口返回数据问题");
		} else {
			view.showUnNormalView(1, "");
			LogUtils.d("BaseHttpCommand", "接口请求出错");
		}
	}

	@Override
	public void onSuccess(Object data, OkHttpSession httpSession) {
		if (listener != null) {
			listener.onSuccess(data, httpSession);
		}
	}

	@Override
	public void onFailure(HttpError httpError, OkHttpSession httpSession) {
		if (listener != null) {
			listener.onFailure(httpError, httpSession);
		}
	}

	@Override
	public void onCancelled(OkHttpSession httpSession) {
		if (listener != null) {
			listener.onCancelled(httpSession);
		}
	}

}
