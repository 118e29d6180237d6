/*
 * Builds ready-to-send OkHttp Request objects for a camera service, a user account service and
 * separate operation and update endpoints. Nothing is executed here; callers send the returned
 * Request themselves. Most methods follow one path: joinUrl combines a configured domain with a
 * path, putAppInfo and then putUserInfo fill a fresh JSONObject with device and account fields, a
 * requestType and arguments are added, and buildPostRequest wraps the JSON text as the body.
 * Several methods post to the same path and differ only by requestType. The account methods use
 * putLoginInfo instead, and the GET endpoints fill a map with putCommonMapInfo.
 */
package com.sohu.sohuipc.control.api;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.DeviceUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.util.SohuRequestBuilder;
import com.sohu.sohuipc.control.d.DomainConfig;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuvideo.sdk.android.deviceinfo.GidTools;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UidTools;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no mutable state. Every method reads device and account values again on each call, so a
 * request reflects the login state at the moment it is built, not when it is later sent.
 */
public class ApiRequests {

    /**
     * Content type for every JSON POST built here. Its charset parameter makes OkHttp encode the
     * body string as UTF-8.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * 拼接URL地址
     */
    public static String joinUrl(String host, String uri) {
        String url;
        if (StringUtils.isNotEmpty(host) && host.endsWith("/")) {
            url = host.substring(0, host.length() - 1);
        } else {
            url = host;
        }
        // An empty uri is left as it is, so the result is just the trimmed host.
        if (StringUtils.isNotEmpty(uri) && !uri.startsWith("/")) {
            uri = "/" + uri;
        }
        url = url + uri;
        return url;
    }

    /**
     * 构建Post请求，类型为json
     */
    public static Request buildPostRequest(String url, String jsonParams) {
        // Every JSON POST in this class goes through here, so a change to the media type or HTTP
        // method affects all of them at once.
        RequestBody requestBody = RequestBody.create(jsonMediaType, jsonParams);
        Request request = new Request.Builder()
                .url(url).post(requestBody)
                .build();

        return request;
    }

    /**
     * 添加应用信息
     */
    public static void putAppInfo(JSONObject json)
            throws JSONException {
        // Writes app and device identity keys. JSONObject.put replaces an existing key, and
        // Android's JSONObject drops a key whose value is null, so a getter that returns null
        // removes that field instead of sending JSON null.
        json.put("appid", "YOUR_APP_ID");
        // Each call fetches the application context from the application singleton, so this can
        // only run once that instance exists.
        json.put("ua", DeviceConstants.getAppUserAgent(SohuIPCApplication.getInstance().getApplicationContext()));
        json.put("poid", DeviceConstants.getPoid());
        json.put("plat", StringUtils.toSafeString(DeviceConstants.getPlatform()));
        json.put("sys", "android");
        json.put("partner", DeviceConstants.getPartnerNo(SohuIPCApplication.getInstance().getApplicationContext()));
        json.put("sver", DeviceConstants.getAppVersion(SohuIPCApplication.getInstance().getApplicationContext()));
        json.put("partner", DeviceConstants.getPartnerNo(SohuIPCApplication.getInstance().getApplicationContext()));
        json.put("sysver", DeviceUtils.getSystemVersion());
        json.put("mfo", DeviceConstants.getManufacturer());
        json.put("mfov", DeviceConstants.getDeviceModel());
        json.put("uid", UidTools.getInstance().getUid(SohuIPCApplication.getInstance().getApplicationContext()));
        json.put("deviceName", DeviceConstants.getDeviceModel());
        json.put("pn", DeviceConstants.getPartnerNo(SohuIPCApplication.getInstance().getApplicationContext()));
    }

    /**
     * 添加用户信息
     */
    public static void putUserInfo(JSONObject json)
            throws JSONException {
        // Adds the stored account fields and the gid. None of these keys overlaps with
        // putAppInfo's keys, so swapping the two calls would produce the same JSON. A null value
        // from the user manager leaves its key out.
        json.put("passportId", SohuUserManager.getInstance().getPassportId());
        json.put("token", SohuUserManager.getInstance().getAuthToken());
        json.put("phone", SohuUserManager.getInstance().getTelephone());
        json.put("passport", SohuUserManager.getInstance().getPassport());
        json.put("gid", GidTools.getInstance().getGid(SohuIPCApplication.getInstance().getApplicationContext()));
    }

