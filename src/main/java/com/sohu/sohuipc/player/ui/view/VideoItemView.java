/*
 * One entry in an episode list, built from an inflated layout: thumbnail, start time, duration, a
 * bottom tip, a row of small tag labels, an edit marker and a cover shown while playing. Callers
 * fill it through setters; each text setter hides its view when given null or empty text. The
 * divider is hidden by setStartTime or setDuration on empty text but shown only by setDuration
 * with text, so the order of the two calls decides whether it appears. The edit marker has four
 * looks: selectable, not selectable, already downloaded, or hidden. Getters expose the child views
 * for direct use by callers.
 */
package com.sohu.sohuipc.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.facebook.drawee.view.DraweeView;
import com.sohu.sohuipc.R;

import java.util.List;

/********************************************
 * 功能说明: 视频选集列表中每一个视频项, 缩略图, 提示小图标等
 *
 *
 ********************************************/
public class VideoItemView extends RelativeLayout {
    // 空tag, 默认为此
    protected static final String TAG_BLANK = "";
    private Context mContext;
    // 分集图
    private DraweeView mThumb;
    // 开始时间
    private TextView tvStart;
    // 视频播放时长
    private TextView tvDuration;
    // 底部小提示
    private TextView tvBottomTip;
    // 分割线
    private View mDivider;
    // 编辑标记
    private ImageView mEditLabel;

    // 水平tag容器
    private LinearLayout mSmartTipLayout;

    /**
     * Overlay made visible by setPlayingSelection(true) and hidden by setPlayingSelection(false).
     */
    private View playingCover;


    public VideoItemView(Context context) {
        super(context);
        initView(context);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.vw_detail_video_item, this, true);
        mThumb = (DraweeView) findViewById(R.id.sdv_detail_video_item);
        tvStart = (TextView) findViewById(R.id.tv_detail_video_item_start);
        tvDuration = (TextView) findViewById(R.id.tv_detail_video_item_duration);
        tvBottomTip = (TextView) findViewById(R.id.tv_bottom_tip);
        mDivider = findViewById(R.id.v_detail_video_item_divider);
        mEditLabel = (ImageView) findViewById(R.id.iv_detail_video_item_selector);
        playingCover = findViewById(R.id.v_playing_cover);
        mSmartTipLayout = (LinearLayout) findViewById(R.id.ll_smart_tip_layout);
    }

    /**
     * 设置开始时间
     * @param startText
     */
    public void setStartTime(String startText) {
        if (StringUtils.isEmpty(startText)) {
            tvStart.setText("");
            tvStart.setVisibility(View.GONE);
            // Only setDuration shows the divider again. For example, setStartTime("") then
            // setDuration("00:30") leaves it visible, while the reverse order leaves it hidden.
            mDivider.setVisibility(View.GONE);
        } else {
            tvStart.setText(startText);
            tvStart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置播放时长
     * @param durationText
     */
    public void setDuration(String durationText) {
        if (StringUtils.isEmpty(durationText)) {
            tvDuration.setText("");
            tvDuration.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        } else {
            tvDuration.setText(durationText);
            tvDuration.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置底部tip
     * @param bottomTip
     */
    public void setBottomTip(String bottomTip) {
        if (StringUtils.isEmpty(bottomTip)) {
            tvBottomTip.setVisibility(View.GONE);
            // Text is cleared as well as hidden so a recycled item does not keep an old tip.
            tvBottomTip.setText("");
        } else {
            tvBottomTip.setText(bottomTip);
            tvBottomTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清空tag
     */
    public void clearSmartBottomItem() {
        mSmartTipLayout.removeAllViews();
    }

    /**
     * 设置底部的水平tag
     * @param tags
     */
    public void addSmartBottomItem(List<String> tags) {
        // An empty or null list returns before removeAllViews, so tags from an earlier call stay;
        // clearSmartBottomItem removes them.
        if (CollectionUtils.isEmpty(tags)) {
            return;
        }
        mSmartTipLayout.removeAllViews();
        for (int i = 0; i < tags.size(); ++i) {
            String s = tags.get(i);
            // Empty strings are skipped, so they leave no blank box in the row.
            if (StringUtils.isNotEmpty(s)) {
                TextView tv = new TextView(mContext);
                tv.setText(s);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tv.setTextColor(mContext.getResources().getColor(R.color.white));
                tv.setBackgroundColor(mContext.getResources().getColor(R.color.black_transparent_60));
                tv.setGravity(Gravity.CENTER);

                // Every tag gets a fixed 27 by 15 dp box with a 1 dp left margin, converted to
                // pixels for the screen before being set as layout params.
                int VIEW_DP_WIDTH = 27;
                int VIEW_DP_HEIGHT = 15;
                int VIEW_DP_MARGIN = 1;

                int memberWidth = ScreenUtils.dip2px(mContext, VIEW_DP_WIDTH);
                int memberHeight = ScreenUtils.dip2px(mContext, VIEW_DP_HEIGHT);
                int memberMargin = ScreenUtils.dip2px(mContext, VIEW_DP_MARGIN);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(memberWidth, memberHeight);
                params.leftMargin = memberMargin;

                mSmartTipLayout.addView(tv, params);
            }
        }
    }

    /**
     * Fades the view from fully visible to invisible over one second and back, repeating until
     * stopFlick clears the animation.
     */
    private void startFlick(View myView) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE); //Repeat animation infinitely
        animation.setRepeatMode(Animation.REVERSE);
        myView.startAnimation(animation);
    }

    private void stopFlick(View myView) {
        if (myView != null) {
            myView.clearAnimation();
        }
    }

    /**
     * 设置播放中的状态
     * @param lights
     */
    public void setPlayingSelection(boolean lights) {
        // Highlighted items get orange start and duration text plus the cover; others get gray
        // text and no cover.
        int fontColor;
        int coverVisibility;
        if (lights) {
            fontColor = mContext.getResources().getColor(R.color.c_ee9861);
            coverVisibility = View.VISIBLE;
        } else {
            fontColor = mContext.getResources().getColor(R.color.gray1);
            coverVisibility = View.GONE;
        }
        tvStart.setTextColor(fontColor);
        tvDuration.setTextColor(fontColor);
        playingCover.setVisibility(coverVisibility);
    }

    /**
     * 设置编辑标志
     */
    public void setEditableSelection(boolean canSelect) {
        // Either branch makes the marker visible, which undoes an earlier setSelectDisable.
        if (canSelect) {
            mEditLabel.setImageResource(R.drawable.detail_video_item_select);
        } else {
            mEditLabel.setImageResource(R.drawable.detail_video_item_default);
        }
        mEditLabel.setVisibility(View.VISIBLE);
    }

    /**
     * 设置已经下载标志
     */
    public void setAlreadyDownload() {
        // Uses a third drawable, distinct from the two used by setEditableSelection, to mark a
        // video that is already downloaded.
        mEditLabel.setImageResource(R.drawable.detail_video_item_selected);
        mEditLabel.setVisibility(View.VISIBLE);
    }

    /**
     * 设置不能选择标志
     */
    public void setSelectDisable() {
        // GONE rather than INVISIBLE, so the marker also gives up its space in the layout.
        mEditLabel.setVisibility(View.GONE);
    }

    /**
     * These getters return the child views themselves, so changes made through them bypass the
     * visibility rules of the setters above.
     */
    public TextView getStartText() {
        return tvStart;
    }

    public TextView getDurationText() {
        return tvDuration;
    }

    public TextView getBottomTip() {
        return tvBottomTip;
    }

    public DraweeView getThumb() {
        return mThumb;
    }
}
