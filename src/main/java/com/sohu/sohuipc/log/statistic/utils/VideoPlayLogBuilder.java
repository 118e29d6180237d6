/*
 * Takes a snapshot of an IpcPlayData's fields at construction and copies them into
 * VideoPlayLogItems built on the basic parameters. Each buildLogItem call makes a fresh item, so
 * later changes to one item never reach the builder or other items. VVProgress reads vid directly
 * and uses isOnlinePlay to decide on heartbeats.
 */
package com.sohu.sohuipc.log.statistic.utils;

import com.sohu.sohuipc.log.statistic.items.VideoPlayLogItem;
import com.sohu.sohuipc.log.utils.BasicParamsBuilder;
import com.sohu.sohuipc.player.model.playerdata.IpcPlayData;

import org.json.JSONObject;

public class VideoPlayLogBuilder {

  private IpcPlayData playData;

  private int videoType;

  private String videoDuration;

  private int screenType;

  private String channeled;

  private int definition;

  private int watchType;

  private JSONObject extraInfo;

  private int authType;

  String vid;

  private String sn;

  private String ipcModel;

  private String hardcv;

  public VideoPlayLogBuilder(IpcPlayData playData, JSONObject extraInfo) {
    // With null playData every field keeps its default. buildLogItem then writes "null" as the
    // video id and "" as extra info.
    if (playData == null) {
      return;
    }

    this.playData = playData;
    this.videoType = playData.getType();
    this.videoDuration = String.valueOf(playData.getDuration());
    this.watchType = playData.getWatchtype();
    this.definition = playData.getLevel();
    this.channeled = playData.getChanneled();
    this.vid = playData.getVid();
    this.authType = playData.getAuth();
    this.screenType = playData.getScreentype();
    this.sn = playData.getSn();
    this.ipcModel = playData.getModel();
    this.hardcv = playData.getHardcv();

    // A null extraInfo becomes an empty object, so items carry "{}" rather than "".
    this.extraInfo = (extraInfo == null) ? new JSONObject() : extraInfo;

  }

  public VideoPlayLogItem buildLogItem() {
    VideoPlayLogItem logItem = new VideoPlayLogItem(BasicParamsBuilder.buildBasicParams());

    logItem.setVideoId(String.valueOf(vid));
    logItem.setVideoType(videoType);
    logItem.setScreenType(screenType);
    logItem.setChanneled(channeled);
    logItem.setVideoDefinition(definition);
    logItem.setWatchType(watchType);
    logItem.setVideoDuration(videoDuration);
    logItem.setExtraInfo(getExtraInfoString());
    logItem.setAuthType(authType);
    logItem.setSn(sn);
    logItem.setIpcModel(ipcModel);
    logItem.setHardcv(hardcv);

    return logItem;
  }

  public boolean isOnlinePlay() {
    // Online means the play data is not a download type.
    return !playData.isDownloadType();
  }

  public String getExtraInfoString() {
    // "" appears only when the builder was constructed with null playData.
    return extraInfo != null ? extraInfo.toString() : "";
  }

}
