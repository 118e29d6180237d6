/*
 * Collects device and network attributes into one BDStatLogItem and hands it to StatisticManager
 * for sending. The class is a lazily created singleton, and sendDeviceInfo does nothing when given
 * a null context. If the auto-update preference reads true, it writes false through applySwitch.
 * It then resolves the preset partner number on a new thread before sending. Otherwise the item is
 * sent at once on the caller's thread.
 */
package com.sohu.sohuipc.log.statistic.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.log.statistic.items.BDStatLogItem;
import com.sohu.sohuipc.log.utils.BasicParamsBuilder;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UidTools;
import com.sohu.sohuvideo.sdk.android.jni.PresetPartnerHelper;
import com.sohu.sohuvideo.sdk.android.statistic.StatisticManager;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

public class DeviceInfoStatistic {

  private static DeviceInfoStatistic instance;

  /** 私有的构造函数 */
  private DeviceInfoStatistic() {
  }

  /** 获得本类的实例（单例模式） */
  public synchronized static DeviceInfoStatistic getInstance() {
    // Creation runs under the class lock, so concurrent first calls share one instance.
    if (instance == null) {
      instance = new DeviceInfoStatistic();
    }
    return instance;
  }


  public void sendDeviceInfo(final Context context) {
    if (context != null) {


      final String uid = UidTools.getInstance().getOldUid(context);

      // Appending "" turns the returned value into the string form the item's setters take.
      String genType = DeviceConstants.getGenType() + "";
      String netType = NetworkUtils.getNetworkType(context) + "";
      // The default stays "WiFi" when the connectivity service, the mobile network info or its
      // extra info is missing or blank.
      String netName = "WiFi";
      // The value is built as width*height; for example 1080 and 1920 give "1080*1920".
      String screen =
          DeviceConstants.getScreenWidth(context) + "*" + DeviceConstants.getScreenHeight(context);
      ConnectivityManager manager =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (manager != null) {
        NetworkInfo net = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (net != null) {
          String apn = net.getExtraInfo();
          if (StringUtils.isNotBlank(apn)) {
            netName = apn.toLowerCase();
          }
        }
      }
      final String apiKey = DeviceConstants.getApiKey();

      // The preference is read through the application's context, not the context passed in.
      boolean updateSwith =
          SystemPreferenceTools.isAutoUpdateEnabled(SohuIPCApplication.getInstance().getApplicationContext());

      //渠道号
      final String partnerNo = DeviceConstants.getPartnerNo(context);

      // Partner number and SIM state code go in through the constructor; the remaining fields are
      // set below.
      final BDStatLogItem item = new BDStatLogItem(partnerNo, BasicParamsBuilder.getSimStateCode());

      item.setApi_key(apiKey);
      item.setGentype(genType);
      item.setOlduid(uid);
      item.setNetname(netName);
      item.setResolution(screen);
      item.setNettype(netType);

      if (updateSwith) {
        SystemPreferenceTools.applySwitch(SohuIPCApplication.getInstance().getApplicationContext(), false);

        // The item is final so the runnable can capture it; the partner read back from it is the
        // one given to the constructor, and it is replaced before sending.
        new Thread(new Runnable() {

          @Override
          public void run() {
            String partnerNoStr =
                PresetPartnerHelper.getPresetPartenerNo(context, item.getPartner());
            item.setPartner(partnerNoStr);
            StatisticManager.sendStatistic(item);
          }
        }).start();
      } else {
        StatisticManager.sendStatistic(item);
      }
    }
  }
}
