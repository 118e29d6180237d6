/*
 * Lays out a fixed pair of VideoItemView cells side by side as one row of a playback list. It
 * measures each cell to an equal share of the width after the outer and inner gaps, and it stacks
 * them from the left in onLayout. refreshUI binds up to two videos from a list item, hides the
 * cells that have no data, and stores the item so the cell click listeners can open the matching
 * player. Measure and layout both skip cells that are GONE, so a row with one video shows only the
 * left cell.
 */
package com.sohu.sohuipc.rtpplayer.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.DraweeView;
import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.ui.view.VideoItemView;
import com.sohu.sohuipc.player.util.VideoInfoUtils;
import com.sohu.sohuipc.rtpplayer.model.RtpDelayListItem;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpDelayItemType;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerOutputData;
import com.sohu.sohuipc.rtpplayer.ui.activity.RtpDelayActivity;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放列表，没有左边布局的时间轴视图
 */
public class DelayVideoColumnsView extends ViewGroup {
    /**
     * Log tag used by refreshUI.
     */
    private static final String TAG = "VideoColumsView";

    /**
     * Starting value for the inner gap, before init replaces it with a value converted from dp.
     */
    protected static final int DEFAULT_GAP_SIZE_7_DP = 7;

    /**
     * Fixed number of cells per row; init creates exactly this many item views.
     */
    private static final int COLUMN_COUNT = 2;


    /** .视图相关属性 .*/
    // 控件全局Context引用
    private Context mContext;

    // ViewGroup下Body的宽度，即Child View的测量宽度
    private int mSingleBodyWidth = 0;
    // ViewGroup下Body的行高，即Child View高度的最大值
    private int mSingleBodyHeight = 0;
    // 当前模块UI元素组成单元的总数量
    private int mTotalCount = 0;
    // 布局属性：同一行ChildView直接的外部间距Size
    private int mOuterXGapSize = 15;
    // 布局属性：同一行ChildView之间的内部间距Size
    private int mInnerXGapSize = DEFAULT_GAP_SIZE_7_DP;
    // 布局属性：视图最下端与背景图边界之间的距离
    private int mBottomYGapSize = 15;

    // 布局属性：Child View位置坐标工具类实例
    private final Rect mTmpChildRect = new Rect();

    /** .数据列表属性.*/

    // 播放列表条目UI项集合
    private List<VideoItemView> mItemViewList = null;

    /**
     * The list item last bound by refreshUI; the click listeners read their video from it.
     */
    private RtpDelayListItem itemModel;

    /**
     * Derived in init from the shorter screen side, so the value is the same in portrait and
     * landscape.
     */
    private int mImageWidth = 0;
    private int mImageHeight = 0;


    public DelayVideoColumnsView(Context context) {
        super(context);
        init(context);
    }

    public DelayVideoColumnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DelayVideoColumnsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Builds both cells once, with one click listener per cell bound to its fixed index, and adds
     * them as children; the gap sizes are converted to pixels here.
     */
    private void init(Context context) {
        mContext = context;

        mTotalCount = COLUMN_COUNT;

        mItemViewList = new ArrayList<VideoItemView>();
        for (int columnCount = 0; columnCount < mTotalCount; columnCount++) {
            VideoItemView item = new VideoItemView(mContext);
            mItemViewList.add(item);
        }

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int smallfit;
        if (dm.widthPixels > dm.heightPixels) {
            smallfit = dm.heightPixels;
        } else {
            smallfit = dm.widthPixels;
        }
        // Half of the shorter screen side after the total horizontal gaps are taken away.
        mImageWidth = (smallfit - getTotalBodyXGapDimension()) / 2;
        // Applies a 9:16 ratio with a 4-bit shift: a width of 500 gives 4500 >> 4 = 281.
        mImageHeight = (mImageWidth * 9) >> 4;

        // The pixel gaps set here are the ones onMeasure and onLayout use.
        mOuterXGapSize = ScreenUtils.dip2px(mContext, 15);
        mInnerXGapSize = ScreenUtils.dip2px(mContext, 7.5f);
        mBottomYGapSize = ScreenUtils.dip2px(mContext, 15);

        final int itemSize = mItemViewList.size();
        for (int position = 0; position < itemSize; position++) {
            VideoItemView currentItemView = mItemViewList.get(position);
            if (currentItemView != null) {
                currentItemView.setOnClickListener(new DelayVideoColumnsItemClickListener(position));
                try {
                    // addView is called without layout params, so the child receives the
                    // MATCH_PARENT margin params from generateDefaultLayoutParams; a
                    // NullPointerException here is only logged.
                    addView(currentItemView);
                } catch (NullPointerException ex) {
                    LogUtils.e(ex);
                }
            }
            ViewUtils.setVisibility(currentItemView, VISIBLE);
        }
    }

