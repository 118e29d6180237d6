/*
 * Schedules video download requests. enqueue records a new request in an active set and in a cache
 * keyed by video id, then puts it on a priority queue. The workers created by start consume that
 * queue. Results come back through MainThreadDispatcher, which posts each callback onto the main
 * looper for the registered DownloadStatusListener. The active set is the lock for the set and for
 * cache writes; pause, cancel and their bulk forms act on requests found there, and release drops
 * a finished one.
 */
package com.sohu.sohuipc.control.download;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;

import com.sohu.sohuipc.model.VideoDownloadModel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {
    
    /**
     * 正在处理的请求保存至此，本类所有操作都应同步该变量，以防止线程问题。
     */
    private Set<DownloadRequest> activeRequests = new HashSet<DownloadRequest>();
    private LruCache<String, DownloadRequest> cache = new LruCache<String, DownloadRequest>(1 * 1024 * 1024);
    /**
     * 请求队列
     */
    private PriorityBlockingQueue<DownloadRequest> pendingQueue = new PriorityBlockingQueue<DownloadRequest>();
    
    
    private AtomicInteger counter = new AtomicInteger();
    
    /**
     * 线程池工作Dispatcher
     */
    private DownloadDispatcher[] workers;
    
    /**
     * Built on a main-looper Handler and shared by every worker that start creates, so all
     * callbacks reach the listener on the main thread.
     */
    private MainThreadDispatcher dispatcher;
    
    /**
     * Read when each posted callback runs, not when it was posted, so a listener set later still
     * gets callbacks already queued; while it is null they are dropped.
     */
    private DownloadStatusListener listener;
    
    public DownloadManager() {
        initWorkers(new Handler(Looper.getMainLooper()));
    }
    
    public DownloadManager(int workerCount) {
        initWorkers(new Handler(Looper.getMainLooper()), workerCount);
    }
    
    public void setDownloadStatusListener(DownloadStatusListener listener) {
        this.listener = listener;
    }

    /**
     * 启动工作线程消费请求队列，执行结果通过主线程回调。
     */
    public void start() {
        //先关闭已有请求序列的工作线程。
        stopWorkers();
        //为当前队列重新分配工作线程
        for (int i = 0; i < workers.length; i++) {
            // Every worker polls the same pendingQueue, so whichever worker is free takes the next
            // request in DownloadRequest's natural ordering.
            DownloadDispatcher worker = new DownloadDispatcher(pendingQueue, dispatcher);
            workers[i] = worker;
            worker.start();
        }
    }
    
    /**
     * 请求入队。
     * 
     * @param request 需要请求的对象。
     */
    void enqueue(DownloadRequest request) {
        request.setDispatcher(this);
        // 64 is what getStatus returns when no equal request is active, so a request that is
        // already active, in any state, is not queued a second time.
        if (64 == getStatus(request)) {
          //新状态，初始化状态为等待，执行由队列执行状态驱动。
            request.setState(1);
            //1：状态更新为等待
            //2：添加activeRequests队列，以标记当前工作线程正在处理它。
            synchronized (activeRequests) {
                activeRequests.add(request);
                // Keyed by video id so obtainRequest can later hand back this same object for that
                // video.
                cache.put(request.getModel().getVideoId(), request);
            }
            //3：激活工作线程，HTTP线程轮询队列，执行任务。
            pendingQueue.add(request);
        }
        
    }
    
    /**
     * 获取请求状态。
     * 
     * @param request 请求对象
     */
    int getStatus(DownloadRequest request) {
        // Returned when no active request equals the argument; because the match uses equals, a
        // different but equal object reports the stored one's state.
        int s = 64;
        synchronized (activeRequests) {
            for (DownloadRequest entity : activeRequests) {
                if (entity.equals(request)) {
                    s = entity.getState();
                    break;
                }
            }
        }
        return s;
    }
    
    /**
     * 暂停所有下载请求，并清空等待队列。
     */
    void pauseAll() {
        synchronized(activeRequests) {
            for (DownloadRequest request : activeRequests) {
                request.cancel();
            }
            // drainTo moves every waiting request into the set and clear then empties it, so both
            // the queue and the set end up empty; the cache keeps its entries for obtainRequest.
            pendingQueue.drainTo(activeRequests);
            activeRequests.clear();
        }
    }
    
    /**
     * Calls cancel on the first equal active request and returns true, or returns false when none
     * is active; the request stays in the set until release.
     */
    boolean pause(DownloadRequest request) {
        boolean ret = false;
        synchronized (activeRequests) {
            Iterator<DownloadRequest> iterator = activeRequests.iterator();
            while (iterator.hasNext()) {
                DownloadRequest r = iterator.next();
                if (r.equals(request)) {
                    r.cancel();
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
    
    /**
     * Calls pause on every equal active request and reports nothing back.
     */
    void cancel(DownloadRequest request) {
        synchronized (activeRequests) {
            for (DownloadRequest r : activeRequests) {
                if (r.equals(request)) {
                    r.pause();
                }
            }
        }
    }

    /**
     * Same as pauseAll except that each active request gets pause instead of cancel.
     */
    void cancelAll() {
        synchronized(activeRequests) {
            for (DownloadRequest request : activeRequests) {
                request.pause();
            }
            pendingQueue.drainTo(activeRequests);
            activeRequests.clear();
        }
    }
    
    void release(DownloadRequest request) {
        if (activeRequests != null) {
            synchronized(activeRequests) {
                activeRequests.remove(request);
                // A request in state 16 or marked cancelled leaves the cache, so the next
                // obtainRequest for that video builds a new one; any other request stays cached
                // for reuse.
                if (request.getState() == 16 || request.isCancelled()) {
                    cache.remove(request.getModel().getVideoId());
                }
            }
        }
    }
    
    DownloadRequest obtainRequest(VideoDownloadModel model) {
        if (model == null) {
            return null;
        }
        // A newly built request is not cached here; it becomes reusable only after enqueue stores
        // it.
        DownloadRequest r = cache.get(model.getVideoId());
        if (r == null)  {
            r = new DownloadRequest(model);
        }
        // Clears the flag so a reused request that was cancelled earlier can run again.
        r.setCancelled(false);
        return r;
    }
    
    private void initWorkers(Handler handler) {
        workers = new DownloadDispatcher[Runtime.getRuntime().availableProcessors()];
        dispatcher = new MainThreadDispatcher(handler);
        initCache();
        
    }
    
    private void initWorkers(Handler handler, int workerCount) {
        workers = new DownloadDispatcher[workerCount];
        dispatcher = new MainThreadDispatcher(handler);
        initCache();
    }
    
    private void initCache() {
        //计算可使用的最大内存
        int maxMemory = (int)Runtime.getRuntime().maxMemory();
        // For example, a maxMemory of 256 MB, 268435456 bytes, gives a cache limit of 26843545.
        int cacheSize = maxMemory / 10;
        cache = new LruCache<String, DownloadRequest>(cacheSize);
    }
    
    private void stopWorkers() {
        for (int i = 0; i < workers.length; i++) {
            if (workers[i] != null) {
                workers[i].cancel();
            }
        }
    }
    
    class MainThreadDispatcher implements DownloadRequestQueue.DownloadListener {
        
        private final Executor executor;
        
        public MainThreadDispatcher(final Handler handler) {
            // Posts each command to the handler's looper, so listener calls run on the main thread
            // in the order they were posted.
            executor = new Executor() {
                
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            };
        }
        
        public void onFinished(final DownloadRequest request) {
            executor.execute(new Runnable() {
                
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFinished(request);
                    }
                }
            });
        }
        
        public void onError(final DownloadRequest request, final int errorCode, final String errorMsg) {
            executor.execute(new Runnable() {
                
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(request, errorCode, errorMsg);
                    }
                }
            });
        }
        
        
        public void onProgress(final DownloadRequest request, final long receivedBytes, final long totalBytes, final int status) {
            executor.execute(new Runnable() {
                
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgress(request, receivedBytes, totalBytes, status);
                    }
                    
                }
            });
        }
    }
}
