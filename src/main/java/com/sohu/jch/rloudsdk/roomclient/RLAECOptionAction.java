/*
 * Fetches an AEC option from an endpoint derived from the proxy URL and stores it in shared
 * preferences through SPhelper. checkAECOption sends the request, and the HTTP callbacks move onto
 * the given LooperExecutor, where they save the parsed option and report success or failure to the
 * Boolean consumer. getShareAecOption reads the stored value back.
 */
package com.sohu.jch.rloudsdk.roomclient;

import android.content.Context;
import android.os.Build;

import com.sohu.jch.rloud.util.ConsumerFunction;
import com.sohu.jch.rloud.util.GsonUtil;
import com.sohu.jch.rloud.util.LooperExecutor;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.util.RLError;
import com.sohu.jch.rloud.util.SPhelper;
import com.sohu.jch.rloud.util.https.AsyncHttpURLConnection;
import com.sohu.jch.rloudsdk.roomclient.bean.RLAecOptionType;
import com.sohu.jch.rloudsdk.roomclient.bean.RLAecOtion;

import java.util.HashMap;

public class RLAECOptionAction implements AsyncHttpURLConnection.AsyncHttpEvents {
    private Context context;
    private LooperExecutor executor;
    ConsumerFunction<Boolean> callBack;

    /**
     * Results reach the consumer only through the executor, so with a null executor neither
     * callback runs; with a null url no request is sent at all.
     */
    public void checkAECOption(Context context, String url, int timeOut, ConsumerFunction<Boolean> callBack, LooperExecutor executor, String token) {
        this.executor = executor;
        this.context = context;
        requestAECOption(parseHostUrl(url), token, timeOut);
        this.callBack = callBack;
    }

    public RLAecOptionType getShareAecOption(Context context) {
        return RLAecOptionType.setValue(new SPhelper(context).getAecOption());
    }

    private boolean checkAecSharePref(Context context) {
        return false;
    }

    /**
     * Keeps everything before the first "/prox", or the whole URL if that is absent, then adds
     * "/aecadapter". For example, "base/proxy" becomes "base/aecadapter" and "base" also becomes
     * "base/aecadapter".
     */
    private String parseHostUrl(String url) {
        if (url == null)
            return null;
        int indexOf;
        if ((indexOf = url.indexOf("/prox")) < 0) {
            indexOf = url.length();
        }
        url = url.substring(0, indexOf);
        return url + "/aecadapter";
    }

    /**
     * Sends the device model and, when present, the token as headers. A null host sends nothing,
     * so the consumer is never called.
     */
    private void requestAECOption(String host, String token, int timeOut) {
        if (host == null) {
            NBMLogCat.warn("RLAECOptionAction.requestAECOption: url is null when request AEC option.");
            return;
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("device", Build.MODEL);
        if (token != null)
            headers.put("token", token);

        NBMLogCat.debug("RLAECOptionAction.requestAECOption: [url, timeOut]-" + host);
        new AsyncHttpURLConnection(headers, host, null, this, timeOut).send();
    }

    private void saveSharePreAECOption(RLAecOtion aecOtion) {
        if (aecOtion != null) {
            new SPhelper(context).saveAecOption(aecOtion.getOption());
        }
    }

    @Override
    public void onHttpError(RLError e) {
        if (executor != null) {
            executor.execute(() -> {
                NBMLogCat.warn("RLAECOptionAction.onHttpError: " + e.getMsg());
                if (callBack != null)
                    callBack.result(false);
            });
        }
    }

    /**
     * Reports true even when the body does not parse, because a null option is simply not saved.
     */
    @Override
    public void onHttpComplete(String response) {
        if (executor != null) {
            executor.execute(() -> {
                NBMLogCat.debug("RLAECOptionAction.onHttpComplete: [response]-" + response);
                saveSharePreAECOption(GsonUtil.getObj(response, RLAecOtion.class));
                if (callBack != null)
                    callBack.result(true);
            });
        }
    }
}
