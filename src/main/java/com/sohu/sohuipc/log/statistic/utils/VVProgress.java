/*
 * Tracks the statistics state of one playback session and sends video-play log items through
 * StatisticManager. sendState drives it: startPlayback moves from STOP to VV and sends playCount,
 * or from BACKGROUND to BREAK_VV and sends breakoff. onRealVVStart moves VV to VV_REAL and sends
 * videoStart. onPlayerClose either marks background, caches the close data, or sends the end log,
 * returns to STOP and removes itself from VVManager. One VideoPlayLogItem is reused, so each send
 * overwrites msg, play time and start time.
 */
package com.sohu.sohuipc.log.statistic.utils;

import static com.sohu.sohuipc.log.statistic.utils.VVProgress.VVSendState.*;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.lib.media.player.PlayerCloseType;
import com.sohu.sohuipc.log.statistic.items.VideoPlayLogItem;
import com.sohu.sohuipc.player.model.playerdata.IpcPlayData;
import com.sohu.sohuvideo.sdk.android.statistic.StatisticManager;

import java.util.Random;

import org.json.JSONObject;

public class VVProgress {

  private String vid;

  /**
   * Stays -1 until sendRealVV sets it; while it is -1, a breakoff reports 0 seconds.
   */
  private long playTime = -1;

  private String playId = "";

  Random random;

  private long startTime;

  private int heartbeatCount = 0;

  private VideoPlayLogBuilder playData;

  private VideoPlayLogItem logItem;

  private JSONObject extraInfo;

  private IpcPlayData currentPlayData;

  private IpcPlayData pendingPlayData;

  private long pendingPosition;

  private long pendingDuration;

  /**
   * If either flag is set, the next non-background close stores its arguments as pending data and
   * clears both flags instead of sending an end log.
   */
  private boolean ignoreStop = false; //忽略一次退出事件

  private boolean ignoreEvents = false;// 忽略退出事件，只缓存播放数据

  private boolean resumed;

  /**
   * Set by markBackground. While set, background closes store pending data. Cleared once a
   * breakoff is sent or by resendStop.
   */
  private boolean resendPending;

  private boolean playEnded;

  /**
   * Starting in STOP means the first startPlayback sends playCount.
   */
  private VVSendState sendState = VV_SEND_STATE_VV_STOP;

  public enum VVSendState {

    VV_SEND_STATE_VV(0), //开始vv

    VV_SEND_STATE_VV_REAL(1), //真实vv

    VV_SEND_STATE_BACKGROUND(2), //后台

    VV_SEND_STATE_BREAK_VV(3), //break off

    VV_SEND_STATE_BREAK_REAL_VV(4), //真实break off

    VV_SEND_STATE_VV_STOP(5); //播放结束

    private int state;

    VVSendState(int val) {
      this.state = val;
    }

    public int getState() {
      return state;
    }
  }

  public VVProgress(JSONObject extraInfo) {
    this.extraInfo = extraInfo;
  }

  /**
   * 开始播放：从后台返回时补发break off，处于播放结束状态时发送vv，返回是否发送了vv
   */
  public boolean startPlayback(IpcPlayData playData, long statTime, long duration) {
    boolean isVVSend = false;
    currentPlayData = playData;
    if (sendState == VV_SEND_STATE_BACKGROUND) {// 从后台返回时还需要补break off
      LogUtils.d("VideoPlayStatisticUtil", "vv break off");
      handleBreakOff(statTime, duration);
      sendState = VV_SEND_STATE_BREAK_VV;
      ignoreEvents = false;

    } else {
      ignoreEvents = false;
      // Only STOP begins a new vv. In VV, VV_REAL or the break states, a repeat start just clears
      // ignoreEvents, so nothing is counted twice.
      if (sendState == VV_SEND_STATE_VV_STOP) {
        //开始播放视频时，释放非当前的vvprogress
        VVManager.getInstance().releaseInactive();
        LogUtils.d("VideoPlayStatisticUtil", "vv");
        beginVV(playData, statTime);
        sendState = VV_SEND_STATE_VV;
        isVVSend = true;
      }
    }
    return isVVSend;
  }

