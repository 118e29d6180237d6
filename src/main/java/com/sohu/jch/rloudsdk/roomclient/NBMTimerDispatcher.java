/*
 * Fetches a list of proxy addresses from a dispatcher host with an HTTP GET and caches it for
 * callers. requestAddresses either answers at once from the cache, or stores the caller's
 * DispatcherEvent and starts a request. startDispatcher schedules a one-shot ConnectTimerTask,
 * whose response handler parses the addresses, marks the status COMPLETE and notifies the stored
 * event. Status, cached proxies and the pending event are shared between caller threads and the
 * timer thread and are handed over under resultLocker. The error paths call the ConnectCallBack
 * from addConnectCallBack without a null check, so it should be set before a request starts.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.google.gson.Gson;
import com.sohu.jch.rloud.util.GsonUtil;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.util.RLError;
import com.sohu.jch.rloud.util.https.AsyncHttpURLConnection;
import com.sohu.jch.rloud.util.https.NetPingController;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMWSAddress;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMProxiesBean;

import java.net.MalformedURLException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NBMTimerDispatcher {
    /**
     * Lazily created shared instance: every caller of instance() gets the same dispatcher and
     * therefore the same cache.
     */
    private static NBMTimerDispatcher instance;
    private String host = null;
    /**
     * Delay in milliseconds before the request task runs once startDispatcher schedules it;
     * setHost and setInterval overwrite it.
     */
    private int interval = 300;
    /**
     * Passed unchanged to AsyncHttpURLConnection as the request timeout.
     */
    private int timeOut = 5;
    private Timer timer = null;
    private NBMProxiesBean proxies = null;
    private int pingThreadCount = 3;
    private int pingOutTime = 2;
    private int pingCount = 1;
    private boolean checkoutPeedAble = true;
    private Timer checkPingTimer;
    private DispatcherEvent event;
    private ConnectCallBack connectCallBack;
    /**
     * INIT until a request starts, REQUESTION while one is scheduled or in flight, and COMPLETE
     * after it has finished, whether it succeeded or failed. requestAddresses reads it so that it
     * does not start a second request.
     */
    private Status status = Status.INIT;
    /**
     * Guards status, proxies and event while they are handed between caller threads and the HTTP
     * callbacks.
     */
    private Object resultLocker = new Object();

    public static NBMTimerDispatcher instance(){
        if (instance == null) {
            instance = new NBMTimerDispatcher();
        }
        return instance;
    }

    public void setHost(String host, int interval) {
        this.interval = interval;
        this.host = host;
    }

    /**
     * Appends the token as the only query parameter: host "h" with token "t" gives "h?token=t". A
     * null host, or a null or empty token, returns host unchanged, so the request then goes out
     * without a token.
     */
    protected String encodeTokenUrl(String host, String token) {
        NBMLogCat.debug("NBMTimerDispatcher.encodeTokenUrl: " + (token != null));
        if (host != null && token != null && !token.equals("")) {
            StringBuilder sb = new StringBuilder(host);
            sb.append("?token=");
            sb.append(token);
            return sb.toString();
        } else {
            return host;
        }
    }

    public void addConnectCallBack(ConnectCallBack callBack) {
        this.connectCallBack = callBack;
    }

    public void startDispatcher() {
        // Set before scheduling, so requestAddresses calls made meanwhile only replace the pending
        // event instead of starting another request.
        status = Status.REQUESTION;
        // Cancels any earlier scheduled task, so at most one ConnectTimerTask from this dispatcher
        // is waiting.
        checkStopTimer(timer);
        timer = new Timer();
        checkoutPeedAble = false;
        NBMLogCat.warn("NBMTimerDispatcher.startDispatcher [token ]: " + (NBMRoomAPI.getInstance().getToken() != null));
        // One-shot: the task runs once after interval milliseconds, and another fetch needs
        // another startDispatcher call.
        timer.schedule(new ConnectTimerTask(encodeTokenUrl(host, NBMRoomAPI.getInstance().getToken()), timeOut), interval);
        RLLifeTimeReport.Builder.build().buildLifeDispatcher().startDispatcher();
    }

    /**
     * Returns to INIT with an empty cache, so the next requestAddresses fetches again. Cancelling
     * the timer does not stop a task that has already run, so a response already on its way can
     * still set status and proxies afterwards.
     */
    public void diposeDispatcher() {
        checkStopTimer(timer);
        synchronized (resultLocker) {
            status = Status.INIT;
        }
        checkStopTimer(checkPingTimer);
        clearProxies();
    }

    public List<NBMWSAddress> getAddresses() {
        if (proxies == null) {
            return null;
        }
        return proxies.getProxies();
    }

    /**
     * When cached addresses are non-empty, answers synchronously while still holding resultLocker.
     * Otherwise only the latest event is kept, and an earlier pending event is replaced without
     * ever being notified. A new request starts unless the status is REQUESTION, so INIT, or
     * COMPLETE with no usable addresses (for example after a failed request), triggers a fresh
     * fetch.
     */
    public void requestAddresses(DispatcherEvent event) {
        synchronized (resultLocker) {
            List<NBMWSAddress> addresses = getAddresses();
            if (addresses != null && addresses.size() > 0) {
                event.onComplete(getAddresses());
            } else {
                if (status == Status.REQUESTION)
                    this.event = event;
                else {
                    this.event = event;
                    startDispatcher();
                }
            }
        }
    }

    public NBMWSAddress getFasterAddress() {
        if (proxies == null) {
            return null;
        }
        return proxies.getFasterProxy();
    }

    /**
     * Empties the cached list in place as well as dropping the reference to it.
     */
    private void clearProxies() {
        if (proxies != null) {
            if (proxies.getProxies() != null)
                proxies.getProxies().clear();
            proxies = null;
        }
    }

    private void checkStopTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    private void checkProxies() {
        checkStopTimer(checkPingTimer);
        checkPingTimer = new Timer(getClass().getName());
        checkPingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    NetPingController controller = NetPingController.getInstance(pingThreadCount, pingOutTime);
                    for (NBMWSAddress addre: proxies.getProxies()) {
                        NBMLogCat.debug("NBMTimerDispatcher.run: " + addre.getHost());
                        controller.threadPing(addre.getHost(), addre, pingCount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    connectCallBack.errorCallBack(new RLError(2228228, e.getMessage(), RLError.RLErrorLevel.ERROR));
                }
            }
        }, 0, interval * 1000);
    }

    public void setPingThreadCount(int pingThreadCount) {
        this.pingThreadCount = pingThreadCount;
    }

    public void setPingOutTime(int pingOutTime) {
        this.pingOutTime = pingOutTime;
    }

    public void setPingCount(int pingCount) {
        this.pingCount = pingCount;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public interface ConnectCallBack {
        void errorCallBack(RLError error);
    }

    public interface DispatcherEvent {
        void onComplete(List<NBMWSAddress> address);
    }

    private enum Status {
        INIT,
        REQUESTION,
        COMPLETE
    }

    /**
     * Runs once on the dispatcher's timer thread and sends a GET to the host with the token added;
     * its callbacks write back into the enclosing dispatcher's fields.
     */
    private class ConnectTimerTask extends TimerTask {
        private Gson gson;
        private String host;
        private int timeOut;

        public ConnectTimerTask(String host, int timeOut) {
            this.host = host;
            this.timeOut = timeOut;
            gson =new Gson();
        }

        @Override
        public void run() {
            AsyncHttpURLConnection mAsyncHttpURLConnection = null;
            try {
                mAsyncHttpURLConnection = new AsyncHttpURLConnection(AsyncHttpURLConnection.HTTPMETHOD.GET, host, null, new AsyncHttpURLConnection.AsyncHttpEvents() {
                    @Override
                    public void onHttpError(RLError error) {
                        NBMLogCat.debug("ConnectTimerTask.onHttpError: ");
                        // On error the pending event stays stored and is not notified; a later
                        // requestAddresses then sees COMPLETE with no addresses and starts again.
                        connectCallBack.errorCallBack(error);
                        RLLifeTimeReport.Builder.build().buildLifeDispatcher().gotDispatcher();
                        synchronized (resultLocker) {
                            status = Status.COMPLETE;
                        }
                    }

                    @Override
                    public void onHttpComplete(String response) {
                        NBMLogCat.debug("ConnectTimerTask.onHttpComplete: " + response);
                        synchronized (resultLocker) {
                            status = Status.COMPLETE;
                            // The parsed result replaces any cached one. The stored event is not
                            // cleared afterwards, so any later successful response notifies it
                            // again.
                            proxies = GsonUtil.getObj(response, NBMProxiesBean.class);
                            if (NBMTimerDispatcher.this.event != null) {
                                if (proxies != null) {
                                    NBMTimerDispatcher.this.event.onComplete(proxies.getProxies());
                                }
                            }
                        }
                        NBMLogCat.debug("dispatcher result : " + response);
                        RLLifeTimeReport.Builder.build().buildLifeDispatcher().gotDispatcher();
                        // A body that does not parse, or that has no proxy list, is reported
                        // through the connect callback with a message naming which part was null,
                        // and the waiting event gets no call.
                        if (proxies != null && proxies.getProxies() != null) {
                            if (checkoutPeedAble)
                                checkProxies();
                        } else {
                            NBMTimerDispatcher.this.connectCallBack.errorCallBack(new RLError(2228229, proxies == null ? "proxies is null" : (proxies.getProxies() == null ? "getProxies is null" : ""), RLError.RLErrorLevel.ERROR));
                        }
                    }
                }, timeOut);
                if (mAsyncHttpURLConnection != null) {
                    mAsyncHttpURLConnection.send();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                synchronized (resultLocker) {
                    status = Status.COMPLETE;
                }
            }
        }
    }
}
