/*
 * Builds the Intents the app uses to open its own screens and a few system screens. Apart from
 * canResolveIntent, which checks whether anything can handle an Intent, each static method only
 * returns an Intent and leaves starting it to the caller. The player builders wrap their arguments
 * in one input-data object under a single extra key. Most screen builders instead put plain values
 * under shared generic keys such as "string_data", "parcel_data" or "string_list", so each
 * receiving activity must read the same key, type and order. Login, law-service and permission
 * Intents can carry a follow-up Intent under "next_step_intent".
 */
package com.sohu.sohuipc.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.sohuipc.model.CameraSettingModel;
import com.sohu.sohuipc.model.DetectZoneModel;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.model.enums.AppVersionWrapper;
import com.sohu.sohuipc.player.model.playerdata.CloudPlayerInputData;
import com.sohu.sohuipc.player.model.playerdata.DelayPlayerInputData;
import com.sohu.sohuipc.player.model.playerdata.LocalPlayerInputData;
import com.sohu.sohuipc.player.ui.activity.CloudAndCardPlayerActivity;
import com.sohu.sohuipc.player.ui.activity.DelayPlayerActivity;
import com.sohu.sohuipc.player.ui.activity.LocalPlayerActivity;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpPlayerType;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpCameraSettingModel;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.rtpplayer.ui.activity.RtpDelayActivity;
import com.sohu.sohuipc.rtpplayer.ui.activity.RtpPlayerActivityNew;
import com.sohu.sohuipc.sweep.activity.CaptureActivity;
import com.sohu.sohuipc.ui.activity.AppIntroActivity;
import com.sohu.sohuipc.ui.activity.AppTestEntranceActivity;
import com.sohu.sohuipc.ui.activity.CameraScreenActivity;
import com.sohu.sohuipc.ui.activity.CameraScreenOutDoorActivity;
import com.sohu.sohuipc.ui.activity.CloudServiceActivity;
import com.sohu.sohuipc.ui.activity.ConnectCodeActivity;
import com.sohu.sohuipc.ui.activity.ConnectSelectActivity;
import com.sohu.sohuipc.ui.activity.ConnectTutorActivity;
import com.sohu.sohuipc.ui.activity.DeviceManageActivity;
import com.sohu.sohuipc.ui.activity.DownloadActivity;
import com.sohu.sohuipc.ui.activity.DownloadingActivity;
import com.sohu.sohuipc.ui.activity.IPCSettingActivity;
import com.sohu.sohuipc.ui.activity.IpcAutoShutDownActivity;
import com.sohu.sohuipc.ui.activity.IpcConnectActivity;
import com.sohu.sohuipc.ui.activity.IpcDelaySettingActivity;
import com.sohu.sohuipc.ui.activity.IpcInfoActivity;
import com.sohu.sohuipc.ui.activity.IpcNameEditActivity;
import com.sohu.sohuipc.ui.activity.LawServiceActivity;
import com.sohu.sohuipc.ui.activity.LoginActivity;
import com.sohu.sohuipc.ui.activity.MonitorNoticeActivity;
import com.sohu.sohuipc.ui.activity.MyInfoActivity;
import com.sohu.sohuipc.ui.activity.OthersIpcSelectActivity;
import com.sohu.sohuipc.ui.activity.PermissionActivity;
import com.sohu.sohuipc.ui.activity.QcodeConnectActivity;
import com.sohu.sohuipc.ui.activity.SdCardStorageActivity;
import com.sohu.sohuipc.ui.activity.ShareAddActivity;
import com.sohu.sohuipc.ui.activity.ShareManageActivity;
import com.sohu.sohuipc.ui.activity.UpdateActivity;
import com.sohu.sohuipc.ui.activity.WebViewActivity;
import com.sohu.sohuipc.ui.activity.WifiConnectActivity;
import com.sohu.sohuipc.ui.activity.WifiListActivity;
import com.sohu.sohuipc.ui.activity.WifiTutorActivity;
import com.sohu.sohuipc.ui.activity.ZoneSelectActivity;
import com.sohu.sohuipc.ui.fragment.LoginFragment;
import com.sohu.sohuipc.ui.homepage.MainActivity;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>已知的activity路由</p>
 */
