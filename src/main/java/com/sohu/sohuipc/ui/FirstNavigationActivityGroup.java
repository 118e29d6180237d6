/*
 * Hosts a single editor fragment inside a container layout and lets that fragment consume the back
 * key. onCreate first drops duplicate launcher starts, then runs initView, initListener and
 * initFragment in that order. initView must run before initFragment because it creates the
 * fragment instance that initFragment adds. The fragment is registered under a fixed tag, and both
 * initFragment and onKeyDown use that tag to look it up in the support fragment manager.
 */
package com.sohu.sohuipc.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.activity.BaseActivity;
import com.sohu.sohuipc.ui.fragment.BaseFragment;
import com.sohu.sohuipc.ui.fragment.NavigateEditorFragment;
import com.sohu.sohuipc.ui.fragment.listener.BackKeyListener;

public class FirstNavigationActivityGroup extends BaseActivity {

    private static final String TAG = "FirstNavigationActivityGroup";

    public static final String EXTRA_BOOL_KEY_STOP_SELF = "key_stop_self";

    private NavigateEditorFragment mNavigateEditorFragment;

    private RelativeLayout rlContainer;

    private BackKeyListener mBackKeyListener;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigate);

        LogUtils.d(TAG, "FirstNavigationActivityGroup onCreate");

        // When this activity is not the root of its task and was started by a MAIN/LAUNCHER
        // intent, it finishes before building any views, so a launcher start into an existing task
        // adds no second instance on top of it.
        if (!isTaskRoot()) {
            LogUtils.d(TAG, "FirstNavigationActivityGroup, isTaskRoot = false");
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                LogUtils.d(TAG, "FirstNavigationActivityGroup, launching with diffrent intent, finish!");
                finish();
                return;
            }
        }

        initView();

        initListener();

        initFragment();

    }

    @Override
    protected void initView() {
        mNavigateEditorFragment = new NavigateEditorFragment();
        rlContainer = (RelativeLayout) findViewById(R.id.rl_container);
    }

    @Override
    protected void initListener() {
    }

    private void initFragment() {
        // After a configuration change or a restore, the fragment manager may already hold a
        // fragment under this tag. Reusing it replaces the instance made in initView and avoids
        // adding a duplicate to the same container.
        Fragment existing = getSupportFragmentManager().findFragmentByTag("NavigateEditorFragment");
        if (existing instanceof NavigateEditorFragment) {
            mNavigateEditorFragment = (NavigateEditorFragment) existing;
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_editor, mNavigateEditorFragment, "NavigateEditorFragment");
        transaction.show(mNavigateEditorFragment);
        // Tolerates state loss, so the add does not throw if the activity state has already been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    public BaseFragment getCurrentFragment(String currentFragmentTag) {
        return (BaseFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key is offered to the fragment, and only when it is visible
        // and implements BackKeyListener. If onBackKeyPressed returns true the event is consumed;
        // otherwise it falls through to the superclass handling.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                Fragment fragment = getCurrentFragment("NavigateEditorFragment");
                if (fragment != null && fragment.isVisible() && fragment instanceof BackKeyListener) {
                    mBackKeyListener = (BackKeyListener) fragment;
                } else {
                    mBackKeyListener = null;
                }

                if (mBackKeyListener != null && mBackKeyListener.onBackKeyPressed()) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
