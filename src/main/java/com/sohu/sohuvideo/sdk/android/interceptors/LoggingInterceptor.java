/*
 * Logs each request's URL, form fields and headers before it is sent. After the chain returns, it
 * logs the response URL, body text, elapsed milliseconds and headers, and passes the response
 * through unchanged.
 */
package com.sohu.sohuvideo.sdk.android.interceptors;

import com.common.sdk.net.connect.http.center.tools.HttpLog;
import com.common.sdk.net.connect.http.interceptor.ExceptionCatchedInterceptor;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoggingInterceptor extends ExceptionCatchedInterceptor{

	private static final String TAG = "LoggingInterceptor";

	/** 网络请求时, 打印网络请求的地址信息和header信息
	 * */
	@Override
	protected Response realIntercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		long t1 = System.nanoTime();
		StringBuilder builder = new StringBuilder();
		//get bodys
		RequestBody requestBody = request.body();
		// Only form bodies are listed, one name:value per line; other body types and bodiless
		// requests leave the list empty.
		if (requestBody instanceof FormBody) {
			FormBody formBody = (FormBody) requestBody;
			for (int i = 0; i < formBody.size(); i++) {
				builder.append(formBody.name(i)).append(":").append(formBody.value(i)).append("\n");
			}
		}
		HttpLog.debug(request,
				String.format("发送请求 %s%nwith bodys: %n%s%nand headers: %n%s", request.url(), builder.toString(), request.headers() ));

		Response response = chain.proceed(request);
		long t2 = System.nanoTime();
		// peekBody copies at most 1024*1024 = 1,048,576 bytes without consuming the real body, so
		// the caller can still read the response in full.
		String string = response.peekBody(1024*1024).string();
		HttpLog.debug(request,
				String.format("接收响应: [%s] %n返回json:【%s】%nin %.1fms %nwith headers:%n%s",
						response.request().url(), string == null? null: string.trim(), (t2 - t1) / 1e6d, response.headers()));
		return response;
	}
}
