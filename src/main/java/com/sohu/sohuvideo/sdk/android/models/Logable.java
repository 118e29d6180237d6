package com.sohu.sohuvideo.sdk.android.models;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.presenter.TkeyInstructionPresenter;
import com.sohu.sohuvideo.sdk.android.statistic.StatisticManager;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A statistics log. Subclasses give the tracker address and the parameters; the senders turn it
 * into a GET URL or a form POST. It is stored serialized until sent.
 */
public abstract class Logable implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The parameters sent, in order.
     */
    public abstract Map<String, String> buildParams();

    /**
     * Fills the device and app values into the log before it is sent.
     */
    public abstract void fillGlobleAppParams(Context context);

    /**
     * Tracker address for production, ending with "?" or "&" for GET logs.
     */
    protected abstract String buildFormalUrl();

    protected abstract String buildTestUrl();

    public String getTitleOfLog() {
        return getClass().getSimpleName();
    }

    /**
     * A log sent with the heartbeat is kept in the database until sent; others are tried once.
     */
    public boolean needSendByHeartbeat() {
        return false;
    }

    public boolean isOnlySendOnce() {
        return false;
    }

    public boolean isGetMethod() {
        return true;
    }

    /**
     * Whether the current statistics key goes along as "tkey".
     */
    public boolean needSendTKey() {
        return false;
    }

    /**
     * The URL to send to: the tracker address, and for GET logs the encoded parameters.
     */
    public String toUrl(Context context) {
        fillGlobleAppParams(context);
        String url = StatisticManager.isTestEnvironment() ? buildTestUrl() : buildFormalUrl();
        if (!isGetMethod()) {
            return url;
        }
        String query = URLEncodedUtils.format(getParamsPairs(), "UTF-8");
        if (StringUtils.isBlank(query)) {
            return url;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * The parameters as name-value pairs for a form POST; null values are sent as "".
     */
    public List<NameValuePair> getParamsPairs() {
        Context context = StatisticManager.getContext();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        Map<String, String> params = buildParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue() == null ? "" : entry.getValue()));
            }
        }
        if (needSendTKey() && context != null) {
            pairs.add(new BasicNameValuePair("tkey", TkeyInstructionPresenter.getInstance(context).getInstruction()));
        }
        return pairs;
    }
}
