/*
 * Builds user-action log items and sends them through StatisticManager. Each of the three senders
 * starts from the basic parameter set and stamps the action id and the current time in
 * milliseconds. It then encodes its memo arguments into a JSON extra-info string whose keys depend
 * on the action id.
 */
package com.sohu.sohuipc.log.statistic.utils;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.log.statistic.items.UserActionLogItem;
import com.sohu.sohuipc.log.utils.BasicParamsBuilder;
import com.sohu.sohuvideo.sdk.android.statistic.StatisticManager;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActionStatUtil {
  
  /**
   * 发送应用核心数据日志，按actionId组装扩展信息
   */
  public static void sendAppKernelLog(String memo1, String memo2, int actionId) {
    LogUtils.d("UserActionStatistUtil", "sendAppKernelDataLog, actionId=" + actionId + " memo1="
        + memo1 + " memo2=" + memo2);

    // 信息组装
    UserActionLogItem item = new UserActionLogItem(BasicParamsBuilder.buildBasicParams());
    item.setActionId(actionId);
    item.setStartTime(String.valueOf(System.currentTimeMillis()));
    // Extra info is attached only when memo1 is non-blank; otherwise the item goes out without it.
    if (StringUtils.isNotBlank(memo1)) {
      JSONObject jo = new JSONObject();

      try {
        // Each action id picks its own keys; for example, 1004 with memo1 "35" gives
        // {"runtime":"35"}. Action 2001 also needs a non-blank memo2. Any id not matched here
        // still attaches the empty object "{}".
        if (actionId == 1002) {
          jo.put("status", memo1);
          jo.put("isroot", memo2);
        } else if (actionId == 2001 && StringUtils.isNotBlank(memo1)
            && StringUtils.isNotBlank(memo2)) {
          jo.put("sohunews", memo1);
          jo.put("sohuinput", memo2);
          jo.put("isroot", DeviceConstants.getRootType());
        } else if (actionId == 1001) {
          jo.put("pid", memo1);
        } else if (actionId == 1003) {
          jo.put("isroot", memo1);
        } else if (actionId == 1004) {
          jo.put("runtime", memo1);
        }
      } catch (JSONException e) {
        LogUtils.e(e);
      }
      item.setExtraInfo(jo.toString());
    }
    StatisticManager.sendStatistic(item);
  }

  public static void sendUserCenterLog(int actionId, String memo1, String memo2, String memo3) {
    LogUtils.d("UserActionStatistUtil", "sendUserCenterLog, actionId=" + actionId + ", memo1="
        + memo1 + ", memo2=" + memo2 + ", memo3 =" + memo3);
    // 信息组装
    UserActionLogItem item = new UserActionLogItem(BasicParamsBuilder.buildBasicParams());
    item.setActionId(actionId);
    item.setStartTime(String.valueOf(System.currentTimeMillis()));
    // Android's JSONObject.put drops the key when the value is null, so a null memo leaves its key
    // out.
    JSONObject jo = new JSONObject();
    try {
      // Only 1005 and 1006 fill the three keys; any other id sends "{}".
      if (actionId == 1005
          || actionId == 1006) {
        jo.put("passport", memo1);
        jo.put("phone", memo2);
        jo.put("passportid", memo3);
      }
      // This call sits inside the try, so if a put throws, no extra info is set, but the item is
      // still sent.
      item.setExtraInfo(jo.toString());
    } catch (JSONException e) {
      LogUtils.e(e);
    }
    StatisticManager.sendStatistic(item);

  }

  public static void sendPushLog(int actionId, String memo1, String memo2) {
    LogUtils.d("UserActionStatistUtil", "sendPushLog, actionId=" + actionId + ", memo1=" + memo1
        + ", memo2=" + memo2);
    // 信息组装
    UserActionLogItem item = new UserActionLogItem(BasicParamsBuilder.buildBasicParams());
    item.setActionId(actionId);
    item.setStartTime(String.valueOf(System.currentTimeMillis()));
    JSONObject jo = new JSONObject();
    try {
      // The phone key is written for every action, and channeltype only for 1007.
      jo.put("phone", memo1);
      if (actionId == 1007) {
        jo.put("channeltype", memo2);
      }
      item.setExtraInfo(jo.toString());
    } catch (JSONException e) {
      LogUtils.e(e);
    }
    StatisticManager.sendStatistic(item);

  }

}
