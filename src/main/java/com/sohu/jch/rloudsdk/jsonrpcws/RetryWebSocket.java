/*
 * Wraps a multi-endpoint WebSocket client with automatic reconnection and reports its lifecycle
 * and messages to one RetryWebSocketEvent listener. The connect methods check the target, then run
 * connectInternal on the supplied LooperExecutor, which builds a new JchMultyFasterWsClientImp
 * with this object as its callback. The client's callbacks are re-posted to the same executor, so
 * state, manualClose, currentRetryCount and wsClient are changed there in order. A close that
 * arrives without close() having been called schedules a delayed retry on a separate, lazily
 * created looper. That retry hops back onto the main executor to reconnect or give up. The
 * callbacks call event directly, so a listener is expected to be set before connecting.
 */
package com.sohu.jch.rloudsdk.jsonrpcws;

import com.sohu.jch.rloud.util.LooperExecutor;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.util.RLError;
import com.sohu.jch.rloudsdk.jsonrpcws.JchMultyWs.JchMultyFasterWsClient;
import com.sohu.jch.rloudsdk.jsonrpcws.JchMultyWs.JchMultyFasterWsClientImp;
import com.sohu.jch.rloudsdk.jsonrpcws.JchMultyWs.JchMultyFasterWsEvent;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Timer;

public class RetryWebSocket implements JchMultyFasterWsEvent {


    public interface RetryWebSocketEvent {
        /**
         * 自动连接重试次数
         *
         * @param count
         */

        void onRetryCount(int count);


        void onRetriedClosed();

        /**
         * 主动断开
         *
         * @param code
         * @param reason
         * @param remote
         */
        void onClose(int code, String reason, boolean remote);

        /**
         * 远程断开，后面再重连
         *
         * @param code
         * @param reason
         * @param remote
         */
        void onRemoteClosed(int code, String reason, boolean remote);

        void onOpen(int retryCount);

        /**
         * 重连成功
         *
         * @param count
         */
        void onRetryOpened(int count);

        void onMessage(String message);

        void onError(Exception exception);
    }

    private int retryInterval = 2000;// 重连间隔毫秒数
    /**
     * Set by each constructor. With value N, up to N+1 reconnects are tried
     * before giving up.
     */
    private int RETRY_COUNT = 0; // 最大重连次数


    /**
     * Lower bound used by both constructors; any interval at or below it becomes 2000 ms.
     */
    private static final int MIN_INTERVAL = 2000;

    public final static int UNMENUL_CLOSE = 0x5555;// 21845
    // 多次重试失败后关闭
    public final static int RECONNECT_FAILED_CLOSE = 0x6666;// 26214


    /**
     * Retries made in the current reconnect cycle; while it is zero, the next successful open is
     * reported as a first open rather than a reconnect.
     */
    private int currentRetryCount = 0;

    /**
     * Volatile because connect() reads it on the caller's thread while executor tasks write it.
     */
    private volatile RetryState state;

    private String urlStr = null;
    private LooperExecutor executor = null;

    /**
     * Set by close() and cleared only by a successful open; while it is set, send() drops messages
     * and retries stop.
     */
    private boolean manualClose = false;

    private RetryWebSocketEvent event;

    private Timer timer;
    /**
     * Non-null from the first scheduled retry until cancelRetryTimer; onClosed uses this to send
     * onRemoteClosed only once per cycle.
     */
    private LooperExecutor retryExecutor;


    private JchMultyFasterWsClient wsClient;

    public RetryWebSocket(String urlStr, LooperExecutor looperExecutor, int retryCount, int interval) throws URISyntaxException {
        this.urlStr = urlStr;
        state = RetryState.CLOSED;
        RETRY_COUNT = retryCount;
        // Example: 500 becomes 2000, while 3500 stays 3500.
        retryInterval = interval <= MIN_INTERVAL ? MIN_INTERVAL : interval;
        this.executor = looperExecutor;
    }

