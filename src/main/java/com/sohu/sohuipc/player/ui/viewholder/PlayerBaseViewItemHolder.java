/*
 * Base holder for VideoItemView rows. bind reads the VideoInfoModel at bindData[0] and writes its
 * start time, formatted duration and thumbnail into the view, and subclasses call it first before
 * layering their own state on top.
 */
package com.sohu.sohuipc.player.ui.viewholder;

import android.view.View;

import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.DraweeView;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.ui.view.VideoItemView;
import com.sohu.sohuipc.system.TimeFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * RecyclerView 用的ViewHolder
 * VideoItemView的ViewHolder
 */
public class PlayerBaseViewItemHolder extends BaseRecyclerViewHolder {
    protected VideoItemView itemView;

    public PlayerBaseViewItemHolder(View itemView) {
        super(itemView);
        this.itemView = (VideoItemView) itemView;

    }

    @Override
    protected void bind(Object... bindData) {
        VideoInfoModel videoInfoModel = (VideoInfoModel) bindData[0]; // detail listview item

        // bindData must hold at least three entries, a VideoInfoModel at index 0 and a List at
        // index 2, or these casts fail.
        List<VideoInfoModel> selecedList = (List<VideoInfoModel>) bindData[2]; // selected item list
        long startTime = videoInfoModel.getStartTime();
        // getStartTime is treated as epoch milliseconds and printed on a 24-hour clock in the
        // default time zone, so an afternoon start shows as 13:05:09 rather than 1:05.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(startTime);
        String dateText = formatter.format(date);
        this.itemView.setStartTime(dateText);
        // 设置视频时长
        long duration = videoInfoModel.getLength();
        if (duration > 0) {
            String durationStr = TimeFormatUtils.formatDuration(duration);
            this.itemView.setDuration(durationStr);
        } else {
            // A non-positive length hides the duration text instead of showing zero.
            ViewUtils.setVisibility(this.itemView.getDurationText(), View.GONE);
        }

        String thumbUrl = videoInfoModel.getImageUrl();
        // 设置缩略图
        if (itemView != null) {
            DraweeView draweeView = itemView.getThumb();
            if (draweeView != null) {
                ImageRequestManager.getInstance().startImageRequest(draweeView, thumbUrl);
            }
        }
    }
}
