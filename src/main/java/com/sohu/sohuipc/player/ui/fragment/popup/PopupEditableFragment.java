/*
 * Half-screen popup that shows the videos of the detail model in a two-column grid so several can
 * be picked for deletion or download; the mode comes from the fragment type stored in the
 * arguments. The picked videos live in adapter.getItems(). Tapping a cell toggles it, the
 * select-all control fills or empties that list, isAllSelected mirrors it and setBottomText shows
 * the count on the confirm button. In delete mode, confirming opens a dialog, collects a rid for
 * each picked video and runs a delete command chosen by player type. In download mode it checks
 * the network and the storage permission through PopupPermissionHelper, then queues the picks
 * newest first and closes the popup. The grid is filled from mVideoDetailModel when the views are
 * set up and again on every updateData.
 */
package com.sohu.sohuipc.player.ui.fragment.popup;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.download.DownloadRequest;
import com.sohu.sohuipc.control.download.ThinDownloadManager;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.dao.tracking.DeleteVideosAltCommand;
import com.sohu.sohuipc.player.dao.tracking.DeleteVideosCommand;
import com.sohu.sohuipc.player.model.enums.DetailHalfSizeFragmentType;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.ui.adapter.BaseRecyclerViewAdapter;
import com.sohu.sohuipc.player.ui.adapter.DetailVideosAdapter;
import com.sohu.sohuipc.player.ui.view.DetailDateIndicator;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.player.util.VideoInfoUtils;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeContract;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 视频详情页面，半屏编辑状态（删除、下载）显示fragment
 */
public class PopupEditableFragment extends AbsFragmentDisplayFromBottom implements DetailDateIndicator.DateSelectCallback {

    /**
     * Request code used when showNeverAskDialog opens the app settings screen.
     */
    private static final int REQUEST_CODE_APP_SETTING = 0x100;
    /**
     * Argument key under which newInstance stores the type's ordinal.
     */
    private static final String FRAGMENT_TYPE = "fragment_type";
    private DetailDateIndicator dateIndicator; //日期条
    private SuperSwipeRefreshLayout mSuperSwipeRefreshLayout;
    private SuperSwipePresenter superSwipePresenter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mGridLayoutManager;
    private DetailHalfSizeFragmentType fragmentType;
    private DetailVideosAdapter adapter;
    private TextView textTitle;
    private TextView textConfirm;
    private ImageView selectAll; // select all videos
    private TextView selectAllText;
    /**
     * Kept in step with the selection by item taps and setAllselectedState; drives the select-all
     * icon.
     */
    private boolean isAllSelected = false; // select all videos or no

    public static PopupEditableFragment newInstance(Context context, DetailHalfSizeFragmentType type) {
        PopupEditableFragment fragment = (PopupEditableFragment) Fragment.instantiate(context, PopupEditableFragment.class.getName());
        Bundle b = new Bundle();
        // The type is stored as its ordinal in the arguments so it survives the framework
        // recreating the fragment; onCreate maps it back with values()[ordinal].
        b.putInt(FRAGMENT_TYPE, type.ordinal());
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance (or given
        // arguments some other way).
        int ordinal = getArguments().getInt(FRAGMENT_TYPE);
        fragmentType = DetailHalfSizeFragmentType.values()[ordinal];
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_detail_popup_editable, container, false);
    }