    /**
     * 添加登录接口所需的公共信息
     */
    private static void putLoginInfo(JSONObject json)
            throws JSONException {
        // Sends the same device keys as putAppInfo plus gid, but no passportId, token or phone.
        // Each login-domain builder below adds those fields itself.
        json.put("appid", "YOUR_APP_ID");
        json.put("gid", GidTools.getInstance().getGid(SohuIPCApplication.getInstance().getApplicationContext()));
        json.put("ua", DeviceConstants.getAppUserAgent(SohuIPCApplication.getInstance().getApplicationContext()));
        json.put("poid", DeviceConstants.getPoid());
        json.put("plat", StringUtils.toSafeString(DeviceConstants.getPlatform()));
        json.put("pn", DeviceConstants.getPartnerNo(SohuIPCApplication.getInstance().getApplicationContext()));
        json.put("partner", DeviceConstants.getPartnerNo(SohuIPCApplication.getInstance().getApplicationContext()));
        json.put("sver", DeviceConstants.getAppVersion(SohuIPCApplication.getInstance().getApplicationContext()));
        json.put("sys", "android");
        json.put("sysver", DeviceUtils.getSystemVersion());
        json.put("mfo", DeviceConstants.getManufacturer());
        json.put("mfov", DeviceConstants.getDeviceModel());
        json.put("uid", UidTools.getInstance().getUid(SohuIPCApplication.getInstance().getApplicationContext()));
        json.put("deviceName", DeviceConstants.getDeviceModel());
    }

    /**
     * 添加公共应用信息
     */
    private static void putCommonMapInfo(Map<String, Object> paramsMap) {
        // Map version of the device fields, with an extra api_key, for the GET builders. Unlike
        // JSONObject, HashMap keeps a key whose value is null; how such an entry is encoded
        // depends on the GET builder it is passed to.
        paramsMap.put("api_key", "YOUR_API_KEY");
        paramsMap.put("poid", DeviceConstants.getPoid());
        paramsMap.put("plat", StringUtils.toSafeString(DeviceConstants.getPlatform()));
        paramsMap.put("pn", DeviceConstants.getPartnerNo(SohuIPCApplication.getInstance().getApplicationContext()));
        paramsMap.put("partner", DeviceConstants.getPartnerNo(SohuIPCApplication.getInstance().getApplicationContext()));
        paramsMap.put("sver", DeviceConstants.getAppVersion(SohuIPCApplication.getInstance().getApplicationContext()));
        paramsMap.put("sys", "android");
        paramsMap.put("sysver", DeviceUtils.getSystemVersion());
        paramsMap.put("mfo", DeviceConstants.getManufacturer());
        paramsMap.put("mfov", DeviceConstants.getDeviceModel());
        paramsMap.put("uid", UidTools.getInstance().getUid(SohuIPCApplication.getInstance().getApplicationContext()));
        paramsMap.put("gid", GidTools.getInstance().getGid(SohuIPCApplication.getInstance().getApplicationContext()));
        paramsMap.put("deviceName", DeviceConstants.getDeviceModel());
        paramsMap.put("appid", "YOUR_APP_ID");
        paramsMap.put("ua", DeviceConstants.getAppUserAgent(SohuIPCApplication.getInstance().getApplicationContext()));
    }