  public void onRealVVStart() {
    if (sendState == VV_SEND_STATE_BREAK_VV) {
      sendState = VV_SEND_STATE_BREAK_REAL_VV;
    } else if (sendState == VV_SEND_STATE_VV) {
      LogUtils.d("VideoPlayStatisticUtil", "vv real");
      sendRealVV();
      sendState = VV_SEND_STATE_VV_REAL;
    }
  }

  public void onPlayerClose(IpcPlayData playData, long statTime, long duration,
      PlayerCloseType file, boolean isFullScreen) {
    boolean isAdMode = false;
    // A background pause takes priority over the ignore flags unless ignoreEvents is set.
    if (file == PlayerCloseType.TYPE_PAUSE_BREAK_OFF && !ignoreEvents) {
      sendState = VV_SEND_STATE_BACKGROUND;
      markBackground();
      if (resendPending) {
        pendingPlayData = playData;
        pendingPosition = statTime;
        pendingDuration = duration;
      }
    } else if (ignoreStop || ignoreEvents) {
      ignoreStop = false;
      ignoreEvents = false;
      pendingPlayData = playData;
      pendingPosition = statTime;
      pendingDuration = duration;
    } else if (sendState != VV_SEND_STATE_VV_STOP && sendState != VV_SEND_STATE_BACKGROUND) {
      switch (file) {
        case TYPE_STOP_PLAY:
          // TYPE_STOP_PLAY reports "vclose"; every other close type reports "videoends".
          isAdMode = true;
          break;
        default:
          break;
      }
      LogUtils.d("VideoPlayStatisticUtil", "vv stop");
      sendPlayEnd(isAdMode, duration, file, isFullScreen);
      sendState = VV_SEND_STATE_VV_STOP;
      VVManager.getInstance().removeVVProgress(playData.getVid());

    }
  }

  public void sendHeartbeat(long statTime) {
    if (!hasVid()) {
      return;
    }
    // playData is null until beginVV, and only non-download playback sends heartbeats.
    if (playData == null || !playData.isOnlinePlay()) {
      return;
    }

    // Milliseconds become seconds; for example, 240000 gives 240.
    long duration = statTime / 1000;
    LogUtils.d("VideoPlayStatisticUtil", "It's a heartbeating, duration:" + duration);
    if (logItem != null) {
      logItem.setMsg("caltime");
      logItem.setPlayTime(String.valueOf(duration));
      logItem.setStartTime(String.valueOf(System.currentTimeMillis()));
      // The count feeds the breakoff estimate when a negative duration arrives.
      heartbeatCount++;
      StatisticManager.sendStatistic(logItem);
      LogUtils.d("VideoPlayStatisticUtil", "send caltime, msg:" + logItem.getMsg());
    }
  }

  /**
   * Nothing happens without pending data. Otherwise it forces BREAK_VV and clears ignoreEvents, so
   * onPlayerClose takes the end branch and sends "vclose" with the pending duration.
   */
  public void resendStop() {
    if (pendingPlayData != null) {
      LogUtils.d("VideoPlayStatisticUtil", "vv resend stop");
      resendPending = false;
      sendState = VV_SEND_STATE_BREAK_VV;
      ignoreEvents = false;
      onPlayerClose(pendingPlayData, pendingPosition, pendingDuration, PlayerCloseType.TYPE_STOP_PLAY,
          false);
    }
  }

  /**
   * sendState, playData, pendingPlayData, the ignore flags and resendPending are left unchanged.
   */
  public void reset() {
    vid = "";
    playTime = -1;
    logItem = null;
    playId = "";
    heartbeatCount = 0;
    startTime = 0;
    playEnded = false;
    resumed = false;
    pendingDuration = 0;
  }

  public void markBackground() {
    if (!hasVid()) {
      return;
    }
    if (!resendPending) {
      resendPending = true;
    }
  }

  private void handleBreakOff(long statTime, long duration) {
    if (!hasVid()) {
      return;
    }
    // The breakoff is sent at most once per background period; the pending values are then
    // cleared, with -1 marking them empty.
    if (resendPending) {
      sendBreakOff(statTime);
      resendPending = false;
      pendingPlayData = null;
      pendingPosition = -1;
      pendingDuration = -1;
    }
  }