    /**
     * urlStr stays null here until a connect call sets it.
     */
    public RetryWebSocket(LooperExecutor looperExecutor, int retryCount, int interval) throws URISyntaxException {
        state = RetryState.CLOSED;
        RETRY_COUNT = retryCount;
        retryInterval = interval <= MIN_INTERVAL ? MIN_INTERVAL : interval;
        this.executor = looperExecutor;
    }


    @Deprecated
    public void connect() {

    }

    // 连接当前可选的几个节点值
    public synchronized void connect(final List<String> urlList) {
        if (executor != null && isNeedToConnect(urlList)) {
            this.urlStr = urlList.get(0);
            state = RetryState.CONNECTING;
            executor.execute(() -> {
                // Set again on the executor thread so it holds when connectInternal runs, even if
                // a queued task changed it in between.
                state = RetryState.CONNECTING;
                connectInternal(urlList);
            });
        } else if (event != null) {
            event.onError(new Exception("url is error. connect failed."));
        }
    }


    public synchronized void connect(final String url) {
        if (executor != null && isNeedToConnect(url)) {
            this.urlStr = url;
            state = RetryState.CONNECTING;
            executor.execute(() -> {
                state = RetryState.CONNECTING;
                connectInternal();
            });
        } else if (event != null) {
            event.onError(new Exception("executor is null. connect failed."));
        }
    }

