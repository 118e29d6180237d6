/*
 * Header bar above the video list that shows the date indicator and the download, delete and
 * refresh buttons, and switches between the normal operate row and an edit row. updateData stores
 * the PlayerOutputData that most other methods read, and checkUserPermission and showOperateBanner
 * dereference it, so it must be called before them. Button taps publish FragmentTypeHolder or
 * LabelHolder events on the default EventBus instead of calling their handlers directly, and
 * leaving edit mode notifies the VideoOperateListener. The player type decides what is shown:
 * delayed recordings hide the indicator behind a fixed title, and card players hide the operate
 * row.
 */
package com.sohu.sohuipc.player.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.download.ThinDownloadManager;
import com.sohu.sohuipc.player.factory.PresenterFactory;
import com.sohu.sohuipc.player.holder.FragmentTypeHolder;
import com.sohu.sohuipc.player.holder.LabelHolder;
import com.sohu.sohuipc.player.model.enums.DetailHalfSizeFragmentType;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.player.presenter.VideoDetailPresenter;
import com.sohu.sohuipc.player.ui.fragment.DetailContainerFragment;
import com.sohu.sohuipc.system.ActivityIntents;

import org.greenrobot.eventbus.EventBus;

/**
 *    dateTitle 时间选择器左边的文字
 *    btn_download btn_delete btn_refresh
 *    textOperate  编辑按钮-》完成按钮
 *    textGoDownload 去下载文字按钮
 */

public class VideoDateSelectorView extends LinearLayout implements DetailDateIndicator.DateSelectCallback{

    private Context mContext;
    private DetailDateIndicator dateIndicator;

    private LinearLayout indicatorLayout;
    private LinearLayout operateLayout;
    private LinearLayout editLayout;

    private TextView dateTitle;
    private TextView textOperate;
    private TextView textGoDownload;
    private ImageView btn_download;
    private ImageView btn_delete;
    private ImageView btn_refresh;

    /**
     * Null until updateData is called; the click listeners check it, but several public methods do
     * not.
     */
    private PlayerOutputData mVideoDetail;
    private DetailContainerFragment.VideoOperateListener listener;

    public VideoDateSelectorView(Context context) {
        super(context);
        initView(context);
    }