    /**
     * <p>
     * 获取总的X轴方向间距分量
     * </p>
     *
     */
    protected int getTotalBodyXGapDimension() {
        // For two cells this is two outer gaps plus one inner gap, e.g. 15*2 + 7 = 37; with one
        // cell the inner part is 0, and with no cells the result is 0.
        int totalXGapSize = (mTotalCount > 0 ? (mOuterXGapSize * 2) + (mInnerXGapSize * (mTotalCount <= 1 ? 0 : 1) * (mTotalCount - 1)) : 0);
        return totalXGapSize;
    }

    /**
     * A column is visible only when there is a video for its index; with one video the second cell
     * becomes GONE, which removes it from measure and layout.
     */
    public void initColumnData(List<VideoInfoModel> videoInfos) {
        int dataSize = 0;

        if (!CollectionUtils.isEmpty(videoInfos)) {
            dataSize = videoInfos.size();
        }
        for (int type = 0; type < mTotalCount; type++) {
            VideoItemView item = mItemViewList.get(type);
            if (type < dataSize) {
                ViewUtils.setVisibility(item, VISIBLE);
            } else {
                ViewUtils.setVisibility(item, GONE);
            }
        }
    }

    /**
     * A null item or an empty video list returns early, so the cells keep showing whatever was
     * bound before.
     */
    public void refreshUI(RtpDelayListItem itemModel) {
        if (itemModel == null) {
            return;
        }
        List<VideoInfoModel> videoList = itemModel.getVideoList();
        if (CollectionUtils.isEmpty(videoList)) {
            return;
        }
        this.itemModel = itemModel;


        initColumnData(videoList);

        LogUtils.d(TAG, " refreshUI " + hashCode());
        int dataSize = CollectionUtils.isEmpty(videoList) ? 0 : videoList.size();
        // Caps binding at the cell count, so any videos past the second are ignored.
        dataSize = Math.min(dataSize, mTotalCount);
        RtpPlayerOutputData outputData = (RtpPlayerOutputData) itemModel.getData();

        for (int columnCount = 0; columnCount < dataSize; columnCount++) {

            VideoItemView view = mItemViewList.get(columnCount);
            VideoInfoModel videoModel = videoList.get(columnCount);
            if (videoModel == null || view == null) {
                continue;
            }
            // Each bound cell shows the video's date as its start time, then one bottom tip chosen
            // in order: recording, finished-check, positive length formatted as a duration, or
            // otherwise the tip is hidden.
            view.setStartTime(videoModel.getDate());

            long totalTime = videoModel.getLength();
            if (VideoInfoUtils.isRecording(videoModel)) {
                view.setBottomTip(mContext.getResources().getString(R.string.rtp_delay_video_creating));
            } else if (VideoInfoUtils.isRecordFinished(videoModel)) {
                view.setBottomTip(mContext.getResources().getString(R.string.rtp_delay_video_failed));
            } else if (totalTime > 0) {
                view.setBottomTip(TimeFormatUtils.formatDuration(totalTime));
            } else {
                ViewUtils.setVisibility(view.getBottomTip(), GONE);
            }

            String imgUrl = videoModel.getImageUrl();
            if (view != null) {
                DraweeView iv = view.getThumb();
                if (iv != null) {
                    // The thumbnail is requested by URL into the cell's Drawee view, only when the
                    // cell has one.
                    ImageRequestManager.getInstance().startImageRequest(iv, imgUrl);
                }
            }
        }
    }

