/*
 * Shows the device dynamics (message) list as a tab page: a RecyclerView inside a
 * SuperSwipeRefreshLayout, filled by a MessagePresenter that reports back through the
 * ColumnDynamicView callbacks this class implements. Views and presenters are built in
 * onViewCreated, and the swipe layout's pull, push, empty-click and retry listeners route to the
 * presenter's loadMessages or loadMore. Each resume, and each unhide while resumed, triggers a
 * reload, but only when the home page reports this tab as current. Results come back through
 * addItemList and addMoreItem. The error callbacks turn numeric codes into list states or a
 * full-page empty view.
 */
package com.sohu.sohuipc.ui.homepage.navigation.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ColumnDynamicItem;
import com.sohu.sohuipc.model.enums.DynFormData;
import com.sohu.sohuipc.ui.adapter.DynamicListAdapter;
import com.sohu.sohuipc.ui.presenter.MessagePresenter;
import com.sohu.sohuipc.ui.callback.ColumnDynamicView;
import com.sohu.sohuipc.ui.view.NoDynamicDataView;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeContract;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeContract.ISuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;

import java.util.List;

public class NewsFragment extends MainBaseFragment implements ColumnDynamicView {
    private static final String TAG = "NewsFragment";

    private RecyclerView mRecyclerView;
    private DynamicListAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private SuperSwipePresenter mSuperSwipePresenter;
    private SuperSwipeRefreshLayout mSuperSwipeRefreshLayout;
    /**
     * Built in initView but never added to the layout; error codes 6, 7 and 8 hand it to
     * applyCustomState as the page to show.
     */
    private NoDynamicDataView mNoDynamicDataView;
    //没有摄像头
    public static final int NO_CAMERA = 0;
    //看家未开启
    public static final int MONITOR_CLOSE = 1;
    //设备没有任何动态数据
    public static final int NO_DYNAMIC = 2;
    //动态(消息)的一般错误提示
    public static final int NEWS_COMMON = 3;

    /**
     * Created in initView with this fragment as its view, so its results come back through the
     * overridden callbacks below.
     */
    private MessagePresenter mDynListPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume()");
        getPageRefreshFromAction();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d(TAG, "isResumed() == " + isResumed());
        // With show/hide tab switching, a fragment that becomes visible gets onHiddenChanged
        // instead of a new onResume, so the reload is repeated here; the isResumed check stops it
        // from firing while the host is paused.
        if (!hidden && isResumed()) {
            getPageRefreshFromAction();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because the listeners registered in initListener use
        // mSuperSwipeRefreshLayout and mDynListPresenter, which initView creates.
        initView(view);
        initListener(view);
    }


