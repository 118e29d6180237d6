/*
 * Bottom area of the detail screen that shows either a cloud banner container or an editing bar
 * for selected videos. The container holds a regular banner or a delay banner. updateData routes a
 * detail item to the matching banner by item type and keeps only that banner visible. showEdit
 * swaps the banner container for the editing bar, and hideEdit swaps it back. The remaining edit
 * methods pass selection counts and text refreshes through to the editing bar.
 */
package com.sohu.sohuipc.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.DetailItem;
import com.sohu.sohuipc.player.model.enums.DetailHalfSizeFragmentType;
import com.sohu.sohuipc.player.ui.fragment.DetailContainerFragment;

import java.util.List;

public class DetailBottomView extends RelativeLayout {

    private DetailCloudBannerView detailCloudBannerView;
    private DetailDelayCloudBannerView detailDelayCloudBannerView;
    private VideoDownloadDelView videoDownloadDelView;
    private Context mContext;
    private View cloudContainer;

    public DetailBottomView(Context context) {
        super(context);
        initView(context);
    }

    public DetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.vw_detail_bottom, this, true);
        cloudContainer = findViewById(R.id.ll_cloud_banner);
        detailCloudBannerView = (DetailCloudBannerView) findViewById(R.id.view_cloud_banner);
        detailDelayCloudBannerView = (DetailDelayCloudBannerView) findViewById(R.id.view_delay_cloud_banner);
        videoDownloadDelView = (VideoDownloadDelView) findViewById(R.id.view_video_download_del);
        // All three children start hidden, while the container itself keeps the layout's
        // visibility until a method changes it.
        ViewUtils.setVisibility(detailCloudBannerView, View.GONE);
        ViewUtils.setVisibility(detailDelayCloudBannerView, View.GONE);
        ViewUtils.setVisibility(videoDownloadDelView, View.GONE);
    }

    public void updateData(DetailItem item) {
        // Leaves edit mode first, so every call ends with the container visible. Null items and
        // other item types stop after this step and leave the banners as they were.
        hideEdit();
        if (item != null) {
            switch (item.getItemType()) {
                case DETAIL_ITEM_CLOUD_BANNER:
                    detailCloudBannerView.updateData(item);
                    showCloudBanner();
                    // The two banners exclude each other: each case shows its own banner and hides
                    // the other.
                    ViewUtils.setVisibility(detailDelayCloudBannerView, View.GONE);
                    ViewUtils.setVisibility(detailCloudBannerView, View.VISIBLE);
                    break;
                case DETAIL_ITEM_DELAY_CLOUD_BANNER:
                    detailDelayCloudBannerView.updateData(item);
                    showCloudBanner();
                    ViewUtils.setVisibility(detailDelayCloudBannerView, View.VISIBLE);
                    ViewUtils.setVisibility(detailCloudBannerView, View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides the container and both banners. A later updateData with a banner item, or a later
     * hideEdit, makes the container visible again.
     */
    public void hideCloudBanner() {
        ViewUtils.setVisibility(cloudContainer, View.GONE);
        ViewUtils.setVisibility(detailCloudBannerView, View.GONE);
        ViewUtils.setVisibility(detailDelayCloudBannerView, View.GONE);
    }

    private void showCloudBanner() {
        ViewUtils.setVisibility(cloudContainer, View.VISIBLE);
    }

    public void showEdit(DetailHalfSizeFragmentType type, List<VideoInfoModel> list, int count,
            DetailContainerFragment.VideoOperateListener listener) {
        // Hides the whole container rather than each banner, so the inner banner visibilities
        // survive and reappear on hideEdit.
        ViewUtils.setVisibility(cloudContainer, View.GONE);
        ViewUtils.setVisibility(videoDownloadDelView, View.VISIBLE);
        videoDownloadDelView.setData(type, list, count, listener);
    }

    public void hideEdit() {
        ViewUtils.setVisibility(videoDownloadDelView, View.GONE);
        // Reshows the container even if hideCloudBanner had hidden it earlier.
        ViewUtils.setVisibility(cloudContainer, View.VISIBLE);
    }

    public void updateEditBanner() {
        videoDownloadDelView.updateBottomText();
    }

    public void updateEdit(int selectCount) {
        videoDownloadDelView.updateData(selectCount);
    }

}