    /**
     * Sets the text only when both the view and the string are non-empty, leaving the old text in
     * place otherwise.
     */
    private void setText(TextView text, String str) {
        if (text == null || StringUtils.isEmpty(str)) {
            return;
        }
        text.setText(str);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places each visible cell at the top padding; the cell's horizontal slot depends only on
        // its index.
        final int visibleCount = mTotalCount;
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();

        for (int columnCount = 0; columnCount < visibleCount; columnCount++) {
            View view = mItemViewList.get(columnCount);
            if (view == null || view.getVisibility() == GONE) {
                continue;
            }

            // This cast relies on the child having margin params, which the generateLayoutParams
            // and checkLayoutParams overrides below ensure.
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            // With padding 0, an outer gap of 40, a cell width of 450 and an inner gap of 20, cell
            // 0 starts at 40 and cell 1 at 40 + 450 + 20 = 510.
            int childLeft = paddingLeft + mOuterXGapSize + (mSingleBodyWidth * columnCount) + (mInnerXGapSize * columnCount);
            mTmpChildRect.left = childLeft + layoutParams.leftMargin;
            mTmpChildRect.right = childLeft + width - layoutParams.rightMargin;
            mTmpChildRect.top = paddingTop + layoutParams.topMargin;
            mTmpChildRect.bottom = paddingTop + height - layoutParams.bottomMargin;

            view.layout(mTmpChildRect.left, mTmpChildRect.top, mTmpChildRect.right, mTmpChildRect.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both body sizes are reset so that each measure pass starts fresh.
        mSingleBodyWidth = 0;
        mSingleBodyHeight = 0;
        final int singleLineVisibleCount = mTotalCount;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        final int visibleCount = mTotalCount;
        for (int columnCount = 0; columnCount < visibleCount; columnCount++) {
            View view = mItemViewList.get(columnCount);
            if (view == null || view.getVisibility() == GONE) {
                continue;
            }

            // Each cell gets an equal share of the width after two outer gaps and one inner gap:
            // (1000 - 80 - 20) / 2 = 450 for a width of 1000, outer gap 40 and inner gap 20.
            int maxChildWidth = Math.max(0,
                    (widthSize - (mOuterXGapSize * 2) - ((singleLineVisibleCount - 1) * mInnerXGapSize)) / singleLineVisibleCount);
            measureChild(view,
                    getChildMeasureSpec(widthMeasureSpec, 0, maxChildWidth),
                    getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT));

            // The width is overwritten by every visible cell, so it ends as the last visible
            // cell's width, while the height keeps the tallest cell.
            mSingleBodyWidth = Math.max(0, view.getMeasuredWidth());
            mSingleBodyHeight = Math.max(Math.max(0, view.getMeasuredHeight()), mSingleBodyHeight);
        }

        // The row takes the full available width; its height is the tallest cell plus the bottom
        // gap.
        int setWidth = Math.max(widthSize, getSuggestedMinimumWidth());
        int setHeight = Math.max(mSingleBodyHeight + mBottomYGapSize, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(setWidth, widthMeasureSpec), resolveSize(setHeight, heightMeasureSpec));
    }

    /**
     * These overrides make every child carry MarginLayoutParams, which onLayout needs for its
     * cast.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams layoutParams) {
        return new ViewGroup.MarginLayoutParams(layoutParams);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams layoutParams) {
        return layoutParams instanceof ViewGroup.MarginLayoutParams;
    }


    /**
     * Each listener holds the index of its cell, which is also the video's index in the bound
     * item's list; the click is ignored until refreshUI has stored an item.
     */
    private class DelayVideoColumnsItemClickListener implements OnClickListener {

        private int position;

        public DelayVideoColumnsItemClickListener(int tmpPosition) {
            position = tmpPosition;
        }

        @Override
        public void onClick(View view) {
            if (itemModel == null) {
                return;
            }

            VideoInfoModel videoModel = itemModel.getVideoList().get(position);
            // Demo items are marked with trid "2" and open the local player; all other items open
            // the delay player with camera settings taken from the item's output data.
            if (itemModel.getItemType() == RtpDelayItemType.DELAY_ITEM_TYPE_DEMO_VIDEO) {
                videoModel.setTrid("2");
                Intent intent = ActivityIntents.localPlayerIntentSecondary(mContext, videoModel);
                mContext.startActivity(intent);
            } else {
                if (StringUtils.isEmpty(videoModel.getUrl())) {
                }
                RtpPlayerOutputData outputData = (RtpPlayerOutputData) itemModel.getData();
                ExtraCameraSetting cameraSettingModel = new ExtraCameraSetting();
                cameraSettingModel.setSn(outputData.getCameraSn());
                cameraSettingModel.setCameraName(outputData.getCameraName());
                cameraSettingModel.setPermission(outputData.getCameraSettingModel().getPermission());

                // The setting gets an empty date string and permission comes from the output
                // data's camera setting model.
                cameraSettingModel.setDate_cn("");


                Intent intent = ActivityIntents.delayPlayerIntent(mContext, videoModel, cameraSettingModel);
                ((RtpDelayActivity) mContext).startActivity(intent);
            }
        }
    }


}