    private void initView(View v) {
        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) v.findViewById(R.id.dynamic_listview);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_dynamic);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mSuperSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);
        mDynListPresenter = new MessagePresenter(this);

        // The adapter is given a null list here; items arrive later through replaceItems in
        // addItemList and addMoreItem.
        mAdapter = new DynamicListAdapter(null, getActivity(), mDynListPresenter);
        mAdapter.setFormData(DynFormData.TAB_TYPE);
        mRecyclerView.setAdapter(mAdapter);

        mSuperSwipeRefreshLayout.setPresenter(mSuperSwipePresenter);

        mNoDynamicDataView = new NoDynamicDataView(getContext());
        mNoDynamicDataView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initListener(View v) {
        mSuperSwipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-down refresh passes true, while the empty-page and retry clicks below pass
                // false, the same split initData makes between a list with items and an empty one.
                mDynListPresenter.loadMessages(true);
            }
        });
        mSuperSwipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {

            @Override
            public void onLoadMore() {
                mDynListPresenter.loadMore();
            }
        });
        mSuperSwipeRefreshLayout.setEmptyCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDynListPresenter.loadMessages(false);
            }
        });
        mSuperSwipeRefreshLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDynListPresenter.loadMessages(false);
            }
        });
    }

    /**
     * mDynListPresenter stays null until initView has run, and in that case nothing is loaded.
     */
    private void initData() {
        if (mDynListPresenter != null) {
            // An empty list gets loadMessages(false); a list that already has items gets scrollToPosition(0) on
            // the layout manager and then loadMessages(true).
            if (mAdapter != null && mAdapter.getItemCount() == 0) {
                mDynListPresenter.loadMessages(false);
                LogUtils.d(TAG, "empty load");
            } else {
                if(mLayoutManager != null){
                    // Jumping to the top first means the refreshed first page is what is on screen
                    // when the data arrives.
                    mLayoutManager.scrollToPosition(0);
                }
                mDynListPresenter.loadMessages(true);
                LogUtils.d(TAG, "refresh load");
            }
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onRefresh() {
        LogUtils.d(TAG, "onRefresh()");
    }

    @Override
    public void removeItem(int position) {
        mAdapter.removeItem(position);
    }

    @Override
    public void updateItem(int position) {
        mAdapter.declineShare(position);
    }

    @Override
    public void showLoadingView() {
        mSuperSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_LOADING);
    }

    /**
     * Left empty; the loading state set by showLoadingView is replaced by the next applyState call
     * from addItemList or the error callbacks.
     */
    @Override
    public void hideLoadingView() {
    }

    @Override
    public void showErrorView(int errorCode) {
        // Codes 1 and 3 show a data-error retry page, and 2 shows a network-error retry page with
        // an extra hint string. Code 4 clears the list and shows an empty-content retry page.
        // Codes 6, 7 and 8 clear the list, show mNoDynamicDataView and turn refresh off. Any other
        // code changes nothing. NO_CAMERA, NO_DYNAMIC and MONITOR_CLOSE are the values given to
        // NoDynamicDataView, not error codes: 6 shows NO_CAMERA (0), 7 shows NO_DYNAMIC (2) and 8
        // shows MONITOR_CLOSE (1).
        switch (errorCode) {
            case 1:
            case 3:
                mSuperSwipePresenter.applyStateWithCodes(ISuperSwipePresenter.ListViewState.EMPTY_RETRY,
                        R.drawable.no_network, R.string.dataError, -1, R.string.net_refresh);
                break;
            case 2:
                mSuperSwipePresenter.applyStateWithCodes(ISuperSwipePresenter.ListViewState.EMPTY_RETRY,
                        R.drawable.no_network, R.string.netConnectError, R.string.net_connect_error_trylocal,
                        R.string.net_refresh);
                break;
            case 4:
                mAdapter.clearItems();
                mSuperSwipePresenter.applyStateWithCodes(ISuperSwipePresenter.ListViewState.EMPTY_RETRY,
                        R.drawable.no_network, R.string.empty_content, -1, R.string.net_refresh);
                break;
            case 6:
                mAdapter.clearItems();
                mNoDynamicDataView.showEmptyView(NO_CAMERA);
                mSuperSwipePresenter.applyCustomState(mNoDynamicDataView);
                mSuperSwipeRefreshLayout.setRefreshEnable(false);
                break;
            case 7:
                mAdapter.clearItems();
                mNoDynamicDataView.showEmptyView(NO_DYNAMIC);
                mSuperSwipePresenter.applyCustomState(mNoDynamicDataView);
                mSuperSwipeRefreshLayout.setRefreshEnable(false);
                break;
            case 8:
                mAdapter.clearItems();
                mNoDynamicDataView.showEmptyView(MONITOR_CLOSE);
                mSuperSwipePresenter.applyCustomState(mNoDynamicDataView);
                mSuperSwipeRefreshLayout.setRefreshEnable(false);
                break;
        }
    }

    @Override
    public void addItemList(List<ColumnDynamicItem> list) {
        // The refresh animation is ended before the list is checked, so both the success path and
        // the empty case, which becomes showErrorView(4), stop it.
        mSuperSwipePresenter.applyState(ISuperSwipePresenter.ListViewState.LIST_REFRESH_COMPLETE);
        if (CollectionUtils.isNotEmpty(list)) {
            mAdapter.replaceItems(list);
            mSuperSwipePresenter.applyState(ISuperSwipePresenter.ListViewState.LIST_NORMAL_HAS_MORE);
        } else {
            showErrorView(4);
        }
    }

    @Override
    public void addMoreItem(List<ColumnDynamicItem> list) {
        mAdapter.replaceItems(list);
        // The last item's adapter view type sets the footer state: 9999 gives LIST_NO_MORE, and
        // any other type keeps LIST_NORMAL_HAS_MORE so a further push can call loadMore. The list
        // must not be empty, because index list.size() - 1 is read.
        if (list.get(list.size() - 1).getAdapterViewType() == 9999) {
            mSuperSwipePresenter.applyState(ISuperSwipePresenter.ListViewState.LIST_NO_MORE);
        } else {
            mSuperSwipePresenter.applyState(ISuperSwipePresenter.ListViewState.LIST_NORMAL_HAS_MORE);
        }
    }

    @Override
    public void toast(int messageId) {
        if (!isActivityFinished()) {
            ToastUtils.show(mContext, getString(messageId));
        }
    }

    @Override
    public void toast(String message) {
        if (!isActivityFinished()) {
            ToastUtils.show(mContext, message);
        }
    }


    @Override
    public void showRefreshError(int error) {
        // The pull animation ends for every code, and any code other than 6, 7 or 8 leaves the
        // current list on screen.
        mSuperSwipePresenter.applyState(ISuperSwipePresenter.ListViewState.LIST_REFRESH_COMPLETE);
        //只有这三种状态才重置列表并显示空白页
        if (8 == error || 6 == error || 7 == error) {
            showErrorView(error);
        }
    }

    @Override
    public void showLoadMoreError(int error) {
        // A failed page fetch keeps the loaded items and puts the footer into LIST_RETRY.
        mSuperSwipePresenter.applyState(ISuperSwipePresenter.ListViewState.LIST_RETRY);
    }

    /**
     * 请求消息信息
     */
    private void getPageRefreshFromAction() {
        // Tab 1 is the position at which BottomNavigationView.onCreateFragment builds
        // NewsFragment, so the load runs only while this tab is the current one.
        if (1 == iHomePage.getCurrentTab()) {
            initData();
        }
    }

}
