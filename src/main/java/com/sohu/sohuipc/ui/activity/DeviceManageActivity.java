/*
 * Lists the user's cameras through DefaultListPresenter, which reports back through the
 * LoadableView callbacks implemented here. addItemList always appends a blank CameraModel to the
 * delivered list. A click whose resId is 1 opens the connection chooser; any other click opens
 * settings for the camera at that position, using REQUEST_CODE. When settings returns RESULT_OK
 * with data, the list is loaded again. Pull-to-refresh stays off, and both the retry view and the
 * empty view reload the list.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.CameraModel;
import com.sohu.sohuipc.player.ui.adapter.BaseRecyclerViewAdapter;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.adapter.DeviceAdapter;
import com.sohu.sohuipc.ui.callback.LoadableView;
import com.sohu.sohuipc.ui.presenter.DefaultListPresenter;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeContract;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;

import java.util.List;

public class DeviceManageActivity extends BaseSettingActivity implements LoadableView {

    private static final String TAG = "DeviceManageActivity";

    /**
     * Request code for the camera settings screen; onActivityResult reloads the list only for this
     * code.
     */
    public static final int REQUEST_CODE = 22333 ;

    private DefaultListPresenter mPresenter; // 请求数据的 presenter
    private DeviceAdapter mAdapter;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView creates mAdapter and mSuperSwipeRefreshLayout before
        // initData and initListener use them.
        parseIntent();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_device_manager);
        // title
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.string.my_device, 0);
        // 列表
        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.device_list);
        mSuperSwipeRefreshLayout.setInfoViewBackgroundColor(getResources().getColor(R.color.white));
        // Refresh is turned off here and again in addItemList once data arrives.
        mSuperSwipeRefreshLayout.setRefreshEnable(false);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_device_list);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The swipe presenter wraps the layout and switches its loading, empty, error and list
        // states through applyState.
        mSuperSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);
        // The adapter starts with no data; addItemList fills it later through replaceItems.
        mAdapter = new DeviceAdapter(null, this);
        mRecyclerView.setAdapter(mAdapter);
        mSuperSwipeRefreshLayout.setPresenter(mSuperSwipePresenter);
    }

    @Override
    protected void initData() {
        mPresenter = new DefaultListPresenter(this);
        // The first load, retry and empty-view reloads all pass false; only a successful return
        // from settings passes true.
        mPresenter.loadItems(false);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(BaseRecyclerViewHolder holder, View view, long itemId, int position, int resId) {
                // resId 1 opens the connection chooser with an alpha transition; any other value
                // reads the serial and permission of the CameraModel at that position and opens
                // its settings.
                if (1 == resId) {
                    // 添加摄像机
                    startActivity(ActivityIntents.connectSelectIntent(DeviceManageActivity.this));
                    DeviceManageActivity.this.overridePendingTransition(R.anim.activity_alpha_out, R.anim.activity_alpha_in);
                } else {
                    // 设置摄像机
                    startActivityForResult(ActivityIntents.ipcSettingIntent(DeviceManageActivity.this,
                            ((CameraModel) mAdapter.getDataList().get(position)).getSn(), 1, ((CameraModel) mAdapter.getDataList().get(position)).getPermisson()), REQUEST_CODE);
                }
            }
        });

        mSuperSwipeRefreshLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadItems(false);
            }
        });

        mSuperSwipeRefreshLayout.setEmptyCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadItems(false);
            }
        });
    }

    @Override
    public void showLoadingView() {
        // A load in progress is shown as the EMPTY_LOADING state of the swipe layout.
        mSuperSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_LOADING);
    }

    @Override
    public void showErrorView(int statuCode) {
        // Status 2 shows the no-network view, 4 shows the no-data view, and any other code shows
        // the data-error view.
        if (statuCode == 2) {
            showNoNet();
        } else if (statuCode == 4) {
            showNoData();
        } else {
            showDataError();
        }
    }

    /**
     * Nothing is hidden here; addItemList or showErrorView replaces the loading state instead.
     */
    @Override
    public void hideLoadingView() {

    }


    @Override
    public void addItemList(List itemList) {
        // A blank CameraModel is added to the end of the presenter's list, so a list of 2 cameras
        // reaches the adapter as 3 items, and an empty result still shows one. The list must be
        // mutable, or add throws.
        CameraModel cameraModel = new CameraModel();
        itemList.add(cameraModel);
        mAdapter.replaceItems(itemList);
        // LIST_NO_MORE is applied because the whole list arrives at once, with no paging.
        mSuperSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.LIST_NO_MORE);
        mSuperSwipeRefreshLayout.setRefreshEnable(false);
    }

    @Override
    public void toast(int messageId) {
        ToastUtils.showToast(this, getString(messageId)) ;
    }

    @Override
    public void toast(String messsage) {
        ToastUtils.showToast(this, messsage) ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 判断 resultCode 和 requestCode,防止误加载列表数据
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            // Passing true marks this as a reload after the settings screen.
            mPresenter.loadItems(true);
        }
    }
}
