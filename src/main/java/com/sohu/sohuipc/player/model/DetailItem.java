/*
 * One row of a detail list. Each row is tagged with a DetailItemType and carries a fixed payload
 * object, plus optional date, video, delete and download lists, a mask state, a selected date and
 * an int flag. Only the type and the payload are set at construction. Every other field stays null
 * or 0 until its setter is called, so readers must allow for null lists.
 */
package com.sohu.sohuipc.player.model;

import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.DetailItemType;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeContract.ISuperSwipePresenter.ListViewState;

import java.util.List;

public class DetailItem {

    /**
     * The date list, the three video lists, maskType and selectDate all start null and are set
     * only through their setters.
     */
    private List<VideoDateModel> dateList;
    private DetailItemType itemType;
    private List<VideoInfoModel> videoInfoModelList;
    private List<VideoInfoModel> deleteList;
    private List<VideoInfoModel> downloadList;
    /**
     * The list view state is held per item, so one row can carry its own mask state.
     */
    private ListViewState maskType;
    private String selectDate;
    /**
     * The payload is set once in the constructor and has no setter. Callers cast it according to
     * itemType, and a different payload needs a new DetailItem.
     */
    private Object data;
    /**
     * A plain int, not a CloudPackageInfo object, and it reads 0 until setCloudPackageInfo is
     * called.
     */
    private int cloudPackageInfo;

    /**
     * The type and payload are the only required inputs. Either may be null, because nothing here
     * checks them.
     */
    public DetailItem(DetailItemType detailItemType, Object item) {
        itemType = detailItemType;
        data = item;
    }

    public List<VideoDateModel> getDateList() {
        return dateList;
    }

    public void setDateList(List<VideoDateModel> dateList) {
        this.dateList = dateList;
    }

    public DetailItemType getItemType() {
        return itemType;
    }

    public void setItemType(DetailItemType itemType) {
        this.itemType = itemType;
    }

    public List<VideoInfoModel> getVideoInfoModelList() {
        return videoInfoModelList;
    }

    public void setVideoInfoModelList(List<VideoInfoModel> videoInfoModelList) {
        this.videoInfoModelList = videoInfoModelList;
    }

    public List<VideoInfoModel> getDeleteList() {
        return deleteList;
    }

    public void setDeleteList(List<VideoInfoModel> deleteList) {
        this.deleteList = deleteList;
    }

    public List<VideoInfoModel> getDownloadList() {
        return downloadList;
    }

    public void setDownloadList(List<VideoInfoModel> downloadList) {
        this.downloadList = downloadList;
    }

    public ListViewState getMaskType() {
        return maskType;
    }

    public void setMaskType(ListViewState maskType) {
        this.maskType = maskType;
    }

    public String getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }

    public Object getData() {
        return data;
    }

    public int getCloudPackageInfo() {
        return cloudPackageInfo;
    }

    public void setCloudPackageInfo(int cloudPackageInfo) {
        this.cloudPackageInfo = cloudPackageInfo;
    }
}
