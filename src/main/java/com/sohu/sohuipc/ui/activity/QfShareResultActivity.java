/*
 * Shows the result of adding a share, with an operation tip filled in from the room number passed
 * as the "string_data" extra. parseIntent must run before initView, because initView formats the
 * tip with mRoomNum.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sohu.sohuipc.R;

public class QfShareResultActivity extends BaseSettingActivity {
    private static final String TAG = "QfShareResultActivity";
    private TextView tvCode;
    private TextView tvOperateTip;
    private String mRoomNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_qfshare_result);
        mTitleBar = findViewById(R.id.titlebar);
        // The back icon only finishes this screen.
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, view -> finish(), R.string.qf_share_add, 0);
        tvCode = findViewById(R.id.tv_share_code);
        tvOperateTip = findViewById(R.id.tv_operate_tip);
        tvOperateTip.setText(String.format(getString(R.string.qfshare_operate_desc), mRoomNum));

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        // If the extra is absent, mRoomNum is null, and the tip is formatted with null.
        mRoomNum = intent.getStringExtra("string_data");
    }

}