    /**
     * 获取视频流服务器列表
     */
    public static Request getStreamServer() {
        // getHome, getNewMessage, takeScreenshot and the device-token registration all post to
        // /home as well; only requestType tells these requests apart.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/home");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "streamServerGet");
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取视频流token
     */
    public static Request getStreamToken() {
        // Uses the /auth path. The body matches getStreamServer's except for requestType.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/auth");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "streamTokenGet");
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 发送开始实时播放请求
     */
    public static Request startRtPlay(String cameraSn) {
        // stopRtPlay posts the same body to the same /rtplay path; requestType is the only
        // difference between start and stop.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/rtplay");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cameraRTPlayStart");
            // A null cameraSn drops the sn key completely, so the server receives no sn field
            // rather than an empty one.
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 发送停止实时播放请求
     */
    public static Request stopRtPlay(String cameraSn) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/rtplay");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cameraRTPlayStop");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取云套餐标记
     */
    public static Request getPackageFlag(String cameraSn) {
        // getPackageInfo and acceptFreePackage share this /package path and send an identical body
        // apart from requestType.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/package");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cloudPackageFlagGet");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取套餐信息
     */
    public static Request getPackageInfo(String cameraSn) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/package");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cloudPackageInfoGet");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 开通免费套餐
     */
    public static Request acceptFreePackage(String cameraSn) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/package");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            // Same path and body as the two package queries above; this requestType alone makes
            // the call accept a package instead of reading one.
            jo.put("requestType", "freePackageAccept");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 发送TF卡播放准备请求
     */
    public static Request prepareCardPlay(String cameraSn) {
        // /tfcard is shared by the card play, record, motion, info, format and format-check
        // requests; each sends only sn and its own requestType, except getCardRecords, which adds
        // a range.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/tfcard");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cardPlayPrepare");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取TF卡录像列表
     */
    public static Request getCardRecords(String cameraSn) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/tfcard");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cardRecordGet");
            jo.put("sn", cameraSn);
            // The range is fixed at start 0 and end -1, so callers cannot ask for a narrower range
            // through this method.
            jo.put("start", 0);
            jo.put("end", -1);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 异动录像列表
     */
    public static Request getCardMotions(String cameraSn) {
        // Same /tfcard body shape as getCardInfo, with a different requestType.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/tfcard");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cardMotionsGet");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取异动录像列表
     */
    public static Request getCrecordMotions(String cameraSn) {
        // /crecord is shared by the motion list, info, date list, per-date, delete and image
        // requests.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/crecord");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "crecordMotionsGet");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 查询异动录像片段的信息
     */
    public static Request getCrecordInfo(String cameraSn, String crid) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/crecord");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "crecordInfoGet");
            jo.put("sn", cameraSn);
            // The id goes under the key current_crid, not crid, which is the key deleteCrecords
            // and getCrecordImage use.
            jo.put("current_crid", crid);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 查询异动录像片段都的所有日期
     */
    public static Request getCrecordDateList(String cameraSn) {
        // Sends only sn, so the server returns dates for the whole camera and not for a single
        // record.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/crecord");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "crecordDateListGet");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 查询异动录像片段
     */
    public static Request getCrecord(String cameraSn, String date) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/crecord");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "crecordGet");
            jo.put("sn", cameraSn);
            // date is forwarded as the caller's string, unchanged and unchecked.
            jo.put("date", date);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 删除一条或多条异动录像
     */
    public static Request deleteCrecords(String cameraSn, List<String> cridArray) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/crecord");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "crecordDelete");
            jo.put("sn", cameraSn);
            // Ids are copied into the JSON array in list order. An empty list sends an empty
            // array. A null list throws NullPointerException, which the JSONException handler does
            // not catch.
            JSONArray ja = new JSONArray();
            for (String crid : cridArray) {
                ja.put(crid);
            }
            jo.put("crid", ja);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 查询异动录像的说明图
     */
    public static Request getCrecordImage(String crid, String trid) {
        // Unlike the other /crecord requests, this one sends no sn; the image is picked out only
        // by crid or trid.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/crecord");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "crecordImageGet");
            // Each id is optional and is left out when empty. If both are empty, the body holds
            // only the common fields and requestType.
            if (StringUtils.isNotEmpty(crid)) {
                jo.put("crid", crid);
            }
            if (StringUtils.isNotEmpty(trid)) {
                jo.put("trid", trid);
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 删除一条或多条延迟录像
     */
    public static Request deleteTrecords(String cameraSn, List<String> tridArray) {
        // Works like deleteCrecords but on /trecord, and the array goes under the key trid.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/trecord");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "trecordDelete");
            jo.put("sn", cameraSn);
            JSONArray ja = new JSONArray();
            for (String trid : tridArray) {
                ja.put(trid);
            }
            jo.put("trid", ja);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取drid对应的drecord信息
     */
    public static Request getDrecordInfo(String cameraSn, String drid) {
        // /drecord is shared by the info, date-list and per-date requests; only requestType and
        // the extra drid or date differ.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/drecord");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "drecordInfoGet");
            jo.put("sn", cameraSn);
            // A null drid drops the key, so the request then carries only sn.
            jo.put("drid", drid);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 查询日程录像都的所有日期
     */
    public static Request getDrecordDateList(String cameraSn) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/drecord");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "drecordDateListGet");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 查询日程录像
     */
    public static Request getDrecord(String cameraSn, String date) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/drecord");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "drecordGet");
            jo.put("sn", cameraSn);
            // date is forwarded unchanged, as in getCrecord.
            jo.put("date", date);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 登录
     */
    public static Request passportLogin(String passport, String password, String phone) {
        // Login, token login and logout all post to this same user-domain URL and differ only by
        // requestType. They use putLoginInfo, so none of the stored account fields is added
        // automatically.
        String url = joinUrl(DomainConfig.getUserDomain(), "/ipc/passport/v2/login");
        JSONObject jo = new JSONObject();
        try {
            putLoginInfo(jo);
            jo.put("requestType", "common.json");
            // The password is sent under the key token, the same key that token login and logout
            // use for the auth token.
            jo.put("token", password);
            jo.put("phone", phone);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 使用token登录
     */
    public static Request loginWithToken(long passportId, String phone, String token) {
        String url = joinUrl(DomainConfig.getUserDomain(), "/ipc/passport/v2/login");
        JSONObject jo = new JSONObject();
        try {
            putLoginInfo(jo);
            jo.put("requestType", "loginWithToken.json");
            // passportId is put as a long, so it serializes as a JSON number.
            jo.put("passportId", passportId);
            jo.put("token", token);
            jo.put("phone", SohuUserManager.getInstance().getTelephone());
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 退出用户
     */
    public static Request logout() {
        // Same URL as passportLogin; requestType logout.json selects the action.
        String url = joinUrl(DomainConfig.getUserDomain(), "/ipc/passport/v2/login");
        JSONObject jo = new JSONObject();
        try {
            putLoginInfo(jo);
            jo.put("requestType", "logout.json");
            // Identifies the session from the currently stored passport id and token. If those
            // have already been cleared when this runs, the keys are sent empty or left out.
            jo.put("passportId", SohuUserManager.getInstance().getPassportId());
            jo.put("token", SohuUserManager.getInstance().getAuthToken());
            jo.put("phone", SohuUserManager.getInstance().getTelephone());
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 修改昵称
     */
    public static Request updateNickname(String nickname) {
        // Posts to the same URL that getPassportUrl returns, filling the identity fields from the
        // stored session as logout does.
        String url = joinUrl(DomainConfig.getUserDomain(), "/ipc/passport/v2/user");
        JSONObject jo = new JSONObject();
        try {
            putLoginInfo(jo);
            jo.put("requestType", "nickname.json");
            jo.put("passportId", SohuUserManager.getInstance().getPassportId());
            jo.put("token", SohuUserManager.getInstance().getAuthToken());
            jo.put("phone", SohuUserManager.getInstance().getTelephone());
            jo.put("nickname", nickname);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取用户接口地址
     */
    public static String getPassportUrl() {
        // Returns only the URL and prepares no body or headers; callers build their own request
        // against it.
        String url = joinUrl(DomainConfig.getUserDomain(), "/ipc/passport/v2/user");
        return url;
    }

    /**
     * 获取分享信息
     */
    public static Request getShareInfo(String cameraSn) {
        // /share is shared by the share get, put, delete, accept and post requests.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/share");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("sn", cameraSn);
            jo.put("requestType", "cameraShareGet");
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 修改分享信息
     */
    public static Request putShare(String cameraSn, int permission, int cameraBindId, String username) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/share");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("sn", cameraSn);
            jo.put("requestType", "cameraSharePut");
            // A negative permission leaves the key out, while 0 and above are sent. For example,
            // -1 sends no permission field and 0 sends permission 0.
            if (permission >= 0) {
                jo.put("permission", permission);
            }
            // camera_bind_id is always sent, whatever its value. username, by contrast, is left
            // out when empty.
            jo.put("camera_bind_id", cameraBindId);
            if (StringUtils.isNotEmpty(username)) {
                jo.put("username", username);
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 删除分享好友
     */
    public static Request deleteShare(String cameraSn, int cameraBindId) {
        // Sends only sn and camera_bind_id beyond the common fields, the same pair putShare sends.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/share");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("sn", cameraSn);
            jo.put("requestType", "cameraShareDelete");
            jo.put("camera_bind_id", cameraBindId);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取主页
     */
    public static Request getHome() {
        // Carries no sn, so the request covers the account as a whole and not one camera.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/home");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "homeGet");
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取TF卡信息
     */
    public static Request getCardInfo(String cameraSn) {
        // Reads card information with the common /tfcard body.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/tfcard");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cardInfoGet");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 格式化TF卡
     */
    public static Request formatCard(String cameraSn) {
        // Uses the same body as checkFormatResult; only requestType differs between starting the
        // format and checking its result.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/tfcard");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cardFormat");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 查询格式化结果
     */
    public static Request checkFormatResult(String cameraSn) {
        // Posts formatCard's body with the formatResultCheck requestType.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/tfcard");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "formatResultCheck");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取摄像头配置
     */
    public static Request getCameraConf(String cameraSn) {
        // /ipc is shared by getCameraConf, putCameraConf and putCameraConfMap.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/ipc");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cameraConfGet");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 保存摄像头配置
     */
    public static Request putCameraConf(String cameraSn, String key, int value) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/ipc");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cameraConfPut");
            jo.put("sn", cameraSn);
            // The int is sent as a string, for example 5 becomes "5". A null key makes put throw
            // JSONException, which is logged, and the request is then sent without the setting.
            jo.put(key, value + "");
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 发送摄像头命令，解绑时可指定是否清除数据
     */
    public static Request sendCameraCommand(String cameraSn, String type, boolean clean) {
        // /camera is shared by the command, reset, status, info, bind-check, about and generic
        // camera requests.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/camera");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            // type becomes requestType as given. It must be non-null, because the equals call
            // below would throw a NullPointerException that is not caught here.
            jo.put("requestType", type);
            if (type.equals("cameraUnbind")) {
                // need_clean is added only for cameraUnbind, as 1 or 0; for any other type the
                // clean argument is ignored.
                jo.put("need_clean", clean ? 1 : 0);
            }
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 摄像头重置
     */
    public static Request resetCamera(String cameraSn) {
        // Equivalent to sendCameraRequest with requestType cameraReset.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/camera");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cameraReset");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 接受分享
     */
    public static Request acceptShare(String shareCode, int shareType) {
        // Sends no sn; the share is identified only by the share code and type.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/share");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cameraShareAccept");
            jo.put("share_code", shareCode);
            jo.put("share_type", shareType);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 发起分享，分享类型为3时权限固定为3
     */
    public static Request postShare(String cameraSn, int shareType, String phone, String roomId, int permission) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/share");
        JSONObject jo = new JSONObject();

        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cameraSharePost");
            jo.put("share_type", shareType);
            // For shareType 3 the permission argument is replaced by 3, so shareType 3 with
            // permission 1 sends permission 3. Any other type sends the argument unchanged.
            jo.put("permission", shareType == 3 ? 3 : permission);
            // roomId and phone are checked for blankness, not just emptiness, so whitespace-only
            // values are left out as well.
            if (StringUtils.isNotBlank(roomId)) {
                jo.put("room_id", roomId);
            }
            jo.put("sn", cameraSn);
            if (StringUtils.isNotBlank(phone)) {
                jo.put("dst_phone", phone);
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 动态配置获取
     */
    public static Request getDynamicConf(String cameraSn) {
        // /push carries the dynamic configuration get and put requests.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/push");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "dynamicConfGet");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 动态配置保存
     */
    public static Request putDynamicConf(String cameraSn, String key, String value) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/push");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "dynamicConfPut");
            jo.put("sn", cameraSn);
            // Only one key and value pair can be sent per request. A null value removes the key,
            // leaving only sn and the common fields.
            jo.put(key, value);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 检查摄像头状态
     */
    public static Request checkCameraStatus(String cameraSn) {
        // Sends only sn and the common fields to /camera.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/camera");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cameraStatusCheck");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取摄像头信息
     */
    public static Request getCameraInfo(String cameraSn) {
        // Reads camera info; putCameraInfo below writes it on the same path.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/camera");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cameraInfoGet");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 保存摄像头信息
     */
    public static Request putCameraInfo(String cameraSn, String key, String value) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/camera");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cameraInfoPut");
            jo.put("sn", cameraSn);
            // Same single-pair rule as putDynamicConf: one string value per request, and a null
            // key causes a logged JSONException.
            jo.put(key, value);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取IPC内容
     */
    public static Request getIpcContent() {
        // GET on the operation domain. The parameters are a map from putCommonMapInfo, so no
        // passport or token is included.
        String url = joinUrl(DomainConfig.getOperateDomain(), "/v6/mobile/ipcContent");
        HashMap<String, Object> paramsMap = new HashMap<>();
        putCommonMapInfo(paramsMap);
        return SohuRequestBuilder.buildGetRequest(url, paramsMap);
    }

    /**
     * 摄像头绑定检查
     */
    public static Request checkCameraBind(String tmpToken) {
        // Sends no sn; the camera is looked up by tmp_token alone.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/camera");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cameraCheckBind");
            jo.put("tmp_token", tmpToken);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取告警信息列表
     */
    public static Request getMessages(String end) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/message");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "messageGet");
            // end is optional and is sent as the caller's string; a blank value leaves it out.
            if (StringUtils.isNotBlank(end)) {
                jo.put("end", end);
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 根据SN获取告警信息列表
     */
    public static Request getMessagesBySn(String end, String sn) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/message");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "messageGet");
            if (StringUtils.isNotBlank(end)) {
                jo.put("end", end);
            }
            // sn is checked only for emptiness, while end is checked for blankness, so a
            // whitespace-only sn is still sent.
            if (StringUtils.isNotEmpty(sn)) {
                jo.put("sn", sn);
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 发送指定类型的摄像头请求
     */
    public static Request sendCameraRequest(String cameraSn, String requestType) {
        // Generic /camera request for any requestType. Unlike sendCameraCommand, it never adds
        // need_clean.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/camera");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", requestType);
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取插件列表
     */
    public static Request getPluginList() {
        // Same GET pattern as getIpcContent, on a different operation-domain path.
        String url = joinUrl(DomainConfig.getOperateDomain(), "/v4/mobile/plugin/list.json");
        HashMap<String, Object> paramsMap = new HashMap<>();
        putCommonMapInfo(paramsMap);
        return SohuRequestBuilder.buildGetRequest(url, paramsMap);
    }

    /**
     * 获取H5环境
     */
    public static Request getH5Environment() {
        // Only the app and device fields are sent, with no account fields, unlike the
        // camera-domain requests.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/environment/h5");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取检查版本信息
     */
    public static Request checkVersion(int type) {
        // Uses the app-update domain. The common map is filled first and the extra keys are added
        // after it, so an extra key would replace a common key of the same name.
        String url = joinUrl(DomainConfig.getAppUpdateDomain(), "/mobile_user/version/checkver.json");
        Map<String, Object> paramsMap = new HashMap<>();
        putCommonMapInfo(paramsMap);
        // manufacturer comes from DeviceUtils, while the mfo key put by putCommonMapInfo comes
        // from DeviceConstants; both are sent.
        paramsMap.put("manufacturer", DeviceUtils.getManufacturer());
        paramsMap.put("phoneType", DeviceConstants.getDeviceModel());
        // automatic carries the caller's type unchanged; userType is fixed at 0.
        paramsMap.put("automatic", type);
        paramsMap.put("userType", 0);
        return SohuRequestBuilder.buildGetRequest(url, paramsMap);
    }

    /**
     * 获取摄像头延迟录像配置
     */
    public static Request getTlpConf(String cameraSn) {
        // /trecord is shared by the configuration, list, info, start, stop, cancel and delete
        // requests.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/trecord");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "tlpConfGet");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 配置摄像头延迟录像
     */
    public static Request putTlpConf(String cameraSn, String key, long value) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/trecord");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "tlpConfPut");
            jo.put("sn", cameraSn);
            // value is a long, so it serializes as a JSON number, unlike putCameraConf, which
            // sends a string.
            jo.put(key, value);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取指定摄像头延迟录像配置
     */
    public static Request getTlpConfByPtrid(String cameraSn, String ptrid) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/trecord");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "tlpConfGet");
            jo.put("sn", cameraSn);
            // Without a ptrid, the body matches getTlpConf exactly.
            if (StringUtils.isNotEmpty(ptrid)) {
                jo.put("ptrid", ptrid);
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取延迟录像信息
     */
    public static Request getTrecord(String cameraSn, int page) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/trecord");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "trecordGet");
            jo.put("sn", cameraSn);
            // The page argument is sent under the key page_type.
            jo.put("page_type", page);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取延迟录像的详细信息
     */
    public static Request getTrecordInfo(String trid, String sn) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/trecord");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "trecordInfoGet");
            // The arguments are taken as trid first and then sn, the reverse of the other record
            // methods, so callers must keep that order.
            jo.put("trid", trid);
            jo.put("sn", sn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 开始延迟录像
     */
    public static Request startTrecord(String cameraSn) {
        // The start, stop and cancel requests send the same sn body and differ only by
        // requestType.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/trecord");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "trecordStart");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 停止延迟录像
     */
    public static Request stopTrecord(String cameraSn) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/trecord");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            // Ends recording with the same body as startTrecord.
            jo.put("requestType", "trecordStop");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 取消延迟录像
     */
    public static Request cancelTrecord(String cameraSn) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/trecord");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            // Cancels recording with the same body as startTrecord.
            jo.put("requestType", "trecordCancel");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取新消息
     */
    public static Request getNewMessage() {
        // Another /home request with no sn.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/home");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "messageNewGet");
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取关于信息
     */
    public static Request getCameraAbout(String cameraSn) {
        // Reads about information with the common /camera body.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/camera");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cameraAboutGet");
            jo.put("sn", cameraSn);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 摄像头配置保存
     */
    public static Request putCameraConfMap(Map<String, Object> configMap) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/ipc");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "cameraConfPut");
            // Entries are copied after the common fields and requestType, so a map key named
            // requestType or token would replace them. The map must carry sn itself, because none
            // is added here. A null map throws NullPointerException, which is not caught.
            for (Map.Entry<String, Object> entry : configMap.entrySet()) {
                jo.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }


    /**
     * 自动升级配置信息
     */
    public static Request getUpdateSchedule() {
        // /my is shared by the auto-update schedule get and put requests, which carry no sn.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/my");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "updateScheduleGet");
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 自动升级配置
     */
    public static Request putUpdateSchedule(boolean isChecked) {
        String url = joinUrl(DomainConfig.getIpcDomain(), "/my");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "updateSchedulePut");
            // The switch is sent as 1 when checked and 0 otherwise.
            jo.put("auto_update_switch", isChecked ? 1 : 0);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 下发截屏命令
     */
    public static Request takeScreenshot(String cameraSn) {
        // Posts to /home like getHome, but with an sn, so it targets one camera.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/home");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("sn", cameraSn);
            jo.put("requestType", "screenshot");
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 获取公告信息
     */
    public static Request getPubMsgEnvironment() {
        // Like getH5Environment, sends only the app and device fields.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/environment/pubmsg");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }

    /**
     * 注册设备Token到服务器
     *
     * @param context            上下文
     * @param gcmRegistrationId  默认推送Token
     * @param huaweiRegistrationId  华为推送Token
     * @param xiaomiRegistrationId  小米推送Token
     * @param meizuRegistrationId  魅族推送Token
     * @return 注册请求
     */
    public static Request registerDeviceToken(Context context, String gcmRegistrationId, String huaweiRegistrationId, String xiaomiRegistrationId, String meizuRegistrationId) {
        // Always registers with push type 1; the type-taking variant is private and called only
        // from here.
        return registerDeviceTokenWithType(context, 1, gcmRegistrationId, huaweiRegistrationId, xiaomiRegistrationId, meizuRegistrationId);
    }

    /**
     * 注册设备Token到服务器
     *
     * @param context            上下文
     * @param pushType           推送类型
     * @param gcmRegistrationId  默认推送Token
     * @param huaweiRegistrationId  华为推送Token
     * @param xiaomiRegistrationId  小米推送Token
     * @param meizuRegistrationId  魅族推送Token
     * @return 注册请求
     */
    private static Request registerDeviceTokenWithType(Context context, int pushType, String gcmRegistrationId, String huaweiRegistrationId, String xiaomiRegistrationId, String meizuRegistrationId) {
        // Posts to /home with requestType deviceTokenPut, alongside the other /home requests.
        String url = joinUrl(DomainConfig.getIpcDomain(), "/home");
        JSONObject jo = new JSONObject();
        try {
            putAppInfo(jo);
            putUserInfo(jo);
            jo.put("requestType", "deviceTokenPut");
            jo.put("push_type", pushType);
            // The default token is put unconditionally, and a null token simply drops the key. The
            // three vendor tokens below are added only when they are not blank.
            jo.put("device_token", gcmRegistrationId);
            if (StringUtils.isNotBlank(huaweiRegistrationId)) {
                jo.put("huawei_token", huaweiRegistrationId);
            }
            if (StringUtils.isNotBlank(xiaomiRegistrationId)) {
                jo.put("xiaomi_token", xiaomiRegistrationId);
            }
            if (StringUtils.isNotBlank(meizuRegistrationId)) {
                jo.put("meizu_token", meizuRegistrationId);
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return buildPostRequest(url, jo.toString());
    }
}
