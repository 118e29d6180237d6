/*
 * Shows the downloads that are still in progress, pulled from the ThinDownloadManager singleton,
 * and keeps the list live while the fragment is resumed. On each resume the manager's tasks are
 * sorted by creation time, wrapped as VideoDownloadItem rows and handed to DownloadingAdapter,
 * with the inherited delete selection (datasToDelete) carried over. While resumed, statusListener
 * receives start, progress, error and finish callbacks and patches single rows; finished tasks
 * leave the list. The title bar toggles delete mode and a pause-all/resume-all button, and the
 * field isAllTaskPaused stores which label that button shows. A local-broadcast network receiver
 * shows toasts on network changes.
 */
package com.sohu.sohuipc.ui.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.download.DownloadRequest;
import com.sohu.sohuipc.control.download.DownloadStatusListener;
import com.sohu.sohuipc.control.download.ThinDownloadManager;
import com.sohu.sohuipc.model.VideoDownloadItem;
import com.sohu.sohuipc.model.VideoDownloadModel;
import com.sohu.sohuipc.system.SohuNetworkReceiver;
import com.sohu.sohuipc.ui.adapter.DownloadingAdapter;
import com.sohu.sohuipc.ui.adapter.SelectableListAdapter;
import com.sohu.sohuipc.ui.view.DeleteBottomBar;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeContract;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;
import com.sohu.sohuipc.ui.viewholder.DownloadingItemHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 下载列表的正在下载列表
 */

public class DownloadingFragment extends WithDeleteFragment implements View.OnClickListener, SohuNetworkReceiver.NetworkChangeListener {
    public static String TAG = DownloadingFragment.class.getSimpleName();

    private SuperSwipePresenter mSuperSwipePresenter;
    private Activity mActivity;
    private SuperSwipeRefreshLayout mSuperSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;


    /**
     * Snapshot of the manager's tasks, rebuilt from scratch on every resume and kept sorted oldest
     * first; the adapter holds its own transformed items, not this list.
     */
    private List<VideoDownloadModel> taskList = new ArrayList<>();
    private DownloadingAdapter mAdapter;

    /**
     * Set only through switchBtn. pauseOrResumeAll reads it to choose between pause and resume,
     * and updateUiByDownloadStart reads it to flip the button back.
     */
    private boolean isAllTaskPaused = false;
    private SohuNetworkReceiver mNetworkReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Every callback skips requests whose getModel() is null, and the matching list item is found by
     * comparing each item's video model with getModel().
     */
    private DownloadStatusListener statusListener = new DownloadStatusListener() {

        @Override
        public void onStart(DownloadRequest request) {
            if (request != null && request.getModel() != null) {
                updateUiByDownloadStart(findDownloadItem(request));
            }
        }

        @Override
        public void onFinished(DownloadRequest request) {
            LogUtils.d(TAG, "onDownloadComplete()");

            if (request != null && request.getModel() != null) {
                updateUiByDownloadComplete(findDownloadItem(request));
            }
        }

        @Override
        public void onError(DownloadRequest request, int errorCode, String errorMessage) {
            LogUtils.d(TAG, "onDownloadFailed()");

            if (request != null && request.getModel() != null) {
                updateUiByDownloadProgress(findDownloadItem(request));
            }
            switchBtn(isAllTaskPaused());
        }

        @Override
        public void onProgress(DownloadRequest request, long totalBytes, long currentBytes, int progress) {
            LogUtils.d(TAG, " onProgress() " + progress);

            if (request != null && request.getModel() != null) {
                // Builds a fresh item from the request's model instead of calling
                // findDownloadItem, so updateUiByDownloadProgress can only find the row if the
                // adapter's indexOfItem matches this new object against the stored one.
                VideoDownloadItem vdm = VideoDownloadItem.buildDownloadVideoData(request.getModel());
                vdm.getVideoModel().setTotalBytes(totalBytes); // 更新到总大小
                vdm.getVideoModel().setCurrentBytes(currentBytes);
                vdm.setDownloadProgress(progress);
                vdm.setDownloadSpeed(request.getLabel());
                updateUiByDownloadProgress(vdm);
            }
        }

    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates with no parent, so the container's layout params are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.activity_download, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener(view);
        // Registered here but unregistered only in onDestroy.
        registerNetworkReceiver();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext().getApplicationContext());
        mNetworkReceiver = new SohuNetworkReceiver();
        mNetworkReceiver.setOnNetworkChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        initListData();
        // The listener is cleared in onPause, so callbacks that arrive while the fragment is
        // paused are lost; initListData above rebuilds the rows from the manager to catch up.
        ThinDownloadManager.getInstance().setDownloadListener(statusListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the manager from calling into this fragment and touching its views while it is not
        // in the foreground.
        ThinDownloadManager.getInstance().setDownloadListener(null);
    }


