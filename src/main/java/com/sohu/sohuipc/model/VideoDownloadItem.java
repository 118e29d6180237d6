/*
 * Wraps a VideoDownloadModel as a row for the download list, with itemType marking it a
 * downloading header, downloaded header, video or file-path entry. Static builders create each row
 * kind, and the transform methods convert between model lists and item lists. Display getters
 * derive name, duration, size and percentage from the wrapped model's start time, length and byte
 * counts, with fixed fallbacks when the model is missing.
 */
package com.sohu.sohuipc.model;

import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.models.ISelectable;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 作为下载器及其设置页面的显示数据
 */
public class VideoDownloadItem implements ISelectable {

    /**
     * A new item starts as TYPE_DOWNLOADED_VIDEO, so a builder that skips setItemType on null
     * input still yields that type.
     */
    public static final int TYPE_DOWNLOADING_TIP = 1;
    public static final int TYPE_DOWNLOADED_TIP = 2;
    public static final int TYPE_DOWNLOADED_VIDEO = 3;
    public static final int TYPE_DOWNLOAD_FILE_PATH = 4;

    private int itemType = TYPE_DOWNLOADED_VIDEO;
    private boolean selected;
    private int videoCount;
    /**
     * Fallback percentage; getDownloadProgress overwrites it whenever the model's byte counts are
     * usable.
     */
    private int progress;
    private String downloadSpeed;
    private VideoDownloadModel videoModel;

    public VideoDownloadModel getVideoModel() {
        return videoModel;
    }

    public void setVideoModel(VideoDownloadModel videoModel) {
        this.videoModel = videoModel;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getDownloadSpeed() {
        if (StringUtils.isNotBlank(downloadSpeed)) {
            return downloadSpeed;
        }
        return "";
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    /**
     * 延时视频名称为YS+开始时间，其他视频为XM+开始时间
     * @return 视频名称
     */
    public String getVideoName() {
        // Empty when there is no model or the start time is not positive, so such a plain video is
        // named just "XM".
        String videoName = (videoModel != null && videoModel.getStartTime() > 0) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(videoModel.getStartTime())) : "";
        String name;
        if (isDelayVideo()) {
            name = "YS" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(videoModel.getStartTime()));
        } else {
            name = "XM" + videoName;
        }
        return name;
    }

    public void setDownloadProgress(int progress) {
        this.progress = progress;
    }

    public int getDownloadProgress() {
        // Needs a positive total and a non-negative current: 512 of 2048 bytes gives 25, and the
        // int cast truncates, so 1999 of 2000 gives 99, not 100.
        if (videoModel != null && videoModel.getTotalBytes() > 0 && videoModel.getCurrentBytes() >= 0) {
            progress = (int) (videoModel.getCurrentBytes() * 100.0f / videoModel.getTotalBytes());
        }
        return progress;
    }

    /**
     * 视频时长，格式为 mm:ss 或 HH:mm:ss
     * @return 时长
     */
    public String getlengthTime() {
        String lengthTime = "00:00";
        if (videoModel != null && videoModel.getLength() > 0) {
            long length = videoModel.getLength();
            // Under a minute only seconds are padded: 7 gives "00:07"; a missing or non-positive
            // length keeps "00:00".
            if (length < 60) {
                lengthTime = length < 10 ? "00:0" + length : "00:" + length;
            } else {
                int minute = (int) (length / 60);
                int second = (int) (length % 60);
                if (length < 3600) {
                    lengthTime = (minute >= 10 ? minute : "0" + minute) + ":" + (second >= 10 ? second : "0" + second);
                } else {
                    // For 3725 seconds minute starts at 62, so hour becomes 1 and minute 2, giving
                    // "01:02:05".
                    int hour = minute / 60;
                    minute = minute % 60;
                    lengthTime = (hour >= 10 ? hour : "0" + hour) + ":" + (minute >= 10 ? minute : "0" + minute) + ":" + (second >= 10 ? second : "0" + second);
                }
            }
        }
        return lengthTime;
    }

    /**
     * 已下载大小与总大小，单位M
     * @return 如 1.0M/2.0M，无数据时为空串
     */
    public String getDownloadSize() {
        String size = "";
        if (videoModel != null && videoModel.getTotalBytes() > 0 && videoModel.getCurrentBytes() >= 0) {
            // Bytes divided by 1024 twice with one decimal place: 1572864 of 3145728 bytes gives
            // "1.5M/3.0M".
            DecimalFormat df = new DecimalFormat("0.0");
            size = df.format(videoModel.getCurrentBytes()/ 1024f / 1024f) + "M/";
            size += df.format(videoModel.getTotalBytes()/ 1024f / 1024f) + "M";
        }
        return size;
    }

