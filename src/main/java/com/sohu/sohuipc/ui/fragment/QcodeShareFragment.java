/*
 * Fetches a share code as soon as the view exists (mode 2, no phone number) and draws it as a
 * square QR bitmap sized from the screen, then raises the window brightness. ShareCodePresenter
 * reports back through the ShareCodeView callbacks. SuperSwipePresenter turns loading, failure and
 * done into states of the refresh layout, and its retry button repeats the same request.
 * Pull-to-refresh is kept off throughout.
 */
package com.sohu.sohuipc.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ShareCodeModel;
import com.sohu.sohuipc.sweep.encoding.QrCodeEncoder;
import com.sohu.sohuipc.ui.callback.ShareCodeView;
import com.sohu.sohuipc.ui.presenter.ShareCodePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeContract;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;

import java.util.List;

/**
 * 二维码分享页
 */

public class QcodeShareFragment extends BaseFragment implements ShareCodeView {

    private SuperSwipeRefreshLayout mSuperSwipeRefreshLayout;

    private SuperSwipePresenter mSuperSwipePresenter;

    private ImageView ivQcode;

    // modle and presenter
    private ShareCodePresenter mPresenter;

    private String sn;

    /**
     * Both come from the "string_list" arguments and go unchanged into every request; permission
     * defaults to 0.
     */
    private int permission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The first entry is sn and an optional second entry is parsed as an int; a
            // non-numeric second entry makes parseInt throw.
            List<String> listString = (List<String>) bundle.getStringArrayList("string_list");
            if (CollectionUtils.isNotEmpty(listString)) {
                sn = listString.get(0);
                if (listString.size() > 1) {
                    permission = Integer.parseInt(listString.get(1));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_share_qcode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.ipc_share_listview);
        mSuperSwipeRefreshLayout.setInfoViewBackgroundColor(getResources().getColor(R.color.white));
        // Pull-to-refresh stays off, so the retry button is the only way to repeat the request.
        mSuperSwipeRefreshLayout.setRefreshEnable(false);
        mSuperSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);
        ivQcode = (ImageView) view.findViewById(R.id.iv_qcode);

        initData();
        initListener();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onReset() {

    }

    private void initData() {
        mPresenter = new ShareCodePresenter(this);
        // The request starts as soon as the presenter exists, so onViewCreated must have set up
        // mSuperSwipePresenter before these callbacks can arrive.
        mPresenter.requestShareCode(sn, 2, "", "", permission);
    }

    private void initListener() {
        mSuperSwipeRefreshLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.requestShareCode(sn, 2, "", "", permission);
            }
        });
    }

    @Override
    public void getCodeSuccess(ShareCodeModel model) {
        // Results that arrive after the host is gone or finishing are dropped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (StringUtils.isNotEmpty(model.getShare_code())) {
            int heightPixels = ScreenUtils.getScreenHeight(getActivity());
            int widthPixels = ScreenUtils.getScreenWidth(getActivity());
            int widthHeight = ScreenUtils.dipToPx(getActivity(), 250f);
            if (heightPixels != 0 && widthPixels != 0) {
                // Integer division: a 1080x1920 portrait screen gives 1920/1080 = 1, so the side
                // is 1080*4/5 = 864. In landscape, 1080/1920 = 0, so the side is 1920/2 = 960. The
                // 250 dp default applies only when a screen size reads 0.
                int i = heightPixels / widthPixels;
                if (i < 1) {
                    widthHeight = widthPixels / 2;
                } else {
                    widthHeight = widthPixels * 4 / 5;
                }
            }
            Bitmap bitmap = QrCodeEncoder.createQrCodeBitmap(model.getShare_code(), widthHeight, widthHeight, null);
            if (bitmap == null) {
                // A failed encode or an empty code both show the generate placeholder.
                ivQcode.setImageResource(R.mipmap.generate);
            } else {
                // Brightness is raised only when a real QR bitmap is shown.
                setLight();
                ivQcode.setImageBitmap(bitmap);
            }
        } else {
            ivQcode.setImageResource(R.mipmap.generate);
        }
    }

    @Override
    public void getCodeFailure(int errorCode) {
        // 2: 网络连接失败
        if (errorCode == 2) {
            mSuperSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_RETRY,
                    R.drawable.no_network, R.string.netConnectError, R.string.net_connect_error_trylocal, R.string.net_refresh);
        } else {
            // Any other error code shows the empty state; -1 is passed in place of a second text
            // resource.
            mSuperSwipePresenter.applyStateWithCodes(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY,R.drawable.no_network, R.string.empty_content, -1, R.string.net_refresh);
        }
    }

    @Override
    public void showLoadingView() {
        mSuperSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.EMPTY_LOADING);
    }

    @Override
    public void hideLoadingView() {
        // Sets the done state and turns refresh off again.
        mSuperSwipePresenter.applyState(SuperSwipeContract.ISuperSwipePresenter.ListViewState.LIST_NO_MORE);
        mSuperSwipeRefreshLayout.setRefreshEnable(false);
    }

    @Override
    public void toast(String text) {
        ToastUtils.showToast(getActivity(), text);
    }

    @Override
    public void toast(int resId) {
        ToastUtils.showToast(getActivity(), resId);
    }

    private void setLight(){
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        // 255 * (1/255) is about 1.0, the top of the window brightness range 0..1; it applies to
        // this window once setAttributes runs.
        attributes.screenBrightness = Float.valueOf(255.0F) * (1f / 255f);
        getActivity().getWindow().setAttributes(attributes);
    }

}
