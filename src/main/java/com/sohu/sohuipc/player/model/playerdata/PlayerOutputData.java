/*
 * Holds the state an IPC player shares with other code: the selected and playing videos, camera
 * identity and metadata, per-day video lists, cloud package info, TF card records, motion blocks,
 * and flags for destroy, orientation and deferred seek. Most members are plain accessors.
 * setVideoInfo and updateVideoList keep currentPlayingVideoList pointing at the video list that
 * contains videoInfo, currentDate picks an entry of dateList, and the card helpers read the blocks
 * of cardVideoRecord. Parcelable support carries only the player type, the two videos and the
 * camera serial. Each instance built from a PlayerType gets its own PlayerOutputMidData.
 */
package com.sohu.sohuipc.player.model.playerdata;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.CardVideoBlock;
import com.sohu.sohuipc.player.model.CardVideoRecord;
import com.sohu.sohuipc.player.model.CloudPackageFreeModel;
import com.sohu.sohuipc.player.model.CloudPackageInfo;
import com.sohu.sohuipc.player.model.MotionBlock;
import com.sohu.sohuipc.player.model.VideoDateModel;
import com.sohu.sohuipc.player.model.enums.PlayerType;

import java.util.List;

/**
 * IPC播放器用于输出的数据类
 *
 */
public class PlayerOutputData implements Parcelable {

    /** 播放器的类型 */
    private PlayerType mPlayerType;
    /** 播放信息：当前播放的视频 */
    private VideoInfoModel videoInfo;
    /** 播放信息：当前正在播放的视频 */
    private VideoInfoModel mPlayingVideo;
    /**
     * Day entries that getCurrentDateModel scans, matching on getDate_cn against currentDate.
     */
    private List<VideoDateModel> dateList;
    /**
     * current camera's videoList
     */
    private List<VideoInfoModel> videoList;
    /**
     * One of the four values written by writeToParcel and read back by the Parcel constructor.
     */
    private String cameraSn;
    private CloudPackageInfo cloudPackageInfo;
    /**
     * Compared by equals with each date model's getDate_cn; it is exposed through the _cn
     * accessors.
     */
    private String currentDate;
    private CloudPackageFreeModel cloudPackageFreeModel;
    private String cameraName;

    /**
     * current deleteVideos
     */
    private List<String> deleteVideos;
    /**
     * Failure text and status are kept as set, with no check or link between them.
     */
    private String playDataFailedText;
    private int playDataFailedstatus;
    /**
     * The camera permission
     */
    private int permission;
    /**
     * The camera version
     */
    private String camera_version;
    /**
     * The camera device model
     */
    private String camera_model;
    /**
     * Changes only when videoInfo is found in the list given to setVideoInfo or updateVideoList,
     * or when it is set directly; isCurrentPlayingLastVideo reads it.
     */
    private List<VideoInfoModel> currentPlayingVideoList;
    /**
     * 中间数据类型的输出
     */
    private PlayerOutputMidData mOutputMidData;
    /**
     * 是否已经销毁
     */
    private boolean mDestroyed = false;
    /**
     * 是否允许切换横竖屏
     */
    private boolean canChangeOrientation = true;
    /**
     * true if it will seek after video list re-get.
     */
    private boolean waitVideoListAfterSeek = false;
    /**
     * 视频列表获取后要seek到的时间点
     */
    private long seekTimeAfterList = 0L;
    /**
     * remember cloud video position.
     */
    private boolean initCloudPosition = false;
    /**
     * cardStatus and the block list inside drive isTfCardFound and getCardBlockEndTime.
     */
    private CardVideoRecord cardVideoRecord;
    /**
     * Motion blocks for card playback and for cloud playback are kept in separate lists.
     */
    private List<MotionBlock> cardMotionList;
    private List<MotionBlock> cloudMotionList;
    /**
     * Holds whatever time the caller last stored; no method here changes it.
     */
    private long currentCardPlayTime;

    public boolean isDestroyed() {
        return mDestroyed;
    }

    /**
     * Only logs and stores the flag; no other state is touched.
     */
    public void setDestroyed(boolean destroyed) {
        LogUtils.d("IPC_PLAYER", "IDetailDataDao setDestroyed, destroyed is " + destroyed);

        this.mDestroyed = destroyed;
    }

    /**
     * Resets only the destroyed flag to false; every video list, camera field and flag keeps its
     * value.
     */
    public void clearData() {
        this.mDestroyed = false;
    }

    /**
     * Creates the mid-data holder here, so each output data has its own set of sent-event flags.
     */
    public PlayerOutputData(PlayerType playerType){
        this.mPlayerType = playerType;
        this.mOutputMidData = new PlayerOutputMidData();
    }

    public VideoInfoModel getVideoInfo() {
        return videoInfo;
    }

    /**
     * Stores the new video first, because the membership test reads this.videoInfo. If videoList
     * is [A, B, C] and B is set, currentPlayingVideoList becomes videoList; if D is set, it keeps
     * its old value.
     */
    public void setVideoInfo(VideoInfoModel videoInfo) {
        this.videoInfo = videoInfo;
        if (isCurrentPlayingVideoList(videoList)) {
            currentPlayingVideoList = videoList;
        }
    }

