/*
 * Builds the client object for a chosen share platform and adds tracking query parameters to
 * http(s) share links. The public getShareClient calls the private overload, which creates a new
 * client for the type, stores it in the single shareClient field and attaches the listener.
 * release() frees the stored client's bitmaps and clears the field. addUrlParams rewrites the
 * model's videoHtml in place using getUrlWithQueryString, which encodes the map from
 * createParamMap and joins it onto the URL.
 */
package com.sohu.sohuvideo.sdk.android.share;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.share.client.AliPayShareClient;
import com.sohu.sohuvideo.sdk.android.share.client.BaseShareClient;
import com.sohu.sohuvideo.sdk.android.share.client.FoxFriendShareClient;
import com.sohu.sohuvideo.sdk.android.share.client.LinkShareClient;
import com.sohu.sohuvideo.sdk.android.share.client.LocalShareClient;
import com.sohu.sohuvideo.sdk.android.share.client.SinaShareClient;
import com.sohu.sohuvideo.sdk.android.share.client.TencentShareClient;
import com.sohu.sohuvideo.sdk.android.share.client.WeiXinShareClient;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sdk.android.tools.ShareUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class ShareManager {

    /**
     * SHORTCUT has no client here and, like LOCAL, gets an empty channeled value in
     * createParamMap.
     */
    public enum ShareType {
        WEIXIN, WEIXIN_FRIEND, SINA, TENCENT, ALIPAY, LINK, SHORTCUT, LOCAL, FOXFRIEND, QQ
    }

    /**
     * Holds the client built most recently; each successful getShareClient call replaces it, and
     * release() sets it back to null.
     */
    private BaseShareClient shareClient;

    /**
     * A null type skips the switch and returns whatever client is already stored, which is null if
     * none was built or it was released. SHORTCUT reaches default and returns null but leaves the
     * stored client in place. WEIXIN and WEIXIN_FRIEND use one class told apart by 0 and 1, as do
     * TENCENT and QQ.
     */
    private BaseShareClient getShareClient(Context context, ShareModel shareModel, ShareType type, ShareResultListener shareListener) {
        if (type != null) {
            switch (type) {
                case WEIXIN:
                    shareClient = new WeiXinShareClient(context, shareModel, 0);
                    break;
                case WEIXIN_FRIEND:
                    shareClient = new WeiXinShareClient(context, shareModel, 1);
                    break;
                case SINA:
                    shareClient = new SinaShareClient(context, shareModel);
                    break;
                case TENCENT:
                    shareClient = new TencentShareClient(context, shareModel, 0);
                    break;
                case QQ:
                    shareClient = new TencentShareClient(context, shareModel, 1);
                    break;
                case ALIPAY:
                    shareClient = new AliPayShareClient(context, shareModel);
                    break;
                case LINK:
                    shareClient = new LinkShareClient(context, shareModel);
                    break;
                case LOCAL:
                    shareClient = new LocalShareClient(context, shareModel);
                    break;
                case FOXFRIEND:
                    shareClient = new FoxFriendShareClient(context, shareModel);
                    break;
                default:
                    return null;
            }
            // The public overload always passes null here, so its callers must call
            // setShareResultListener themselves to receive results.
            shareClient.setShareResultListener(shareListener);
        }
        return shareClient;
    }

    /**
     * 获取分享类
     */
    public BaseShareClient getShareClient(Context context, ShareModel shareModel, ShareType type) {
        return getShareClient(context, shareModel, type, null);
    }

    public void release() {
        if (shareClient != null) {
            shareClient.release();
            shareClient = null;
        }
    }

    /**
     * 为 http/https 分享链接追加统计参数
     */
    public void addUrlParams(Context context, ShareModel shareModel, ShareType type, BaseShareClient.ShareEntrance entrance) {
        if (shareModel.getVideoHtml().startsWith("http://") || shareModel.getVideoHtml().startsWith("https://")) {
            shareModel.setVideoHtml(getUrlWithQueryString(context, shareModel, type, entrance));
            LogUtils.d("ShareManager", "JANEDOE---after addUrlParams " + shareModel.getVideoHtml());
        }
    }

    public String getUrlWithQueryString(Context context, ShareModel shareModel, ShareType type, BaseShareClient.ShareEntrance entrance) {
        String url = shareModel.getVideoHtml();
        // URLEncodedUtils.format percent-encodes each name and value as UTF-8 and joins the pairs
        // with "&". The pairs follow the ConcurrentHashMap's iteration order, not the order in
        // which the keys were put in.
        String param = URLEncodedUtils.format(getListFromMap(createParamMap(context, shareModel, type, entrance)), "UTF-8");
        if (url.indexOf("?") == -1 && url.indexOf("#") == -1) {
            url += "?" + param;
        } else if (url.endsWith("&")) { // url末尾已经有参数和连接符
            url += param;
        } else {
            url += "&" + param;
        }
        return url;
    }

    /**
     * Collects six values: the fixed sf_pro and sf_mtype, the app version, the app type, a click
     * code taken from the entrance and a channel id taken from the share type.
     */
    private Map<String, String> createParamMap(final Context context, final ShareModel shareModel, final ShareType type, final BaseShareClient.ShareEntrance entrance) {
        final Map<String, String> parameters = new ConcurrentHashMap<String, String>();
        parameters.put("sf_pro", "1");
        parameters.put("sf_mtype", "6");
        parameters.put("sf_cv", DeviceConstants.getAppVersion(context));

        //分享模块判断条件需要加上新闻的
        parameters.put("sf_atype", (ShareUtils.isFromQianfan(shareModel.getFrom()) || ShareUtils.isFromEdu(shareModel.getFrom()) || ShareUtils.isFromNews(shareModel.getFrom())) ? "sdk" : "apps");

        // Only three entrances map to a code, and the code comes from this switch rather than from
        // ShareEntrance.index: VIDEO_DETAIL gives "1" although its index is 2. A null entrance or
        // any other entrance sends an empty resorce_click.
        String rescoureClick = "";
        if (entrance != null) {
            switch (entrance) {
                case VIDEO_DETAIL:
                    rescoureClick = 1 + "";
                    break;
                case VIDEO_DETAIL_FULL_SCREEN:
                    rescoureClick = 2 + "";
                    break;
                case MEDIA_CONTROL_PGC_PLAY_NEXT:
                    rescoureClick = 3 + "";
                    break;
            }
        }
        parameters.put("resorce_click", rescoureClick);

        String channeledID = "";
        switch (type) {
            case WEIXIN:
                channeledID = "1211110004";
                break;
            case WEIXIN_FRIEND:
                channeledID = "1211110005";
                break;
            case SINA:
                channeledID = "1211120001";
                break;
            case TENCENT:
                channeledID = "1211130003";
                break;
            case QQ:
                channeledID = "1211130002";
                break;
            case ALIPAY:
                channeledID = "1211140001";
                break;
            case LINK:
                channeledID = "1211160001";
                break;
            case FOXFRIEND:
                channeledID = "1211150001";
                break;
        }
        parameters.put("channeled", channeledID);
        return parameters;
    }

    /**
     * Copies each map entry into a name/value pair for URLEncodedUtils, keeping the map's
     * iteration order.
     */
    private List<BasicNameValuePair> getListFromMap(Map<String, String> map) {
        List<BasicNameValuePair> paramlist = new LinkedList<BasicNameValuePair>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            paramlist.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return paramlist;
    }

}
