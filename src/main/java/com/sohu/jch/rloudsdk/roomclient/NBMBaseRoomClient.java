/*
 * Base room client that gets a WebSocket address over HTTP, or takes socket URLs directly, then
 * opens a JSON-RPC socket client and keeps it alive with ping heartbeats. dispatchProxy sends a
 * GET to url with the token appended, and onHttpComplete passes the response body to
 * connectWebSocket. Socket events drive the beat timer: opens and retried opens start beating, and
 * a retried close stops beating but keeps the session. Ping replies store the server session in
 * the timer, which later beats and getSessionId read. The socket client is created once, reused
 * across connect calls, and dropped only by disconnect.
 */
package com.sohu.jch.rloudsdk.roomclient;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.sohu.jch.rloud.util.LooperExecutor;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.util.RLError;
import com.sohu.jch.rloud.util.https.AsyncHttpURLConnection;
import com.sohu.jch.rloudsdk.jsonrpcws.JsonRpcRequest;
import com.sohu.jch.rloudsdk.jsonrpcws.JsonRpcSocketClient;
import com.sohu.jch.rloudsdk.jsonrpcws.JsonRpcSocketClientEvents;
import com.sohu.jch.rloudsdk.jsonrpcws.JsonRpcWebsocketRequest;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMPingResult;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

public abstract class NBMBaseRoomClient implements AsyncHttpURLConnection.AsyncHttpEvents, JsonRpcSocketClientEvents, NBMBeatTimer.BeatMessage {
    LooperExecutor executor = null;//公共线程，断开连接，socket message, beat都在此线程
    protected String url = null;//连接地址
    protected String token;
    private int retryCount = 3;
    private int socketRetryInterval = 5000;
    protected Context context;
    /**
     * Also acts as a floor: the constructors never set a request timeout below this 5000.
     */
    protected int soketRequestOutTime = 5000;
    private JsonRpcSocketClient socketClient;
    protected NBMBeatTimer beatTimer;//发送心跳的timer

    public NBMBaseRoomClient(Context context, String url, int socketReconnectCount, int socketReconnectInterval, int socketOutTime, int socketBeatInterval) {
        this.socketRetryInterval = socketReconnectInterval;
        // Retry count is clamped to at least 1, so 0 or -2 become 1.
        this.retryCount = socketReconnectCount < 1 ? 1 : socketReconnectCount;
        // Timeout is floored at 5000, so 3000 becomes 5000 and 8000 stays 8000.
        this.soketRequestOutTime = socketOutTime < this.soketRequestOutTime ? this.soketRequestOutTime : socketOutTime;
        this.url = url;
        this.context = context;
        beatTimer = new NBMBeatTimer(socketBeatInterval);
        beatTimer.setBeatMessage(this);
        // This constructor owns its executor and starts it here; the other one uses the caller's
        // executor as given and does not start it.
        executor = new LooperExecutor(getClass().getName());
        executor.requestStart();
    }

    public NBMBaseRoomClient(Context context, String url, int socketReconnectCount, int socketReconnectInterval, int socketOutTime, int socketBeatInterval, LooperExecutor executor) {
        this.socketRetryInterval = socketReconnectInterval;
        this.retryCount = socketReconnectCount < 1 ? 1 : socketReconnectCount;
        this.soketRequestOutTime = socketOutTime < this.soketRequestOutTime ? this.soketRequestOutTime : socketOutTime;
        this.url = url;
        this.context = context;
        beatTimer = new NBMBeatTimer(socketBeatInterval);
        beatTimer.setBeatMessage(this);
        this.executor = executor;
    }

    abstract void setToken(String token);

    protected void dispatchProxy() {
        NBMLogCat.debug("NBMBaseRoomClient.dispatchProxy: ");
        try {
            // The request timeout doubles as the HTTP timeout, and this object receives the result
            // through onHttpComplete or onHttpError.
            AsyncHttpURLConnection connection = new AsyncHttpURLConnection(AsyncHttpURLConnection.HTTPMETHOD.GET, encodeTokenUrl(this.url), null, this, soketRequestOutTime);
            connection.send();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            onError(new RLError(2228227, e.getMessage(), RLError.RLErrorLevel.ERROR));
            NBMLogCat.debug(e.getMessage());
        }
    }

    protected boolean isSocketurl() {
        // Matches both "ws" and "wss" prefixes; a null url gives false.
        return url != null ? url.startsWith("ws") : false;
    }

