/*
 * Hosts the login screen by placing a LoginFragment in the container and relaying key presses and
 * code-sending requests to it. On creation it reads the next-step intent, the entrance index and
 * an expiry message from the launching intent. When the entrance is USER_EXPIRED, it first shows a
 * logout dialog. On a successful login it reports RESULT_OK, starts the optional next intent and
 * closes.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.fragment.LoginFragment;
import com.sohu.sohuipc.ui.view.DialogFactory;

public class LoginActivity extends BaseActivity {
    /** 传入登录成功之后的下一步要跳转的Activity的Intent的Key. 该Intent由调用者传入 */
    public static final String INTENT_EXTRA_NEXT_STEP_INTENT    = "next_step_intent";
    /** 传入登录成功之后要回调的Action的Key */
    public static final String INTENT_EXTRA_KEY_CALLBACK_ACTION = "callback_action";
    /**
     * 传入登录入口的Key, 用于区分是从哪个入口进入的.
     * 
     * @see LoginFragment.LoginFrom
     * */
    public static final String INTENT_EXTRA_KEY_ENTER_FROM      = "login_entrance";

    public static final String INTENT_EXTRA_KEY_USER_EXPIRED_STATUS_TEXT = "user_expired_status_text";

    /**
     * Supplied by the caller and started once login succeeds; null means the activity only
     * finishes.
     */
    public Intent mNextStepIntent;
    private Fragment fragment;
    public int loginEntrance = LoginFragment.LoginFrom.UNKNOW.index;
    public String userExpiredStatusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        attachFragment();
        initIntentData();
        checkUserExpiredDialog();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        mNextStepIntent = intent.getParcelableExtra(INTENT_EXTRA_NEXT_STEP_INTENT);
        // A missing extra yields 0, which replaces the field's initial UNKNOW index.
        loginEntrance = intent.getIntExtra(INTENT_EXTRA_KEY_ENTER_FROM, 0);
        userExpiredStatusText = intent.getStringExtra(INTENT_EXTRA_KEY_USER_EXPIRED_STATUS_TEXT);
    }

    /**
     * Relies on initIntentData having already run, since it reads loginEntrance and
     * userExpiredStatusText.
     */
    private void checkUserExpiredDialog() {
        if (getContext() == null || isFinishing())
            return;

        // 判断是否为用户信息失效的情况：展示提示框
        if (!(loginEntrance == LoginFragment.LoginFrom.USER_EXPIRED.index))
            return;

        LogUtils.d("BaseActivity", "USER--- 用户登录信息失效！ " + userExpiredStatusText);
        // An empty or blank expiry text falls back to the change_password string resource.
        DialogFactory.showUserLogoutDialog(this, StringUtils.isNotBlank(userExpiredStatusText) ? userExpiredStatusText
                : getString(R.string.change_password));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    private void attachFragment() {
        String fragmentTag = LoginFragment.class.getName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment saved under this tag is reattached rather
        // than creating a second instance.
        fragment = fragmentManager.findFragmentByTag(fragmentTag);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragment == null) {
            fragment = Fragment.instantiate(this, LoginFragment.class.getName());
            fragmentTransaction.replace(R.id.fl_container, fragment, fragmentTag);
        } else {
            fragmentTransaction.attach(fragment);
        }
        try {
            // Allowing state loss lets the commit go through even after state was saved; any
            // exception is only logged.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment decides whether a key should close the screen.
        if (fragment != null && fragment instanceof LoginFragment && ((LoginFragment) fragment).onKeyDown(keyCode, event)) {
            finish();
        }
        // Every key event is consumed here, so keys never reach the default activity handling.
        return true;
    }

    public void sendPicCode() {
        if (fragment != null && fragment instanceof LoginFragment) {
            ((LoginFragment) fragment).sendPicCode();
        }
    }

    public void sendSmsCode(String picCode) {
        if (fragment != null && fragment instanceof LoginFragment) {
            ((LoginFragment) fragment).sendSmsCode(picCode, false);
        }
    }

    /**
     * 登录成功后跳转到下一页
     */
    public void onLoginSuccessNext() {
        // Set before finish() so the calling activity receives RESULT_OK.
        setResult(RESULT_OK);
        jumpToNextActivity();
    }

    private void jumpToNextActivity() {
        try {
            if (mNextStepIntent != null) {
                startActivity(mNextStepIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when starting the next activity throws, so the login screen always closes.
        finish();
    }

    public void callService(View view) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