    @Override
    protected void initView(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleDownloadInfo(this, R.string.downloading, R.string.delete, 0);
        mBottomBar = (DeleteBottomBar) view.findViewById(R.id.deletebottonbar);
        // The bottom bar starts hidden; WithDeleteFragment decides when it is shown.
        mBottomBar.hide();

        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.rl_super_refresh_download);
        mSuperSwipeRefreshLayout.setInfoViewBackgroundColor(getResources().getColor(R.color.white));

        mSuperSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_download);
        // 8dp is converted to pixels for the current density, e.g. 16px at density 2.0.
        mItemDecoration = new TopSpacingDecoration(ScreenUtils.dip2px(getContext(), 8.0F));

        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter starts with no data; rows arrive in onResume through initListData.
        mAdapter = new DownloadingAdapter(null, mActivity, cancelButtonListener);
        mRecyclerView.setAdapter(mAdapter);


        setDeleteBarOpen(true); // 可以进行删除
    }

    @Override
    protected void initListener(View view) {
        mTitleBar.getRightTextView().setOnClickListener(this);
        mTitleBar.getRightTextView2().setOnClickListener(this);
        // The listener is also set in onResume, which runs after this, so registering it here only
        // covers the time between view creation and resume.
        ThinDownloadManager.getInstance().setDownloadListener(statusListener);
    }

    private void initListData() {
        taskList.clear();
        taskList.addAll(ThinDownloadManager.getInstance().getAllTasks());
        // Ascending by createTime, so older tasks come first: create times 300, 100, 200 give the
        // order 100, 200, 300. Equal times compare as 0, and the stable sort keeps the manager's
        // order for them.
        Collections.sort(taskList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByCreateTime((VideoDownloadModel) lhs, (VideoDownloadModel) rhs);
            }

            public int compareByCreateTime(VideoDownloadModel lhsv, VideoDownloadModel rhsv) {
                return (lhsv.getCreateTime() > rhsv.getCreateTime()) ? 1
                        : ((lhsv.getCreateTime() < rhsv.getCreateTime()) ? -1 : 0);
            }
        });
        //转成列表项Item
        List<VideoDownloadItem> transformedList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(taskList)) {
            transformedList.addAll(VideoDownloadItem.transformVideoModel(taskList));
            // Makes each row's selected flag match datasToDelete, so checkboxes survive a pause
            // and resume while in delete mode.
            for (VideoDownloadItem itemData : transformedList) {
                if (datasToDelete.contains(itemData)) {
                    itemData.setSelected(true);
                } else {
                    itemData.setSelected(false);
                }
            }
            // Drops selections for tasks that are no longer downloading (finished or removed
            // elsewhere), so the delete count and dialog title only count rows that are visible.
            for (Iterator iterator = datasToDelete.iterator(); iterator.hasNext(); ) {
                VideoDownloadItem dataToDele = (VideoDownloadItem) iterator.next();
                if (!transformedList.contains(dataToDele)) {
                    iterator.remove();
                }
            }
            mAdapter.replaceItems(transformedList);
        } else {
            mAdapter.clearItemsAndRefresh();
            showEmptyView();
            datasToDelete.clear();
            updateDeleteButton();
        }

        updateTitleBar();
        // The button label comes from the manager's current state, not from the cached field.
        switchBtn(isAllTaskPaused());
    }

    @Override
    protected SelectableListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void setDeleteOpen(boolean open) {
        super.setDeleteOpen(open);
        mAdapter.setEditMode(open);
        if (open) {
            // The pause/resume-all button is hidden while rows are being selected for deletion and
            // shown again when that mode closes.
            mTitleBar.showRightTextView2(false);
        } else {
            mTitleBar.showRightTextView2(true);
        }
    }

    @Override
    protected void onDeleteConfirmed() {
        List<VideoDownloadModel> downInfoList = VideoDownloadItem.transformItemModel(datasToDelete);
        // With nothing selected the manager is never called and the UI is left as it is.
        if (CollectionUtils.isEmpty(downInfoList)) {
            LogUtils.d(TAG, "正在下载列表，删除选中项：list is empty!");
            return;
        }

        ThinDownloadManager.getInstance().deleteModels(downInfoList);
        updateUiByDeleteVideo();
    }

    @Override
    protected String getDeleteDialogTitle() {
        // An empty selection gives an empty title; otherwise the count fills the format string,
        // e.g. 3 selected rows put 3 into downloaded_delete_dialog_title.
        String deleteTitle = CollectionUtils.isEmpty(datasToDelete) ? "" : String.format(
                getString(R.string.downloaded_delete_dialog_title), datasToDelete.size());
        return deleteTitle;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.titlebar_leftbutton:
                // activity finish
                mActivity.finish();
                break;
            case R.id.tv_rightbutton1:
                // Closing delete mode also clears any select-all state, so the next time it opens
                // no rows are selected.
                if (isDeleteOpen) {
                    closeDeleteItem();
                    onCancelSelectAllClicked();
                    mTitleBar.showRightTextView2(true);
                } else {
                    openDeleteItem();
                    mTitleBar.showRightTextView2(false);
                }
                break;
            case R.id.tv_rightbutton2:
                // 全部开始/全部暂停
                pauseOrResumeAll();
                break;
        }
    }

    private void pauseOrResumeAll() {
        if (isAllTaskPaused) {
            // On a mobile network the user only gets a warning; the resume still goes ahead.
            if (NetworkUtils.isMobileNetwork(mActivity)) {
                ToastUtils.showToast(mActivity, R.string.net_status_mobie_download);
            }
            ThinDownloadManager.getInstance().resumeAll();
            // Every row is redrawn because each task's state may have changed, not only the
            // visible ones.
            mAdapter.notifyDataSetChanged();
            switchBtn(false);
        } else {
            ThinDownloadManager.getInstance().pauseAll();
            mAdapter.notifyDataSetChanged();
            switchBtn(true);
        }
    }

    private void updateUiByDeleteVideo() {
        mAdapter.addItems(datasToDelete);
        datasToDelete.clear();
        updateDeleteButton();
        switchBtn(isAllTaskPaused());

        // When the list becomes empty, delete mode is closed and the select-all flag is reset, so
        // the title bar does not stay in edit mode over an empty list.
        if (mAdapter.getItemCount() == 0) {
            closeDeleteItem();
            selectAll = false;
            updateSelectAllButton();
            showEmptyView();
        }
    }

    /**
     * A finished download no longer belongs in this list, so its row is removed and also dropped
     * from the delete selection. Requests with no matching row are ignored.
     */
    private void updateUiByDownloadComplete(VideoDownloadItem dm) {
        if (mAdapter.indexOfItem(dm) >= 0) {
            mAdapter.removeItem(mAdapter.indexOfItem(dm));
            // Removing the last row closes any open delete dialog, since there is nothing left to
            // delete.
            if (mAdapter.getItemCount() == 0) {
                hideDeleteDialog();
                showEmptyView();
            }
            updateTitleBar();
            switchBtn(isAllTaskPaused());
            VideoDownloadItem.removeData(datasToDelete, dm);
            updateDeleteButton();
        }
    }

    /**
     * A row on screen has its view holder updated directly, without a rebind. A row that is off
     * screen or not yet laid out has no holder, so its stored model is replaced and
     * notifyItemChanged makes the row bind the new data when it appears.
     */
    private void updateUiByDownloadProgress(VideoDownloadItem data) {
        if (mAdapter.indexOfItem(data) >= 0) {
            int pos = mAdapter.indexOfItem(data);
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(pos);
            if (viewHolder instanceof DownloadingItemHolder) {
                ((DownloadingItemHolder) viewHolder).updateDownloadProgress(data);
                LogUtils.d(TAG, " update holder " + data.getVideoName() + " status " + data.getVideoModel().getDownloadState());
            } else {
                mAdapter.getDataList().get(pos).setVideoModel(data.getVideoModel());
                mAdapter.notifyItemChanged(pos);
                LogUtils.d(TAG, " update data " + data.getVideoName() + " status " + data.getVideoModel().getDownloadState());
            }
        }
    }

    /**
     * Same on-screen/off-screen split as updateUiByDownloadProgress. In addition, any task
     * starting means the list is no longer all paused, so a "resume all" label switches back to
     * "pause all".
     */
    private void updateUiByDownloadStart(VideoDownloadItem data) {
        if (mAdapter.indexOfItem(data) >= 0) {
            int posB = mAdapter.indexOfItem(data);
            LogUtils.d(TAG, "updateUiByDownloadStart , viewHolder pos " + posB + ",videoname is" + data.getVideoName());
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(posB);
            if (viewHolder instanceof DownloadingItemHolder) {
                ((DownloadingItemHolder) viewHolder).updateDownloadProgress(data);
            } else {
                mAdapter.getDataList().get(posB).setVideoModel(data.getVideoModel());
                mAdapter.notifyItemChanged(posB);
            }
        }
        if (isAllTaskPaused) {
            switchBtn(false);
        }
    }

    /**
     * An empty list gets no right-hand label at all. The second button stays hidden while delete
     * mode is open, and the cached flag is updated last so callers see the state that was just
     * drawn.
     */
    protected void switchBtn(boolean isAllPause) {
        if (getAdapter().getItemCount() <= 0) {
            mTitleBar.setRightTextView(null);
        } else {
            mTitleBar.setRightTextView(isAllPause ? R.string.resume_all_download : R.string.pause_all_download);
        }
        mTitleBar.showRightTextView2(!isDeleteOpen);
        this.isAllTaskPaused = isAllPause;
    }

    /**
     * Linear scan of the adapter's rows that returns the first one whose video model equals the
     * request's model, or null when the task has no row (for example, before initListData has
     * loaded it).
     */
    private VideoDownloadItem findDownloadItem(DownloadRequest request) {
        for (VideoDownloadItem item : mAdapter.getDataList()) {
            if (item.getVideoModel().equals(request.getModel())) {
                return item;
            }
        }
        return null;
    }

    public void showLoadingView() {
        // The presenter is created in initView, so calls made before the view exists do nothing.
        if (mSuperSwipePresenter != null) {
            mSuperSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_LOADING);
        }
    }

    public void showEmptyView() {
        if (mSuperSwipePresenter != null) {
            mSuperSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK, R.drawable.no_download, R.string.downloading_no_video, -1, -1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerNetworkReceiver in onViewCreated; the receiver's listener is cleared
        // as well so it no longer holds this fragment.
        unRegisterNetworkReceiver();
    }

    @Override
    public void changedToMobile() {
        LogUtils.d(TAG, "changedToMobile");
        // Toast only; downloads are not paused or resumed here.
        ToastUtils.showToast(mActivity, R.string.net_status_mobile);
    }

    @Override
    public void changedToWifi() {
        LogUtils.d(TAG, "changedToWifi");
        ToastUtils.showToast(mActivity, R.string.net_status_wifi);
    }

    @Override
    public void changedToNoNet() {
        LogUtils.d(TAG, "changedToNoNet");
    }

    @Override
    public void changedNetworkType() {
        LogUtils.d(TAG, "changedNetworkType " + NetworkUtils.getNetworkType(mActivity));
        // A network change can arrive before initView has created the adapter, hence the null
        // check.
        if (mAdapter != null) {
            mAdapter.refreshScreenWidth();
        }
    }

    /**
     * Takes the manager's isEmpty() as the "all paused" state. Unlike the field of the same name,
     * this asks the manager each time.
     */
    private boolean isAllTaskPaused() {
        return ThinDownloadManager.getInstance().isEmpty();
    }

    private void registerNetworkReceiver() {
        if (mLocalBroadcastManager != null && mNetworkReceiver != null) {
            // The receiver's state is reset and its listener set again before registering, because
            // unRegisterNetworkReceiver clears the listener. The action is the app's own local
            // broadcast, not a system network broadcast.
            mNetworkReceiver.initState();
            mNetworkReceiver.setOnNetworkChangedListener(this);// 设置回调函数
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.sohu.sohuipc.NETSTATECHANGE");
            mLocalBroadcastManager.registerReceiver(mNetworkReceiver, intentFilter);
        }

    }

    private void unRegisterNetworkReceiver() {
        if (mLocalBroadcastManager != null && mNetworkReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver.setOnNetworkChangedListener(null);
        }

    }

    /**
     * Adds topSpacing above the first row only, giving the list a top margin without putting gaps
     * between rows.
     */
    class TopSpacingDecoration extends RecyclerView.ItemDecoration {

        private int topSpacing;

        public TopSpacingDecoration(int topSpacing) {
            this.topSpacing = topSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;
            // Uses the layout position, so the gap follows whichever row is currently laid out
            // first, even while adapter changes are still pending.
            outRect.top = parent.getChildLayoutPosition(view) == 0 ? topSpacing : 0;
        }
    }
}