    void connectWebSocket(String url) throws URISyntaxException {
        NBMLogCat.debug("NBMBaseRoomClient.connectWebSocket: String [socketClient]-" + (socketClient != null));
        // The client and its lifetime report start only on the first call; later calls reuse the
        // same client and just connect again.
        if (socketClient == null) {
            NBMLogCat.debug("NBMBaseRoomClient.connectWebSocket: [url]-" + this.url);
            socketClient = new JsonRpcSocketClient(executor, retryCount, socketRetryInterval);
            socketClient.setEvents(this);
            RLLifeTimeReport.Builder.build().buildLifeWs().startWs();
        }
        socketClient.connect(soketRequestOutTime, encodeTokenUrl(url));
    }

    /**
     * urls and waits are parallel lists read by the same index, and waits must have at least as
     * many entries as urls; a wait of 0 connects at once, any other value is a postDelayed delay
     * in milliseconds.
     */
    void connectWebSocket(List<String> urls, List<Integer> waits) throws URISyntaxException {
        NBMLogCat.debug("NBMBaseRoomClient.connectWebSocket: List<String> [socketClient]-" + (socketClient != null));
        if (socketClient == null) {
            NBMLogCat.debug("NBMBaseRoomClient.connectWebSocket: [url]-" + urls.size());
            socketClient = new JsonRpcSocketClient(executor, retryCount, socketRetryInterval);
            socketClient.setEvents(this);
            RLLifeTimeReport.Builder.build().buildLifeWs().startWs();
        }

        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (waits.get(i) != 0) {
                // new Handler() binds to the calling thread's Looper, so this overload must run on
                // a thread that has one.
                new Handler().postDelayed(() -> {
                    // The field is read when the delay fires, so a disconnect in the meantime,
                    // which nulls socketClient, skips this attempt.
                    JsonRpcSocketClient client = socketClient;
                    if (client != null) {
                        client.connect(soketRequestOutTime, encodeTokenUrl(url));
                    }
                }, waits.get(i));
            } else {
                socketClient.connect(soketRequestOutTime, encodeTokenUrl(url));
            }
        }
    }

    /**
     * @param stopExecutor true executor will stop
     * @param waiteSendMsg true socketclint will disconnect when send complate
     */
    public void disconnect(boolean stopExecutor, boolean waiteSendMsg) {
        // Runs later on the executor, so the teardown happens in order with queued socket and beat
        // work.
        executor.execute(() -> {
            RLLifeTimeReport.Builder.build().buildReport().setReportAble(false);
            RLLifeTimeReport.Builder.build().buildReport().setEvent(null);
            // Passing true also clears the stored session, so the next connection starts without
            // the old one.
            beatTimer.cancelBeat(true);
            if (socketClient != null) {
                socketClient.disConnect(waiteSendMsg);
                socketClient.setEvents(null);
                socketClient = null;
            }
            NBMLogCat.debug("roomClient disconnect stop executor");
            if (stopExecutor) {
                executor.requestStop();
                executor = null;
            }
        });
    }

    @Override
    public void onHttpError(RLError error) {
        onError(error);
    }

    @Override
    public void onHttpComplete(String response) {
        try {
            NBMLogCat.debug("get dispatch success: " + response);
            // The response body is used as the socket URL, and connectWebSocket appends the token
            // to it.
            connectWebSocket(response);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            onError(new RLError(2228993, e.getMessage(), RLError.RLErrorLevel.ERROR));
        }
    }

    protected String encodeTokenUrl(String url) {
        String encodedUrl = url;
        if (token != null && !token.equals("")) {
            encodedUrl = url + "?token=" + token;
        }
        // the token is kept out of the log
        NBMLogCat.debug("NBMBaseRoomClient.encodeTokenUrl: " + url);
        return encodedUrl;
    }

    @Override
    public void onRequest(JsonRpcRequest request) {
    }

    @Override
    public void beat(JsonObject params) {
        // Copied to a local because beat runs on the timer thread while disconnect may null the
        // field on the executor thread.
        LooperExecutor beatExecutor = executor;
        // Skips the ping once the timer has been closed, even if this tick was already running.
        if (beatExecutor != null && !beatTimer.isCloseFlage()) {
            beatExecutor.execute(() -> {
                NBMBaseRoomClient.this.send("ping", params, new JsonRpcWebsocketRequest.CallBack<NBMPingResult>(true, NBMPingResult.class) {
                    @Override
                    public void callBack(RLError error, NBMPingResult result) {
                        if (error != null) {
                            // A failed ping is reported as a warning with code 2229514, reusing
                            // the returned error object.
                            NBMBaseRoomClient.this.onError(error.setErrorCode(2229514).setLevel(RLError.RLErrorLevel.WARN));
                        } else {
                            // The timer keeps only the first session it receives, so later ping
                            // replies do not replace it until cancelBeat(true) clears it.
                            NBMBaseRoomClient.this.beatTimer.setSession(result.getSessionId());
                        }
                    }
                }, true);
            });
        }
    }

    /**
     * Same teardown as the public disconnect, except that it always stops and drops the executor.
     */
    protected void disconnect(boolean waiteSendMsg) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                RLLifeTimeReport.Builder.build().buildReport().setReportAble(false);
                RLLifeTimeReport.Builder.build().buildReport().setEvent(null);
                beatTimer.cancelBeat(true);
                if (socketClient != null) {
                    socketClient.disConnect(waiteSendMsg);
                    socketClient.setEvents(null);
                    socketClient = null;
                }
                NBMLogCat.debug("roomClient disconnect stop executor");
                executor.requestStop();
                executor = null;
            }
        });
    }

    /**
     * Params and callback are attached together only when params is non-null, so a null params
     * also drops the callback; the request is silently skipped when no socket client exists.
     */
    void send(String method, HashMap<String, Object> params, JsonRpcWebsocketRequest.CallBack callBack) {
        JsonRpcWebsocketRequest request = new JsonRpcWebsocketRequest(true, executor);
        request.setMethod(method);
        if (params != null) {
            request.setNamedParams(params, callBack);
        }
        if (socketClient != null) {
            socketClient.sendRequest(request);
        }
    }

    /**
     * Same as above, but the caller picks the priority flag instead of the default true.
     */
    void send(String method, HashMap<String, Object> params, JsonRpcWebsocketRequest.CallBack callBack, boolean isPriority) {
        JsonRpcWebsocketRequest request = new JsonRpcWebsocketRequest(isPriority, executor);
        request.setMethod(method);
        if (params != null) {
            request.setNamedParams(params, callBack);
        }
        if (socketClient != null) {
            socketClient.sendRequest(request);
        }
    }

    /**
     * JsonObject variant: params go through setRequsetParams instead of named params, with the
     * same null and no-client rules.
     */
    void send(String method, JsonObject params, JsonRpcWebsocketRequest.CallBack callBack) {
        JsonRpcWebsocketRequest request = new JsonRpcWebsocketRequest(true, executor);
        request.setMethod(method);
        if (params != null) {
            request.setRequsetParams(params, callBack);
        }
        if (socketClient != null) {
            socketClient.sendRequest(request);
        }
    }

    void send(String method, JsonObject params, JsonRpcWebsocketRequest.CallBack callBack, boolean isPriority) {
        JsonRpcWebsocketRequest request = new JsonRpcWebsocketRequest(isPriority, executor);
        request.setMethod(method);
        if (params != null) {
            request.setRequsetParams(params, callBack);
        }
        if (socketClient != null) {
            socketClient.sendRequest(request);
        }
    }

    void send(JsonRpcWebsocketRequest request) {
        // Unlike the other send overloads, this one also requires the socket to be in the
        // CONNECTED state.
        if (isSocketConnected()) {
            socketClient.sendRequest(request);
        }
    }

    /**
     * A session is ignored while the timer is closed, and is also ignored if one is already
     * stored.
     */
    void setSession(String session) {
        if (beatTimer != null && !beatTimer.isCloseFlage()) {
            beatTimer.setSession(session);
        }
    }

    @Override
    public void onOpen(int connectId) {
        NBMLogCat.info("NBMBaseRoomClient.onOpen: ");
        // startBeat replaces any running timer and fires the first ping immediately.
        beatTimer.startBeat();
    }

    @Override
    public void onRetryOpened(int retryId) {
        beatTimer.startBeat();
    }

    @Override
    public void onClose(int closeId, String reason, boolean byServer) {
        NBMLogCat.info("NBMBaseRoomClient.onClose: ");
    }

    @Override
    public void onRetryCount(int currentCount) {
    }

    @Override
    public void onRemoteClosed(int closeId, String reason, boolean retry) {
        RLLifeTimeReport.Builder.build().buildReport().setReportAble(false);
    }

    @Override
    public void onRetriedClosed() {
        // Stops beating but keeps the session, so a later startBeat() pings with the same
        // sessionId.
        beatTimer.cancelBeat(false);
    }

    protected boolean isSocketConnected() {
        NBMLogCat.debug("NBMBaseRoomClient.isSocketConnected: [socketClient]-" + (socketClient != null));
        if (socketClient != null) {
            return socketClient.getConnectionState() == JsonRpcSocketClient.WebSocketConnectionState.CONNECTED;
        } else {
            return false;
        }
    }

    protected String getSessionId() {
        // Returns null while the timer is closed, even when a session is still stored, as after
        // onRetriedClosed.
        if (beatTimer != null && !beatTimer.isCloseFlage()) {
            return beatTimer.getBeatSession();
        } else {
            return null;
        }
    }

}
