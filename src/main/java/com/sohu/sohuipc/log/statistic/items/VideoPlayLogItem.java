/*
 * Records one video play for the tracker endpoint. It appends fourteen play keys after the base
 * LogItem parameters, including vid, playtime, auth and the camera fields sn, model and hardcv.
 * The constructor presets watch type to "1" and screen type to "0", and the other fields stay
 * empty until callers set them. fillGlobleAppParams only defers to LogItem, so the start time is
 * stamped at fill time unless already set. Every record is flagged for heartbeat sending, and the
 * production and test URLs are the same.
 */
package com.sohu.sohuipc.log.statistic.items;

import android.content.Context;

import com.sohu.sohuipc.log.utils.BasicParams;

import java.util.Map;

public class VideoPlayLogItem extends LogItem {

    private static final long serialVersionUID = 7050512717518099294L;

    private String mMsg = "";                    // 消息
    private String mVideoType = "";                    // 视频类型
    private String mPlayTime = "";                    // 播放时间
    private String mVideoDuration = "";
    /**
     * Only an int setter exists, stored as decimal text, so setVideoDefinition(2) sends version=2.
     */
    private String mVideoDefinition = "";                    // 视频清晰度
    private String mChanneled = "";                    // 频道id
    private String mWatchType = "";                    // 播放类型，默认为1
    private String mPlayId = "";                    // 播放id
    private String mScreenType = "";                    // 屏幕类型，默认为0
    
    /**
     * This private field hides LogItem's mModel: getIpcModel and setIpcModel reach this one and
     * feed the model key, while getModel, setModel and the mfov key use the parent's device model.
     */
    private String mModel = ""; 
    private String mSn = ""; 
    private String mHardcv = ""; 
    
    @Override
    protected String buildFormalUrl() {
        return "https://z.tracker.example/cv.gif?";
    }

    @Override
    protected String buildTestUrl() {
        return "https://z.tracker.example/cv.gif?";
    }

    public VideoPlayLogItem(BasicParams params) {
        super(params);

        // Presets that later setters replace; without them wtype and screen would go out empty.
        mWatchType = String.valueOf(1);
        mScreenType = String.valueOf(0);
    }

    @Override
    public String getTitleOfLog() {
        return "视频播放统计:" + getMsg();
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public String getVideoType() {
        return mVideoType;
    }

    public void setVideoType(int videoType) {
        this.mVideoType = String.valueOf(videoType);
    }

    public void setVideoType(String videoType) {
        this.mVideoType = videoType;
    }

    public String getPlayTime() {
        return mPlayTime;
    }

    public void setPlayTime(int playTime) {
        mPlayTime = String.valueOf(playTime);
    }

    public void setPlayTime(String playTime) {
        this.mPlayTime = playTime;
    }

    public String getVideoDefinition() {
        return mVideoDefinition;
    }

    public void setVideoDefinition(int videoDefinition) {
        this.mVideoDefinition = String.valueOf(videoDefinition);
    }

    public String getChanneled() {
        return mChanneled;
    }

    public void setChanneled(String channeled) {
        this.mChanneled = channeled;
    }

    public String getWatchType() {
        return mWatchType;
    }

    public void setWatchType(int watchType) {
        this.mWatchType = String.valueOf(watchType);
    }

    public void setWatchType(String watchType) {
        this.mWatchType = watchType;
    }

    public String getPlayId() {
        return mPlayId;
    }

    public void setPlayId(String playId) {
        this.mPlayId = playId;
    }

    public String getScreenType() {
        return mScreenType;
    }

    public void setScreenType(int screenType) {
        this.mScreenType = String.valueOf(screenType);
    }

    public void setScreenType(String screenType) {
        this.mScreenType = screenType;
    }

    public void setVideoDuration(int videoDuration) {
        mVideoDuration = String.valueOf(videoDuration);
    }

    public void setVideoDuration(String videoDuration) {
        this.mVideoDuration = videoDuration;
    }

    public String getVideoDuration() {
    	return mVideoDuration;
    }

    public String getIpcModel() {
        return mModel;
    }

    public void setIpcModel(String ipcModel) {
        this.mModel = ipcModel;
    }

    public String getSn() {
        return mSn;
    }

    public void setSn(String mSn) {
        this.mSn = mSn;
    }

    public String getHardcv() {
        return mHardcv;
    }

    public void setHardcv(String hardcv) {
        this.mHardcv = hardcv;
    }

    @Override
    public void fillGlobleAppParams(Context context) {
    	// Adds nothing beyond LogItem, so device fields, BasicParams values and the start time all
    	// come from the parent fill.
    	super.fillGlobleAppParams(context);
    }

    @Override
    public Map<String, String> buildParams() {
        // Parent keys come first, so these fourteen follow startid in this order.
        Map<String, String> params = super.buildParams();
        params.put("msg", getMsg());
        // vid reads LogItem's mVideoId, which fillGlobleAppParams never fills; it is empty unless
        // setVideoId was called.
        params.put("vid", getVideoId());
        params.put("type", getVideoType()); 
        params.put("playtime", getPlayTime());
        // td carries the duration; the int overload stores decimal text, for example
        // setVideoDuration(95) sends td=95.
        params.put("td", getVideoDuration());
        params.put("version", getVideoDefinition());
        params.put("channeled", getChanneled());
        params.put("wtype", getWatchType());
        params.put("playid", getPlayId());
        params.put("screen", getScreenType());
        // auth is empty unless setAuthType from LogItem was called on this record.
        params.put("auth", getAuthType());
        params.put("sn", getSn());
        params.put("model", getIpcModel());
        params.put("hardcv", getHardcv());
        return params;
    }

    @Override
    public boolean needSendByHeartbeat() {
        return true;
    }
}
