/*
 * Value holder that bundles an OkHttp request with its listener, parser and cache control. It also
 * holds one long priority that orders it in CommandNetExecutor's PriorityBlockingQueue through
 * compareTo.
 */
package com.sohu.sohuipc.player.dao.tracking;

import com.common.sdk.net.connect.interfaces.IResponseListener;
import com.common.sdk.net.connect.interfaces.IResultParser;

import okhttp3.Request;

/**
 * 请求对象
 */
public class CommandNetRequest implements Comparable {

    // 请求参数
    private Request request;

    // 请求回调参数
    private IResponseListener listener;

    // 数据解析器
    private IResultParser parser;

    /**
     * Cache control handed on to enqueue; it is null when the caller used the three-argument
     * sendRequest.
     */
    private okhttp3.CacheControl call;

    // 请求优先级
    private long priority;

    // 优先级因子对应的10的指数
    private static final int PRIORITY = 14;

    public CommandNetRequest(Request request, IResponseListener listener, IResultParser parser, okhttp3.CacheControl call, int priorityFactor, long timeMills) {
        this.request = request;
        this.listener = listener;
        this.parser = parser;
        this.call = call;

        // The factor fills the digits from 10^14 up and the millisecond time fills the lower
        // digits, so the factor decides the order while timestamps stay below 10^14. For example,
        // factor 2 with time 5000 gives 200000000005000, which sorts after every factor-1 value.
        this.priority = (long) priorityFactor * (long) Math.pow(10, PRIORITY) + timeMills;
    }

    public Request getRequest() {
        return request;
    }

    public IResponseListener getListener() {
        return listener;
    }

    public IResultParser getParser() {
        return parser;
    }

    public okhttp3.CacheControl getCall() {
        return call;
    }

    public long getPriority() {
        return priority;
    }

    @Override
    public int compareTo(Object another) {
        CommandNetRequest nReq = (CommandNetRequest) another;
        long result = this.getPriority() - nReq.getPriority();
        // The long difference is reduced to its sign instead of being cast to int, which would
        // drop the high bits and could flip the sign.
        return result > 0 ? 1 : result < 0 ? -1 : 0;
    }

}
