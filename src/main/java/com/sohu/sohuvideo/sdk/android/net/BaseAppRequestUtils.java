package com.sohu.sohuvideo.sdk.android.net;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.util.SohuRequestBuilder;
import com.sohu.sohuvideo.sdk.android.deviceinfo.GidTools;
import com.sohu.sohuvideo.sdk.android.tools.BaseRequestUtils;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Request;

/**
 * Requests of the passport service (device gid, picture captcha, SMS or voice code, login by code,
 * login script, web cookie) and of the uid service. Passport requests carry the app id and a
 * signature made with GidTools.APPKEY, which switches together with the domain.
 */
public class BaseAppRequestUtils {

    private static final String TAG = "BaseAppRequestUtils";

    private static final String UID_DOMAIN = "https://uid.mainsite.example";

    private static String possport_domain;

    /**
     * Passport host, set per environment by the app.
     */
    public static void setPossport_domain(String domain) {
        possport_domain = domain;
    }

    /**
     * Registers the device with the passport service, which answers its gid.
     */
    public static Request getUploadGid(Context context) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("plat", DeviceConstants.getPlatform());
        params.put("sver", DeviceConstants.getAppVersion(context));
        params.put("sysver", DeviceConstants.getSystemVersion());
        params.put("mfo", DeviceConstants.getManufacturer());
        params.put("mfov", DeviceConstants.getDeviceModel());
        params.put("androidId", DeviceConstants.getAndroidId(context));
        return passport(context, "/device/gid", params, true, false);
    }

    public static Request getImageCaptcha(Context context) {
        return passport(context, "/captcha/picture", new HashMap<String, Object>(), false, false);
    }

    /**
     * @param captcha text of the picture captcha, may be empty when none was asked for
     * @param biz what the code is for, e.g. "signin"
     * @param voice true to have the code read out by a call instead of sent by SMS
     */
    public static Request getMsgCaptcha(Context context, String captcha, String mobile, String biz, boolean voice) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        params.put("biz", biz);
        params.put("type", voice ? "voice" : "sms");
        return passport(context, "/captcha/mobile", params, true, false);
    }

    /**
     * Logs in with the phone number and the code it received.
     *
     * @param jv value the login script computed in a WebView
     */
    public static Request passportByCodeRequest(Context context, String jv, String mobile, String code) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("mcode", code);
        params.put("jv", jv);
        return passport(context, "/login/mobile", params, true, true);
    }

    /**
     * The script whose run in a WebView yields the jv value the login needs.
     */
    public static Request getLoginJS(Context context) {
        return passport(context, "/login/jscode", new HashMap<String, Object>(), false, true);
    }

    /**
     * Cookies that log the user in inside WebView pages.
     */
    public static Request getUserH5Cookie(Context context, String passport, String token) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("passport", passport);
        params.put("appSessionToken", token);
        return passport(context, "/login/cookie", params, true, true);
    }

    /**
     * Asks for (uid blank or default) or confirms the device uid. code is the check value made from
     * the same device values.
     */
    public static Request getIPCUploadUid(String androidId, String imei, String imsi, String cpuId,
            String hardwareId, String mac, String uid, String code, Context context) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("androidId", androidId);
        params.put("imei", imei);
        params.put("imsi", imsi);
        params.put("cpuId", cpuId);
        params.put("hwId", hardwareId);
        params.put("mac", mac);
        params.put("uid", uid);
        params.put("code", code);
        params.put("api_key", DeviceConstants.getApiKey());
        params.put("poid", DeviceConstants.getPoid());
        params.put("plat", DeviceConstants.getPlatform());
        params.put("partner", DeviceConstants.getPartnerNo(context));
        params.put("sver", DeviceConstants.getAppVersion(context));
        return SohuRequestBuilder.buildGetRequestNoBaseParams(
                BaseRequestUtils.combineRequestUrl(UID_DOMAIN, "/device/uid"), params, null);
    }

    /**
     * withGid adds the gid header; the captcha requests go through GidTools, which adds it.
     */
    private static Request passport(Context context, String path, Map<String, Object> params, boolean post,
            boolean withGid) {
        sign(params);
        String url = BaseRequestUtils.combineRequestUrl(possport_domain, path);
        Map<String, Object> headers = withGid ? gidHeader(context) : null;
        return post ? SohuRequestBuilder.buildPostRequestNoBaseParams(url, params, headers)
                : SohuRequestBuilder.buildGetRequestNoBaseParams(url, params, headers);
    }

    private static Map<String, Object> gidHeader(Context context) {
        Map<String, Object> headers = new HashMap<String, Object>();
        String gid = GidTools.getInstance().getGid(context);
        if (StringUtils.isNotBlank(gid)) {
            headers.put("PP-GID", gid);
        }
        return headers;
    }

    /**
     * Adds appid and ct (ms), then sig: the MD5 of the "k=v" pairs in key order, followed by the
     * app key. Null values are left out.
     */
    private static void sign(Map<String, Object> params) {
        params.put("appid", GidTools.APPID);
        params.put("ct", String.valueOf(System.currentTimeMillis()));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (entry.getValue() != null) {
                plain.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        plain.append(GidTools.APPKEY);
        params.put("sig", md5(plain.toString()));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return "";
        }
    }
}
