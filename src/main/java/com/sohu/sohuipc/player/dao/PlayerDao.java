/*
 * Declares the player operations: setters that supply the stream id, video info and input data;
 * start, pause, resume, stop and release calls; and getOutputData to read back a PlayerOutputData.
 */
package com.sohu.sohuipc.player.dao;

import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;

public interface PlayerDao {

	void setStreamId(String streamId);
	void setVideoInfo(VideoInfoModel videoInfo);
	void setInputData(AbsPlayerInputData inputData);

	void pause();

	/**
	 * 当前position由inputData提供
	 * @param inputData 播放输入数据
	 */
	void resumePlay(AbsPlayerInputData inputData);

	void stop();

	void release();

	PlayerOutputData getOutputData();

	void startPlay(AbsPlayerInputData inputData);

}
