/*
 * Detail DAO for local playback that loads nothing over the network. Starting playback releases
 * the earlier state, copies the input video into a fresh output data and posts an EmptyHolder
 * event right away. Setting a video replaces both the playing and the current video, and stream,
 * pause and stop do nothing.
 */
package com.sohu.sohuipc.player.dao.operation;

import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.holder.EmptyHolder;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;

public class LocalDetailDao extends BaseDetailDao {

    protected VideoInfoModel videoInfo;

    @Override public PlayerOutputData getOutputData() {
        return outputData;
    }

    /**
     * Marking the output data destroyed makes postEvent drop events until initData replaces it.
     */
    @Override public void release() {
        videoInfo = null;

        if (outputData != null) {
            outputData.setDestroyed(true);
        }
    }

    @Override
    public void startPlay(AbsPlayerInputData inputData) {
        super.startPlay(inputData);
        initData(inputData);
        postEvent(new EmptyHolder());
    }

    @Override
    public void setVideoInfo(VideoInfoModel videoInfoModel) {
        // outputData is null before the first startPlay, so this must not be called earlier.
        outputData.setPlayingVideo(videoInfoModel);
        outputData.setVideoInfo(videoInfoModel);
    }

    @Override
    public void setStreamId(String streamId) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    protected void initData(AbsPlayerInputData ipcData) {

        videoInfo = ipcData.getVideo();
        outputData = new PlayerOutputData(ipcData.getPlayerType());
        copyVideoInfo(videoInfo);

    }

    /**
     * Copies selected fields into a new model, so changes to the output's current video do not
     * touch the input video; the camera serial is also stored on the output.
     */
    private void copyVideoInfo(VideoInfoModel videoInfo) {
        VideoInfoModel videoItemModel = new VideoInfoModel();
        videoItemModel.setCrid(videoInfo.getCrid());
        videoItemModel.setDrid(videoInfo.getDrid());
        videoItemModel.setTrid(videoInfo.getTrid());
        videoItemModel.setSn(videoInfo.getSn());
        videoItemModel.setCameraName(videoInfo.getCameraName());
        videoItemModel.setUrl(videoInfo.getUrl());
        videoItemModel.setStartTime(videoInfo.getStartTime());
        videoItemModel.setImageUrl(videoInfo.getImageUrl());
        videoItemModel.setLength(videoInfo.getLength());
        videoItemModel.setUserDrm(videoInfo.isUserDrm());
        videoItemModel.setPkgArgs(videoInfo.getPkgArgs());
        outputData.setVideoInfo(videoItemModel);

        outputData.setCameraSn(videoInfo.getSn());

    }
}
