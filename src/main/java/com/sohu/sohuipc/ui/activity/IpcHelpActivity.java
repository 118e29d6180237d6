/*
 * Shows a static help screen: onCreate inflates the help layout and sets a title bar with a return
 * icon and the help title, and the intent, data and listener hooks are left empty.
 */
package com.sohu.sohuipc.ui.activity;

import android.os.Bundle;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.view.TitleBar;

public class IpcHelpActivity extends BaseSettingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only initView runs; no intent is read and no data is loaded.
        initView();
    }

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ipc_helper);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        // The return icon gets a null listener, so this class attaches no back action to it.
        mTitleBar.setCenterTitleInfo(
                R.mipmap.return_icon, null,
                R.string.help,
                0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

}
