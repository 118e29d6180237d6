/*
 * Shows the offline download screen as one list whose rows are typed by
 * VideoDownloadItem.getItemType: 1 a downloading summary, 2 a downloaded summary, 3 a downloaded
 * video and 4 the download folder path. getItemViewType returns that type, createHolder builds the
 * matching inner holder, and bindItem passes the item to the holder's bind, adding the inherited
 * edit-mode flag for type 3. The adapter keeps the last summary holders it created, so
 * updateDownloadingItem can redraw the downloading row in place without a rebind. setData,
 * removeExistingItems, getItems2 and hasNoActiveItems work on the inherited dataList, filtering by
 * video id or by item type.
 */
package com.sohu.sohuipc.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.VideoDownloadItem;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.callback.ItemActionListener;
import com.sohu.sohuvideo.sdk.android.storage.SohuStorageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线下载适配器
 */

public class DownloadAdapter extends BaseItemAdapter<VideoDownloadItem> {
    /**
     * Last holder created for type 1; updateDownloadingItem does nothing until this is set.
     */
    private DownloadingTipItemHolder downloadingTipHolder;
    /**
     * Last holder created for type 2, replaced each time another one is created.
     */
    private DownloadedTipItemHolder downloadedTipHolder;

    public DownloadAdapter(List<VideoDownloadItem> list, Context context, ItemActionListener listener) {
        super(list, context, listener);
    }

