/*
 * Hosts a DownloadFragment in fl_container and hands key presses to it. attachFragment reuses the
 * fragment found under its class-name tag and creates a new one only when none exists, so two
 * copies are not stacked after recreation. onKeyDown finishes the activity when the fragment
 * returns true. Otherwise it still returns true for every key, so the default key handling never
 * runs.
 */
package com.sohu.sohuipc.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.fragment.DownloadFragment;

public class DownloadActivity extends BaseActivity {

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        attachFragment();
        initIntentData();
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    private void initIntentData() {
        getIntent();
    }

    private void attachFragment() {
        String mFragTag = DownloadFragment.class.getName();
        FragmentManager fm = getSupportFragmentManager();
        fragment = fm.findFragmentByTag(mFragTag);
        FragmentTransaction ft = fm.beginTransaction();

        if (fragment == null) {
            fragment = Fragment.instantiate(this, DownloadFragment.class.getName());
            ft.replace(R.id.fl_container, fragment, mFragTag);
        } else {
            ft.attach(fragment);
        }

        try {
            // Committing with state loss allowed avoids the exception for a commit after state was
            // saved; any other failure is only logged, leaving the container empty.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        if(fragment != null && fragment instanceof DownloadFragment) {
            boolean exit = ((DownloadFragment)fragment).onKeyDown(keycode, e);
            if(exit) {
                finish();
                return true;
            }
        }

        return true;
    }

}
