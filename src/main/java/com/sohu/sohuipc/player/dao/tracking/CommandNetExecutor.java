/*
 * Process-wide dispatcher that collects CommandNetRequest objects in a priority queue. While it is
 * active, it drains the whole queue and hands each request to the shared OkHttp manager. execute()
 * adds a request and drains at once if active, setActive(false) lets requests pile up, and
 * setActive(true) drains everything held back. All three methods synchronize on the instance, so a
 * drain never interleaves with an add.
 */
package com.sohu.sohuipc.player.dao.tracking;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.player.dao.OkhttpManagerSingleton;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 任务调度器，处理所有发起的命令行为，单例模式
 */
public class CommandNetExecutor {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CommandNetExecutor instance;

    // 请求列表
    private final PriorityBlockingQueue<CommandNetRequest> mNetworkQueue = new PriorityBlockingQueue<CommandNetRequest>();

    // 队列是否开启
    private boolean active = true;

    public static CommandNetExecutor getInstance() {
        if (instance == null) {
            synchronized (CommandNetExecutor.class) {
                if (instance == null) {
                    instance = new CommandNetExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * set up active state
     * 
     * @param active
     *            : toggle active state by param
     */
    public synchronized void setActive(boolean active) {
        LogUtils.d("CommandNetBatchExecutor", "CommandNet CommandNetBatchExecutor setActive(), active is " + active);
        this.active = active;
        if (this.active) {
            executeInternal();
        }
    }

    public synchronized void execute(CommandNetRequest request) {
        LogUtils.d("CommandNetBatchExecutor", "CommandNet CommandNetBatchExecutor execute(), request is " + request.toString());
        mNetworkQueue.add(request);
        if (active)
        {
            executeInternal();
        }
    }

    // 取出队列中全部请求后逆序发起
    private synchronized void executeInternal() {
        LogUtils.d("CommandNetBatchExecutor", "CommandNet CommandNetBatchExecutor executeInternal(), mNetworkQueue.size() is " + mNetworkQueue.size());
        if (mNetworkQueue.size() > 0) {
            List<CommandNetRequest> arrayList = new LinkedList<CommandNetRequest>();

            for (;;) {
                // poll returns the smallest priority value first, and inserting each one at index
                // 0 puts the largest value at the head. For example, values 10^14+5 and 10^14+9
                // are sent in the order 10^14+9, then 10^14+5.
                CommandNetRequest request = mNetworkQueue.poll();
                if (request == null) {
                    break;
                }
                arrayList.add(0, request);
            }

            for (CommandNetRequest request : arrayList) {
                // Requests without a Request or URL are dropped with no callback to their
                // listener.
                if (request == null || request.getRequest() == null || request.getRequest().url() == null) {
                    continue;
                }
                LogUtils.d("CommandNetBatchExecutor", "CommandNet CommandNetBatchExecutor executeInternal(), startDataRequestAsync, priority is "
                        + request.getPriority() + ", url is "
                        + request.getRequest().url().toString());
                // The order of these calls is the only ordering this class controls; when each
                // request completes depends on the manager.
                OkhttpManagerSingleton.getInstance().getOkhttpManager().enqueue(request.getRequest(), request.getListener(), request.getParser(), request.getCall());
            }

        }
    }

}
