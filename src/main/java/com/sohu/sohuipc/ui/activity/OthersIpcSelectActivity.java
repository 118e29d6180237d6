/*
 * Lets the user pick how to connect another camera: by scanning a code or by entering one. Each
 * choice opens the screen built by ActivityIntents.connectCodeIntent with mode 1 or 2, which match
 * CONNECT_VIA_SWEEP and CONNECT_VIA_CODE.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.view.TitleBar;

public class OthersIpcSelectActivity extends BaseSettingActivity implements View.OnClickListener {
	public static final int CONNECT_VIA_SWEEP = 1;
	public static final int CONNECT_VIA_CODE = 2;
	private TextView mTvSweep, mTvInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parseIntent();
		initView();
		initData();
		initListener();
	}

	@Override
	protected void parseIntent() {
		
	}

	@Override
	protected void initView() {
		// The layout is set here rather than in onCreate, so initView must run before any view
		// lookup.
		setContentView(R.layout.activity_connect_otheripc);
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0);

		mTvSweep = (TextView) findViewById(R.id.tv_connect_via_qcode);
		mTvInput = (TextView) findViewById(R.id.tv_connect_via_code);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListener() {
		mTvInput.setOnClickListener(this);
		mTvSweep.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Only the two option views are registered for clicks, so one of these cases always sets
		// the intent before startActivity.
		switch (v.getId()) {
			case R.id.tv_connect_via_qcode:
				intent = ActivityIntents.connectCodeIntent(this, 1);
				break;
			case R.id.tv_connect_via_code:
				intent = ActivityIntents.connectCodeIntent(this, 2);
				break;
		}
		startActivity(intent);
	}
}
