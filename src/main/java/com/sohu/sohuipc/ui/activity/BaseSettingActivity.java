/*
 * Abstract base for settings screens. It adds parseIntent and initData hooks to the BaseActivity
 * contract and offers helpers that put mSuperSwipePresenter into loading, empty or error states.
 * None of these fields are assigned here. A subclass must set mSuperSwipePresenter before calling
 * any helper, must set mSuperSwipeRefreshLayout before calling hideLoad, and must set mTitleBar
 * for getTitleBar to return a title bar.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Context;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeContract;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;

/**
 * 所有的设置页面基类
 */
public abstract class BaseSettingActivity extends BaseActivity {

    protected SuperSwipeRefreshLayout mSuperSwipeRefreshLayout;
    protected SuperSwipePresenter mSuperSwipePresenter;
    protected Context mContext;
    protected TitleBar mTitleBar;

    /**
     * 解析intent
     */
    protected abstract void parseIntent();

    /**
     * 初始化视图
     */
    @Override
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听器
     */
    @Override
    protected abstract void initListener();

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    protected void showNoNet() {
        // EMPTY_RETRY state with the no-network image and two message strings. showDataError and
        // showNoData pass -1 in the second message slot instead.
        mSuperSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_RETRY,
                R.drawable.no_network,
                R.string.netConnectError,
                R.string.net_connect_error_trylocal,
                R.string.net_refresh);
    }

    protected void showDataError() {
        mSuperSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_RETRY,
                R.drawable.no_network,
                R.string.dataError,
                -1,
                R.string.net_refresh);
    }

    protected void showNoData() {
        mSuperSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_RETRY,
                R.drawable.no_network, R.string.empty_content, -1, R.string.net_refresh);
    }

    protected void showLoad() {
        // This is the only helper that applies a state without image or text codes.
        mSuperSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_LOADING);
    }

    protected void showEmpty() {
        mSuperSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY,
                R.drawable.no_network, R.string.empty_content, -1, R.string.net_refresh);
    }

    /**
     * Marks the list as having no more items and also turns off pull-to-refresh on the layout.
     */
    protected void hideLoad() {
        mSuperSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.LIST_NO_MORE);
        mSuperSwipeRefreshLayout.setRefreshEnable(false);
    }
}