    @Override
    protected void initViews(View view) {
        //视频日期列表
        dateIndicator = (DetailDateIndicator) view.findViewById(R.id.ll_detail_popup_date_indicator);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_detail_popup);
        //两列的网格布局管理器
        mGridLayoutManager = new GridLayoutManager(thisActivity, 2);
        // Converts 7.5 dp to pixels for the screen density; the decoration below applies it around
        // every cell.
        int spacing = ScreenUtils.dip2px(thisActivity, 7.5f);
        // The span count given here must match the grid's two columns so that only the first row
        // gets top spacing.
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(spacing, 2));

        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.ssl_video_detail_editable);
        superSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);
        textTitle = (TextView) view.findViewById(R.id.tv_detail_popup_title);
        selectAll = (ImageView) view.findViewById(R.id.iv_select_all_video);
        selectAllText = (TextView) view.findViewById(R.id.tv_select_all);
        textConfirm = (TextView) view.findViewById(R.id.tv_detail_bottom_confirm);
        //设置日期条选择监听
        dateIndicator.setDateSelectCallback(this);
        //设置初始日期列表
        dateIndicator.updateData(mVideoDetailModel.getDateList(), mVideoDetailModel.getCurrentDate_cn());
        // Brings the current date into view in the date strip.
        dateIndicator.scrollToDate(mVideoDetailModel.getCurrentDate_cn());
        ArrayList<VideoInfoModel> mDataList = new ArrayList<>();
        // The adapter keeps two lists: the displayed videos, filled by addItems, and the
        // selection, returned by getItems.
        adapter = new DetailVideosAdapter(mDataList, thisActivity, fragmentType, mVideoDetailModel);
        mRecyclerView.setAdapter(adapter);
        adapter.addItems(mVideoDetailModel.getVideoList(), 0);
        setTitleAndBottomText(); //设置初始文字
        setBottomText(0); //设置初始确定文字
        //监听视频选中处理事件
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(BaseRecyclerViewHolder holder, View itemView, long data, int adapterPosition, int type) {
                int position = adapterPosition;
                // A negative adapter position (RecyclerView reports -1 for a holder no longer
                // bound to a position) is ignored.
                if (position >= 0) {
                    // In download mode, the check below ignores taps on a video that already has a
                    // download task. For the delay player type, it also ignores videos that are
                    // recording or whose recording has finished.
                    VideoInfoModel selectModel = adapter.getDataList().get(position);
                    //检测当前视频能否被点击
                    if (fragmentType == DetailHalfSizeFragmentType.TYPE_1_DOWNLOAD_HALF_FRAGMENT && (ThinDownloadManager.getInstance().containsTask(selectModel)
                            || (mVideoDetailModel.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY && (VideoInfoUtils.isRecordFinished(selectModel) || VideoInfoUtils.isRecording(selectModel)))))
                        return;
                    // Toggles the selection; membership is decided by VideoInfoModel equality
                    // through contains and remove.
                    if (adapter.getItems().contains(selectModel)) { //已选中状态
                        adapter.getItems().remove(selectModel);
                        if (isAllSelected) {
                            isAllSelected = false;
                            selectAll.setImageResource(R.drawable.video_select_all_default);
                        }
                    } else { //未选中状态
                        adapter.getItems().add(selectModel);
                        // Full selection is detected by count: with 6 videos, picking the sixth
                        // gives 6 == 6 and the icon switches to selected. Removing any item drops
                        // back to not-all-selected.
                        if (adapter.getItems().size() == mVideoDetailModel.getVideoList().size() && !isAllSelected) {
                            isAllSelected = true;
                            selectAll.setImageResource(R.drawable.video_select_all_selected);
                        }
                    }
                    // Only the tapped cell is rebound to show its new check state.
                    adapter.notifyItemChanged(position);
                    setBottomText(adapter.getItems().size()); //刷新底部
                }
            }
        });
        //事件监听
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the download manager for its valid downloads, then rebinds every cell so download
        // markers are current when the user returns.
        ThinDownloadManager.getInstance().getValidDownloads();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setTitleAndBottomText() {
        // The delete title is the default; the download branch replaces it.
        int textTitleId = R.string.detail_videos_delete_title;
        // Rules are added to the button's existing layout params: delete mode aligns it right,
        // beside the select-all controls, and download mode centres it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textConfirm.getLayoutParams();
        switch (fragmentType) {
            case TYPE_0_DELETE_HALF_FRAGMENT:
                selectAll.setVisibility(View.VISIBLE);
                selectAllText.setVisibility(View.VISIBLE);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case TYPE_1_DOWNLOAD_HALF_FRAGMENT:
                textTitleId = R.string.detail_videos_download_title;
                selectAll.setVisibility(View.GONE);
                selectAllText.setVisibility(View.GONE);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
        }
        textConfirm.setLayoutParams(params);
        textTitle.setText(thisActivity.getResources().getString(textTitleId));
    }

    /**
     * 设置选中状态：是否全部选中
     *
     * @param isSelected 是否全部选中
     */
    private void setAllselectedState(boolean isSelected) {
        this.isAllSelected = isSelected;
        // The icon is updated even when there are no videos; in that case the method returns
        // before touching the selection or the label.
        if (isAllSelected) {
            selectAll.setImageResource(R.drawable.video_select_all_selected);
        } else {
            selectAll.setImageResource(R.drawable.video_select_all_default);
        }
        if (CollectionUtils.isEmpty(mVideoDetailModel.getVideoList())) {
            return;
        }
        // Selecting all copies the whole video list into the selection; otherwise the selection is
        // emptied. The label and every cell are then refreshed.
        if (isAllSelected) {
            adapter.getItems().clear();
            if (CollectionUtils.isNotEmpty(mVideoDetailModel.getVideoList())) {
                adapter.getItems().addAll(mVideoDetailModel.getVideoList());
            }
        } else {
            adapter.getItems().clear();
        }
        setBottomText(adapter.getItems().size()); //设置底部文字与状态
        adapter.notifyDataSetChanged(); //刷新适配器
    }

    private void setBottomText(int selectCount) {
        // The delete label is the default; the download branch swaps it.
        int textConfirmId = R.string.detail_videos_delete_confirm;
        switch (fragmentType) {
            case TYPE_0_DELETE_HALF_FRAGMENT:
                if (selectCount > 0) {
                    textConfirm.setBackgroundResource(R.drawable.bg_player_video_delete_selected);
                } else {
                    textConfirm.setBackgroundResource(R.drawable.bg_player_video_delete_default);
                }
                break;
            case TYPE_1_DOWNLOAD_HALF_FRAGMENT:
                textConfirmId = R.string.detail_videos_download_confirm;
                // A resource id of 0 removes the button background in download mode.
                textConfirm.setBackgroundResource(0);
                break;
        }
        String textConfirmText = thisActivity.getResources().getString(textConfirmId);
        // For example, 3 picks give the label text followed by " (3)" in colour c_ee9861; no picks
        // give " (0)" in c_999999.
        if (selectCount > 0) {
            textConfirmText = textConfirmText + " (" + selectCount + ")";
            textConfirm.setTextColor(thisActivity.getResources().getColor(R.color.c_ee9861));
        } else {
            textConfirmText = textConfirmText + " (0)";
            textConfirm.setTextColor(getResources().getColor(R.color.c_999999));
        }
        textConfirm.setText(textConfirmText);
    }

    private void initListener() {
        textConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (fragmentType) {
                    case TYPE_0_DELETE_HALF_FRAGMENT:
                        confirmDeleteItems(); //删除确认
                        break;
                    case TYPE_1_DOWNLOAD_HALF_FRAGMENT:
                        confirmDownload(); //下载确认
                        break;
                }
            }
        });
        // The icon and the text next to it both invert the current all-selected state.
        selectAll.setOnClickListener(new View.OnClickListener() {//选择全部
            @Override
            public void onClick(View v) {
                setAllselectedState(!isAllSelected);
            }
        });
        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllselectedState(!isAllSelected);
            }
        });
        mSuperSwipeRefreshLayout.setRetryClickListener(new View.OnClickListener() {//无网络状态点击检测
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void updateData() {
        // Puts the list into the no-more state before the grid is refilled.
        superSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.LIST_NO_MORE);
        if (adapter != null) {
            // Clears the displayed videos and the selection, and resets the select-all state and
            // the label before reloading.
            adapter.clearItemsAndRefresh();
            adapter.getItems().clear();
            setAllselectedState(false);
            setBottomText(0);
            if (isAllSelected) {
                ;
            }
            // A non-empty list is shown from the top. An empty one shows a blank state whose image
            // and text depend on whether the player type is delay.
            if (CollectionUtils.isNotEmpty(mVideoDetailModel.getVideoList())) {
                adapter.addItems(mVideoDetailModel.getVideoList(), 0);
                mRecyclerView.scrollToPosition(0);
            } else {
                if (mVideoDetailModel.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) {
                    superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK, R.drawable.no_works, R.string.rtp_delay_no_works, -1, -1);
                } else {
                    superSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK, R.drawable.no_record_video, R.string.detail_videos_no_records, -1, -1);
                }
            }
        }
    }

    @Override
    public void updatePlayingVideo() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadingData() {
        // Only the selection is cleared here; the loading state is then shown over the list.
        adapter.getItems().clear();
        setAllselectedState(false);
        setBottomText(0);
        superSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_LOADING);
    }

    @Override
    public void showErrorView() {
        superSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_RETRY);
    }

    @Override
    protected void initCloseBtn(View view) {
        mCloseBtn = view.findViewById(R.id.iv_detail_delete_close_btn);
    }

    @Override
    public void onDateSelected(String dateResult) {

    }

    /**
     * 确定删除选中的item
     */
    private void confirmDeleteItems() {
        // The count is passed to the dialog; deletion runs only from its second button.
        int size = adapter.getItems().size();
        if (size > 0) {
            // The delay player type gets its own confirmation message.
            int alertStrId = mVideoDetailModel.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY ? R.string.ask_to_delete_delay_video_from_cloud : R.string.ask_to_delete_cloud_video_from_cloud;
            DialogFactory.showCloudDeleteDialog(thisActivity, size, alertStrId, new TwoButtonListener() {
                @Override
                public void onFirstBtnClick() {
                }

                @Override
                public void onSecondBtnClick() {
                    deleteItems();
                }
            }, false).show();
        }
    }

    /**
     * 删除选中的item
     */
    private void deleteItems() {
        // Each picked video maps to a rid according to the player type. Blank rids are skipped, so
        // the list can be shorter than the selection.
        List<VideoInfoModel> modelList = adapter.getItems();
        List<String> rids = new ArrayList<>();
        PlayerType type = mVideoDetailModel.getPlayerType();
        for (VideoInfoModel model : modelList) {
            String targetRid = VideoInfoUtils.getRidByPlayerType(model, mVideoDetailModel.getPlayerType());
            if (StringUtils.isNotBlank(targetRid)) {
                rids.add(targetRid);
            }
        }
        // Cloud videos use DeleteVideosCommand and delay videos use DeleteVideosAltCommand; for
        // any other player type nothing is sent.
        if (type == PlayerType.PLAYER_TYPE_CLOUD) {
            DeleteVideosCommand command = new DeleteVideosCommand(mVideoDetailModel, rids);
            command.check();
        } else if (type == PlayerType.PLAYER_TYPE_DELAY) {
            DeleteVideosAltCommand command = new DeleteVideosAltCommand(mVideoDetailModel, rids);
            command.check();
        }
    }


    /**
     * 确定下载选中的item
     */
    private void confirmDownload() {
        if (!CollectionUtils.isEmpty(adapter.getItems())) {
            // A network type of 0 is treated as no connection: the toast is shown and nothing is
            // downloaded.
            if (NetworkUtils.getNetworkType(thisActivity) == 0) {
                ToastUtils.showToast(thisActivity, R.string.netConnectError);
            } else {
                if (NetworkUtils.isMobileNetwork(thisActivity)) {
                    ToastUtils.showToast(thisActivity, R.string.net_mobile_download_tip);
                } else {
                    ToastUtils.showToast(thisActivity, R.string.net_wifi_download_tip);
                }
                checkDownloadPermission();
            }
        }
    }

    /**
     * 按item的时间倒序下载选中的item
     */
    private void downloadSelectedItems() {
        List<VideoInfoModel> list = adapter.getItems();
        if (!CollectionUtils.isEmpty(list)) {
            // Sorts the adapter's selection list in place, newest first. For example, start times
            // 100, 300, 200 become 300, 200, 100.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {

                    return compareByStartTimeDesc((VideoInfoModel) o1, (VideoInfoModel) o2);
                }

                public int compareByStartTimeDesc(VideoInfoModel model1, VideoInfoModel model2) {
                    return model1.getStartTime() > model2.getStartTime() ? -1 : (model1.getStartTime() < model2.getStartTime() ? 1 : 0);
                }
            });
            List<DownloadRequest> requests = new ArrayList<>();
            for (VideoInfoModel videoInfoModel : list) {
                // One request per video in that order, handed to the manager as a single batch
                // before the popup closes.
                requests.add(new DownloadRequest(videoInfoModel, thisActivity));
            }
            ThinDownloadManager.getInstance().addRequests(requests);
            dismissWithAnimation();
        }
    }


    public void checkDownloadPermission() {
        // True when the permission is granted or the system says a rationale should be shown; both
        // cases go straight to the helper.
        boolean hasPermission = PermissionUtils.hasSelfPermissions((Context) thisActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                || PermissionUtils.shouldShowRequestPermissionRationale(thisActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if (hasPermission) {
            SystemPreferenceTools.setAutoPlayEnabled(thisActivity, true);
            PopupPermissionHelper.requestDownloadPermission(PopupEditableFragment.this);
        } else {
            // The preference written through setAutoPlayEnabled before each request is read back
            // here. When it is set and the permission is neither granted nor rationale-worthy, the
            // settings dialog is shown instead of asking again.
            boolean hasBeenRequestedStorage = SystemPreferenceTools.isAutoPlayEnabled(thisActivity);
            if (hasBeenRequestedStorage) {
                showNeverAskDialog();
            } else {
                // 没有获取过存储权限
                SystemPreferenceTools.setAutoPlayEnabled(thisActivity, true);
                PopupPermissionHelper.requestDownloadPermission(PopupEditableFragment.this);
            }
        }
    }

    public void downloadItems() {
        // Checked again because the helper also reaches this method after a permission result.
        boolean hasPermission = PermissionUtils.hasSelfPermissions((Context) thisActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if (!hasPermission) {
            ToastUtils.showToast(thisActivity, R.string.permission_never_ask);
            return;
        }
        downloadSelectedItems();
    }

    public void onPermissonRationale(PermissionRequest request) {
        // Continues the request at once without any explanation UI.
        request.proceed();
    }

    public void onPermissionRequestDeny() {
        ToastUtils.showToast(thisActivity, R.string.permission_never_ask);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper starts the download only when the storage request came back granted.
        PopupPermissionHelper.handlePermissionResult(PopupEditableFragment.this, requestCode, grantResults);
    }

    public void onPermissionNeverAsk() {
        // 用户设置不再提示后给出提示
        ToastUtils.showToast(thisActivity, R.string.permission_never_ask);
    }

    public void showNeverAskDialog() {
        DialogFactory.showAuthorityDialog(thisActivity, getResources().getString(R.string.permission_storage),
                new TwoButtonListener() {
                    @Override
                    public void onFirstBtnClick() {

                    }

                    @Override
                    public void onSecondBtnClick() {
                        // Sends the user to this app's details in system settings, where storage
                        // can be granted by hand.
                        Intent intent = ActivityIntents.appDetailsSettingsIntent(getContext());
                        startActivityForResult(intent, REQUEST_CODE_APP_SETTING);
                    }
                }, true).show();
    }


    /**
     * 网格布局的item间距：左右下均为spacing，第一排item的上部也为spacing
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        //横向Item数量
        private int spanCount;

        public ItemSpacingDecoration(int spacing, int spanCount) {
            this.spacing = spacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With two columns, positions 0 and 1 get top spacing and position 2 onward gets none.
            // Rows are then separated only by the bottom spacing, while neighbouring columns are 2
            // × spacing apart.
            final int pos = parent.getChildLayoutPosition(view);
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            //第一排item的上部显示间距
            if (pos < spanCount) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
        }
    }
}
