/*
 * Relay activity, with no UI setup of its own, launched with a PushMessageData extra under "MSG"
 * and an int action under "ACTION". A click action hands the message to
 * PushManager.handleClickAction and a dismiss action is only logged. After either, or any other
 * action value, the activity finishes.
 */
package com.sohu.sohuipc.control.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.ui.activity.BaseActivity;

public class PushTransparentActivity extends BaseActivity {

    private static final String TAG = PushTransparentActivity.class.getName();

    public static final String EXTRA_KEY_MSG = "MSG";
    public static final String EXTRA_KEY_ACTION = "ACTION";
    /**
     * Default from getIntExtra when the intent has no "ACTION"; it matches neither branch, so the
     * message is dropped.
     */
    public static final int EXTRA_ACTION_NOT_EXIST = -1;
    public static final int ACTION_CLICK = 10;
    public static final int ACTION_DISMISS = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        Intent intent = getIntent();
        Context context = getApplicationContext();
        if (intent == null || context == null) {
            return;
        }
        // The cast requires the "MSG" extra to be a PushMessageData; any other Serializable type
        // throws ClassCastException here.
        PushMessageData pushMessageData = (PushMessageData) intent.getSerializableExtra(EXTRA_KEY_MSG);
        int action = intent.getIntExtra(EXTRA_KEY_ACTION, EXTRA_ACTION_NOT_EXIST);
        if (pushMessageData != null) {
            handler(context, pushMessageData, action);
        }
    }

    private void handler(final Context context, final PushMessageData msg, int action) {
        if (action == ACTION_CLICK) {
            PushManager.getInstance().handleClickAction(context, msg);
            LogUtils.d(TAG, "click notification");
        } else if (action == ACTION_DISMISS) {
            LogUtils.d(TAG, "dismiss notification");
        }
        finish();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }
}
