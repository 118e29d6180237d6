/*
 * Resolves a dispatch address: on its own thread it GETs dispatchUrl, parses the body into
 * NBMProxiesBean and reports a proxy URL or an error through FastCallBack. An empty, missing or
 * unparseable list gives error 2228226, and a malformed URL gives 2228227. pingEvent reports the
 * first listed proxy directly. onPingOver also reports URLs, but callResulted limits it to one
 * result per start.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloud.util.GsonUtil;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.util.RLError;
import com.sohu.jch.rloud.util.https.AsyncHttpURLConnection;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMWSAddress;
import com.sohu.jch.rloudsdk.roomclient.bean.model.NBMProxiesBean;

import java.net.MalformedURLException;

public class NBMDispatchFastHost implements NBMWSAddress.NBMWSPingCallBack {
    private int outTime;
    NBMProxiesBean proxies;
    FastCallBack callBack;
    private int pingThreadCount = 2;
    private int pingOutTime = 5;
    /**
     * Reset by start, then set by the first onPingOver so that later ping results in the same
     * round are dropped.
     */
    private boolean callResulted = false;

    public void setCallBack(FastCallBack callBack) {
        this.callBack = callBack;
    }

    public void start(String dispatchUrl, int outTime) {
        callResulted = false;
        this.outTime = outTime;
        NBMLogCat.debug("NBMDispatchFastHost.start: [url, outTime]-" + dispatchUrl);
        // Each start spawns a new thread that sends the HTTP request.
        Thread getAddressThread = new Thread(() -> {
            try {
                new AsyncHttpURLConnection(AsyncHttpURLConnection.HTTPMETHOD.GET, dispatchUrl, null, new AsyncHttpURLConnection.AsyncHttpEvents() {
                    @Override
                    public void onHttpError(RLError error) {
                        NBMLogCat.error("NBMDispatchFastHost.onHttpError: [error]-" + error.getMsg());
                        callBack.onError(error);
                    }

                    @Override
                    public void onHttpComplete(String response) {
                        proxies = GsonUtil.getObj(response, NBMProxiesBean.class);
                        NBMLogCat.debug("NBMDispatchFastHost.onHttpComplete: [response]-" + response);
                        // Covers three failure cases: the body did not parse, the list is absent,
                        // or the list is empty.
                        if (proxies == null || proxies.getProxies() == null || proxies.getProxies().size() == 0) {
                            if (callBack != null) {
                                callBack.onError(new RLError(2228226, "No dispatcher address get", RLError.RLErrorLevel.ERROR));
                            }
                        } else {
                            pingEvent();
                        }

                    }
                }, outTime).send();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                if (callBack != null) {
                    callBack.onError(new RLError(2228227, e.getMessage(), RLError.RLErrorLevel.ERROR));
                }
            }
        });
        getAddressThread.setName("NBMDispatchFastHost.start");
        getAddressThread.start();
    }


    public void setPingOutTime(int pingOutTime) {
        this.pingOutTime = pingOutTime;
    }

    final void pingEvent() {
        NBMLogCat.debug("NBMDispatchFastHost.pingEvent: []- proxy size : " + proxies.getProxies().size());
        // Picks index 0 with no ping comparison, and does not set callResulted.
        callBack.onFastResult(proxies.getProxies().get(0).getUrl());
    }

    @Override
    public synchronized void onPingOver(String url, float avgMs) {
        NBMLogCat.debug("NBMDispatchFastHost.onPingOver: [host, time]-" + url);
        if (callBack != null && !callResulted) {
            callResulted = true;
            callBack.onFastResult(url);
        }
    }


    public interface FastCallBack {
        /**
         * An interface field is implicitly a static final constant, so this is always false.
         */
        boolean hasResult = false;

        void onFastResult(String host);

        void onError(RLError error);
    }
}