    public VideoInfoModel getPlayingVideo() {
        return mPlayingVideo;
    }

    public void setPlayingVideo(VideoInfoModel videoInfo) {
        this.mPlayingVideo = videoInfo;
    }

    public PlayerOutputMidData getOutputMidData() {
        return mOutputMidData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes -1 for a null player type and the enum ordinal otherwise, so the PlayerType
        // constant order must match on both sides.
        dest.writeInt(this.mPlayerType == null ? -1 : this.mPlayerType.ordinal());
        dest.writeParcelable(this.videoInfo, flags);
        dest.writeParcelable(this.mPlayingVideo, flags);
        dest.writeString(this.cameraSn);
    }

    /**
     * Reads the four values in the same order writeToParcel writes them; all other fields keep
     * their Java defaults, mOutputMidData included.
     */
    public PlayerOutputData(Parcel in) {
        int tmpMPlayerType = in.readInt();
        // Maps the -1 marker back to null and any other value to PlayerType.values() at that
        // ordinal.
        this.mPlayerType = tmpMPlayerType == -1 ? null : PlayerType.values()[tmpMPlayerType];
        this.videoInfo = in.readParcelable(VideoInfoModel.class.getClassLoader());
        this.mPlayingVideo = in.readParcelable(VideoInfoModel.class.getClassLoader());
        this.cameraSn = in.readString();
    }

    public List<VideoDateModel> getDateList() {
        return dateList;
    }

    public void setDateList(List<VideoDateModel> dateList) {
        this.dateList = dateList;
    }

    public List<VideoInfoModel> getVideoList() {
        return videoList;
    }

    /**
     * Replaces the list without touching currentPlayingVideoList; use updateVideoList to have it
     * follow.
     */
    public void setVideoList(List<VideoInfoModel> videoList) {
        this.videoList = videoList;
    }

    public String getCameraSn() {
        return cameraSn;
    }

    public void setCameraSn(String cameraSn) {
        this.cameraSn = cameraSn;
    }

    public List<VideoInfoModel> getCurrentPlayingVideoList() {
        return currentPlayingVideoList;
    }

    public void setCurrentPlayingVideoList(List<VideoInfoModel> currentPlayingVideoList) {
        this.currentPlayingVideoList = currentPlayingVideoList;
    }

    /**
     * Same membership rule as setVideoInfo, applied to the incoming list against the current
     * videoInfo.
     */
    public void updateVideoList(List<VideoInfoModel> videoList) {
        this.videoList = videoList;
        if (isCurrentPlayingVideoList(videoList)) {
            this.currentPlayingVideoList = videoList;
        }
    }

    /**
     * if the videoInfo is in the current playing videoList, return true
     */
    private boolean isCurrentPlayingVideoList(List<VideoInfoModel> videoList) {
        // indexOf relies on VideoInfoModel.equals; a null or empty list gives false before indexOf
        // runs.
        return !CollectionUtils.isEmpty(videoList) && videoList.indexOf(this.videoInfo) >= 0;
    }

    public List<String> getDeleteVideos() {
        return deleteVideos;
    }

    public void setDeleteVideos(List<String> deleteVideos) {
        this.deleteVideos = deleteVideos;
    }

    public PlayerType getPlayerType() {
        return mPlayerType;
    }


    public CloudPackageInfo getCloudPackageInfo() {
        return cloudPackageInfo;
    }

    public void setCloudPackageInfo(CloudPackageInfo cloudPackageInfo) {
        this.cloudPackageInfo = cloudPackageInfo;
    }

    public String getCurrentDate_cn() {
        return currentDate;
    }