    /**
     * Reconnects when the current URL is not in the list or the socket is CLOSED. Example: urlStr
     * "a", list ["a","b"] and state OPEN gives false, so connect reports onError. A null or empty
     * list also gives false.
     */
    private boolean isNeedToConnect(List<String> urlList) {
        if (urlList != null && urlList.size() > 0) {
            if (!urlList.contains(urlStr) || state == RetryState.CLOSED) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    private boolean isNeedToConnect(String url) {
        if (url != null) {
            if (!url.equals(urlStr) || state == RetryState.CLOSED) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }


    /**
     * Each call replaces wsClient with a fresh client. A URISyntaxException moves the state to
     * CLOSED and is passed to the listener.
     */
    private void connectInternal(List<String> urlList) {
        try {
            if (urlStr == null && event != null) {
                event.onError(new RLError(2229250, "socket url is null", RLError.RLErrorLevel.ERROR));
            } else {
                wsClient = new JchMultyFasterWsClientImp(this);
                wsClient.connectAsync(urlList);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
            state = RetryState.CLOSED;
            if (event != null) {
                event.onError(e);
            }
        }
    }

    private void connectInternal() {
        try {
            if (urlStr == null && event != null) {
                event.onError(new RLError(2229250, "socket url is null", RLError.RLErrorLevel.ERROR));
            } else {
                wsClient = new JchMultyFasterWsClientImp(this);
                wsClient.connect(urlStr);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
            state = RetryState.CLOSED;
            if (event != null) {
                event.onError(e);
            }
        }
    }


    public RetryWebSocketEvent getEvent() {
        return event;
    }

    public void setEvent(RetryWebSocketEvent event) {
        this.event = event;
    }

    /**
     * The message is only sent if, when the task runs, a client exists and the state is OPEN;
     * otherwise it is dropped without notice.
     */
    public void send(final String msg) {
        if (!manualClose) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (wsClient != null && state == RetryState.OPEN) {
                        wsClient.sendMessage(msg);
                    }
                }
            });
        }
    }

    public synchronized void close() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                manualClose = true;
                state = RetryState.CLOSED;
                if (wsClient != null) {
                    wsClient.close();
                    // wsClient is dropped whether it was open or still connecting.
                    wsClient = null;
                }
                cancelRetryTimer();
            }
        });

    }

    /**
     * Used when retries run out. The state becomes CLOSED before closing, so the client's
     * following onClosed takes the non-retry branch and reports onClose.
     */
    private void closeInternal() {
        state = RetryState.CLOSED;
        wsClient.close();
    }

    /**
     * Each call queues one delayed run of retryRunnable; the looper is started only once per
     * cycle.
     */
    private void retryConnect() {
        if (retryExecutor == null) {
            retryExecutor = new LooperExecutor(RetryWebSocket.class.getName());
            retryExecutor.requestStart();
        }
        retryExecutor.executeDely(retryInterval, retryRunnable);
    }

    /**
     * Stopping and clearing the looper ends the cycle: the next close starts a new looper and
     * fires onRemoteClosed again.
     */
    private void cancelRetryTimer() {
        if (retryExecutor != null) {
            retryExecutor.requestStop();
            retryExecutor = null;
        }
    }

    /**
     * Runs on the retry looper after the delay, then moves to the main executor so the reconnect
     * decision sees the same state as the callbacks.
     */
    Runnable retryRunnable = () -> {
        executor.execute(() -> {
            if (state != RetryState.CLOSED && wsClient != null) {
                if (!wsClient.isOpen() && !manualClose) {
                    // With RETRY_COUNT 2, the listener gets onRetryCount(0), (1) and (2), one per
                    // failed close, then onRetriedClosed on the next run. Each reconnect uses the
                    // single urlStr, not a list.
                    if (currentRetryCount <= RETRY_COUNT) {
                        wsClient = null;
                        connectInternal();
                        event.onRetryCount(currentRetryCount++);
                        NBMLogCat.debug("retry connect for count : " + currentRetryCount);
                    } else {
                        // 进行多次重连后自动断开
                        event.onRetriedClosed();
                        resetRetriedConnect();
                        closeInternal();
                    }
                } else {
                    // The socket reopened or was closed on purpose, so the cycle ends.
                    resetRetriedConnect();
                }
            } else {
                resetRetriedConnect();
            }
        });
    };

    private void resetRetriedConnect() {
        currentRetryCount = 0;
        cancelRetryTimer();
    }

    /**
     * Throws IllegalStateException when the current thread is not the main executor's looper
     * thread.
     */
    private void checkIfCalledOnValidThread() {
        if (!executor.checkOnLooperThread()) {
            throw new IllegalStateException(
                    "WebSocket method is not called on valid thread");
        }
    }

    /**
     * Delegates to the client; with no client it reports false and logs a warning.
     */
    public synchronized boolean isOpen() {
        boolean isOpen = false;
        if (wsClient != null) {
            isOpen = wsClient.isOpen();
        } else {
            isOpen = false;
            NBMLogCat.warn("socket is opened : " + isOpen);
        }
        return isOpen;
    }

    private enum RetryState {
        CONNECTING,
        CLOSED,
        OPEN
    }

    @Override
    public void onOpen(String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Clearing manualClose here lets a later remote close start retries again.
                state = RetryState.OPEN;
                manualClose = false;
                NBMLogCat.debug("socket 连接成功！");
                cancelRetryTimer();
                // A zero count means no retry preceded this open, so it is reported as a first
                // open.
                if (currentRetryCount == 0) {
                    event.onOpen(currentRetryCount);
                } else {
                    event.onRetryOpened(currentRetryCount);
                }
                currentRetryCount = 0;
            }
        });
    }

    @Override
    public void onClosed(final String url, final int code, final String reason, boolean bb) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 需要重连
                if (!manualClose && state != RetryState.CLOSED) {
                    state = RetryState.CONNECTING;
                    // Later closes within the same retry cycle only schedule another attempt and
                    // do not notify again.
                    if (retryExecutor == null) {
                        event.onRemoteClosed(code, reason, true);
                    }
                    retryConnect();
                } else {
                    state = RetryState.CLOSED;
                    // Reports remote as false in this branch, and onRemoteClosed always gets true,
                    // whatever the client passed.
                    event.onClose(code, reason, false);
                }
            }
        });
    }

    @Override
    public void onError(String url, final Exception e) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.warn("socket error : " + e.getMessage());
            }
        });
    }

    @Override
    public void onMessage(String url, final String message) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                event.onMessage(message);
            }
        });
    }
}