public final class ActivityIntents {

    // librtp
    //-----------------------------------------------------------------------------------
    public static Intent rtpNormalPlayerIntent(Context context, RtpCameraSettingModel ipcCameraSettingModel,
                                               String shareFrom, String channeled) {
        // Packs the camera settings, share source and channel string into one RtpPlayerInputData
        // of the normal RTP type, so the player reads a single parcel under
        // "rtp_player_input_data" rather than separate extras.
        Intent intent = new Intent();
        RtpPlayerInputData rtpPlayerInputData = new RtpPlayerInputData(RtpPlayerType.PLAYER_TYPE_RTP_NORMAL);
        rtpPlayerInputData.setCameraSettingModel(ipcCameraSettingModel);
        rtpPlayerInputData.setShare_from(shareFrom);
        rtpPlayerInputData.setChanneled(channeled);
        intent.putExtra("rtp_player_input_data", rtpPlayerInputData);

        // NEW_TASK is added unconditionally here, unlike most screen builders below, so any
        // Context may start it. CLEAR_TOP closes whatever sits above an existing player instance
        // in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setClass(context, RtpPlayerActivityNew.class);
        return intent;
    }

    /**
     * Identical to rtpNormalPlayerIntent except for the PLAYER_TYPE_RTP_DELAY input type and the
     * RtpDelayActivity target; the extra key stays "rtp_player_input_data", so both activities
     * find their data under the same name.
     */
    public static Intent rtpDelayPlayerIntent(Context context, RtpCameraSettingModel ipcCameraSettingModel,
                                              String shareFrom, String channeled) {
        Intent intent = new Intent();
        RtpPlayerInputData rtpPlayerInputData = new RtpPlayerInputData(RtpPlayerType.PLAYER_TYPE_RTP_DELAY);
        rtpPlayerInputData.setCameraSettingModel(ipcCameraSettingModel);
        rtpPlayerInputData.setShare_from(shareFrom);
        rtpPlayerInputData.setChanneled(channeled);
        intent.putExtra("rtp_player_input_data", rtpPlayerInputData);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setClass(context, RtpDelayActivity.class);
        return intent;
    }


