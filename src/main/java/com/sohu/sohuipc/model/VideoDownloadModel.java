/*
 * Entity bean holding sixteen persisted fields plus a transient DAO session. equals and hashCode
 * look only at videoId, so two models of the same video with different progress or state count as
 * equal, and a hash set keeps only one of them. Changing videoId while a model sits in a hash set
 * or map leaves it filed under its old hash.
 */
package com.sohu.sohuipc.model;

import android.text.TextUtils;

import com.sohu.sohuipc.database.dao.video.VideoDaoSession;

import java.util.List;

/**
 * A downloaded or downloading video, one row of the video_download table (VideoDownloadModelDao).
 * downloadState holds the download manager's state of the task.
 */
public class VideoDownloadModel {

    /**
     * Boxed so it can be null, which a primitive int cannot be.
     */
    private Integer id;
    private String sn;
    private String videoId;
    private long startTime;
    private long length;
    private String imageUrl;
    private String url;
    private String localPath;
    private int downloadState;
    private String cameraName;
    private long createTime;
    private long currentBytes;
    /**
     * Defaults to 0, so a progress ratio taken from currentBytes over totalBytes needs a zero
     * check. For example, 5,242,880 of 10,485,760 bytes is half.
     */
    private long totalBytes;
    private int encrypt;
    private String packageArgs;
    /**
     * setResult keeps the caller's list itself, not a copy, so later changes to that list show
     * here.
     */
    private List<String> result;

    /**
     * Transient, so field-based serializers skip it. It stays null until __setDaoSession runs.
     */
    private transient VideoDaoSession daoSession;

    public VideoDownloadModel() {
    }

    /**
     * Arguments are assigned in parameter order. Swapping two same-typed arguments, such as url
     * and localPath or currentBytes and totalBytes, still compiles but stores each value in the
     * wrong field.
     */
    public VideoDownloadModel(Integer id, String sn, String videoId, long startTime, long length, String imageUrl, String url, String localPath, int downloadState, String cameraName, long createTime, long currentBytes, long totalBytes, int encrypt, String packageArgs, List<String> result) {
        this.id = id;
        this.sn = sn;
        this.videoId = videoId;
        this.startTime = startTime;
        this.length = length;
        this.imageUrl = imageUrl;
        this.url = url;
        this.localPath = localPath;
        this.downloadState = downloadState;
        this.cameraName = cameraName;
        this.createTime = createTime;
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
        this.encrypt = encrypt;
        this.packageArgs = packageArgs;
        this.result = result;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public String getPackageArgs() {
        return packageArgs;
    }

    public void setPackageArgs(String packageArgs) {
        this.packageArgs = packageArgs;
    }

    public List<String> getResult() {
        return result;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }

    /** Called by the DAO when it attaches this entity. */
    public void __setDaoSession(VideoDaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Two models are equal when their video ids are equal, so a model built again for the same
     * video finds the one already in a download list.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false. Subclass instances pass
        // this check.
        if (!(obj instanceof VideoDownloadModel)) {
            return false;
        }
        // TextUtils.equals counts two nulls as equal, so any two models without a videoId are
        // equal to each other.
        return TextUtils.equals(videoId, ((VideoDownloadModel) obj).videoId);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals: a null videoId hashes to 0, and equal ids give equal
        // hashes.
        return videoId != null ? videoId.hashCode() : 0;
    }
}
