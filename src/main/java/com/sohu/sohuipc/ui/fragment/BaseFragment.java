/*
 * Abstract support Fragment base that tells the application when it is destroyed, forwards
 * user-expired notices to a hosting BaseActivity, and makes subclasses implement onRefresh and
 * onReset. onKeyBack returns false unless a subclass overrides it.
 */
package com.sohu.sohuipc.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.ui.activity.BaseActivity;
import com.sohu.sohuipc.ui.callback.UserExpiredListener;

public abstract class BaseFragment extends Fragment implements UserExpiredListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy, handing this fragment to the application singleton's
        // onFragmentDestroyed.
        SohuIPCApplication.getInstance().onFragmentDestroyed(this);
    }

    public abstract void onRefresh();

    public abstract void onReset();

    @Override
    public void onUserExpried(String errorCode) {
        // A host that is not a BaseActivity, or a null activity once detached, gets nothing, since
        // instanceof is false for null.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onUserExpried(errorCode);
        }
    }

    public boolean onKeyBack() {
        return false;
    }
}
