/*
 * Interface the detail-list view implements so callers can show empty or error states for the
 * whole page and for the video list separately. Through it they also replace or extend the list,
 * highlight the playing video and enter edit mode.
 */
package com.sohu.sohuipc.player.ui.viewinterface;

import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.holder.FragmentTypeHolder;
import com.sohu.sohuipc.player.model.DetailItem;
import com.sohu.sohuipc.player.model.enums.ActionFrom;

import java.util.List;

/**
 * DetailListView的抽象接口类
 */
public interface DetailListView extends BaseViewInterface {

    void showEmptyView();

    void showErrorView(String errorText, int errorCode);

    void showVideosEmptyView();

    void showVideosErrorView(String errorText, int errorCode);

    void changeDate(String dateText);

    void clearData();

    void addDetailItemList(List<VideoInfoModel> detailItemList);

    void insertDetailItem(DetailItem videoInfoModel, int position);

    /**
     * Receives both the previous and the new playing video, along with the ActionFrom source of
     * the change.
     */
    void updatePlayingVideo(VideoInfoModel oldVideo, VideoInfoModel newVideo, ActionFrom actionFrom);

    void showEditModel(FragmentTypeHolder holder);

    void showCloudPackageFreeAcceptDialog();

    /**
     * 删除后更新列表
     */
    void updateListAfterDelete(List<VideoInfoModel> data, boolean isAll);
}
