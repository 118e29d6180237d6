/*
 * Declares the mapping between player models: it builds a SohuPlayData from input data plus a
 * VideoInfoModel, turns PlayerOutputData into a VideoLocation, and exposes an ActionFrom and a
 * PlayerPlayData.
 */
package com.sohu.sohuipc.player.dao;

import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.ActionFrom;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.player.model.playerdata.PlayerPlayData;
import com.sohu.sohuipc.player.model.playerdata.SohuPlayData;
import com.sohu.sohuipc.player.model.playerdata.VideoLocation;

/**
 * 与播放数据进行映射
 */
public interface PlayerDataMapper {

	ActionFrom getActionFrom();

	SohuPlayData buildPlayData(AbsPlayerInputData inputData, VideoInfoModel videoInfo);

	VideoLocation toVideoLocation(PlayerOutputData outputData);

	PlayerPlayData getPlayPlayData();

}
