/*
 * Shows two video thumbnails side by side in one row, each column getting an equal share of the
 * width after the outer and inner gaps are taken off. init creates and attaches the item views
 * once, then refreshUI binds a DetailItem's video list to them, hides items past the list size and
 * keeps the model so that ItemClickListener can switch playback to the tapped video. onMeasure
 * stores each visible child's measured width and the tallest height in mSingleBodyWidth and
 * mSingleBodyHeight. onLayout then uses them to place the children left to right, so it depends on
 * a measure pass having run first.
 */
package com.sohu.sohuipc.player.ui.view;

import android.content.Context;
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
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.factory.PresenterFactory;
import com.sohu.sohuipc.player.model.DetailItem;
import com.sohu.sohuipc.player.model.enums.ActionFrom;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.player.util.VideoInfoUtils;
import com.sohu.sohuipc.system.TimeFormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 视频列表，占满屏幕，大小两列排列
 * mTotalCount设置个数，2
 * mOuterXGapSize左右边距
 * mInnerXGapSize, item之间间距
 * mBottomYGapSize，底部间距
 */
public class VideoColumsView extends ViewGroup {
    private static final String TAG = "VideoColumsView";

    /**
     * Fixed column count; init copies it into mTotalCount, and every loop is bounded by it, so
     * mItemViewList always holds exactly this many items.
     */
    private static final int COLUMN_COUNT = 2;

    protected static final int DEFAULT_GAP_SIZE_7_DP = 7;

    /**
     * Written by onMeasure from the last visible child's measured width; onLayout uses it as the
     * step between one column's left edge and the next.
     */
    private int mSingleBodyWidth = 0;
    private int mSingleBodyHeight = 0;
    private int mTotalCount = 0;
    private Context mContext;

    /**
     * These start as plain numbers and are replaced by dp-converted pixel values in init, after
     * getTotalBodyXGapDimension has already read them there.
     */
    private int mOuterXGapSize = 15;
    private int mInnerXGapSize = DEFAULT_GAP_SIZE_7_DP;
    private int mBottomYGapSize = 15;

    /**
     * Reused by every onLayout pass so that laying out children allocates nothing.
     */
    private final Rect mTmpChildRect = new Rect();

    private List<VideoItemView> mItemViewList = null;
    private int mImageWidth = 0;
    private int mImageHeight = 0;
    /**
     * Set only by refreshUI when the list is non-empty; the click listeners read it, so taps
     * before the first successful refresh do nothing.
     */
    private DetailItem itemModel;

    public VideoColumsView(Context context) {
        super(context);
        init(context);
    }

    public VideoColumsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoColumsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mTotalCount = COLUMN_COUNT;
        mItemViewList = new ArrayList<>();
        // Creates one item view per column up front; refreshUI later only toggles their visibility
        // and never adds or removes views.
        for (int index = 0; index < mTotalCount; index ++) {
            VideoItemView item = new VideoItemView(mContext);
            mItemViewList.add(item);
        }

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int temp1 = dm.widthPixels;
        int temp2 = dm.heightPixels;
        // Takes the shorter screen side so the computed image size does not change with
        // orientation.
        int temp = temp1 > temp2 ? temp2 : temp1;
        int totalXGap = getTotalBodyXGapDimension();
        // With a 1080 px short side and the 37 px gap total read here (7 inner + 2×15 outer), each
        // image is (1080 - 37) / 2 = 521 px wide, and 521 × 9 >> 4 = 4689 / 16 = 293 px high, a
        // 16:9 ratio.
        mImageWidth = (temp - totalXGap)/2;
        mImageHeight = mImageWidth * 9 >> 4;
        mOuterXGapSize = ScreenUtils.dip2px(mContext, 15);
        mInnerXGapSize = ScreenUtils.dip2px(mContext, 7.5f);
        mBottomYGapSize =  ScreenUtils.dip2px(mContext, 15);

