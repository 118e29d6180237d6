/*
 * Activity whose view and listener setup hooks are both left empty.
 */
package com.sohu.sohuipc.player.ui.activity;

import com.sohu.sohuipc.ui.activity.BaseActivity;

public class RealTimePlayerActivity extends BaseActivity {
	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {

	}
}
