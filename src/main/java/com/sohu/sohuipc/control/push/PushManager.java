/*
 * Keeps the app's push tokens in one process-wide instance, reports them to the server, and turns
 * incoming push payloads into notifications and click navigation. Tokens arrive through register,
 * which resolves the Jiguang ID 15 seconds after SDK init, or through the setter callbacks. Every
 * token path ends in uploadTokensIfChanged. That method classifies the current token mix and sends
 * a registration request only when this class differs from the one recorded after the last
 * successful upload. Incoming payloads go through parsePushData into PushMessageData,
 * onPushMessageReceived posts a notification, and handleClickAction maps the message type to a
 * screen.
 */
package com.sohu.sohuipc.control.push;

import android.content.Context;
import android.text.format.DateUtils;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.google.gson.Gson;
import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.control.notification.PushNotification;
import com.sohu.sohuipc.log.statistic.utils.UserActionStatUtil;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpCameraSettingModel;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.fragment.LoginFragment;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UidTools;
import com.sohu.sohuvideo.sdk.android.models.CommonResponseStatusMessage;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultNoStatusParser;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import okhttp3.Request;

import org.json.JSONObject;

public class PushManager {
    public static String TAG = PushManager.class.getSimpleName();

    private final int pushType = 1;

    /**
     * Jiguang registration ID. Every upload requires it to be non-blank, and getPushToken reports
     * it. Only non-blank values are ever stored here.
     */
    private String jiguangToken = null;
    // 华为的推送标识
    private String huaweiToken = null;
    // 魅族推送标识
    private String meizuToken = null;

    /**
     * Token class recorded after the last successful upload, one of the UPLOAD_STATE_* values.
     * Failures leave it unchanged, so the next trigger tries again. It starts at NONE, so nothing
     * counts as uploaded until a request succeeds.
     */
    private int lastUploadState = UPLOAD_STATE_NONE;
    /**
     * Wall-clock time of the last successful upload, written only in onSuccess.
     */
    private long lastUploadTime = 0;

    private PushManager() {
    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and
     * class initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static PushManager instance = new PushManager();
    }

