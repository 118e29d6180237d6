/*
 * Builds the parameters handed to web pages. buildCommonJson packs login, device and app fields
 * into a JSON string, and buildH5Url appends much the same fields as query parameters to a page
 * address. Login fields go into the URL only when hasShinnerFlagSet accepts the address and a user
 * is logged in. The other helpers read a title from JSON, choose between the test and production
 * passport-center address by the DomainConfig user domain, and check a string for a secMobile
 * value. All methods are static and fetch the application context on demand.
 */
package com.sohu.sohuipc.system;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.DeviceUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.UrlBuilder;
import com.google.gson.JsonObject;
import com.sohu.sohuipc.control.d.DomainConfig;
import com.sohu.sohuipc.control.push.PushManager;
import com.sohu.sohuvideo.sdk.android.deviceinfo.GidTools;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UidTools;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Utils {

    public static String buildCommonJson() {
        Context context = SohuIPCApplication.getInstance().getApplicationContext();

        JsonObject json = new JsonObject();
        // Login fields are added only for a logged-in user, but the device and app fields below
        // are added whatever their values, unlike buildH5Url, which skips blank ones.
        if (SohuUserManager.getInstance().isLogin()) {
            json.addProperty("passport", SohuUserManager.getInstance().getPassport());
            json.addProperty("token", SohuUserManager.getInstance().getAuthToken());
            json.addProperty("passport_id", SohuUserManager.getInstance().getPassportId());
            json.addProperty("mobile", SohuUserManager.getInstance().getTelephone());
            json.addProperty("nickname", SohuUserManager.getInstance().getNickname());
        }
        json.addProperty("poid", DeviceConstants.getPoid());
        json.addProperty("plat", DeviceConstants.getPlatform());
        json.addProperty("pn", DeviceConstants.getPartnerNo(context));
        json.addProperty("partner", DeviceConstants.getPartnerNo(context));
        json.addProperty("sver", DeviceConstants.getAppVersion(context));
        json.addProperty("sys", "android");
        json.addProperty("sysver", DeviceUtils
                .getSystemVersion());
        json.addProperty("mfo", DeviceConstants.getManufacturer());
        json.addProperty("mfov", DeviceConstants.getDeviceModel());
        json.addProperty("uid", UidTools.getInstance().getUid(context));
        json.addProperty("gid", GidTools.getInstance().getGid(context));
        json.addProperty("appid", "YOUR_APP_ID");
        json.addProperty("appvs", DeviceConstants.getAppVersion(context));
        json.addProperty("ua", DeviceConstants.getAppUserAgent(context));
        json.addProperty("deviceName", DeviceConstants.getDeviceModel());
        json.addProperty("deviceId", PushManager.getInstance().getPushToken());
        json.addProperty("device_token", PushManager.getInstance().getPushToken());
        // Current epoch milliseconds, read on every call, so two calls produce different strings.
        json.addProperty("systime", System.currentTimeMillis());

        return json.toString();
    }

    /**
     * 拼接Web请求的URL地址
     * 
     * @param url 原始地址
     * @param sn 设备序列号参数
     * @param pageType 页面类型，为-1时不添加
     * @return 拼接参数后的地址，.apk地址原样返回
     */
    public static String buildH5Url(String url, String sn, int pageType) {
        String ret = "";
        if (StringUtils.isBlank(url)) {
            ret = "";
        } else {
            // Trimming before the suffix check lets an address with trailing spaces still match
            // .apk.
            url = url.trim();
            String last4Character = url.substring(url.length() - 4);
            // Package download addresses come back unchanged, with no parameters added.
            if (last4Character.equals(".apk")) {
                ret = url;
            } else {
                final Context context = SohuIPCApplication.getInstance().getApplicationContext();

                UrlBuilder uri = new UrlBuilder(url);
                //配置登录相关参数
                if (hasShinnerFlagSet(url)
                        && SohuUserManager.getInstance().isLogin()) {
                    addParamIfNotEmpty(uri, "passport", SohuUserManager
                            .getInstance().getPassport());
                    addParamIfNotEmpty(uri, "token", SohuUserManager.getInstance()
                            .getAuthToken());
                    uri.addParam("passportId", SohuUserManager.getInstance().getPassportId());
                    uri.addParam("phone", SohuUserManager.getInstance().getTelephone());
                }

                // sn and the two push-token fields below are added directly, without the blank
                // check the other fields get.
                uri.addParam("sn", sn);
                addParamIfNotEmpty(uri, "appid", "YOUR_APP_ID");
                addParamIfNotEmpty(uri, "appvs",
                        DeviceConstants.getAppVersion(context));
                addParamIfNotEmpty(uri, "ua",
                        DeviceConstants.getAppUserAgent(context));
                addParamIfNotEmpty(uri, "poid", DeviceConstants.getPoid());
                addParamIfNotEmpty(uri, "plat", DeviceConstants.getPlatform());
                addParamIfNotEmpty(uri, "pn", DeviceConstants.getPartnerNo(context));
                addParamIfNotEmpty(uri, "partner", DeviceConstants.getPartnerNo(context));
                addParamIfNotEmpty(uri, "sver",
                        DeviceConstants.getAppVersion(context));
                addParamIfNotEmpty(uri, "sys", "android");
                addParamIfNotEmpty(uri, "sysver", DeviceUtils.getSystemVersion());
                addParamIfNotEmpty(uri, "mfo", DeviceConstants.getManufacturer());
                addParamIfNotEmpty(uri, "mfov", DeviceConstants.getDeviceModel());
                addParamIfNotEmpty(uri, "uid", UidTools.getInstance().getUid(context));
                addParamIfNotEmpty(uri, "gid", GidTools.getInstance().getGid(context));
                addParamIfNotEmpty(uri, "deviceName", DeviceConstants.getDeviceModel());
                uri.addParam("deviceId", PushManager.getInstance().getPushToken());
                uri.addParam("device_token", PushManager.getInstance().getPushToken());
                // -1 means no page type: a pageType of 3 adds page_type=3, while -1 adds nothing.
                if (pageType != -1) {
                    uri.addParam("page_type", pageType);
                }
                ret = uri.build();
            }
        }
        return ret;
    }

    /**
     * Leaves out null, empty and whitespace-only values, so the URL carries no empty parameters.
     */
    private static void addParamIfNotEmpty(UrlBuilder uri, String key,
            String value) {
        if (StringUtils.isNotBlank(value)) {
            uri.addParam(key, value);
        }
    }

    /**
     * 提取Json字符串中的title字段
     * 
     * @param json Json字符串
     * @return title字段，没有或解析失败时为空串
     */
    public static String extractTitle(String json) {
        String ret = "";
        if (StringUtils.isBlank(json)) {
            ret = "";
        } else {
            try {
                // A parse error is logged and turned into an empty string, and an object without a
                // title also yields empty through the optString default.
                JSONObject jsonObjcet = new JSONObject(json);
                ret = jsonObjcet.optString("title", "");
            } catch (JSONException e) {
                LogUtils.e(e);
                ret = "";
            }
        }
        return ret;
    }

    private static boolean isTestEnvironment() {
        return DomainConfig.getUserDomain() == DomainConfig.testUimsUrl;
    }

    public static boolean isPassportCenterUrl(String url) {
        boolean ret = false;
        if(StringUtils.isNotBlank(url)) {
            // Only these two exact strings match, so an added query string, trailing slash or case
            // change gives false.
            if(url.equals("https://test-passport.example/app/center")
                    || url.equals("https://passport.example/app/center")) {
                ret = true;
            }
        }
        return ret;
    }

    public static String getPassportCenterUrl() {
        String ret = "https://passport.example/app/center";
        // Selects the test address while DomainConfig points at the test user domain, matching the
        // pair isPassportCenterUrl accepts.
        if(isTestEnvironment()) {
            ret = "https://test-passport.example/app/center";
        }
        return ret;
    }

    /**
     * Returns only whether a non-blank secMobile value was found; the decoded value is logged, not
     * returned.
     */
    public static boolean extractSecMobile(String url) {
        boolean ret = false;
        String secMobile = "";
        if (StringUtils.isNotBlank(url) && url.indexOf("secMobile=") >= 0) {
            // With semicolon-separated segments, each segment containing secMobile= has that text
            // removed and the last such segment wins, so "a=1;secMobile=abc" yields "abc". Without
            // a semicolon, the whole string minus secMobile= is kept.
            if (url.indexOf(";") >= 0) {
                String[] ss = url.split(";");
                for (int i = 0; i < ss.length; i++) {
                    if (StringUtils.isNotBlank(ss[i])
                            && ss[i].indexOf("secMobile=") >= 0) {
                        secMobile = ss[i].replace("secMobile=", "");
                    }
                }
            } else {
                secMobile = url.replace("secMobile=", "");
            }
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch only logs.
            secMobile = URLDecoder.decode(secMobile, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e);
        }
        LogUtils.d("H5Utils", "secMobile : " + secMobile);
        if(StringUtils.isNotBlank(secMobile)) {
            ret = true;
        }
        return ret;
    }
    
    /**
     * Returns true for own-domain URLs unless their query part contains shinnerflagset=0. An
     * own-domain URL ending in ?shinnerflagset=0&x=1 gives false, ?shinnerflagset=1 gives true,
     * and any other domain gives false.
     */
    private static boolean hasShinnerFlagSet(String url) {
        boolean isSohuUrl = DomainConfig.isOwnDomainUrl(url);
        if (isSohuUrl && url.indexOf('?') != -1) {
            // 本站地址的查询串中包含shinnerflagset=0时不附加登录参数
            String targetStr = url.substring(url.indexOf('?'));
            if (StringUtils.isNotEmpty(targetStr)
                    && targetStr.indexOf("shinnerflagset") != -1) {
                if (targetStr.indexOf("shinnerflagset=0") != -1) {
                    isSohuUrl = false;
                }
            }
        }
        return isSohuUrl;
    }
}