    public void setCurrentDate_cn(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public CloudPackageFreeModel getCloudPackageFreeModel() {
        return cloudPackageFreeModel;
    }

    public void setCloudPackageFreeModel(CloudPackageFreeModel cloudPackageFreeModel) {
        this.cloudPackageFreeModel = cloudPackageFreeModel;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    /**
     * Compares only the final element of currentPlayingVideoList by equals. For [A, B, C] only C
     * gives true; a null or empty list, or a null last element, gives false.
     */
    public boolean isCurrentPlayingLastVideo(VideoInfoModel videoInfo) {
        boolean res = false;
        if (!CollectionUtils.isEmpty(this.currentPlayingVideoList)) {
            int lastIndex = this.currentPlayingVideoList.size() - 1;
            VideoInfoModel video = this.currentPlayingVideoList.get(lastIndex);
            if (video != null && video.equals(videoInfo)) {
                res = true;
            }
        }
        return res;
    }

    /**
     * Linear scan returning the first date model whose getDate_cn equals currentDate, so a later
     * duplicate is never returned; entries with a null date are skipped. It returns null for an
     * empty list, a null currentDate or no match.
     */
    public VideoDateModel getCurrentDateModel() {
        if (!CollectionUtils.isEmpty(dateList)) {
            for (VideoDateModel dateModel : dateList) {
                if (dateModel.getDate_cn() == null)
                    continue;
                if (dateModel.getDate_cn().equals(currentDate)) {
                    return dateModel;
                }
            }
        }
        return null;
    }

    /**
     * 返回日期中“年”字之后的部分，没有“年”字或日期为空时返回空串
     */
    public static String getDisplayDate(VideoDateModel videoDateModel) {
        String date = "";
        if (videoDateModel != null && StringUtils.isNotBlank(videoDateModel.getDate_cn())) {
            date = videoDateModel.getDate_cn();
            // Only the first occurrence counts: for "xx年yy" the result is "yy", and a string
            // ending in that character yields an empty string.
            int index = date.indexOf("年");
            if (index < 0) {
                date = "";
            } else {
                date = date.substring(index + 1);
            }
        }
        return date;
    }

    public String getPlayDataFailedText() {
        return playDataFailedText;
    }

    public void setPlayDataFailedText(String playDataFailedText) {
        this.playDataFailedText = playDataFailedText;
    }

    public int getPlayDataFailedstatus() {
        return playDataFailedstatus;
    }

    public void setPlayDataFailedstatus(int playDataFailedstatus) {
        this.playDataFailedstatus = playDataFailedstatus;
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor, and newArray
     * only allocates.
     */
    public static final Parcelable.Creator<PlayerOutputData> CREATOR = new Parcelable.Creator<PlayerOutputData>() {
        @Override
        public PlayerOutputData createFromParcel(Parcel source) {
            return new PlayerOutputData(source);
        }

        @Override
        public PlayerOutputData[] newArray(int size) {
            return new PlayerOutputData[size];
        }
    };

    public String getCamera_version() {
        return camera_version;
    }

    public void setCamera_version(String camera_version) {
        this.camera_version = camera_version;
    }

    public String getCamera_model() {
        return camera_model;
    }

    public void setCamera_model(String camera_model) {
        this.camera_model = camera_model;
    }

    public boolean isCanChangeOrientation() {
        return canChangeOrientation;
    }

    public void setCanChangeOrientation(boolean canChangeOrientation) {
        this.canChangeOrientation = canChangeOrientation;
    }

    public CardVideoRecord getCardVideoRecord() {
        return cardVideoRecord;
    }

    public void setCardVideoRecord(CardVideoRecord cardVideoRecord) {
        this.cardVideoRecord = cardVideoRecord;
    }

    public List<MotionBlock> getCardMotionList() {
        return cardMotionList;
    }

    public void setCardMotionList(List<MotionBlock> cardMotionList) {
        this.cardMotionList = cardMotionList;
    }

    /**
     * True only when a record exists, its card status equals 1 and it has at least one video
     * block.
     */
    public boolean isTfCardFound() {
        if (cardVideoRecord != null && cardVideoRecord.getCardStatus() == 1
                && CollectionUtils.isNotEmpty(cardVideoRecord.getCardVideoBlocks())) {
            return true;
        }
        return false;
    }

    /**
     * get end time of the last card video block.
     */
    public long getCardBlockEndTime() {
        // Takes the block at the last list position rather than the largest end value, so the
        // result depends on the list order; it returns 0 when there is no record or the block list
        // is empty.
        if (cardVideoRecord != null && CollectionUtils.isNotEmpty(cardVideoRecord.getCardVideoBlocks())) {
            int count = cardVideoRecord.getCardVideoBlocks().size();
            CardVideoBlock lastBlock = cardVideoRecord.getCardVideoBlocks().get(count - 1);
            long recordEnd = lastBlock.getEnd();
            return recordEnd;
        }
        return 0;
    }

    public long getCurrentCardPlayTime() {
        return currentCardPlayTime;
    }

    public void setCurrentCardPlayTime(long startTime) {
        this.currentCardPlayTime = startTime;
    }

    public List<MotionBlock> getCloudMotionList() {
        return cloudMotionList;
    }

    public void setCloudMotionList(List<MotionBlock> cloudMotionList) {
        this.cloudMotionList = cloudMotionList;
    }

    /**
     * This flag and seekTimeAfterList are stored independently; nothing here resets them after
     * use.
     */
    public boolean isWaitVideoListAfterSeek() {
        return waitVideoListAfterSeek;
    }

    /**
     * 标记是否在视频列表获取后执行seek
     */
    public void setWaitVideoListAfterSeek(boolean waitVideoListAfterSeek) {
        this.waitVideoListAfterSeek = waitVideoListAfterSeek;
    }

    public long getSeekTimeAfterList() {
        return seekTimeAfterList;
    }

    /**
     * 记录视频列表获取后要seek到的时间点
     */
    public void setSeekTimeAfterList(long seekTimeAfterList) {
        this.seekTimeAfterList = seekTimeAfterList;
    }

    /**
     * Starts false and changes only through the setter.
     */
    public boolean isInitCloudPosition() {
        return initCloudPosition;
    }

    public void setInitCloudPosition(boolean initCloudPosition) {
        this.initCloudPosition = initCloudPosition;
    }
}
