/*
 * Base for the home page tab fragments. On attach it stores the context and binds the host
 * activity as HomePageHost, so subclasses can update tabs and show toasts. The context is cleared
 * in onDestroy, and isActivityFinished lets subclasses skip UI work once that has happened or the
 * activity is finishing.
 */
package com.sohu.sohuipc.ui.homepage.navigation.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sohu.sohuipc.ui.fragment.BaseFragment;
import com.sohu.sohuipc.ui.homepage.contract.HomePageHost;

/**
 * 功能: fragment 基类
 */
public abstract class MainBaseFragment extends BaseFragment {

    protected HomePageHost iHomePage;
    protected Context mContext;

    public MainBaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        FragmentActivity activity = getActivity();
        // Attaching to an activity that does not implement HomePageHost throws a RuntimeException,
        // so iHomePage is set whenever onAttach completes.
        if (activity instanceof HomePageHost) {
            this.iHomePage = ((HomePageHost) activity);
        } else {
            throw new RuntimeException("main activity must inherit IHomePage!");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mContext = null;
    }

    protected boolean isActivityFinished() {
        if (this == null || isDetached() || mContext == null || ((Activity) mContext).isFinishing()) {
            return true;
        }
        return false;
    }
}
