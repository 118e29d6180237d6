package com.sohu.jch.rloudsdk.jsonrpcws;

import com.google.gson.Gson;
import com.sohu.jch.rloud.util.LooperExecutor;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.util.RLError;
import com.sohu.jch.rloudsdk.jsonrpcws.JchOutTimes.JchOutTimer;
import com.sohu.jch.rloudsdk.jsonrpcws.JchOutTimes.JchTimerObservable;
import com.sohu.jch.rloudsdk.jsonrpcws.JchOutTimes.JchTimerObserveController;
import com.sohu.jch.rloudsdk.jsonrpcws.JchOutTimes.JchTimerObserver;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Error;

import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class JsonRpcSocketClient implements JchTimerObserveController ,RetryWebSocket.RetryWebSocketEvent{

    private static final long OPEN_ACOUNT =0 ;

    private JsonRpcSocketClientEvents events;
    public enum WebSocketConnectionState { CONNECTED, CLOSED, ERROR, CONNECTING, };
    private RetryWebSocket webSocket=null;
    /**
     * Each client keeps its own id sequence. disConnect resets it to 0.
     */
    private long IdAcount = 0L;
    /**
     * Pending requests by id. An entry leaves on its response, on a timeout (onTimeOut), on close,
     * or on disConnect.
     */
    private ConcurrentHashMap<Long , JsonRpcWebsocketRequest> responseMap;
    private final Object closeEventLock = new Object();
    /**
     * Set true by onClose and set false by connect and onOpen. disConnect(true) waits on
     * closeEventLock until it turns true.
     */
    private boolean closeEvent;
    private static final int CLOSE_TIMEOUT = 1000;
    private WebSocketConnectionState connectionState;
    private Gson gson;
    private JchTimerObservable timerObservable;
    private LooperExecutor executor;

    /**
     * State starts at CLOSED. The timer is created with a timeout of 0, and connect sets the real
     * value before it starts.
     */
    public JsonRpcSocketClient(LooperExecutor executor,int firstRetryTime,int maxRetryCount) throws URISyntaxException {
        responseMap=new ConcurrentHashMap<>();
        connectionState=WebSocketConnectionState.CLOSED;
        this.executor=executor;
        webSocket=new RetryWebSocket(executor,firstRetryTime,maxRetryCount);
        webSocket.setEvent(this);
        timerObservable=new JchOutTimer(0);
        timerObservable.registerTimerObserveController(this);
        gson=new Gson();
    }

    public JsonRpcSocketClient(String initUri,LooperExecutor executor,int firstRetryTime,int maxRetryCount) throws URISyntaxException {
        responseMap=new ConcurrentHashMap<>();
        connectionState=WebSocketConnectionState.CLOSED;
        this.executor=executor;
        webSocket=new RetryWebSocket(initUri,executor,firstRetryTime,maxRetryCount);
        webSocket.setEvent(this);
        timerObservable=new JchOutTimer(0);
        timerObservable.registerTimerObserveController(this);
        gson=new Gson();
    }


    /**
     * Does nothing while CONNECTING or CONNECTED. The timeout is set and the id-0 request
     * registered before the timer starts and the socket connects, so a fast onOpen finds the entry
     * it cancels.
     */
    public synchronized void connect(int outTime,List<String> urls){
        if (connectionState == WebSocketConnectionState.CONNECTING || connectionState ==WebSocketConnectionState.CONNECTED)
            return;
        connectionState=WebSocketConnectionState.CONNECTING;
        timerObservable.setOutTime(outTime);
        addConnectRequestOutTimer(outTime);
        timerObservable.start();
        webSocket.connect(urls);
        closeEvent = false;
    }

    /**
     * Same sequence as the list overload, with a single url.
     */
    public synchronized void connect(int outTime,String url){
        if (connectionState == WebSocketConnectionState.CONNECTING || connectionState ==WebSocketConnectionState.CONNECTED)
            return;
        connectionState=WebSocketConnectionState.CONNECTING;
        timerObservable.setOutTime(outTime);
        addConnectRequestOutTimer(outTime);
        timerObservable.start();
        webSocket.connect(url);
        closeEvent = false;
    }

    @Deprecated
    public synchronized void connect(int outTime) {
        NBMLogCat.warn("JsonRpcSocketClient.connect: state - "+connectionState);
        if (connectionState == WebSocketConnectionState.CONNECTING || connectionState ==WebSocketConnectionState.CONNECTED)
            return;
        connectionState=WebSocketConnectionState.CONNECTING;
        timerObservable.setOutTime(outTime);
        addConnectRequestOutTimer(outTime);
        timerObservable.start();
        webSocket.connect();
        closeEvent = false;
    }

    /**
     * The callback reacts only to an error, such as a timeout, which it reports to the listener at
     * WARN level. logAble is false, so this request is not logged.
     */
    private void addConnectRequestOutTimer(int outTime) {
        JsonRpcWebsocketRequest request=new JsonRpcWebsocketRequest(false,executor);
        request.setMethod("Connection");
        request.setNamedParams(null, new JsonRpcWebsocketRequest.CallBack<Object>(true,Object.class) {
            @Override
            public void callBack(RLError error, Object result) {
                if (error!=null&&events!=null){
                    error.setLevel(RLError.RLErrorLevel.WARN);
                    error.setErrorCode(2229762);
                    events.onError(error);
                }
            }
        });
        this.addRequestOutTimer(OPEN_ACOUNT, request);
    }

    /**
     * callBack(null) delivers nothing to the callback but marks the request as answered, so a
     * timeout that arrives later is skipped.
     */
    private void cancelConnectRequsetOutTimer(){
        if (this.responseMap.keySet().contains(OPEN_ACOUNT)){
            JsonRpcWebsocketRequest request=responseMap.remove(OPEN_ACOUNT);
            this.timerObservable.unRegisterTimerObserver(request);
            if (request!=null)
                request.callBack(null);
        }
    }

    public void setEvents(JsonRpcSocketClientEvents events){
        this.events=events;
    }

    /**
     * The request is stored and timed before send, so a reply that arrives at once still finds its
     * entry. If the socket is not open, the caller's callback gets the error right away and
     * nothing is stored.
     */
    public synchronized void sendRequest(JsonRpcWebsocketRequest request){
        if (webSocket.isOpen()){
            this.addRequestOutTimer(++IdAcount,request);
            if (request.isLogAble())
                NBMLogCat.debug("JsonRpcSocketClient.sendRequest: [request]-"+request.toString());
            webSocket.send(request.toString());
        }else {
            request.requsetCallBack(new JSONRPC2Error(2229761,"socket has closed",null));
            NBMLogCat.error("Could not send any thing, websocket isn't connected. for request : "+request.getMethod());
            return;
        }

    }


    /**
     * Putting a request under an id that is already stored replaces the older entry.
     */
    private void addRequestOutTimer(long requestId,JsonRpcWebsocketRequest request) {
        request.setId(requestId);
        this.responseMap.put(requestId,request);
        this.timerObservable.registerTimerObserver(request);
    }

    /**
     * Notifications have no id, so they are neither stored nor timed. They are sent without
     * checking isOpen.
     */
    public void sendNotification(JsonRpcNotification notification){
        webSocket.send(notification.toString());
    }


    /**
     * Pending requests are dropped without their callbacks being called. State becomes CLOSED
     * before the socket reports the close, so listeners do not get onClose for this close. With
     * isSync, the wait ends after one wait of at most CLOSE_TIMEOUT ms, whether or not a notify
     * came. Only an interrupt loops back, and only while closeEvent is still false.
     */
    public synchronized void disConnect(boolean isSync) {
        clearRequest();

        final Object closeEventLock = this.closeEventLock;
        webSocket.close();
        timerObservable.close();
        connectionState=WebSocketConnectionState.CLOSED;
        //重置请求计数
        IdAcount=0;
        if(isSync){
            synchronized (closeEventLock) {
                while (!closeEvent) {
                    try {
                        closeEventLock.wait(CLOSE_TIMEOUT);
                        break;
                    } catch (InterruptedException e) {
                        NBMLogCat.debug("WebSocket wait error: " + e.toString());
                    }
                }
            }
        }

    }

    /**
     * Unregistering each request from the timer stops any later timeout for it. No callback is
     * called.
     */
    private void clearRequest() {

        for (JsonRpcWebsocketRequest websocketRequest :this.responseMap.values()){
            this.timerObservable.unRegisterTimerObserver(websocketRequest);
        }
        this.responseMap.clear();
    }


    public WebSocketConnectionState getConnectionState(){
        return this.connectionState;
    }


    /**
     * A response whose id is not in the map, for example one already removed by a timeout or a
     * disConnect, is ignored.
     */
    private void dispatchResponse(JsonRpcResponse response){
        JsonRpcWebsocketRequest request=responseMap.remove(response.getId());
        if (request!= null){
            this.timerObservable.unRegisterTimerObserver(request);
            if (request!=null) {
                request.callBack(response);
            }else {
                if (events!=null){
                    String errMsg="Request for id : "+response.getId()+"has been removed when responsed";
                    events.onError(new RLError(2229249,errMsg, RLError.RLErrorLevel.ERROR));
                }
            }
        }
    }


    /**
     * Removes the connect timeout before switching to CONNECTED, so it cannot fire after a
     * successful open.
     */
    @Override
    public void onOpen(int status) {
        cancelConnectRequsetOutTimer();
        this.connectionState=WebSocketConnectionState.CONNECTED;
        if (events!=null)
            events.onOpen(status);
        closeEvent = false;
    }

    @Override
    public void onMessage(String message) {
        // Messages that arrive while the socket is not open are dropped.
        if (this.webSocket.isOpen())
        parsMessage(message);
    }

    private void parsMessage(String message) {
        NBMLogCat.debug("JsonRpcSocketClient.parsMessage: [message]-"+message);
        // Gson returns null for empty input, which is reported as a parse error. A message is
        // tested as a notification first, then as a response, and anything else is handed on as a
        // request.
        JsonRpcMessage jsonRpcMessage=gson.fromJson(message,JsonRpcMessage.class);
        if (jsonRpcMessage==null){
            if (events!=null)
                events.onError(new RLError(2229505,"parse receive message failed.", RLError.RLErrorLevel.ERROR));
            return;
        }else if (jsonRpcMessage.isNotification()){
            if (events!=null)
                events.onNotification(jsonRpcMessage.getRpcNotification());
        }else if (jsonRpcMessage.isResponse()){
            dispatchResponse(jsonRpcMessage.getRpcResponse());
        }else {
            if (events!=null)
                events.onRequest(jsonRpcMessage.getRpcRequest());
        }
    }

    /**
     * Listeners hear onClose only on a transition into CLOSED. closeEvent is set and its waiters
     * notified on every close, even once disConnect has set CLOSED.
     */
    @Override
    public void onClose(int  status, String reason, boolean remote) {
        cancelConnectRequsetOutTimer();
        clearRequest();
        if (connectionState != WebSocketConnectionState.CLOSED) {
            connectionState = WebSocketConnectionState.CLOSED;
            if (events!=null)
                events.onClose(status, reason, remote);
        }
        synchronized (closeEventLock) {
            closeEvent = true;
            closeEventLock.notifyAll();
        }
    }

    @Override
    public void onError(Exception e) {
        // Only the first error in a row reaches the listener. Later errors are silent until the
        // state leaves ERROR.
        if (connectionState != WebSocketConnectionState.ERROR) {
            if (events!=null)
                events.onError(new RLError(2229761,e.getMessage(), RLError.RLErrorLevel.ERROR));
            connectionState = WebSocketConnectionState.ERROR;
        }
    }

    @Override
    public void onTimeOut(JchTimerObserver observer) {
        // Runs on the executor and removes the timed-out request from responseMap by value. Its
        // timeout callback is the request's own timeOut, and a reply that comes later is then
        // ignored by dispatchResponse.
        if (executor!=null)
            executor.execute(()->responseMap.values().remove(observer));
    }

    @Override
    public void onRetryOpened(int retryCount) {
        cancelConnectRequsetOutTimer();
        this.connectionState=WebSocketConnectionState.CONNECTED;
        if (events!=null)
            events.onRetryOpened(retryCount);
    }

    @Override
    public void onRetryCount(int curRetryCount) {
          if (events!=null)
            events.onRetryCount(curRetryCount);
    }

    @Override
    public void onRemoteClosed(int  status, String reason, boolean remote) {
        // Nothing changes without a listener. With one, the state becomes CLOSED and the listener
        // is told once.
        if (events!=null&&connectionState != WebSocketConnectionState.CLOSED){
            connectionState = WebSocketConnectionState.CLOSED;
            events.onRemoteClosed( status,  reason,  remote);
        }
    }

    @Override
    public void onRetriedClosed() {
        // The state becomes CLOSED only when a listener is set.
        if (events!=null) {
            connectionState=WebSocketConnectionState.CLOSED;
            events.onRetriedClosed();
        }
    }

}