    public static PushManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Starts the push SDK, then posts the first token resolution and upload to the application's
     * handler with a 15 second delay. Both therefore run later on that handler, not inside this
     * call.
     */
    public void register(final Context context) {
        LogUtils.d(TAG, "startSupportPush-> init Jiguang-SDK Push!");
        PushSdkHelper.initPushSdk(context);

        SohuIPCApplication.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTokensToServer(context);

                if (LogUtils.isDebug()) {
                    LogUtils.i(TAG, "XiaoMi RegId = " + PushSdkHelper.getMiRegId(context));
                }
            }
        }, 15 * DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * Resolves the Jiguang ID in order: first the in-memory field, then
     * SystemPreferenceTools.getCachedLabel, then the SDK's registration ID. A non-blank SDK ID is
     * handed to SystemPreferenceTools.hasCachedString. An upload is attempted even when all three
     * are blank, and uploadTokensIfChanged then sends nothing because it needs a Jiguang ID.
     */
    public void updateTokensToServer(final Context context) {
        // 更新极光SDK的token
        LogUtils.i(TAG, "updateTokensToServer->PUSH_TYPE_JIGUANG");
        if (StringUtils.isBlank(jiguangToken)) {
            String jgRegisterId = SystemPreferenceTools.getCachedLabel(context);
            if (StringUtils.isBlank(jgRegisterId)) {
                jgRegisterId = PushSdkHelper.getJPushRegistrationId(context);
                LogUtils.i(TAG, "updateTokensToServer->PUSH_TYPE_JIGUANG->getRegistrationID=" + jgRegisterId);
                if (StringUtils.isNotBlank(jgRegisterId)) {
                    SystemPreferenceTools.hasCachedString(context, jgRegisterId);
                }
            }

            if (StringUtils.isNotBlank(jgRegisterId)) {
                jiguangToken = jgRegisterId;
            }
        }
        uploadTokensIfChanged(context);
    }

    /**
     * 处理推送的点击事件
     */
    public void handleClickAction(Context context, PushMessageData pushData) {
        // A logged-out user is sent to login with the main screen as the follow-up, and the
        // message content is not used.
        if (!SohuUserManager.getInstance().isLogin()) {
            context.startActivity(ActivityIntents.loginIntentWithNext(context, ActivityIntents.mainActivityIntent(context), LoginFragment.LoginFrom.UNKNOW));
        } else if (pushData != null) {
            // Reports code 1008 through sendPushLog before navigating, so it is sent even for
            // unrecognised types.
            UserActionStatUtil.sendPushLog(1008, SohuUserManager.getInstance().getTelephone(), "");
            // Type picks the destination. 0 opens a recording or live view; 1 and 4 open main tab
            // 1; 2, 8 and 9 open tab 0; 3 and 5 to 7 open the device's share management screen; 10
            // opens the delay player. Any other type does nothing after the log.
            switch (pushData.getType()) {
                case 0:
                    openRecordVideo(context, pushData);
                    break;
                case 1:
                case 4:
                    context.startActivity(ActivityIntents.mainTabIntent(context, 1, true));
                    break;
                case 2:
                case 8:
                case 9:
                    context.startActivity(ActivityIntents.mainTabIntent(context, 0, true));
                    break;
                case 3:
                case 5:
                case 6:
                case 7:
                    openDeviceHome(context, pushData);
                    break;
                case 10:
                    openVideoDetail(context, pushData);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 打开视频播放
     */
    private void openRecordVideo(Context context, PushMessageData pushData) {
        // 设备ID
        String sn = pushData.getSn();
        String drid = pushData.getDrid();
        // camera name
        String cameraName = pushData.getCamera_name();
        String cn = pushData.getDate_cn();
        String crid = pushData.getCrid();
        boolean ifRecordEnd = pushData.getIf_record_end();
        String shareFrom = pushData.getShare_from();
        int permission = pushData.getPermission();
        // Nothing opens without a context and a non-empty device serial.
        if (context != null && StringUtils.isNotEmpty(sn)) {
            // A finished recording plays in the cloud player keyed by crid, with permission forced
            // to 0 and channel flag 1. Otherwise the camera opens live in the RTP player, using
            // the permission, model and hardware flag from the payload.
            if (ifRecordEnd) {
                VideoInfoModel videoInfo = new VideoInfoModel();
                videoInfo.setCrid(crid);
                videoInfo.setSn(sn);
                videoInfo.setCameraName(cameraName);

                ExtraCameraSetting extraCameraSetting = new ExtraCameraSetting();
                extraCameraSetting.setSn(sn);
                extraCameraSetting.setCameraName(cameraName);
                extraCameraSetting.setPermission(0);
                extraCameraSetting.setDate_cn(cn);
                extraCameraSetting.setChanneled(1);

                context.startActivity(ActivityIntents.cloudPlayerIntent(context, videoInfo, extraCameraSetting));
            } else {
                RtpCameraSettingModel cameraSetting = new RtpCameraSettingModel();
                cameraSetting.setSn(sn);
                cameraSetting.setCameraName(cameraName);
                cameraSetting.setPermission(permission);
                cameraSetting.setCameraModel(pushData.getModel());
                cameraSetting.setHardCv(pushData.getHardcv());

                context.startActivity(ActivityIntents.rtpNormalPlayerIntent(context, cameraSetting, shareFrom, String.valueOf(1)));
            }
        }
    }

    /**
     * 打开设备首页
     */
    private void openDeviceHome(Context context, PushMessageData pushData) {
        String sn = pushData.getSn();
        if (context != null && StringUtils.isNotEmpty(sn)) {
            context.startActivity(ActivityIntents.shareManageIntent(context, sn));
        }
    }

    /**
     * 打开视频详情
     */
    private void openVideoDetail(Context context, PushMessageData pushData) {
        // Builds the same kind of models as the finished-recording branch of openRecordVideo, but
        // keyed by trid and with an empty date, and opens the delay player.
        String sn = pushData.getSn();
        String cameraName = pushData.getCamera_name();
        String trid = pushData.getTrid();

        VideoInfoModel videoInfo = new VideoInfoModel();
        videoInfo.setSn(sn);
        videoInfo.setCameraName(cameraName);
        videoInfo.setTrid(trid);

        ExtraCameraSetting extraCameraSetting = new ExtraCameraSetting();
        extraCameraSetting.setSn(sn);
        extraCameraSetting.setCameraName(cameraName);
        extraCameraSetting.setPermission(0);
        extraCameraSetting.setDate_cn("");
        extraCameraSetting.setChanneled(1);

        context.startActivity(ActivityIntents.delayPlayerIntent(context, videoInfo, extraCameraSetting));
    }

    /**
     * Returns the Jiguang ID, or an empty string when none is known yet.
     */
    public String getPushToken() {
        return StringUtils.isEmpty(jiguangToken) ? "" : jiguangToken;
    }

    public int getPushType() {
        return 1;
    }

    /**
     * Stores a Jiguang ID and passes it on only when it differs from the current one. A repeated
     * ID triggers no upload attempt.
     */
    public void setJiguangToken(Context context, String jiguangToken) {
        if (!StringUtils.isBlank(jiguangToken)) {
            boolean isUpdateUI = false;
            if (StringUtils.isNotBlank(jiguangToken)
                    && !jiguangToken.equals(this.jiguangToken)) {
                this.jiguangToken = jiguangToken;
                SystemPreferenceTools.hasCachedString(context, this.jiguangToken);
                isUpdateUI = true;
            }
            if (isUpdateUI) {
                uploadTokensIfChanged(context);
            }
        }
    }

    /**
     * Each non-blank token replaces the field and attempts an upload, even when unchanged. Because
     * of the class check in uploadTokensIfChanged, a new Huawei token is not sent when the last
     * upload already had class HUAWEI.
     */
    public void setHuaweiToken(Context context, String token) {
        if (!StringUtils.isBlank(token)) {
            this.huaweiToken = token;
            uploadTokensIfChanged(context);
        }
    }

    /**
     * Same pattern as setHuaweiToken, applied to the Meizu token.
     */
    public void setMeizuToken(Context context, String meizuToken) {
        if (!StringUtils.isBlank(meizuToken)) {
            this.meizuToken = meizuToken;
            uploadTokensIfChanged(context);
        }
    }

    /**
     * Upload classes. Only one vendor counts toward the class, chosen by priority in
     * classifyTokenState.
     */
    private static final int UPLOAD_STATE_NONE = 0;
    private static final int UPLOAD_STATE_ALL = 1;
    private static final int UPLOAD_STATE_HUAWEI = 2;
    private static final int UPLOAD_STATE_XIAOMI = 3;
    private static final int UPLOAD_STATE_MEIZU = 4;

    /**
     * Returns NONE when Jiguang is blank. Otherwise the first non-blank of Huawei, Xiaomi and
     * Meizu decides, and ALL means Jiguang alone. Example: Jiguang "a", Huawei blank, Xiaomi "b",
     * Meizu "c" gives XIAOMI (3). A later Meizu change alone therefore leaves the class unchanged.
     */
    private int classifyTokenState(String jiguangToken, String huaweiToken,
                                   String miToken, String meizuToken) {
        int currentUploadState;
        if (StringUtils.isBlank(jiguangToken)) {
            currentUploadState = UPLOAD_STATE_NONE;
        } else {
            if (StringUtils.isNotBlank(huaweiToken)) {
                currentUploadState = UPLOAD_STATE_HUAWEI;
            } else if (StringUtils.isNotBlank(miToken)) {
                currentUploadState = UPLOAD_STATE_XIAOMI;
            } else if (StringUtils.isNotBlank(meizuToken)) {
                currentUploadState = UPLOAD_STATE_MEIZU;
            } else {
                currentUploadState = UPLOAD_STATE_ALL;
            }
        }
        return currentUploadState;
    }

    /**
     * Classifies from the in-memory fields plus the Xiaomi ID, which is read from the SDK at call
     * time.
     */
    private int computeCurrentState(Context context) {
        return classifyTokenState(jiguangToken, huaweiToken,
                PushSdkHelper.getMiRegId(context), meizuToken);
    }

    /**
     * Sends only when all of these hold: the device is online, the class differs from the last
     * successful one, the UID is not the default, and a Jiguang ID exists. Any failed condition
     * returns silently. The request is enqueued asynchronously, and state changes only in the
     * success callback.
     */
    private void uploadTokensIfChanged(final Context context) {
        LogUtils.i(TAG, "updateJiguangTokenToServer");
        if (context == null || !NetworkUtils.isOnline(context)) {
            return;
        }
        LogUtils.i(TAG, "updateJiguangTokenToServer 0");
        long timeInterval = System.currentTimeMillis() - lastUploadTime;
        int currentUploadState = computeCurrentState(context);

        if (lastUploadState != currentUploadState) {
            LogUtils.i(TAG, "updateJiguangTokenToServer 1");
            if (!UidTools.getInstance().isDefaultUid(context)) {
                LogUtils.i(TAG, "updateJiguangTokenToServer 2");
                if (!StringUtils.isBlank(this.jiguangToken)) {
                    LogUtils.i(TAG, "updateJiguangTokenToServer 3");
                    final String jiguangDeviceToken = this.jiguangToken;
                    // Empty Huawei and Meizu fields fall back to values from
                    // SystemPreferenceTools, so previously cached tokens are still sent.
                    String huaweiToken = StringUtils.isEmpty(this.huaweiToken) ?
                            SystemPreferenceTools.getCachedCode(context) : this.huaweiToken;
                    final String xiaomiToken = PushSdkHelper.getMiRegId(context);
                    String meizuToken = StringUtils.isEmpty(this.meizuToken) ?
                            SystemPreferenceTools.getCachedDetail(context) : this.meizuToken;
                    Request request = ApiRequests.registerDeviceToken(context, jiguangDeviceToken, huaweiToken, xiaomiToken, meizuToken);
                    // Final copies let the callback log and classify exactly what was sent.
                    final String finalHuaweiToken = huaweiToken;
                    final String finalMeizuToken = meizuToken;
                    DefaultResultNoStatusParser parser = new DefaultResultNoStatusParser(CommonResponseStatusMessage.class);
                    new OkhttpManager().enqueue(request, new DefaultDataResponse() {
                        @Override
                        public void onSuccess(Object data, OkHttpSession httpSession) {
                            LogUtils.i(TAG, "Jiguang-SDK Push upload push token success, JiguangDeviceToken="
                                    + jiguangDeviceToken + ", huaweiToken=" + finalHuaweiToken
                                    + ", xiaomiToken=" + xiaomiToken + ",meizuToken=" + finalMeizuToken
                                    + " ,UID=" + UidTools.getInstance().getUid(context));
                            lastUploadTime = System.currentTimeMillis();
                            // Records the class of the tokens actually sent, including any cached
                            // fallbacks. This becomes the baseline for the next comparison.
                            lastUploadState = classifyTokenState(jiguangDeviceToken,
                                    finalHuaweiToken, xiaomiToken, finalMeizuToken);
                        }

                        @Override
                        public void onFailure(HttpError httpError, OkHttpSession httpSession) {
                            // Failure and cancellation only log. lastUploadState stays as it was,
                            // so the next trigger attempts the upload again.
                            LogUtils.i(TAG, "Jiguang-SDK Push upload push token fail, mJiguangDeviceToken="
                                    + jiguangToken + " ,UID=" + UidTools.getInstance().getUid(context));
                        }

                        @Override
                        public void onCancelled(OkHttpSession httpSession) {
                            LogUtils.i(TAG, "Jiguang-SDK Push upload push token canceled, mJiguangDeviceToken="
                                    + jiguangToken + " ,UID=" + UidTools.getInstance().getUid(context));
                        }
                    }, parser);
                }
            }
        }
    }

    /**
     * Reports the vendor channel: Huawei when its in-memory token is set, else Xiaomi when the SDK
     * has an ID, else Jiguang. Meizu is not considered.
     */
    public String getPushChannel(Context context) {
        return StringUtils.isNotBlank(huaweiToken) ? "huawei" : StringUtils.isNotBlank(PushSdkHelper.getMiRegId(context)) ? "xiaomi" : "jiguang";
    }

    /**
     * Returns null on blank input or on any parse failure. With hasExtra, the input is an envelope
     * whose string field "extra" holds the message JSON, and Gson maps that inner JSON. The from
     * tag is attached only to a successfully parsed message.
     */
    public PushMessageData parsePushData(String pushData, String from, boolean hasExtra) {
        PushMessageData messageInfo = null;

        if (StringUtils.isBlank(pushData)) {
            LogUtils.i(TAG, "pushData is null");
        } else {
            LogUtils.i(TAG, "convertPushDataToMessageData, pushData = " + pushData + " , from = " + from + " , hasExtra = " + hasExtra);

            try {
                if (hasExtra) {
                    JSONObject jsonObject = new JSONObject(pushData);

                    pushData = jsonObject.getString("extra");
                }
                LogUtils.i(TAG, "convertPushDataToMessageData, message = " + pushData);
                messageInfo = new Gson().fromJson(pushData, PushMessageData.class);
            } catch (Exception | Error e) {
                LogUtils.e(e);
            }

            if (messageInfo != null) {
                messageInfo.setFrom(from);
            }
        }
        return messageInfo;
    }

    /**
     * Drops the message when context or payload is null. Otherwise every message ends in a
     * notification.
     */
    public void onPushMessageReceived(Context context, PushMessageData pushData) {
        if (context == null || pushData == null) {
            LogUtils.i(TAG, "pushMessageReceived, context is null or pushData is null");
            return;
        }

        dispatchMessage(context, pushData);
    }

    /**
     * 分发消息
     * 说明：
     * 每收到一条消息，都需要发通知栏
     */
    private void dispatchMessage(Context context, PushMessageData pushData) {
        showNotification(context, pushData);
    }

    /**
     * 显示默认类型通知消息
     */
    private synchronized void showNotification(Context context, PushMessageData message) {
        // Synchronized on the singleton, so concurrent messages post their notifications one at a
        // time. Code 1007 is reported through sendPushLog before posting.
        if (message != null) {
            UserActionStatUtil.sendPushLog(1007, SohuUserManager.getInstance().getTelephone(), String.valueOf(1));

            PushNotification pushNotification = new PushNotification(message);
            pushNotification.postNotification(context);
        } else {
            LogUtils.e(TAG, "showNotification message == null!!!!");
        }
    }
}