  private void sendBreakOff(long duration) {
    if (logItem != null) {
      long breakOffTime = 0;
      if (playTime != -1) {
        breakOffTime = duration / 1000;
        if (breakOffTime < 0) {
          // 时长异常时按心跳次数估算
          int max = (heartbeatCount + 1) * 120;
          int min = heartbeatCount * 120;
          if (random == null) {
            random = new Random();
          }
          breakOffTime = random.nextInt(max) % (max - min + 1) + min;
        }
      }
      logItem.setPlayId(playId);
      logItem.setVideoId(String.valueOf(vid));
      logItem.setMsg("breakoff");
      logItem.setPlayTime(String.valueOf(breakOffTime));
      logItem.setStartTime(String.valueOf(System.currentTimeMillis()));
      StatisticManager.sendStatistic(logItem);
      LogUtils.d("VideoPlayStatisticUtil", "send breakoff, msg:" + logItem.getMsg());
    }
  }

  public void sendRealVV() {
    if (playData != null && hasVid()) {
      // Seconds elapsed since beginVV set startTime.
      playTime = (System.currentTimeMillis() - startTime) / 1000;
      if (logItem == null) {
        logItem = playData.buildLogItem();
      }
      logItem.setPlayId(playId);
      logItem.setMsg("videoStart");
      logItem.setPlayTime(String.valueOf(playTime));
      logItem.setStartTime(String.valueOf(System.currentTimeMillis()));
      StatisticManager.sendStatistic(logItem);
      LogUtils.d("VideoPlayStatisticUtil",
          "send realVV, vid:" + playData.vid + ", msg:" + logItem.getMsg());
    }
  }

  private void sendPlayEnd(boolean isAdContinue, long statTime, PlayerCloseType file,
      boolean isFullScreen) {
    if (playData != null && hasVid()) {

      String type = isAdContinue ? "vclose"
          : "videoends";
      // Full screen uses the passed time; otherwise pendingDuration is used. Both are converted
      // from milliseconds to seconds.
      long duration = isFullScreen ? statTime / 1000 : pendingDuration / 1000;
      if (logItem == null) {
        logItem = playData.buildLogItem();
      }
      logItem.setPlayId(playId);
      logItem.setMsg(type);
      logItem.setPlayTime(String.valueOf(duration));
      logItem.setStartTime(String.valueOf(System.currentTimeMillis()));
      StatisticManager.sendStatistic(logItem);
      LogUtils.d("VideoPlayStatisticUtil",
          "send play end, vid:" + playData.vid + ", msg:" + logItem.getMsg());
      // Clearing vid here lets the next beginVV treat its video as new.
      reset();
    }
  }

  public void beginVV(final IpcPlayData playData, long statTime) {
    // playData is replaced on every call, even when no playCount is sent.
    this.playData = new VideoPlayLogBuilder(playData, extraInfo);
    String newVid = this.playData.vid;
    // A new playCount with a fresh playId, the current millisecond time, is sent only when vid is
    // empty or is not the same String object as the new vid.
    if (!hasVid() || vid != newVid) {
      reset();
      vid = this.playData.vid;
      playId = String.valueOf(System.currentTimeMillis());
      logItem = this.playData.buildLogItem();
      logItem.setPlayId(playId);
      logItem.setPlayTime("0");
      logItem.setMsg("playCount");
      logItem.setStartTime(String.valueOf(System.currentTimeMillis()));
      StatisticManager.sendStatistic(logItem);
      startTime = System.currentTimeMillis();// 用于计算真实vv的耗时
      LogUtils.d("VideoPlayStatisticUtil", "send VV, vid:" + this.playData.vid + ", msg:"
          + logItem.getMsg() + ", extraInfo:" + logItem.getExtraInfo());
    }
  }

  private boolean hasVid() {
    return StringUtils.isNotEmpty(vid);
  }

  public void setFullScreen(boolean flag) {
    if (logItem != null) {
      if (flag) {
        // Full screen is written as 1 and windowed as 0; before any log item exists, the call has
        // no effect.
        logItem.setScreenType(1);
      } else {
        logItem.setScreenType(0);
      }
    }
  }

  public void setDefinition(int rate) {
    if (logItem != null) {
      logItem.setVideoDefinition(rate);
    }
  }


}
