/*
 * Shows the video download screen as a RecyclerView whose rows are, in order: a storage path tip,
 * an optional tip for running downloads, an optional tip with the finished count, and the finished
 * videos sorted by creation time. The path tip appears only when at least one other row exists.
 * initListData rebuilds every row from ThinDownloadManager on each resume. Between onResume and
 * onPause, the download listener patches single rows as downloads progress, finish or fail. The
 * flags hasDownloadingTip and hasDownloadedTip record which header rows exist, and so fix the
 * positions where the tip methods update, insert or remove rows. Deletion works through the
 * inherited selection list datasToDelete, and a network receiver, registered over the same resume
 * window, shows toasts when the connection type changes.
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
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.download.DownloadRequest;
import com.sohu.sohuipc.control.download.DownloadStatusListener;
import com.sohu.sohuipc.control.download.ThinDownloadManager;
import com.sohu.sohuipc.model.VideoDownloadItem;
import com.sohu.sohuipc.model.VideoDownloadModel;
import com.sohu.sohuipc.system.SohuNetworkReceiver;
import com.sohu.sohuipc.ui.adapter.DownloadAdapter;
import com.sohu.sohuipc.ui.adapter.SelectableListAdapter;
import com.sohu.sohuipc.ui.callback.TwoButtonAdapter;
import com.sohu.sohuipc.ui.view.DeleteBottomBar;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeContract;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadFragment extends WithDeleteFragment
        implements View.OnClickListener, SohuNetworkReceiver.NetworkChangeListener
{
    
    public static String TAG = DownloadFragment.class.getSimpleName();
    private Activity mActivity;
    private SuperSwipeRefreshLayout mSuperSwipeRefreshLayout;
    private SuperSwipePresenter mSuperSwipePresenter;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private RecyclerView.ItemDecoration mItemDecoration;
    private DownloadAdapter mAdapter;
    
    /**
     * The download whose progress and speed the downloading tip shows; null lets the next progress
     * event, or getCurrDownloadingVideo, pick one. It is cleared on resume and when that video
     * finishes or fails.
     */
    private VideoDownloadModel currVideo;
    /**
     * Snapshot of all tasks held by the manager, refilled by initDownloadingList; onError and
     * onProgress check it to tell whether an event belongs to a task already on screen.
     */
    private List<VideoDownloadModel> downloadingList = new ArrayList<VideoDownloadModel>();
    /**
     * Snapshot of the valid finished downloads, refilled and re-sorted by initFinishedList on each
     * call.
     */
    private List<VideoDownloadModel> finishedList = new ArrayList<VideoDownloadModel>();
    
    private SohuNetworkReceiver mNetworkReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    
    /**
     * Time in milliseconds of the last progress-driven tip update; progress events within 3000 ms
     * of it are dropped.
     */
    private long updateProgressDownloadingTime = 0;
    /**
     * True while the downloading tip row sits at position 1, directly after the path tip.
     */
    private boolean hasDownloadingTip = false;
    /**
     * True while the downloaded tip row exists, at position 2 when the downloading tip is present
     * and at position 1 otherwise.
     */
    private boolean hasDownloadedTip = false;
    
    /**
     * Lets the mobile-network download toast in onProgress show at most once per fragment
     * instance; nothing sets it back to true.
     */
    private boolean isShowToast = true;
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.mActivity = activity;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext().getApplicationContext());
        // The receiver is created once here, but it is registered only in onResume and
        // unregistered in onPause.
        mNetworkReceiver = new SohuNetworkReceiver();
        mNetworkReceiver.setOnNetworkChangedListener(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        return inflater.inflate(R.layout.activity_download, null);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener(view);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        // The listener is removed in onPause, so events during a pause are missed; dropping
        // currVideo and rebuilding every row from the manager catches up with them.
        currVideo = null;
        initListData();
        
        //监听下载
        ThinDownloadManager.getInstance().setDownloadListener(this.statusListener);
        
        registerNetworkReceiver();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        
        // Detaching the listener stops row updates from reaching the adapter while the fragment is
        // not resumed; onResume rebuilds the list instead.
        ThinDownloadManager.getInstance().setDownloadListener(null);
        
        unRegisterNetworkReceiver();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        // Nulling these makes the null guards in the register and unregister methods return early
        // after destruction.
        mLocalBroadcastManager = null;
        mNetworkReceiver = null;
        mActivity = null;
    }
    
    @Override
    protected void initView(View view)
    {
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(0, this, R.string.my_download, R.string.delete);
        
        mBottomBar = (DeleteBottomBar) view.findViewById(R.id.deletebottonbar);
        mBottomBar.hide();
        
        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.rl_super_refresh_download);
        mSuperSwipeRefreshLayout.setInfoViewBackgroundColor(getResources().getColor(R.color.white)); // 设置背景颜色
        mSuperSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);
        
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_download);
        // 8 dp converted to pixels; DownloadItemDecoration uses it as the gap below the
        // downloading tip.
        mItemDecoration = new DownloadItemDecoration(ScreenUtils.dip2px(getContext(), 8.0f));
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        
        // Starts with no data; initListData, run from onResume, supplies the rows.
        mAdapter = new DownloadAdapter(null, mActivity, cancelButtonListener);
        mRecyclerView.setAdapter(mAdapter);
        
        setDeleteBarOpen(true);
    }
    
    @Override
    protected void initListener(View view)
    {
        mTitleBar.getRightTextView().setOnClickListener(this);
    }
    
    /**
     * description: 正在下载列表
     */
    private void initDownloadingList()
    {
        // Refilled from the manager on every call, so the count and the current-video choice
        // always reflect the manager's present task list.
        downloadingList.clear();
        downloadingList.addAll(ThinDownloadManager.getInstance().getAllTasks());
    }
    
    /**
     * description: 已下载列表
     */
    private void initFinishedList()
    {
        finishedList.clear();
        finishedList.addAll(ThinDownloadManager.getInstance().getValidDownloads());
        
        // 将下载视频按照创建时间进行排序
        Collections.sort(finishedList, new Comparator()
        {
            @Override
            public int compare(Object obj1, Object obj2)
            {
                VideoDownloadModel model1 = (VideoDownloadModel) obj1;
                VideoDownloadModel model2 = (VideoDownloadModel) obj2;
                
                return compareCreateTime(model1, model2);
            }
            
            // Sorts in ascending order: for create times 5 and 3 it returns 1, so the model
            // created at 3 comes first. A null model counts as time 0 and sorts to the front.
            public int compareCreateTime(VideoDownloadModel model1, VideoDownloadModel model2)
            {
                long createTime1 = model1 != null ? model1.getCreateTime() : 0l;
                long createTime2 = model2 != null ? model2.getCreateTime() : 0l;
                
                return (createTime1 > createTime2) ? 1 : ((createTime1 < createTime2) ? -1 : 0);
            }
        });
    }
    
    /**
     * description: 包含文件路径提示 + 正在下载提示 + 已下载提示 + 视频列表
     */
    private void initListData()
    {
        // Both snapshots are refreshed first, because the header counts and the finished rows
        // below are built from them.
        initDownloadingList();
        initFinishedList();
        
        List<VideoDownloadItem> itemList = new ArrayList<VideoDownloadItem>();
        
        //正在下载提示
        if (CollectionUtils.isNotEmpty(downloadingList))
        {
            // The tip carries the task count and the video chosen by getCurrDownloadingVideo,
            // which needs the non-empty list this branch guarantees.
            VideoDownloadItem downloadingTipData = VideoDownloadItem.buildDownloadingTipData(getCurrDownloadingVideo(),
                    downloadingList.size());
            itemList.add(downloadingTipData);
            
            hasDownloadingTip = true;
        }
        else
        {
            hasDownloadingTip = false;
        }
        
        //已下载提示 + 已下载视频
        if (CollectionUtils.isNotEmpty(finishedList))
        {
            VideoDownloadItem downloadedTipData = VideoDownloadItem.buildDownloadedTipData(finishedList.size());
            itemList.add(downloadedTipData);
            
            List<VideoDownloadItem> finishedItemList = VideoDownloadItem.transformVideoModel(finishedList);
            itemList.addAll(finishedItemList);
            
            hasDownloadedTip = true;
        }
        else
        {
            hasDownloadedTip = false;
        }
        
        LogUtils.d(TAG, "initListData():" + hasDownloadingTip + "/" + hasDownloadedTip);
        
        // The path tip is added only when some other row exists. With no rows, the screen shows
        // the loading state while the manager is still loading, and the empty state otherwise.
        if (CollectionUtils.isNotEmpty(itemList))
        {
            //存储路径提示
            VideoDownloadItem downloadFilePathData = VideoDownloadItem.buildDownloadFilePathData();
            itemList.add(0, downloadFilePathData);
            
            // Rebuilt items take their selection from datasToDelete, so a pending delete selection
            // survives a rebuild; items not in it are explicitly unselected.
            for (VideoDownloadItem temmItem : itemList)
            {
                if (datasToDelete.contains(temmItem))
                {
                    temmItem.setSelected(true);
                }
                else
                {
                    temmItem.setSelected(false);
                }
            }
            
            mAdapter.replaceItems(itemList);
            
            showNormalView();
        }
        else if (ThinDownloadManager.getInstance().isLoading())
        {
            showLoadingView();
        }
        else
        {
            showEmptyView();
        }
        
        // Runs on every branch, so the right title button hides whenever no rows remain.
        updateTitleBar();
    }
    
    /*
     * (non-Javadoc)
     * @see com.sohu.sohuipc.ui.fragment.WithDeleteFragment#getAdapter()
     */
    @Override
    protected SelectableListAdapter getAdapter()
    {
        return mAdapter;
    }
    
    /*
     * (non-Javadoc)
     * @see com.sohu.sohuipc.ui.fragment.WithDeleteFragment#setDeleteOpen(boolean)
     */
    @Override
    protected void setDeleteOpen(boolean deleteOpen)
    {
        super.setDeleteOpen(deleteOpen);
        // Keeps the adapter's edit mode in step with the inherited delete flag.
        mAdapter.setEditMode(deleteOpen);
    }
    
    /*
     * (non-Javadoc)
     * @see com.sohu.sohuipc.ui.fragment.WithDeleteFragment#onDeleteConfirmed()
     */
    @Override
    protected void onDeleteConfirmed()
    {
        // Selected rows are converted back to models; if none result, the method returns before
        // touching the manager or the UI.
        List<VideoDownloadModel> models = VideoDownloadItem.transformItemModel(datasToDelete);
        if (CollectionUtils.isEmpty(models))
        {
            LogUtils.d(TAG, "已下载列表，删除选中项：list is empty!");
            return;
        }
        
        // The manager deletes the models before the UI update, because updateUiByDeleteVideo
        // re-reads the finished list from the manager to redraw the downloaded tip.
        ThinDownloadManager.getInstance().deleteModels(models);
        
        updateUiByDeleteVideo();
    }
    
    /*
     * (non-Javadoc)
     * @see com.sohu.sohuipc.ui.fragment.WithDeleteFragment#getDeleteDialogTitle()
     */
    @Override
    protected String getDeleteDialogTitle()
    {
        String title = "";
        // An empty selection gives an empty title; otherwise the selection count fills the format
        // string, so 3 selected items give the text with 3.
        if (CollectionUtils.isEmpty(datasToDelete))
        {
            return title;
        }
        return String.format(getString(R.string.downloaded_delete_dialog_title), datasToDelete.size());
    }
    
    @Override
    public void onClick(View v)
    {
        if (v != null)
        {
            switch (v.getId())
            {
                case R.id.titlebar_leftbutton:
                    mActivity.finish();
                    break;
                
                case R.id.tv_rightbutton:
                    // The right button toggles delete mode; leaving delete mode also cancels every
                    // selection.
                    if (isDeleteOpen)
                    {
                        closeDeleteItem();
                        onCancelSelectAllClicked();
                    }
                    else
                    {
                        openDeleteItem();
                    }
                    break;
                
                default:
                    break;
            }
        }
    }
    
    /**
     * description: 删除视频后，重新设置界面数据
     */
    private void updateUiByDeleteVideo()
    {
        // The adapter receives the deleted items before the selection is cleared, since the clear
        // empties that same list.
        mAdapter.setData(datasToDelete);
        datasToDelete.clear();
        
        updateDeleteButton();
        updateDownloadedTipView();
        
        // When getItems2 is empty, delete mode and select-all are switched off; if the adapter
        // also reports no active items, every row is cleared and the empty view shown.
        if (CollectionUtils.isEmpty(mAdapter.getItems2()))
        {
            closeDeleteItem();
            
            selectAll = false;
            updateSelectAllButton();
            
            if (mAdapter.hasNoActiveItems())
            {
                mAdapter.clearItemsAndRefresh();
                showEmptyView();
            }
        }
    }
    
    /**
     * Position of the first finished video, counting the path tip plus each header present: both
     * tips give 3, either one alone gives 2, and none gives 1.
     */
    private int getFirstVideoIndex()
    {
        int index = 2;
        if (hasDownloadingTip)
        {
            if (hasDownloadedTip)
            {
                index = 3;
            }
        }
        else
        {
            if (hasDownloadedTip)
            {
                index = 2;
            }
            else
            {
                index = 1;
            }
        }
        return index;
    }
    
    /**
     * True only when both models and both video ids are non-null and the ids are equal; a null
     * anywhere gives false.
     */
    private boolean isCurrentVideo(VideoDownloadModel videoDownloadModel)
    {
        return ((currVideo != null && videoDownloadModel != null) && (currVideo.getVideoId() != null
                && videoDownloadModel.getVideoId() != null)) && currVideo.getVideoId().equals(videoDownloadModel.getVideoId());
    }
    
    /**
     * description: 取出任务列表中第一个状态为8的视频，没有则取第一个
     */
    private VideoDownloadModel getCurrDownloadingVideo()
    {
        // Picks the first task whose download state equals 8. The fallback get(0) throws on an
        // empty list, so callers must first make sure downloadingList is non-empty.
        for (VideoDownloadModel downloadingModel : downloadingList)
        {
            if (downloadingModel.getDownloadState() == 8)
            {
                return downloadingModel;
            }
        }
        
        return downloadingList.get(0);
    }
    
    /**
     * description: 正在下载数量变化时，刷新正在下载提示
     */
    private synchronized void updateDownloadingTipView(VideoDownloadModel videoDownloadModel, String downloadSpeed)
    {
        // The task list is re-read first, so the emptiness test and the count use the manager's
        // current state.
        initDownloadingList();
        
        if (CollectionUtils.isEmpty(downloadingList))
        {
            LogUtils.d(TAG, "更新下载中Tip：downloadingList is Empty:" + hasDownloadingTip + "/" + hasDownloadedTip);
            
            // The downloading tip always sits at position 1, after the path tip, so that row is
            // the one removed.
            if (hasDownloadingTip)
            {
                LogUtils.d(TAG, "--- remove DownloadingTipView");
                mAdapter.removeItem(1);
                hasDownloadingTip = false;
            }
        }
        else
        {
            // With a null model, the tip takes getCurrDownloadingVideo; otherwise it uses
            // currVideo, which onProgress has just set to that same model.
            VideoDownloadItem downloadingItem = VideoDownloadItem.buildDownloadingTipData(
                    videoDownloadModel == null ? getCurrDownloadingVideo() : currVideo, downloadingList.size());
            // An empty speed leaves the tip item with whatever speed it was built with.
            if (StringUtils.isNotEmpty(downloadSpeed))
            {
                downloadingItem.setDownloadSpeed(downloadSpeed);
            }
            LogUtils.d(TAG, "更新下载中Tip：downloadingList NotEmpty:" + hasDownloadingTip + "/" + hasDownloadedTip);
            
            int index = 1;
            // An existing tip is updated in place; otherwise the tip is inserted at position 1 and
            // the flag is set, so later calls update it instead of inserting again.
            if (hasDownloadingTip)
            {
                LogUtils.d(TAG, "--- change DownloadingTipView");
                mAdapter.updateDownloadingItem(downloadingItem);
            }
            else
            {
                LogUtils.d(TAG, "--- add DownloadingTipView");
                mAdapter.addItem(downloadingItem, index);
                hasDownloadingTip = true;
            }
        }
    }
    
    /**
     * description: 已下载数量变化时，刷新已下载提示
     */
    private synchronized void updateDownloadedTipView()
    {
        // Re-reads and re-sorts the finished downloads, so the tip shows the manager's count after
        // a deletion or a completed download.
        initFinishedList();
        
        if (CollectionUtils.isEmpty(finishedList))
        {
            LogUtils.d(TAG, "更新已下载Tip：finishedList is Empty:" + hasDownloadingTip + "/" + hasDownloadedTip);
            
            // With no finished videos left, the adapter is trimmed to position 1, the downloading
            // tip's slot, when that tip exists; otherwise every row is cleared.
            if (hasDownloadingTip)
            {
                LogUtils.d(TAG, "--- remove to 1");
                mAdapter.trimToPosition(1);
            }
            else
            {
                LogUtils.d(TAG, "--- remove all");
                mAdapter.clearItems();
                hasDownloadingTip = false;
            }
            hasDownloadedTip = false;
        }
        else
        {
            VideoDownloadItem finishedItem = VideoDownloadItem.buildDownloadedTipData(finishedList.size());
            LogUtils.d(TAG, "更新已下载Tip：finishedList NotEmpty:" + hasDownloadingTip + "/" + hasDownloadedTip);
            
            // The tip follows the path tip and, when present, the downloading tip: index 1 without
            // the downloading tip, 2 with it.
            int index = 1;
            if (hasDownloadingTip)
            {
                index = 2;
            }
            
            if (hasDownloadedTip)
            {
                LogUtils.d(TAG, "--- change DownloadedTipView " + index);
                mAdapter.updateItem(finishedItem, index);
            }
            else
            {
                LogUtils.d(TAG, "--- add DownloadedTipView");
                mAdapter.addItem(finishedItem, index);
                hasDownloadedTip = true;
            }
        }
    }
    
    /**
     * description: 下载完成后，将视频插入已下载列表
     */
    private synchronized void updateUiByDownloadComplete(VideoDownloadItem videoItem)
    {
        if (videoItem != null)
        {
            // 根据本地视频列表，获取视频应该排放的位置,将视频添加进去
            LogUtils.d(TAG, "--- addVideo --- index : " + getFirstVideoIndex() + " type = " + videoItem.getItemType());
            // The adapter decides where the new video goes among the finished rows; the index
            // logged above is not used for the insert.
            int index = mAdapter.getInsertPosition(videoItem);
            // After the insert, the downloading tip is refreshed before the downloaded tip,
            // because the downloaded tip's index depends on hasDownloadingTip, which the first
            // refresh may change.
            mAdapter.addItem(videoItem, index);
            
            // 根据本地列表，刷新正在下载提示
            updateDownloadingTipView(null, null);
            
            // 根据本地列表，刷新已下载视频列表
            updateDownloadedTipView();
            updateTitleBar();
            
            // 消除批量删除时的状态
            VideoDownloadItem.removeData(datasToDelete, videoItem);
            // The finished video is dropped from the delete selection before the delete button is
            // redrawn, and select-all is reset because the list has gained a row.
            updateDeleteButton();
            
            // 取消全选状态
            selectAll = false;
            updateSelectAllButton();
        }
    }
    
    public void showLoadingView()
    {
        // Each show method does nothing until initView has created the presenter.
        if (null != mSuperSwipePresenter)
        {
            mSuperSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_LOADING);
        }
    }
    
    public void showEmptyView()
    {
        if (null != mSuperSwipePresenter)
        {
            mSuperSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_BLANK,
                    R.drawable.no_download,
                    R.string.downloading_no_video,
                    -1,
                    -1);
        }
    }
    
    public void showNormalView()
    {
        if (null != mSuperSwipePresenter)
        {
            mSuperSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.LIST_NO_MORE);
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.sohu.sohuipc.ui.fragment.WithDeleteFragment#updateTitleBar()
     */
    @Override
    protected void updateTitleBar()
    {
        // Skipped while the fragment is not attached to an activity.
        if (isAdded())
        {
            // With nothing in getItems2, the right button is hidden and delete mode closed;
            // otherwise the button reads Finish in delete mode and Delete outside it.
            if (mAdapter.getItems2().size() <= 0)
            {
                ViewUtils.setVisibility(mTitleBar.getRightTextView(), View.GONE);
                closeDeleteItem();
            }
            else
            {
                mTitleBar.getRightTextView().setText(isDeleteOpen ? R.string.finish : R.string.delete);
                ViewUtils.setVisibility(mTitleBar.getRightTextView(), View.VISIBLE);
            }
        }
    }
    
    /*
     * ----------------------------------------------------------------------------------------------------------
     * 网络类
     * ----------------------------------------------------------------------------------------------------------
     */
    
    /**
     * 有下载任务时showToast并弹出提示框
     */
    private void checkIsDownloading()
    {
        // This local list, taken from getDownloadingList, shadows the field of the same name.
        List<VideoDownloadModel> downloadingList = ThinDownloadManager.getInstance().getDownloadingList();
        if (CollectionUtils.isEmpty(downloadingList))
        {
            return;
        }
        
        // Nothing is shown when there are no downloads or when the activity is gone or finishing.
        if (mActivity == null || mActivity.isFinishing())
        {
            return;
        }
        
        ToastUtils.showToast(mActivity, R.string.net_status_mobie_download);
        
        DialogFactory.showMobileDownloadDialog(mActivity, new TwoButtonAdapter()
        {
            @Override
            public void onFirstBtnClick()
            {
                // The dialog's first button cancels every download through cancelAll2.
                ThinDownloadManager.getInstance().cancelAll2();
            }
        }, false).show();
        
    }
    
    @Override
    public void changedToMobile()
    {
        // Only the mobile and Wi-Fi changes show a toast; the no-network and type-change callbacks
        // just log.
        ToastUtils.showToast(mActivity, R.string.net_status_mobile);
        LogUtils.d(TAG, "IPC_NET---------------changedToMobile()");
    }
    
    @Override
    public void changedToWifi()
    {
        ToastUtils.showToast(mActivity, R.string.net_status_wifi);
        LogUtils.d(TAG, "IPC_NET---------------changedToWifi()");
    }
    
    @Override
    public void changedToNoNet()
    {
        LogUtils.d(TAG, "IPC_NET---------------changedToNoNet()");
    }
    
    @Override
    public void changedNetworkType()
    {
        LogUtils.d(TAG, "IPC_NET---------------changedNetworkType()");
    }
    
    /**
     * 注册网络广播
     */
    private void registerNetworkReceiver()
    {
        // Returns early once onDestroy has nulled the broadcast manager or the receiver.
        if (mLocalBroadcastManager == null || mNetworkReceiver == null)
        {
            return;
        }
        
        //开启网络监听
        mNetworkReceiver.startListening();
        // The listener is set again here because unRegisterNetworkReceiver clears it on every
        // pause.
        mNetworkReceiver.setOnNetworkChangedListener(this);
        
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action, sent through the app's LocalBroadcastManager, reach
        // the receiver.
        filter.addAction("com.sohu.sohuipc.NETSTATECHANGE");
        mLocalBroadcastManager.registerReceiver(mNetworkReceiver, filter);
    }
    
    /**
     * 取消网络广播
     */
    private void unRegisterNetworkReceiver()
    {
        if (mLocalBroadcastManager == null || mNetworkReceiver == null)
        {
            return;
        }
        
        mLocalBroadcastManager.unregisterReceiver(mNetworkReceiver);
        mNetworkReceiver.setOnNetworkChangedListener(null);
    }
    
    /*
     * ----------------------------------------------------------------------------------------------------------
     * 下载模块监听类
     * ----------------------------------------------------------------------------------------------------------
     */
    /**
     * The Download Listener
     */
    private DownloadStatusListener statusListener = new DownloadStatusListener()
    {
        
        @Override
        public void onFinished(DownloadRequest downloadRequest)
        {
            LogUtils.d(TAG, "onDownloadComplete()");
            // Events without a request or a model are ignored.
            if (downloadRequest == null || downloadRequest.getModel() == null)
            {
                return;
            }
            
            // 当前视频是否为下载完成的视频
            if (isCurrentVideo(downloadRequest.getModel()))
            {
                // Clearing currVideo lets the next progress event adopt another download for the
                // tip.
                currVideo = null;
            }
            // The finished model becomes a video row and is inserted into the finished section,
            // which also refreshes both tips.
            VideoDownloadItem downloadVideoData = VideoDownloadItem.buildDownloadVideoData(downloadRequest.getModel());
            // 插入已下载列表
            updateUiByDownloadComplete(downloadVideoData);
        }
        
        
        @Override
        public void onError(DownloadRequest downloadRequest, int errorCode, String errorMessage)
        {
            LogUtils.d(TAG, "onDownloadFailed()");

            // Rebuilds every row when the adapter has no data, or when the failed model is not
            // among the tasks in downloadingList; a null request or model never forces a rebuild
            // on its own.
            if (CollectionUtils.isEmpty(mAdapter.getDataList())
                    || !(downloadRequest == null || downloadRequest.getModel() == null || downloadingList.contains(downloadRequest.getModel())))
            {
                initListData();
            }
            else if (downloadRequest != null && downloadRequest.getModel() != null && isCurrentVideo(downloadRequest.getModel()))
            {
                // Otherwise, only a failure of the video shown in the tip matters: the tip is
                // rebuilt with getCurrDownloadingVideo's choice.
                currVideo = null;
                updateDownloadingTipView(null, null);
            }
            
        }
        
        @Override
        public void onStart(DownloadRequest request)
        {
        
        }
        
        @Override
        public void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress)
        {
            long currentTimeMillis = System.currentTimeMillis();
            
            // Uses the same full-rebuild rule as onError: empty adapter data, or a model not yet
            // in downloadingList.
            if (CollectionUtils.isEmpty(mAdapter.getDataList())
                    || !(request == null || request.getModel() == null || downloadingList.contains(request.getModel())))
            {
                initListData();
            }
            else
            {
                // Throttle example: with the last update at 10000 ms, an event at 12500 ms is
                // dropped (2500 is not over 3000), while one at 13001 ms goes through.
                if (currentTimeMillis - updateProgressDownloadingTime > 3000)
                {
                    LogUtils.d(TAG, "onProgress()");
                    
                    if (request != null && request.getModel() != null)
                    {
                        VideoDownloadModel videoDownloadModel = request.getModel();
                        VideoDownloadModel downloadingModel = videoDownloadModel;
                        
                        // The reported byte counts are written into the model itself before the
                        // tip is rebuilt from it.
                        downloadingModel.setTotalBytes(totalBytes);
                        downloadingModel.setCurrentBytes(downloadedBytes);
                        
                        // Only the video already in the tip, or any video when none is chosen,
                        // updates the tip; events for other videos leave both the tip and the
                        // throttle timestamp unchanged.
                        if (currVideo == null || isCurrentVideo(downloadingModel))
                        {
                            currVideo = downloadingModel;
                            
                            //手机网络弹出提示
                            if (isShowToast && NetworkUtils.isMobileNetwork(mActivity))
                            {
                                isShowToast = false;
                                ToastUtils.showToast(mActivity, R.string.net_status_mobie_download);
                            }

                            // The request label is passed as the speed text; an empty label keeps
                            // the tip's existing speed.
                            updateDownloadingTipView(downloadingModel, request.getLabel());
                            
                            updateProgressDownloadingTime = currentTimeMillis;
                        }
                    }
                }
            }
            
        }
        
    };
    
    /*
     * ----------------------------------------------------------------------------------------------------------
     * ItemDecoration
     * ----------------------------------------------------------------------------------------------------------
     */
    
    class DownloadItemDecoration extends RecyclerView.ItemDecoration
    {
        /**
         * Gap in pixels placed below the row at position 1.
         */
        private int space;
        
        public DownloadItemDecoration(int space)
        {
            this.space = space;
        }
        
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            int position = parent.getChildAdapterPosition(view);
            // Only the row at position 1 with view type 1 gets a bottom gap, and only when both
            // tips exist, which separates the downloading tip from the downloaded tip; every other
            // offset is zero.
            if (position == 1 && mAdapter.getItemViewType(position) == 1)
            {
                outRect.bottom = (hasDownloadingTip && hasDownloadedTip) ? space : 0;
            }
            else
            {
                outRect.bottom = 0;
            }
            
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
        }
    }
    
}
