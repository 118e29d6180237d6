/*
 * Base class for the app's activities. It keeps one static stack of live instances: each activity
 * is pushed in onCreate and removed in onDestroy, so getTopActivity returns the most recent
 * activity that has not yet been destroyed. It records whether the activity is paused and forwards
 * resume and pause to SystemLifecycleTools. User expiry and logout both open a login screen, then
 * finish every tracked activity that is not a LoginActivity.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.FirstNavigationActivityGroup;
import com.sohu.sohuipc.ui.callback.UserExpiredListener;
import com.sohu.sohuipc.ui.fragment.LoginFragment;
import com.sohu.sohuvideo.sdk.android.tools.SystemLifecycleTools;

import java.util.Stack;

/**
 * 
 * 活动基类
 */
public abstract class BaseActivity extends FragmentActivity implements
        UserExpiredListener {
    public static final String TAG = "BaseActivity";
    /**
     * Shared by every subclass. It holds each activity from the start of onCreate until onDestroy.
     */
    private static Stack<BaseActivity> sActivities = new Stack<BaseActivity>();
    private boolean mActivityPaused;
    private Bundle mobileNetworkDialgBundle;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The push happens before super.onCreate, so the activity is already on the stack while
        // the subclass's onCreate runs.
        addActivity(this);
        super.onCreate(savedInstanceState);
        
        // The launcher hook fires only when a FirstNavigationActivityGroup is created as the root
        // of its task.
        if (this instanceof FirstNavigationActivityGroup && isTaskRoot()) {
            SystemLifecycleTools.getInstance(getApplicationContext()).invokeWhenLauncherActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivityPaused = false;
        SystemLifecycleTools.getInstance(getApplicationContext()).invokeWhenActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActivityPaused = true;
        SystemLifecycleTools.getInstance(getApplicationContext()).invokeWhenActivityPause(this);
    }

    protected abstract void initListener();

    protected abstract void initView();

    public Context getContext() { 
        return this;
    }
    
    public boolean isActivityPaused() {
        return mActivityPaused;
    }

    private static void addActivity(BaseActivity activity) {
        if (activity != null) {
            sActivities.push(activity);
            LogUtils.d(TAG, "入栈 --- " + activity.getLocalClassName());
        }
    }

    public static BaseActivity getTopActivity() {
        // Returns null when no activity is tracked.
        return sActivities.empty() ? null : sActivities.peek();
    }

    private static void removeActivity(BaseActivity activity) {
        if (activity != null && sActivities.contains(activity)) {
            sActivities.remove(activity);
            LogUtils.d(TAG, "出栈 --- " + activity.getLocalClassName());
        }
    }
    
    /**
     * Moves the activity to the top of the stack by removing it and pushing it again. If it was
     * not tracked, it is simply pushed.
     */
    public static void refreshTopActivity(BaseActivity activity) {
        removeActivity(activity);
        addActivity(activity);
    }
    
    public static int getActivitiesSize() {
        return sActivities == null ? 0 : sActivities.size();
    }
    
    /**
     * 除了登陆页面，其他页面都finish掉
     */
    private void finishExceptLoginActivity() {
        if (sActivities != null) {
            BaseActivity loginActivity = null;
            // Each top entry is checked in turn until the stack is empty. A LoginActivity is
            // popped and remembered, and any other activity is removed and finished. For example,
            // the stack [Main, Login, Settings] with Settings on top finishes Settings, keeps
            // Login, finishes Main, and ends as [Login].
            while (sActivities.size() > 0) {
                BaseActivity activity = sActivities.peek();
                if (activity instanceof LoginActivity) {
                    sActivities.pop(); // 最上层的栈中移除
                    loginActivity = activity; //保存最后取出的Login页面
                } else {
                    // The entry is removed before finish(), so the later onDestroy call to
                    // removeActivity finds nothing to remove.
                    sActivities.remove(activity); // 依次将所有非login页面移除
                    activity.finish();
                    LogUtils.d(TAG, "finish: " + activity.getLocalClassName());
                }
            }
            // 整体移除操作完以后，再把保存的login页面放入栈中 
            if (loginActivity != null) {
                sActivities.push(loginActivity);
            }
        }
    }
    
    @Override
    public void onUserExpried(String savId) {
        // startActivity does not create the login activity at once. It is therefore not yet on the
        // stack when finishExceptLoginActivity runs, and the calling activity is finished along
        // with the rest.
        Intent loginIntent = ActivityIntents.userExpiredLoginIntent(getContext(), savId);
        startActivity(loginIntent);
        finishExceptLoginActivity();
    }
    
    /**
     * User Logout
     */
    public void onUserLogout() {
        Intent redirectIntent = ActivityIntents.mainActivityIntent(getContext());
        // The main-activity intent is handed to the login screen as its next destination after
        // login.
        startActivity(ActivityIntents.loginIntentWithNext(getContext(), redirectIntent, LoginFragment.LoginFrom.UNKNOW));
        finishExceptLoginActivity();
    }
}
