/*
 * Uploads the logged-in user's avatar image as a multipart POST to the passport URL and reports
 * the result through UploadCallback. uploadHeadPic puts device and account fields into a form map
 * and passes them with the file to MultipartUtility.upload. It then trims the reply to its
 * outermost braces and parses it into a UserDataModel. The call blocks on network I/O in the
 * caller's thread, so on Android it has to run off the main thread.
 */
package com.sohu.sohuipc.control.avatar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.sohu.sdk.common.toolbox.DeviceUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.UserDataModel;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuvideo.sdk.android.deviceinfo.GidTools;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UidTools;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class HeadPicUploader {
    /**
     * errorCode 0 comes with the new picture URL. Each failure that reaches the callback passes
     * -1, with either null or, for a non-200 status, the server's status text as the second
     * argument.
     */
    public interface UploadCallback {
        void onResult(int errorCode, String headPicUrl);
    }

    /**
     * With no logged-in user the method returns at once and does not call the callback, so callers
     * waiting for a result must check login first.
     */
    public static void uploadHeadPic(File headPic, UploadCallback callback) {
        if (!SohuUserManager.getInstance().isLogin()) {
            return;
        }

        try {
            HashMap<String, String> params = new HashMap<>();
            HashMap<String, File> files = new HashMap<>();

            params.put("gid", GidTools.getInstance().getGid(SohuIPCApplication.getInstance().getApplicationContext()));
            params.put("appid", "115102");
            params.put("ua", DeviceConstants.getAppUserAgent(SohuIPCApplication.getInstance().getApplicationContext()));
            params.put("poid", DeviceConstants.getPoid());
            params.put("plat", DeviceConstants.getPlatform());
            params.put("pn", DeviceConstants.getPartnerNo(SohuIPCApplication.getInstance().getApplicationContext()));
            params.put("partner", DeviceConstants.getPartnerNo(SohuIPCApplication.getInstance().getApplicationContext()));
            params.put("sver", DeviceConstants.getAppVersion(SohuIPCApplication.getInstance().getApplicationContext()));
            params.put("sys", "android");
            params.put("sysver", DeviceUtils.getOsVersion());
            params.put("mfo", DeviceConstants.getManufacturer());
            params.put("mfov", DeviceConstants.getDeviceModel());
            params.put("uid", UidTools.getInstance().getUid(SohuIPCApplication.getInstance().getApplicationContext()));
            params.put("deviceName", DeviceConstants.getDeviceModel());
            params.put("passportId", String.valueOf(SohuUserManager.getInstance().getPassportId()));
            params.put("token", SohuUserManager.getInstance().getAuthToken());
            params.put("phone", SohuUserManager.getInstance().getTelephone());
            params.put("requestType", "headPic.json");

            files.put("file", headPic);
            String userInfo = MultipartUtility.upload(ApiRequests.getPassportUrl(), params, files);

            if (userInfo == null) {
                callback.onResult(-1, null);
                return;
            }

            String json = userInfo.toString();
            // Keeps the text from the first '{' through the last '}' and drops anything around the
            // JSON object; for the reply x{"status":200}y, start is 1 and end is the index of the
            // final brace, leaving only the object. A missing brace, or a '}' only before the
            // first '{', skips parsing and reports -1 below.
            int start = json.indexOf("{");
            int end = json.lastIndexOf("}");
            if (start != -1 && end != -1 && start < end) {
                json = json.substring(start, end + 1);
                try {
                    UserDataModel userDataModel = JSON.parseObject(json, UserDataModel.class);
                    if (userDataModel != null) {
                        // Success needs status 200 and a non-null head picture URL; a 200 reply
                        // without the URL still reports -1 with null.
                        if (userDataModel.getStatus() == 200) {
                            if (userDataModel.getData() != null && userDataModel.getData().getHeadPic() != null) {
                                callback.onResult(0, userDataModel.getData().getHeadPic());
                            } else {
                                callback.onResult(-1, null);
                            }
                        } else {
                            callback.onResult(-1, userDataModel.getStatusText());
                        }
                        return;
                    }
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
            }
            callback.onResult(-1, null);
        } catch (IOException e) {
            LogUtils.e(e);
            callback.onResult(-1, null);
        }
    }
}