    /**
     * 已下载的提示
     */
    public static VideoDownloadItem buildDownloadedTipData(int count) {
        VideoDownloadItem item = new VideoDownloadItem();
        item.setItemType(TYPE_DOWNLOADED_TIP);
        item.setVideoCount(count);
        return item;
    }

    /**
     * With a null model the item keeps the default video type, no count and no model, so it is not
     * a header row.
     */
    public static VideoDownloadItem buildDownloadingTipData(VideoDownloadModel model, int downloadingCount) {
        VideoDownloadItem item = new VideoDownloadItem();
        if (model != null) {
            item.setItemType(TYPE_DOWNLOADING_TIP);
            item.setVideoCount(downloadingCount);
            item.setVideoModel(model);
        }
        return item;
    }

    public static VideoDownloadItem buildDownloadVideoData(VideoDownloadModel model) {
        VideoDownloadItem item = new VideoDownloadItem();
        if (model != null) {
            item.setItemType(TYPE_DOWNLOADED_VIDEO);
            item.setVideoModel(model);
        }
        return item;
    }

    public static VideoDownloadItem buildDownloadFilePathData() {
        VideoDownloadItem item = new VideoDownloadItem();
        item.setItemType(TYPE_DOWNLOAD_FILE_PATH);
        return item;
    }

    /**
     * Never returns null; null or empty input gives an empty list, and null entries become
     * model-less items.
     */
    public static List<VideoDownloadItem> transformVideoModel(List<VideoDownloadModel> downloadModels) {
        List<VideoDownloadItem> items = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(downloadModels)) {
            for (VideoDownloadModel model : downloadModels) {
                items.add(buildDownloadVideoData(model));
            }
        }
        return items;
    }

    /**
     * Unlike transformVideoModel, returns null for null or empty input; items without a model are
     * skipped, so the result can be shorter than the input.
     */
    public static List<VideoDownloadModel> transformItemModel(List<VideoDownloadItem> items) {
        List<VideoDownloadModel> videoDownloadModels = null;
        if (CollectionUtils.isNotEmpty(items)) {
            videoDownloadModels = new ArrayList<>();
            for (VideoDownloadItem item : items) {
                if (item.getVideoModel() != null) {
                    videoDownloadModels.add(item.getVideoModel());
                }
            }
        }
        return videoDownloadModels;

    }

    /**
     * Removes only the first item whose model has the same video id, and TextUtils.equals counts
     * two null ids as a match. The immediate return matters because the list is changed through
     * items.remove, not the iterator, and advancing a fail-fast iterator afterwards would throw
     * ConcurrentModificationException.
     */
    public static void removeData(List<VideoDownloadItem> items, VideoDownloadItem item) {
        if (!CollectionUtils.isEmpty(items) && item != null) {
            Iterator<VideoDownloadItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                VideoDownloadItem model = iterator.next();
                if (model.getVideoModel() != null &&
                        item.getVideoModel() != null &&
                        TextUtils.equals(model.getVideoModel().getVideoId(), item.getVideoModel().getVideoId())) {
                    items.remove(model);
                    return;
                }
            }
        }
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The instanceof clause lets subclasses of VideoDownloadItem compare equal to this class;
        // only objects of other types are rejected here.
        if (getClass() != obj.getClass() &&
                !(this instanceof VideoDownloadItem && obj instanceof VideoDownloadItem)) {
            return false;
        }
        final VideoDownloadItem item = (VideoDownloadItem) obj;
        // Items match on row type plus either the same model reference, both models null, or
        // models equal by VideoDownloadModel.equals; count, progress, speed and selection play no
        // part.
        if (this.itemType != item.getItemType()) {
            return false;
        }
        if (this.videoModel != item.getVideoModel() && (this.videoModel == null || item.getVideoModel() == null || !videoModel.equals(item.getVideoModel()))) {
            return false;
        }
        return true;
    }

    /**
     * 是否是延时视频（videoId以trid_开头）
     * @return true：延时视频；false：非延时视频
     */
    public boolean isDelayVideo() {
        // Decides the "YS" prefix in getVideoName; an empty id counts as not delayed.
        return videoModel != null && StringUtils.isNotEmpty(videoModel.getVideoId()) && videoModel.getVideoId().startsWith("trid_");
    }
}
