/*
 * Keeps one VVProgress per video id and remembers the one most recently handed out as current.
 * getVVProgress creates an entry on first request and seeds it with cached extra info, which is
 * used up by that one creation. releaseInactive sends a pending stop for every other entry and
 * drops it. Only getInstance is synchronized; the map itself has no locking.
 */
package com.sohu.sohuipc.log.statistic.utils;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VVManager {

  /**
   * Read by takeCachedExtraInfo: the next newly created VVProgress gets a copy, and the cache is
   * then cleared.
   */
  private static JSONObject cachedExtraInfo;

  private static VVManager instance;

  private Map<String, VVProgress> vvProgresses = new HashMap<>();

  private VVProgress currentProgress = null;

  /**
   * 单例
   */
  private VVManager() {
  }

  public synchronized static VVManager getInstance() {
    if (instance == null) {
      instance = new VVManager();
    }
    return instance;
  }

  /**
   * 按vid缓存每次vv的对象
   */
  public VVProgress getVVProgress(String vid) {
    VVProgress note = vvProgresses.get(vid);
    if (note == null) {
      JSONObject extraInfo = takeCachedExtraInfo();
      note = new VVProgress(extraInfo);
      vvProgresses.put(vid, note);
    }
    // The current entry is updated even when an existing entry is returned.
    currentProgress = note;
    LogUtils.d("VVManager", "vvProgresses : " + vvProgresses.size());
    return note;
  }

  public void removeVVProgress(String vid) {
    if (vvProgresses.containsKey(vid)) {
      vvProgresses.remove(vid);
    }
    LogUtils.d("VVManager", "vvProgresses : " + vvProgresses.size());
  }

  public VVProgress getCurrentProgress() {
    return currentProgress;
  }

  /**
   * 存在多个VVProgress时，对非当前的VVProgress补发stop并释放
   */
  public void releaseInactive() {
    if (vvProgresses.size() > 1) {
      // Keys are copied to an array so that removing entries inside the loop does not disturb
      // iteration over the live key set.
      Object[] vids = vvProgresses.keySet().toArray();
      for (Object vid : vids) {
        VVProgress note = vvProgresses.get(vid);
        if (note != null && !note.equals(currentProgress)) {
          note.resendStop();
          vvProgresses.remove(vid);
        }
      }
    }
  }

  private JSONObject takeCachedExtraInfo() {
    JSONObject info = null;
    if (cachedExtraInfo != null) {
      try {
        // 从缓存中拿出来，就从缓存中清除
        info = new JSONObject(cachedExtraInfo.toString());
        cachedExtraInfo = null;
      } catch (JSONException e) {
        LogUtils.e("VVManager", e);
      }
    }
    return info;
  }

}