    @Override
    public BaseRecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than 1 to 4, including the -1 that getItemViewType returns
        // for a null item.
        BaseRecyclerViewHolder holder = null;
        // 1：下载中提示，2：已下载提示，3：已下载条目，4：下载路径
        switch (viewType) {
            case 1: {
                // Every row here is inflated with no parent, so the layout parameters on each
                // layout's root are not applied.
                View view = inflater.inflate(R.layout.listitem_downloading_tip, null);
                // Each creation overwrites the stored reference, so it points at the most recently
                // created downloading summary holder.
                downloadingTipHolder = new DownloadingTipItemHolder(view);
                holder = downloadingTipHolder;
                break;
            }
            case 2: {
                View view = inflater.inflate(R.layout.listitem_downloaded_tip, null);
                downloadedTipHolder = new DownloadedTipItemHolder(view);
                holder = downloadedTipHolder;
                break;
            }
            case 3: {
                View view = inflater.inflate(R.layout.listitem_downloaded, null);
                holder = new DownloadedItemHolder(view);
                break;
            }
            case 4:{
                View view = inflater.inflate(R.layout.listitem_download_file_path, null);
                holder = new DownloadFilePathItemHolder(view);
                break;
            }
            default:
                break;
        }
        return holder;
    }

    @Override
    public void bindItem(BaseRecyclerViewHolder holder, int position) {
        // Binding is skipped once the adapter has been marked destroyed.
        if (!destroyed) {
            VideoDownloadItem item = dataList.get(position);
            if (item == null) {
                return;
            }
            // Types 1 and 2 need only the item; type 3 also needs the edit-mode flag, which
            // DownloadedItemHolder reads as datas[1]. Type 4 binds nothing because its holder
            // fills its text in the constructor.
            switch (item.getItemType()) {
                case 1:
                case 2:
                    holder.bind(position, new Object[]{item});
                    break;
                case 3:
                    holder.bind(position, new Object[]{item, editMode});
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        VideoDownloadItem videoDownloadItem = dataList.get(position);
        // A null entry yields -1, which createHolder maps to no holder.
        return videoDownloadItem != null ? videoDownloadItem.getItemType() : -1;
    }

    /**
     * 从列表中移除给定的item并刷新
     */
    public void setData(List<VideoDownloadItem> list) {
        // This locks the list object held on entry, but removeExistingItems replaces dataList with a
        // new list.
        synchronized (dataList) {
            // A null or empty list leaves dataList and the display unchanged.
            if (!CollectionUtils.isEmpty(list)) {
                // Drops every current row whose video id matches a row in list, then redraws the
                // whole list. Example: rows with ids a, b, c and a list holding b leave rows a, c.
                removeExistingItems(dataList, list);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取下载完成的item集合，不包含下载中的item
     */
    @Override
    public List<VideoDownloadItem> getItems2(){
        // Builds a new list holding the same item objects. Only downloaded rows (type 3) are kept;
        // tip and path rows are left out. The result is empty when dataList is null or empty.
        List<VideoDownloadItem> downloaded = new ArrayList<>();
        if(CollectionUtils.isNotEmpty(dataList)){
            for(VideoDownloadItem download : dataList){
                if(download.getItemType() == 3){
                    downloaded.add(download);
                }
            }
        }
        return downloaded;
    }
    /**
     * 排除集合中已存在的item
     */
    public void removeExistingItems(List<VideoDownloadItem> allItems, List<VideoDownloadItem> tempItems) {
        // Works on a copy and then assigns it to dataList, so the list object passed as allItems is
        // not modified.
        List<VideoDownloadItem> copyItems = new ArrayList<>();
        copyItems.addAll(allItems);
        // The cast requires tempItems to be an ArrayList; any other List type throws
        // ClassCastException.
        ArrayList<VideoDownloadItem> removeItems = (ArrayList<VideoDownloadItem>) tempItems;
        // For each entry to remove, only the first matching row is dropped, so removing two rows
        // with the same id needs two entries. Example: rows a, b, b with removals b leave a, b.
        for (int i = 0; i < removeItems.size(); i++) {
            int targetIndex = -1;
            String sourceVideoId, targetVideoId;
            for (int j = 0; j < copyItems.size(); j++) {
                // A row without a video model, on either side, never matches and is kept.
                if (removeItems.get(i).getVideoModel() != null && copyItems.get(j).getVideoModel() != null) {
                    sourceVideoId = removeItems.get(i).getVideoModel().getVideoId();
                    targetVideoId = copyItems.get(j).getVideoModel().getVideoId();
                    // The == test also makes two null ids match each other; otherwise equals
                    // compares the id text.
                    if (sourceVideoId == targetVideoId
                            || (sourceVideoId != null && sourceVideoId.equals(targetVideoId))) {
                        targetIndex = j;
                        break;
                    }
                }
            }

            if (targetIndex != -1) {
                copyItems.remove(targetIndex);
            }
        }
        // Callers must notify the view after this; setData does so.
        dataList = copyItems;
    }

    /**
     * 是否既没有下载中提示item，也没有已下载item
     */
    public boolean hasNoActiveItems() {
        // Also true when dataList is null or empty.
        boolean result = true;
        if (!CollectionUtils.isEmpty(dataList)) {
            for(int i = 0; i < dataList.size(); i++){
                VideoDownloadItem videoDownloadItem = dataList.get(i);
                // Only downloaded rows (type 3) and the downloading summary (type 1) count.
                // Example: types 2, 4 give true; types 2, 3, 4 stop at the 3 and give false.
                if(videoDownloadItem.getItemType() == 3
                        || videoDownloadItem.getItemType() == 1){
                    result = false;
                    break;
                }
            }
        }
        return result;
    }
    public void updateDownloadingItem(VideoDownloadItem videoDownloadItem) {
        // The downloading summary row is expected at index 1, so the list needs at least two rows;
        // the new item is stored there and the held holder redraws it directly, with no notify
        // call.
        if(downloadingTipHolder != null && dataList.size() > 1){
            dataList.set(1, videoDownloadItem);
            downloadingTipHolder.setUi(videoDownloadItem);
        }
    }

    /**
     * Shared by the inner holders: a null or empty text hides the view, any other text is shown; a
     * null view is ignored.
     */
    private void setTextOrHide(TextView textView, String text) {
        if(textView != null) {
            if (StringUtils.isEmpty(text)) {
                ViewUtils.setVisibility(textView, View.GONE);
            } else {
                textView.setText(text);
                ViewUtils.setVisibility(textView, View.VISIBLE);
            }
        }
    }

    @Override
    public void removeItem(int position) {
        // A null dataList or a position at or past its end is ignored instead of reaching the
        // inherited method.
        if (dataList != null && dataList.size() > position) {
            super.removeItem(position);
        }
    }

    @Override
    public void refreshItem(int position) {
        // Same bound check as removeItem.
        if (dataList != null && dataList.size() > position) {
            super.refreshItem(position);
        }
    }

    @Override
    public synchronized void updateItem(VideoDownloadItem item, int position) {
        // Same bound check as removeItem, made while holding this adapter's monitor.
        if (dataList != null && dataList.size() > position) {
            super.updateItem(item, position);
        }
    }

    /**
     * 按创建时间查找插入位置：第一个创建时间更晚的已下载item之前，否则为末尾
     */
    public int getInsertPosition(VideoDownloadItem videoDownloadItem) {
        int position;
        if (videoDownloadItem != null && videoDownloadItem.getVideoModel() != null) {
            long createTime = videoDownloadItem.getVideoModel().getCreateTime();
            // Only type 3 rows are compared, and the first one with a strictly later create time
            // gives the position; rows without a video model count as time 0. Example: downloaded
            // rows at 2, 3, 4 with times 10, 20, 30 and a new time of 25 return 4; a time of 40
            // falls through to the list size, and an equal time goes after the existing row.
            for (position = 0; position < dataList.size(); position++) {
                if (getItemViewType(position) == 3) {
                    VideoDownloadItem downloadedItem = dataList.get(position);
                    if ((downloadedItem.getVideoModel() != null ? downloadedItem.getVideoModel().getCreateTime() : 0L) > createTime) {
                        return position;
                    }
                }
            }
            position = dataList.size();
        } else {
            // A null item or item without a video model is appended at the end.
            position = dataList.size();
        }
        return position;
    }

    /**
     * Row for one finished download, showing thumbnail, name, camera, length and smart tags, plus
     * a select toggle in edit mode. Tapping the row opens the local player, or in edit mode
     * toggles selection.
     */
    public class DownloadedItemHolder extends BaseRecyclerViewHolder {
        /**
         * Edit-mode flag from the last bind; decides whether a tap on the row selects or plays.
         */
        private boolean isDeleteOpen;
        private VideoDownloadItem model;
        LinearLayout llContainer;
        RelativeLayout rlSelect;
        ImageView ivSelect;
        SimpleDraweeView ivIcon;
        TextView tvVideoName;
        TextView tvCamera;
        TextView tvTime;
        TextView tvDelayCorner;
        RelativeLayout iconContainer;
        View paddingView;
        LinearLayout llSmartTips;

        public DownloadedItemHolder(View itemView) {
            super(itemView);
            llContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
            rlSelect = (RelativeLayout) itemView.findViewById(R.id.rl_select);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            ivIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
            tvVideoName = (TextView) itemView.findViewById(R.id.tv_video_name);
            tvCamera = (TextView) itemView.findViewById(R.id.tv_camera);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDelayCorner = (TextView) itemView.findViewById(R.id.tv_delay_corner_mark);
            iconContainer = (RelativeLayout) itemView.findViewById(R.id.rl_icon_container);
            paddingView = itemView.findViewById(R.id.v_left_padding_view);
            llSmartTips = (LinearLayout) itemView.findViewById(R.id.ll_smart_tip_layout);
            // Both the select area and the whole row route their taps to onClick below.
            initListener(itemView);
        }

        private void initListener(View view) {
            rlSelect.setOnClickListener(this);
            llContainer.setOnClickListener(this);
        }

        @Override
        protected void bind(Object... datas) {
            // Expects two arguments, the item and a Boolean edit-mode flag, as bindItem supplies
            // for type 3.
            this.model = (VideoDownloadItem) datas[0];
            this.isDeleteOpen = (Boolean) datas[1];
            // The fields are stored before this check, so a later tap on a row bound to a null
            // model does nothing.
            if (model == null || model.getVideoModel() == null) {
                return;
            }
            // In edit mode the select box replaces the left padding and its icon mirrors the
            // item's selected flag.
            if (isDeleteOpen) {
                ViewUtils.setVisibility(rlSelect, View.VISIBLE);
                ViewUtils.setVisibility(paddingView, View.GONE);
                if (model.isSelected()) {
                    ivSelect.setImageResource(R.mipmap.select_selected_xiazai);
                } else {
                    ivSelect.setImageResource(R.mipmap.select_noselect_xiazai);
                }
            } else {
                ViewUtils.setVisibility(paddingView, View.VISIBLE);
                ViewUtils.setVisibility(rlSelect, View.GONE);
            }
            String imageUrl = model.getVideoModel().getImageUrl();
            if (StringUtils.isNotEmpty(imageUrl)) {
                if(imageUrl.startsWith("http")){
                    ImageRequestManager.getInstance().startImageRequest(ivIcon, imageUrl);
                } else {
                    ImageRequestManager.getInstance().startImageRequest(ivIcon, Uri.parse("file://" + imageUrl));
                }
            } else {
                ImageRequestManager.getInstance().startImageRequest(ivIcon, Uri.parse("res://"+ context.getPackageName() + "/2131100030"));
            }

            if (model.isDelayVideo()) {
                tvDelayCorner.setVisibility(View.VISIBLE);
            } else {
                tvDelayCorner.setVisibility(View.GONE);
            }
            setTextOrHide(tvVideoName, model.getVideoName());
            setTextOrHide(tvCamera, model.getVideoModel().getCameraName());
            //直接取值，不用转
            setTextOrHide(tvTime, model.getlengthTime());
            //处理智能标签
            clearSmartBottomItem();
            // Clearing first matters because addSmartBottomItem returns early on an empty list
            // without removing anything, so a recycled row would otherwise keep the previous
            // item's tags.
            addSmartBottomItem(model.getVideoModel().getResult());
        }

        /**
         * 清除智能标签
         */
        public void clearSmartBottomItem(){
            llSmartTips.removeAllViews();

        }
        /**
         * 添加智能标签
         */
        public void addSmartBottomItem(List<String> contents){

            if(CollectionUtils.isEmpty(contents)){
                return;
            }
            llSmartTips.removeAllViews();
            for(int i = 0; i<contents.size(); i++){
                String content = contents.get(i);
                // Blank entries are skipped; each remaining tag becomes a 27 by 15 dp label with a
                // 1 dp left gap, converted to pixels for the current screen.
                if(StringUtils.hasContent(content)){
                    TextView textView = new TextView(context);
                    textView.setText(content);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                    textView.setBackgroundColor(context.getResources().getColor(R.color.black_transparent_60));
                    textView.setGravity(Gravity.CENTER);
                    int width = ScreenUtils.dip2px(context, 27f);
                    int height = ScreenUtils.dip2px(context, 15f);
                    int leftMargin = ScreenUtils.dip2px(context, 1f);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    layoutParams.leftMargin = leftMargin;
                    llSmartTips.addView(textView, layoutParams);
                }
            }
        }
        @Override
        public void onClick(View v) {
            // Taps are ignored when no listener is set or before a bind has supplied a model with
            // a video model.
            if (v == null || listener == null || model == null || model.getVideoModel() == null) {
                return;
            }
            // The select area toggles selection; the row toggles in edit mode and otherwise starts
            // local playback.
            switch (v.getId()) {
                case R.id.ll_container:
                    if (isDeleteOpen) {
                        ClickSelectButton();
                    } else {
                        //设置VideoInfoModel下载相关字段
                        VideoInfoModel videoModel = new VideoInfoModel();
                        videoModel.setCameraName(model.getVideoModel().getCameraName());
                        // Playback uses the local file path of the download rather than a network
                        // address.
                        videoModel.setUrl(model.getVideoModel().getLocalPath());
                        videoModel.setSn(model.getVideoModel().getSn());
                        // The stored id carries a prefix that picks the player field: crid_ and
                        // drid_ both fill crid, trid_ fills trid, and any other id sets neither.
                        // Example: crid_123 gives crid 123.
                        String videoId = model.getVideoModel().getVideoId();
                        if(videoId.startsWith("crid_")) {
                            videoModel.setCrid(videoId.substring("crid_".length()));
                        }else if(videoId.startsWith("drid_")) {
                            videoModel.setCrid(videoId.substring("drid_".length()));
                        } else if(videoId.startsWith("trid_")){
                            videoModel.setTrid(videoId.substring("trid_".length()));
                        }
                        videoModel.setImageUrl(model.getVideoModel().getImageUrl());
                        videoModel.setStartTime(model.getVideoModel().getStartTime());
                        videoModel.setLength(model.getVideoModel().getLength());
                        videoModel.setPkgArgs(model.getVideoModel().getPackageArgs());
                        //此处根据下载保存的字段判断是否DRM加密，1代表DRM加密
                        videoModel.setUserDrm(model.getVideoModel().getEncrypt() == 1);
                        Intent intent = ActivityIntents.localPlayerIntent(context, videoModel);
                        context.startActivity(intent);
                    }
                    break;
                case R.id.rl_select:
                    ClickSelectButton();
                    break;
            }
        }

        /**
         * Only acts in edit mode: flips the item's selected flag and its icon, then reports the
         * change to the listener.
         */
        private void ClickSelectButton() {
            if (isDeleteOpen) {
                if (model.isSelected()) {
                    model.setSelected(false);
                    ivSelect.setImageResource(R.mipmap.select_noselect_xiazai);
                    listener.onItemSelected(model);
                } else {
                    model.setSelected(true);
                    ivSelect.setImageResource(R.mipmap.select_selected_xiazai);
                    listener.onItemDeselected(model);

                }
            }
        }
    }

    /**
     * Summary row that shows the downloaded-video count from a type 2 item.
     */
    public class DownloadedTipItemHolder extends BaseRecyclerViewHolder {
        TextView tvDownloadedCount;

        public DownloadedTipItemHolder(View itemView) {
            super(itemView);
            tvDownloadedCount = (TextView) itemView.findViewById(R.id.tv_downloaded_count);
        }

        @Override
        protected void bind(Object... datas) {
            setUi((VideoDownloadItem) datas[0]);
        }

        public void setUi(VideoDownloadItem videoDownloadItem) {
            // Any other item is ignored, so the view keeps whatever text it showed before.
            if (videoDownloadItem == null || videoDownloadItem.getItemType() != 2) {
                return;
            }
            // The count is formatted into the downloaded_count string template and hidden if the
            // result is empty.
            setTextOrHide(tvDownloadedCount, String.format(context.getString(R.string.downloaded_count), videoDownloadItem.getVideoCount()));
        }
    }

    /**
     * Summary row for active downloads; tapping its container opens the downloading screen, and
     * updateDownloadingItem redraws it through setUi.
     */
    public class DownloadingTipItemHolder extends BaseRecyclerViewHolder {
        TextView tvVideoName;
        TextView tvDownloadingCount;
        TextView tvVideoSize;
        TextView tvVideoState;
        ProgressBar progressBar;
        View lineState;
        TextView tvDownloadState;

        public DownloadingTipItemHolder(View itemView) {
            super(itemView);
            tvVideoName = (TextView) itemView.findViewById(R.id.tv_downloading_video_name);
            tvDownloadingCount = (TextView) itemView.findViewById(R.id.tv_downloading_count);
            tvVideoSize = (TextView) itemView.findViewById(R.id.tv_video_size);
            tvVideoState = (TextView) itemView.findViewById(R.id.tv_video_state);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_progress);
            lineState = itemView.findViewById(R.id.line_state);
            tvDownloadState = (TextView) itemView.findViewById(R.id.tv_download_state);

            View container = itemView.findViewById(R.id.rl_container);
            container.setOnClickListener(this);
        }

        @Override
        protected void bind(Object... datas) {
            VideoDownloadItem videoDownloadItem = (VideoDownloadItem) datas[0];
            if (videoDownloadItem == null || videoDownloadItem.getVideoModel() == null
                    || videoDownloadItem.getItemType() != 1) {
                return;
            }
            // bind checks the type and the video model; setUi does not, so a direct caller must
            // pass an item that has a video model.
            setUi(videoDownloadItem);
        }

        public void setUi(VideoDownloadItem videoDownloadItem) {
            int downloadState = videoDownloadItem.getVideoModel().getDownloadState();
            // 8：下载中，32：下载失败，256：暂停
            if (downloadState == 8) {
                ViewUtils.setVisibility(lineState, View.GONE);
                ViewUtils.setVisibility(tvDownloadState, View.GONE);

                setTextOrHide(tvVideoName, videoDownloadItem.getVideoName());
                setTextOrHide(tvVideoSize, videoDownloadItem.getDownloadSize());
                setTextOrHide(tvVideoState, videoDownloadItem.getDownloadSpeed());

                progressBar.setProgress(videoDownloadItem.getDownloadProgress());
                ViewUtils.setVisibility(progressBar, View.VISIBLE);
            } else if (downloadState == 32) {
                ViewUtils.setVisibility(tvVideoName, View.GONE);
                ViewUtils.setVisibility(progressBar, View.GONE);
                ViewUtils.setVisibility(tvVideoSize, View.GONE);
                ViewUtils.setVisibility(tvVideoState, View.GONE);
                ViewUtils.setVisibility(lineState, View.VISIBLE);
                tvDownloadState.setText(R.string.status_download_faile);
                ViewUtils.setVisibility(tvDownloadState, View.VISIBLE);
            } else if (downloadState == 256) {
                ViewUtils.setVisibility(tvVideoName, View.GONE);
                ViewUtils.setVisibility(progressBar, View.GONE);
                ViewUtils.setVisibility(tvVideoSize, View.GONE);
                ViewUtils.setVisibility(tvVideoState, View.GONE);
                ViewUtils.setVisibility(lineState, View.VISIBLE);
                tvDownloadState.setText(R.string.pause_all_download);
                ViewUtils.setVisibility(tvDownloadState, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(lineState, View.GONE);
                ViewUtils.setVisibility(tvDownloadState, View.GONE);

                setTextOrHide(tvVideoName, videoDownloadItem.getVideoName());
                ViewUtils.setVisibility(tvVideoSize, View.GONE);
                ViewUtils.setVisibility(tvVideoState, View.GONE);

                progressBar.setProgress(0);
                ViewUtils.setVisibility(progressBar, View.VISIBLE);
            }
            // The downloading count is updated in every state.
            setTextOrHide(tvDownloadingCount, String.format(context.getString(R.string.downloading_count),
                    videoDownloadItem.getVideoCount()));
        }

        @Override
        public void onClick(View v) {
            if (v != null && v.getId() == R.id.rl_container) {
                // Opens the downloading screen with the adapter's context.
                context.startActivity(ActivityIntents.downloadingIntent(context));
            }
        }
    }

    /**
     * 下载路径item
     */
    public class DownloadFilePathItemHolder extends BaseRecyclerViewHolder {

        /**
         * Filled once at creation because bind does nothing, so the text is not refreshed if the
         * storage path changes later.
         */
        public DownloadFilePathItemHolder(View itemView) {
            super(itemView);
            String downloadPath = SohuStorageManager.getInstance(context).getVideoPath(context);
            //截取包含“/小明智能摄像机/小明下载”保留的路径
            if(null != downloadPath && downloadPath.indexOf("/\u5c0f\u660e\u667a\u80fd\u6444\u50cf\u673a/\u5c0f\u660e\u4e0b\u8f7d") >= 0){
                downloadPath = downloadPath.substring(downloadPath.indexOf("/\u5c0f\u660e\u667a\u80fd\u6444\u50cf\u673a/\u5c0f\u660e\u4e0b\u8f7d") , downloadPath.length());
                TextView tvDownloadFilePath = (TextView) itemView.findViewById(R.id.tv_download_file_path);
                tvDownloadFilePath.setText(String.format(context.getString(R.string.download_file_path), downloadPath));
            }

        }

        @Override
        protected void bind(Object... args) { }
    }
}
