package com.sohu.sohuipc.player.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sohu.sohuipc.player.presenter.PlayerTypePresenter;
import com.sohu.sohuipc.ui.fragment.BaseFragment;

/**
 * Fragment in MVP pattern, the fragment counterpart of MVPBaseActivity.
 */
public abstract class MVPBaseFragment extends BaseFragment {

    /** The total of presenters in fragment. */
    protected PlayerTypePresenter[] mPresenters;

    /** The host activity, set on attach. */
    protected Activity mActivity;

    /** True between onPause and the next onResume. */
    private boolean paused = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // As in MVPBaseActivity, onMVPCreate runs before createPresenters, so it can set the
        // input the presenters are looked up by.
        onMVPCreate(savedInstanceState, view);
        mPresenters = createPresenters();
        initListener();
    }

    protected abstract PlayerTypePresenter[] createPresenters();

    protected abstract void onMVPCreate(Bundle savedInstanceState, View rootView);

    protected abstract void initListener();

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenters != null) {
            for (int i = 0; i < mPresenters.length; i++) {
                if (mPresenters[i] != null) {
                    mPresenters[i].destroy();
                }
            }
        }
    }
}
