/*
 * Base for activities that own an array of player-type presenters. onCreate calls onMVPCreate
 * before createPresenters, so subclass setup runs while mPresenters is still null. On destroy each
 * non-null presenter is destroyed, then SohuPlayerManager.initPlayer is called with this activity.
 */
package com.sohu.sohuipc.player.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.presenter.PlayerTypePresenter;
import com.sohu.sohuipc.ui.activity.BaseActivity;

/**
 * Activity in MVP pattern.
 * 
 * @param <P>
 *            Presenter generic.
 */
public abstract class MVPBaseActivity<P extends PlayerTypePresenter> extends BaseActivity {

	/** The total of presenters in activity. */
	protected P[] mPresenters;

	@Override
	@SuppressLint("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onMVPCreate(savedInstanceState);
		mPresenters = createPresenters();
	}

	protected abstract P[] createPresenters();

	protected abstract void onMVPCreate(Bundle savedInstanceState);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (int i = 0; i < mPresenters.length; i++) {
			if (mPresenters[i] != null) {
				mPresenters[i].destroy();
			}
		}
		SohuPlayerManager.initPlayer(this);
	}
}