        for (int index = 0; index < mTotalCount; index ++) {
            View v = mItemViewList.get(index);
            if (v != null) {
                // Each listener keeps its column index, which is the position it reads in the
                // DetailItem's video list on a tap.
                v.setOnClickListener(new ItemClickListener(index));
                try {
                    // Adding without explicit params makes ViewGroup call
                    // generateDefaultLayoutParams, so each child gets MarginLayoutParams; a
                    // NullPointerException here is logged and the view is left unattached.
                    addView(v);
                } catch (NullPointerException e) {
                    LogUtils.e(e);
                }
            }
            ViewUtils.setVisibility(v, View.VISIBLE);
        }
    }


    /**
     * Sums the outer gap on both sides plus one inner gap between each pair of columns: two
     * columns give 1 × 1 × inner + 2 × outer, one column gives only the outer gaps, and zero
     * columns give 0.
     */
    protected int getTotalBodyXGapDimension() {
        int result = 0;
        if (mTotalCount > 0) {
            final int innerCount = (mTotalCount > 1 ? 1 : 0) * (mTotalCount - 1) * mInnerXGapSize;
            final int outerCount = 2 * mOuterXGapSize;
            result = innerCount + outerCount;
        }
        return result;
    }

    /**
     * Shows the first min(list size, mTotalCount) items and sets the rest to GONE so measure and
     * layout skip them; a null or empty list hides every item.
     */
    public void initColumnData(List<VideoInfoModel> list){
        int totalUse = CollectionUtils.isEmpty(list) ? 0 : list.size();
        for (int index = 0; index < mTotalCount; index ++) {
            VideoItemView item = mItemViewList.get(index);
            if (index < totalUse) {
                ViewUtils.setVisibility(item, View.VISIBLE);
                continue;
            }
            ViewUtils.setVisibility(item, View.GONE);
        }
    }

    /**
     * A null model or an empty video list returns early, so the previous thumbnails and itemModel
     * stay as they were.
     */
    public void refreshUI(DetailItem model) {
        if (model != null) {
            List<VideoInfoModel> list = model.getVideoInfoModelList();
            if (!CollectionUtils.isEmpty(list)) {
                this.itemModel = model;
                initColumnData(list);
                LogUtils.d(TAG, " refreshUI "+this.hashCode());

                int listCount = CollectionUtils.isEmpty(list)? 0 : list.size();
                int totalUse = Math.min(listCount, mTotalCount);

                // videoInfo is the video now playing; it stays null when the model carries no
                // output data.
                PlayerOutputData playerOutputData = (PlayerOutputData) model.getData();
                VideoInfoModel videoInfo = null;
                if (playerOutputData != null) {
                    videoInfo = playerOutputData.getVideoInfo();
                }
                for (int index = 0; index < totalUse; index ++) {
                    VideoItemView item = mItemViewList.get(index);
                    VideoInfoModel video = list.get(index);
                    // Delayed-recording videos show their date as the start label, and the bottom
                    // tip shows one of two status strings picked by the VideoInfoUtils checks in
                    // this order, or else the formatted duration; a zero or negative length hides
                    // the tip.
                    if (playerOutputData.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) {
                        item.setStartTime(video.getDate());
                        long length = video.getLength();
                        if (VideoInfoUtils.isRecording(video)) {
                            item.setBottomTip(mContext.getResources().getString(R.string.rtp_delay_video_creating));
                        } else if (VideoInfoUtils.isRecordFinished(video)) {
                            item.setBottomTip(mContext.getResources().getString(R.string.rtp_delay_video_failed));
                        } else{
                            if(length > 0) {
                                item.setBottomTip(TimeFormatUtils.formatDuration(length));
                            } else {
                                ViewUtils.setVisibility(item.getBottomTip(), GONE);
                            }
                        }
                    } else {
                        long cloudDate = video.getStartTime();
                        // Other player types format the start time in epoch milliseconds as
                        // hours:minutes:seconds in the device's default time zone and show the
                        // duration, hiding the duration text when the length is not positive.
                        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
                        item.setStartTime(sdf2.format(new Date(cloudDate)));
                        long length = video.getLength();
                        if (length > 0) {
                            item.setDuration(TimeFormatUtils.formatDuration(length));
                        } else {
                            ViewUtils.setVisibility(item.getDurationText(), GONE);
                        }
                    }
                    // Marks the item matching the playing video; with no playing video every item
                    // is unmarked.
                    if (video.equals(videoInfo)) {
                        item.setPlayingSelection(true);
                    } else {
                        item.setPlayingSelection(false);
                    }
                    String imageUrl = video.getImageUrl();

                    if (item != null) {
                        DraweeView draweeView = item.getThumb();
                        if (draweeView != null) {
                            // Loads the thumbnail URL into the item's DraweeView through the
                            // shared image request manager.
                            ImageRequestManager.getInstance().startImageRequest(draweeView, imageUrl);
                        }
                    }
                }
            }
        }
    }

    private void setText(TextView v, String text) {
        if (v != null && !StringUtils.isEmpty(text)) {
            v.setText(text);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Column i starts at paddingLeft + outer + i × (inner + mSingleBodyWidth), and hidden
        // columns still keep their slot. With padding 0, outer 45, inner 22 and width 484, column
        // 0 starts at 45 and column 1 at 45 + 22 + 484 = 551.
        int xOffset = getPaddingLeft();
        int yOffset = getPaddingTop();
        final int totalCount = mTotalCount;

        for (int index = 0; index < totalCount; index++) {
            View child = mItemViewList.get(index);
            if (child != null && child.getVisibility() != GONE) {
                // The cast holds because every generateLayoutParams variant and checkLayoutParams
                // below keep children on MarginLayoutParams.
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int xOffsetInner = xOffset + mOuterXGapSize + index * mInnerXGapSize + index * mSingleBodyWidth;

                // Margins are applied inside the column slot, so they shrink the child's rectangle
                // rather than shifting the next column.
                mTmpChildRect.left = xOffsetInner + margin.leftMargin;
                mTmpChildRect.right = xOffsetInner + childWidth - margin.rightMargin;
                mTmpChildRect.top = yOffset + margin.topMargin;
                mTmpChildRect.bottom = yOffset + childHeight - margin.bottomMargin;
                child.layout(mTmpChildRect.left, mTmpChildRect.top, mTmpChildRect.right, mTmpChildRect.bottom);
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reset first so that, if every child is GONE, the measured height is just the bottom gap.
        mSingleBodyWidth = 0;
        mSingleBodyHeight = 0;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        final int count = mTotalCount;
        for (int index = 0; index < count; index++) {
            View child = mItemViewList.get(index);
            if (child != null && child.getVisibility() != GONE) {
                // Each column gets (width - 2 × outer - (count - 1) × inner) / count, clamped at
                // 0. For example 1080 px with outer 45 and inner 22 gives (1080 - 90 - 22) / 2 =
                // 484 px.
                int availableWidth = (width - 2 * mOuterXGapSize - (count - 1) * mInnerXGapSize) / count;
                availableWidth = Math.max(0, availableWidth);
                // A fixed child width yields an EXACTLY spec of availableWidth, while WRAP_CONTENT
                // height lets the child choose its height up to the parent's limit.
                measureChild(child, getChildMeasureSpec(widthMeasureSpec, 0, availableWidth),
                        getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT));
                mSingleBodyWidth = Math.max(0, child.getMeasuredWidth());
                int padding = Math.max(0, child.getMeasuredHeight());
                mSingleBodyHeight = Math.max(padding, mSingleBodyHeight);
            }
        }

        int minWidth = getSuggestedMinimumWidth();
        width = Math.max(width, minWidth);
        int minHeight = getSuggestedMinimumHeight();
        // Height is the tallest visible child plus the bottom gap, and it is never below the
        // suggested minimum.
        int height = Math.max(mSingleBodyHeight + mBottomYGapSize, minHeight);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));

    }

    /**
     * All three generators return MarginLayoutParams, which is what onLayout casts to.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ViewGroup.MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof ViewGroup.MarginLayoutParams;
    }

    /**
     * Captures a fixed column index; a tap reads that position from the last refreshed list and,
     * when it is not the playing video, asks the play presenter for the current player type to
     * switch to it as a next-video action. Tapping the playing video does nothing.
     */
    private class ItemClickListener implements OnClickListener {
        private int index;

        public ItemClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (itemModel != null) {
                List<VideoInfoModel> list = itemModel.getVideoInfoModelList();
                VideoInfoModel model = list.get(index);
                PlayerOutputData playerOutputData = (PlayerOutputData) itemModel.getData();
                VideoInfoModel sourceVideo = null;
                if (playerOutputData != null) {
                    sourceVideo = playerOutputData.getVideoInfo();
                }
                if (!model.equals(sourceVideo)) {
                    PresenterFactory.getPlayPresenter(playerOutputData.getPlayerType())
                            .switchVideo(sourceVideo, model, ActionFrom.ACTION_FROM_NEXT_VIDEO);
                }
            }
        }
    }
}
