/*
 * A fragment for sharing to WeChat whose refresh and reset do nothing.
 */
package com.sohu.sohuipc.ui.fragment;

/**
 * 分享到微信
 *
 */
public class WeChatShareFragment extends BaseFragment {

    @Override
    public void onRefresh() {

    }

    @Override
    public void onReset() {

    }

}
