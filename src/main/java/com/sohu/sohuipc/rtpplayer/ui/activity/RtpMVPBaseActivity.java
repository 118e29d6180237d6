/*
 * Lets a subclass build its screen in onMVPCreate, then collects its presenters from
 * createPresenters and calls onDestroy on each non-null one when the activity is destroyed.
 */
package com.sohu.sohuipc.rtpplayer.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.rtpplayer.presenter.RtpPlayerCallback;
import com.sohu.sohuipc.ui.activity.BaseActivity;

/**
 * rtp基类
 */
public abstract class RtpMVPBaseActivity<P extends RtpPlayerCallback> extends BaseActivity {

    protected P[] mPresenters;

    @SuppressLint("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.d("RTP_FASTOPEN", " Activity OnCreate start " + System.currentTimeMillis());

        // onMVPCreate runs before createPresenters, so subclasses can read their input first.
        this.onMVPCreate(savedInstanceState);
        //创建presenter
        mPresenters = createPresenters();
        LogUtils.d("RTP_FASTOPEN", " Activity OnCreate end " + System.currentTimeMillis());

    }

    /**
     * 创建presenter
     */
    protected abstract P[] createPresenters();

    /**
     * 创建
     */
    protected abstract void onMVPCreate(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loop skips null entries, so a factory array with missing presenters does not break
        // teardown.
        for (int i = 0; i < mPresenters.length; i++) {
            if (mPresenters[i] != null) {
                mPresenters[i].onDestroy();
            }
        }
    }
}