    // Player+
    //------------------------------------------------------------------------------------
    public static Intent cloudPlayerIntent(Context context, VideoInfoModel videoInfoModel, ExtraCameraSetting extraCameraSetting) {
        Intent intent = new Intent();
        // The constant 100 is handed to CloudPlayerInputData unchanged, together with the video
        // and camera extras. The cloud, delay and three local builders each pass their own
        // constant (100, 104, 102, 103, 105), all under the same "vod_player_input_parcel" key, so
        // changing one of these values changes what that player receives.
        CloudPlayerInputData input = new CloudPlayerInputData(videoInfoModel, 100, extraCameraSetting);
        intent.putExtra("vod_player_input_parcel", input);
        intent.setClass(context, CloudAndCardPlayerActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Same shape as cloudPlayerIntent, but with DelayPlayerInputData, the constant 104 and
     * DelayPlayerActivity as target; both flags are always set.
     */
    public static Intent delayPlayerIntent(Context context, VideoInfoModel videoInfoModel, ExtraCameraSetting extraCameraSetting) {
        Intent intent = new Intent();
        DelayPlayerInputData input = new DelayPlayerInputData(videoInfoModel, 104, extraCameraSetting);
        intent.putExtra("vod_player_input_parcel", input);
        intent.setClass(context, DelayPlayerActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent localPlayerIntent(Context context, VideoInfoModel videoInfoModel) {
        Intent intent = new Intent();
        // Unlike the cloud and delay builders, the local builders take no ExtraCameraSetting from
        // the caller; they create a fresh one and set only its channel value (5 here, 7 and 6 in
        // the two variants below).
        ExtraCameraSetting extraCameraSetting = new ExtraCameraSetting();
        extraCameraSetting.setChanneled(5);
        LocalPlayerInputData input = new LocalPlayerInputData(videoInfoModel, 102, extraCameraSetting);
        intent.putExtra("vod_player_input_parcel", input);
        intent.setClass(context, LocalPlayerActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Differs from localPlayerIntent only in the channel value 7 and the constant 103; the target
     * activity, extra key and flags are the same.
     */
    public static Intent localPlayerIntentAlt(Context context, VideoInfoModel videoInfoModel) {
        Intent intent = new Intent();
        ExtraCameraSetting extraCameraSetting = new ExtraCameraSetting();
        extraCameraSetting.setChanneled(7);
        LocalPlayerInputData input = new LocalPlayerInputData(videoInfoModel, 103,
                extraCameraSetting);
        intent.putExtra("vod_player_input_parcel", input);
        intent.setClass(context, LocalPlayerActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    /**
     * Differs from localPlayerIntent only in the channel value 6 and the constant 105; the target
     * activity, extra key and flags are the same.
     */
    public static Intent localPlayerIntentSecondary(Context context, VideoInfoModel videoInfoModel) {
        Intent intent = new Intent();
        ExtraCameraSetting extraCameraSetting = new ExtraCameraSetting();
        extraCameraSetting.setChanneled(6);
        LocalPlayerInputData input = new LocalPlayerInputData(videoInfoModel, 105,
                extraCameraSetting);
        intent.putExtra("vod_player_input_parcel", input);
        intent.setClass(context, LocalPlayerActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    //LoginActivity
    //---------------------------------------------------------------------------------
    // context不是Activity时需要FLAG_ACTIVITY_NEW_TASK
    public static Intent loginIntent(Context context, Intent nextIntent, LoginFragment.LoginFrom from,
                                     String callbackAction, String text) {
        // Optional extras are put only when present: a null nextIntent, a blank callbackAction or
        // a blank text leaves its key out entirely. from is dereferenced without a check, so a
        // null from throws NullPointerException before any flag is set.
        Intent intent = new Intent(context, LoginActivity.class);
        if (nextIntent != null) {
            intent.putExtra("next_step_intent", nextIntent);
        }
        intent.putExtra("login_entrance", from.index);
        if (StringUtils.isNotBlank(callbackAction)) {
            intent.putExtra("callback_action", callbackAction);
        }

        if (StringUtils.isNotBlank(text)) {
            intent.putExtra("user_expired_status_text", text);
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * Shorthand for loginIntent without a callback action or status text.
     */
    public static Intent loginIntentWithNext(Context context, Intent nextIntent, LoginFragment.LoginFrom from) {
        return loginIntent(context, nextIntent, from, null, null);
    }


    public static Intent userExpiredLoginIntent(Context context, String text) {
        // The follow-up Intent stored under "next_step_intent" is mainActivityIntent, which itself
        // carries CLEAR_TOP and NEW_TASK. The outer login Intent still gets NEW_TASK only from a
        // non-Activity context.
        return loginIntent(context, mainActivityIntent(context), LoginFragment.LoginFrom.USER_EXPIRED, null, text);
    }

    public static Intent myInfoIntent(Context context, LoginFragment.LoginFrom from) {
        // A logged-in user gets MyInfoActivity directly; otherwise the login Intent is returned
        // with the MyInfoActivity Intent as its next step, so the caller starts either one the
        // same way.
        Intent intent;
        if (SohuUserManager.getInstance().isLogin()) {
            intent = MyInfoActivity.buildIntent(context);
        } else {
            intent = ActivityIntents.loginIntentWithNext(context, MyInfoActivity.buildIntent(context), from);
        }
        // setFlags, unlike addFlags, replaces whatever flags the chosen Intent already had with
        // NEW_TASK alone; the same holds in every builder below that uses setFlags.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    /**
     * The channeled argument is stored under "from_page", and permission under "Permission" with a
     * capital P. The settings screen must read these exact names, while snAndName uses the generic
     * "string_data" key.
     */
    public static Intent ipcSettingIntent(Context context, String snAndName, int channeled, int permission) {
        Intent intent = new Intent(context, IPCSettingActivity.class);
        intent.putExtra("string_data", snAndName);
        intent.putExtra("from_page", channeled);
        intent.putExtra("Permission", permission);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static Intent shareManageIntent(Context context, String sn) {
        // Only sn is passed, under the generic "string_data" key.
        Intent intent = new Intent(context, ShareManageActivity.class);
        intent.putExtra("string_data", sn);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent shareAddIntent(Context context, final int sharePermission,
                                        final String sn, final int permission) {
        Intent intent = new Intent(context, ShareAddActivity.class);
        // The list is positional: index 0 is sn, index 1 the share permission and index 2 the
        // permission, both as decimal strings. For example, sn "A1", sharePermission 2 and
        // permission 1 give ["A1", "2", "1"], and the receiver must parse by position.
        intent.putStringArrayListExtra("string_list", new ArrayList<String>() {
            {
                add(sn);
                add(String.valueOf(sharePermission));
                add(String.valueOf(permission));
            }
        });
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static Intent webViewIntent(Context context, String url, String title, int from, boolean support_share,
                                       String sn, int activity_source) {
        // Returns null instead of an Intent when context is null or url is blank, so every caller,
        // including the two shorter overloads' callers, must check the result before starting it.
        if (context == null || StringUtils.isBlank(url)) {
            return null;
        }
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("webview_from", from);
        intent.putExtra("support_share", support_share);

        // -1 means no source: the "activity_source" extra is omitted, and the two shorter
        // overloads rely on this by passing -1.
        if (activity_source != -1) {
            intent.putExtra("activity_source", activity_source);
        }

        // sn is stored only when StringUtils.isNotEmpty accepts it; otherwise the "sn" key is
        // absent.
        if (StringUtils.isNotEmpty(sn)) {
            intent.putExtra("sn", sn);
        }

        // The class is set after the extras, and flags last; from a non-Activity context setFlags
        // leaves NEW_TASK as the only flag.
        intent.setClass(context, WebViewActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static Intent webViewBasicIntent(Context context, String url, String title, int from, boolean support_share) {
        // Delegates with null sn and -1 for activity_source, so the source extra is skipped; it
        // can return null just like webViewIntent.
        return webViewIntent(context, url, title, from, support_share, null, -1);
    }

    public static Intent webViewWithShareSnIntent(Context context, String url, String title, int from, boolean support_share,
                                                  String sn) {
        // Same as webViewBasicIntent but forwards sn; activity_source is still -1 and therefore
        // not stored.
        return webViewIntent(context, url, title, from, support_share, sn, -1);
    }


    public static Intent sdCardStorageIntent(Context context, String sn) {
        // sn goes under the generic "string_data" key, as in several other device screens.
        Intent intent = new Intent(context, SdCardStorageActivity.class);
        intent.putExtra("string_data", sn);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static Intent monitorNoticeIntent(Context context, String sn, int permission) {
        // permission travels under the generic "integer_data" key, next to sn in "string_data".
        Intent intent = new Intent(context, MonitorNoticeActivity.class);
        intent.putExtra("string_data", sn);
        intent.putExtra("integer_data", permission);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static Intent deviceManageIntent(Context context) {
        // Carries no extras; only the NEW_TASK rule for non-Activity contexts applies.
        Intent intent = new Intent(context, DeviceManageActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static Intent downloadIntent(Context context) {
        Intent intent = new Intent(context, DownloadActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent downloadingIntent(Context context) {
        Intent intent = new Intent(context, DownloadingActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static Intent appTestEntranceIntent(Context context) {
        Intent intent = new Intent(context, AppTestEntranceActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;

    }


    // 系统层activity
    //------------------------------------------------------------------------------------------------------------
    public static Intent appDetailsSettingsIntent(Context context) {
        // Targets the system app-details settings page through a "package:" URI built from this
        // app's own package name, so no class is set. Unlike the in-app builders, it adds no
        // NEW_TASK flag even for a non-Activity context, so such callers must add it before
        // starting.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        return intent;
    }


    public static Intent connectSelectIntent(Context context) {
        Intent intent = new Intent(context, ConnectSelectActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static Intent wifiConnectIntent(Context context) {
        Intent intent = new Intent(context, WifiConnectActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static Intent qcodeConnectIntent(Context context, final String ssid, final String timetamp) {
        Intent intent = new Intent(context, QcodeConnectActivity.class);
        // Positional list: index 0 is ssid and index 1 is timetamp. ipcConnectIntent uses the same
        // "string_list" key with a different layout, so each receiver reads its own order.
        intent.putStringArrayListExtra("string_list", new ArrayList<String>() {
            {
                add(ssid);
                add(timetamp);
            }
        });
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent ipcConnectIntent(Context context, final String timetamp, final String content) {
        Intent intent = new Intent(context, IpcConnectActivity.class);
        // Here timetamp is at index 0 and content at index 1, the reverse of the position timetamp
        // has in qcodeConnectIntent.
        intent.putStringArrayListExtra("string_list", new ArrayList<String>() {
            {
                add(timetamp);
                add(content);
            }
        });
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static Intent othersIpcSelectIntent(Context context) {
        Intent intent = new Intent(context, OthersIpcSelectActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    // type为1时先经过权限页再进入扫码页
    public static Intent connectCodeIntent(Context context, int type) {
        Intent intent;
        // Any type other than 1 opens ConnectCodeActivity directly. In the type 1 branch, the
        // returned Intent targets PermissionActivity with "permission_type" 1 and carries the
        // CaptureActivity Intent as its next step. That branch never adds NEW_TASK, even from a
        // non-Activity context.
        if (type == 1) {
            Intent nextIntent = new Intent(context, CaptureActivity.class);
            intent = new Intent();
            intent.setClass(context, PermissionActivity.class);
            intent.putExtra("permission_type", 1);
            intent.putExtra("next_step_intent", nextIntent);
        } else {
            intent = new Intent(context, ConnectCodeActivity.class);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        return intent;
    }


    public static Intent wifiListIntent(Context context) {
        Intent intent = new Intent(context, WifiListActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static Intent ipcNameEditIntent(Context context, String name, int channeled, String sn) {
        Intent intent = new Intent(context, IpcNameEditActivity.class);
        // Unlike the other "string_list" builders, this one stores a String[] through putExtra
        // rather than an ArrayList, so the receiver must read it as a string array. The order is
        // name, sn, then channeled as a decimal string; for example, channeled 3 gives [name, sn,
        // "3"].
        intent.putExtra("string_list", new String[]{name, sn, String.valueOf(channeled)});
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static Intent mainActivityIntent(Context context) {
        // 当前存在的MainActivity会直接被finish
        Intent intent = new Intent(context, MainActivity.class);
        // setFlags first resets the flags to CLEAR_TOP, then NEW_TASK is added, so the result
        // always carries both flags, whatever kind of context is passed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    public static Intent mainTabIntent(Context context, int index, boolean needRefresh) {
        // Carries the tab index and refresh flag to MainActivity without CLEAR_TOP, unlike
        // mainActivityIntent; NEW_TASK is added only for non-Activity contexts.
        Intent intent = new Intent();

        intent.putExtra("TAB_INDEX_KEY", index);
        intent.putExtra("TAB_REFRESH", needRefresh);

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setClass(context, MainActivity.class);

        return intent;
    }

    public static Intent exitAppIntent(Context context) {
        // Sets only the "exit_app" marker and no flags at all, so starting it from a non-Activity
        // context needs NEW_TASK added by the caller.
        Intent intent = new Intent();

        intent.putExtra("exit_app", true);

        intent.setClass(context, MainActivity.class);

        return intent;
    }


    public static Intent updateIntent(Context context, int updatefrom, AppVersionWrapper data) {
        // updatefrom is stored unchanged under "updatefrom", and the version data under
        // "updatedata"; NEW_TASK is added, not set, so no other flag is cleared.
        Intent intent = new Intent();
        intent.setClass(context, UpdateActivity.class);
        intent.putExtra("updatefrom", updatefrom);
        intent.putExtra("updatedata", data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent apkInstallIntent(Context context, File apkFile) {
            // Hands the file to whichever activity handles ACTION_VIEW for the package-archive
            // MIME type, normally the system package installer. No class is set, and NEW_TASK is
            // always added.
            Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        return intent;
    }


    public static Intent wifiTutorIntent(Context context) {
        // Carries no extras; it targets WifiTutorActivity with the usual NEW_TASK rule.
        Intent intent = new Intent();
        intent.setClass(context, WifiTutorActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static Intent delaySettingIntent(Context context, String sn, boolean isDelayVideoOn) {
        // sn goes under "string_data" and the current on/off state under "boolean_data".
        Intent intent = new Intent();
        intent.setClass(context, IpcDelaySettingActivity.class);
        intent.putExtra("string_data", sn);
        intent.putExtra("boolean_data", isDelayVideoOn);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static Intent cameraScreenIntent(Context context, CameraSettingModel model) {
        // The model goes under "parcel_data", the same key that autoShutDownIntent and
        // cameraScreenOutDoorIntent use, so each of those targets reads a CameraSettingModel from
        // it.
        Intent intent = new Intent();
        intent.setClass(context, CameraScreenActivity.class);
        intent.putExtra("parcel_data", model);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static Intent connectTutorIntent(Context context, final String ssid, final String timetamp) {
        Intent intent = new Intent();
        intent.setClass(context, ConnectTutorActivity.class);
        // Same ssid-then-timetamp list layout as qcodeConnectIntent.
        intent.putStringArrayListExtra("string_list", new ArrayList<String>() {
            {
                add(ssid);
                add(timetamp);
            }
        });
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;

    }

    public static Intent appIntroIntent(Context context) {
        // Like mainActivityIntent, it always sets CLEAR_TOP plus NEW_TASK, independent of the
        // context type.
        Intent intent = new Intent(context, AppIntroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;

    }

    public static Intent ipcInfoIntent(Context context, String snAndName) {
        Intent intent = new Intent();
        intent.setClass(context, IpcInfoActivity.class);
        intent.putExtra("string_data", snAndName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static Intent autoShutDownIntent(Context context, CameraSettingModel cameraSettingModel) {
        Intent intent = new Intent();
        intent.setClass(context, IpcAutoShutDownActivity.class);
        intent.putExtra("parcel_data", cameraSettingModel);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static Intent zoneSelectIntent(Context context, String sn_and_name, DetectZoneModel detectZone) {
        // Sends two extras at once: sn_and_name under "string_data" and the detection zone under
        // "parcel_data".
        Intent intent = new Intent();
        intent.setClass(context, ZoneSelectActivity.class);
        intent.putExtra("string_data", sn_and_name);
        intent.putExtra("parcel_data", detectZone);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent lawServiceIntent(Context context, Intent nextIntent, String fromType) {
        // fromType is stored under "string_data". As in loginIntent, nextIntent is attached under
        // "next_step_intent" only when it is non-null.
        Intent intent = new Intent();
        intent.setClass(context, LawServiceActivity.class);
        intent.putExtra("string_data", fromType);
        if (nextIntent != null) {
            intent.putExtra("next_step_intent", nextIntent);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;

    }

    public static Intent cloudServiceIntent(Context context, String sn) {
        // Passes only sn, under "string_data".
        Intent intent = new Intent();
        intent.setClass(context, CloudServiceActivity.class);
        intent.putExtra("string_data", sn);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent cameraScreenOutDoorIntent(Context context, CameraSettingModel model) {
        // Same extras as cameraScreenIntent, but the target is the outdoor variant of the screen.
        Intent intent = new Intent();
        intent.setClass(context, CameraScreenOutDoorActivity.class);
        intent.putExtra("parcel_data", model);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * 判断是否有符合条件的Activity
     *
     * @param context
     * @param intent
     * @return 如果有，则true
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        // Flags 0 means no MATCH_DEFAULT_ONLY filter, so activities lacking the DEFAULT category
        // also count toward a non-empty result.
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfoList.size() != 0;
    }
}