    public VideoDateSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoDateSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // which is why the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.player_video_date_selector_view, this, true);
        dateTitle = (TextView) findViewById(R.id.tv_lite_selector_title);
        btn_download = (ImageView) findViewById(R.id.iv_lite_video_download);
        textGoDownload = (TextView) findViewById(R.id.tv_go_download_page);
        btn_delete = (ImageView) findViewById(R.id.iv_lite_video_delete);
        btn_refresh = (ImageView) findViewById(R.id.iv_lite_video_refresh);
        dateIndicator = (DetailDateIndicator) findViewById(R.id.ll_lite_video_date_list);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator_layout);
        operateLayout = (LinearLayout) findViewById(R.id.ll_lite_video_operate);
        // The title is hidden by default and only updateData for delayed recordings shows it.
        dateTitle.setVisibility(View.GONE);
        textOperate = (TextView) findViewById(R.id.tv_operate_finish);
        editLayout = (LinearLayout) findViewById(R.id.ll_edit_operate);
        // Must run after all lookups above, because it sets listeners on those views.
        initListener();
    }

    private void initListener() {
        btn_delete.setOnClickListener(mDeleteClickListener);
        btn_download.setOnClickListener(mDownloadClickListener);
        dateIndicator.setDateSelectCallback(this);
        textOperate.setOnClickListener(mOperateClickListener);
        btn_refresh.setOnClickListener(mRefreshClickListener);
        textGoDownload.setOnClickListener(mGoDownloadListener);
    }

    public void updateData(PlayerOutputData data) {
        mVideoDetail = data;
        // The indicator gets the date list and the current date on every call, whatever the player
        // type.
        dateIndicator.updateData(mVideoDetail.getDateList(), mVideoDetail.getCurrentDate_cn());

        if(mVideoDetail.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY){
            // INVISIBLE keeps the indicator's space, so the bar height stays the same while a
            // plain title with no click action or icons replaces it.
            indicatorLayout.setVisibility(View.INVISIBLE);
            dateTitle.setVisibility(View.VISIBLE);
            dateTitle.setOnClickListener(null);
            dateTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            dateTitle.setText(mContext.getResources().getString(R.string.rtp_delay_video_column_title));
        }else{

            if(mVideoDetail.getPlayerType() == PlayerType.PLAYER_TYPE_CARD){
                // Card players never show the operate row; showOperateBanner applies the same rule
                // again each time it toggles modes.
                operateLayout.setVisibility(View.GONE);
            }
            if (mVideoDetail.getCurrentDateModel() != null) {
            }
        }
    }

    public void scrollToDate(String strDate){
        dateIndicator.scrollToDate(strDate);
    }

    public void checkUserPermission() {
        // Permission 0 keeps every control, 1 hides only delete, and 2 or any other value hides
        // the operate row and all three buttons.
        switch(mVideoDetail.getPermission()) {
            case 0: break;
            case 1: btn_delete.setVisibility(GONE); break;
            case 2:
            default:operateLayout.setVisibility(GONE);
                    btn_delete.setVisibility(GONE);
                    btn_download.setVisibility(GONE);
                    btn_refresh.setVisibility(GONE);
                    break;
        }
    }

    private String getDateTitle(String dateYearMonth) {
        String title = "异动画面";
        if (mVideoDetail.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD) {
            title = "云回看画面";
        }
        if (!StringUtils.isEmpty(dateYearMonth)) {
            int split = dateYearMonth.indexOf("年");
            if (split < 0) {
                title = dateYearMonth + title;
            } else {
                title = dateYearMonth.substring(split + 1) + title;
            }
            return title;
        }
        return title;
    }

    private void updateDateTitleClick(boolean canDrop) {
    }

    private View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing when a detail is loaded but its video list is empty; otherwise it hides
            // the go-to-downloads link and asks for the delete half-screen panel.
            if (mVideoDetail != null && CollectionUtils.isEmpty(mVideoDetail.getVideoList())) {
                return;
            }
            ViewUtils.setVisibility(textGoDownload, View.GONE);
            FragmentTypeHolder holder = new FragmentTypeHolder(DetailHalfSizeFragmentType.TYPE_0_DELETE_HALF_FRAGMENT);
            EventBus.getDefault().post(holder);
        }
    };

    private View.OnClickListener mDownloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((mVideoDetail != null && CollectionUtils.isEmpty(mVideoDetail.getVideoList()))) {
                return;
            }

            // Also ignores taps while the download manager reports it is loading. A successful tap
            // shows the go-to-downloads link before asking for the download panel.
            if (ThinDownloadManager.getInstance().isLoading()) {
                return;
            }

            ViewUtils.setVisibility(textGoDownload, View.VISIBLE);
            FragmentTypeHolder holder = new FragmentTypeHolder(DetailHalfSizeFragmentType.TYPE_1_DOWNLOAD_HALF_FRAGMENT);
            EventBus.getDefault().post(holder);
        }
    };

    private OnClickListener mOperateClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The finish text leaves edit mode.
            showOperateBanner(false);
        }
    };

    private OnClickListener mGoDownloadListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the downloads screen using the context the view was created with.
            Intent intent = ActivityIntents.downloadIntent(mContext);
            mContext.startActivity(intent);
        }
    };

    private OnClickListener mRefreshClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mVideoDetail == null) {
                return;
            }
            // Publishes the current date label so subscribers can refresh; cloud players also
            // reload their video list through the detail presenter for that type.
            LabelHolder holderModel = new LabelHolder(mVideoDetail.getCurrentDate_cn());
            EventBus.getDefault().post(holderModel);

            if (mVideoDetail.getPlayerType() == PlayerType.PLAYER_TYPE_CLOUD) {
                VideoDetailPresenter detailPresenter = (VideoDetailPresenter) PresenterFactory.getVideoDetailPresenter(mVideoDetail.getPlayerType());
                detailPresenter.reloadVideoList();

            }
        }
    };

    @Override
    public void onDateSelected(String itemDate) {
        // Picking a date always leaves edit mode.
        showOperateBanner(false);
    }

    public void updateScroll(int position) {
        dateIndicator.updateScroll(position);
    }

    public void updateSelection(int position) {
        // Leaves edit mode before moving the indicator, so the listener gets onEditClose both here
        // and from showOperateBanner.
        if (listener != null) {
            listener.onEditClose();
        }
        showOperateBanner(false);
        dateIndicator.updateSelection(position);
        dateIndicator.getSelectionText(position);
    }

    public void updateDateIndicator(boolean firstLoading) {
    }

    public void setOperateClickListener(DetailContainerFragment.VideoOperateListener listener){
        this.listener = listener;
    }

    /**
     * true enters edit mode: the finish text and edit row show, and the operate row goes INVISIBLE
     * so it keeps its space. false does the reverse, sets the edit row to GONE and notifies the
     * listener.
     */
    public void showOperateBanner(boolean isOperate){
        if(isOperate){
            ViewUtils.setVisibility(textOperate, View.VISIBLE);
            ViewUtils.setVisibility(operateLayout, View.INVISIBLE);
            ViewUtils.setVisibility(editLayout, View.VISIBLE);
        }else{
            ViewUtils.setVisibility(textOperate, View.INVISIBLE);
            ViewUtils.setVisibility(operateLayout, View.VISIBLE);
            ViewUtils.setVisibility(editLayout, View.GONE);

            if (listener != null) {
                listener.onEditClose();
            }
        }

        // For card players the operate row ends up GONE whichever mode was chosen; this needs
        // mVideoDetail to be set.
        if(mVideoDetail.getPlayerType() == PlayerType.PLAYER_TYPE_CARD){
            ViewUtils.setVisibility(operateLayout, View.GONE);
        }
    }
}
