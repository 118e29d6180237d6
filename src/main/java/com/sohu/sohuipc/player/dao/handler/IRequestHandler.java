/*
 * Contract for one step of the play-data chain; it returns true when the chain should be treated
 * as successful.
 */
package com.sohu.sohuipc.player.dao.handler;

import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;

public interface IRequestHandler {
    /**
     * 处理请求
     *
     * @param inputVideo 预处理视频
     * @param outputData 结果数据，每个handler计算完成后输出需要播放的视频信息
     */
    boolean handleRequest2(VideoInfoModel inputVideo, PlayerOutputData outputData);
}
