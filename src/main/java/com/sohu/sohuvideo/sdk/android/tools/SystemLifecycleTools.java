/*
 * Tracks whether the whole app is in the foreground or background, using activity resume and pause
 * calls plus screen on/off broadcasts, and notifies registered listeners when that changes.
 * Activities call invokeWhenActivityResume and invokeWhenActivityPause. A pause schedules a later
 * check, and the state moves to background only if no resume came in between (on API 21+) or this
 * app's activity is not on top (below API 21). compareSystemState applies the allowed transitions
 * to mLastSystemState, and leaving the foreground reports how long the app was there. The
 * application and launcher hooks also fire a one-time first-install notice.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统生命周期管理类
 */
public class SystemLifecycleTools {

    public static String TAG = SystemLifecycleTools.class.getSimpleName();

    /**
     * This is the delay in milliseconds before a pause counts as leaving the app on API 21+. A
     * resume within it keeps the foreground state.
     */
    private static final long M_SECOND_600 = 600;

    public interface OnSystemLifecycleListener {
        void onSystemEnterForeground();
        void onSystemEnterBackground(long millis);
        void onLauncherActivityStarted();
        void onFirstAppInstalledActivate();
    }

    /**
     * Screen off while in the foreground is handled as an activity pause, so turning the screen
     * off can move the app to background. Screen on and unlock only clear the lock flag, and the
     * next activity resume returns the app to the foreground.
     */
    public class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    mIsScreenLocked = false;
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    mIsScreenLocked = true;
                    if (mLastSystemState == SystemState.STATE_FOREGROUND) {
                        invokeWhenActivityPause(context);
                    }
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    mIsScreenLocked = false;
                }
            }
        }
    }

    public enum SystemState {
        STATE_NONE,
        STATE_FOREGROUND,
        STATE_BACKGROUND;
    }

    /**
     * 上一次的系统运行状态
     */
    private SystemState mLastSystemState = SystemState.STATE_NONE;
    /**
     * Wall-clock time of the last switch to foreground. A value of 0 means no entry time is
     * recorded, so a switch to background then reports no duration.
     */
    private long mEnterForegroundTime = 0;
    private ArrayList<OnSystemLifecycleListener> mSystemLifecycleListenerList;
    /**
     * Screen off sets this flag, and screen on, unlock and resume clear it. While it is set,
     * isTopActivity reports false.
     */
    private boolean mIsScreenLocked = false;
    private static SystemLifecycleTools instance = null;

    /**
     * The no-arg constructor binds this handler to the Looper of the thread that first calls
     * getInstance, so that thread must have a Looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Pause clears this flag and resume sets it. The delayed check on API 21+ reads it to see
     * whether another activity resumed in the meantime.
     */
    private boolean resumed = false;

    private SystemLifecycleTools(Context context) {
        initiate(context);
    }

    /**
     * Only the first call's context is used, to register the screen receiver. Contexts passed in
     * later calls are ignored.
     */
    public static synchronized SystemLifecycleTools getInstance(Context context) {
        if (instance == null) {
            instance = new SystemLifecycleTools(context);
        }
        return instance;
    }

    private void initiate(Context context) {
        registerScreenStateReceiver(context);
    }

    /**
     * 注册广播接受锁屏和开屏的事件，用于区分熄屏和退到后台的区别. <br>
     * 
     * @param context
     */
    private void registerScreenStateReceiver(Context context) {
        if (null != context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            try {
                context.registerReceiver(new ScreenStateReceiver(), filter);
            } catch (Exception e) {
                LogUtils.e(TAG, "registerScreenStateReceiver() registerReceiver() Exception!", e);
            }
        }
    }

    public synchronized void addOnSystemLifecycleListener(OnSystemLifecycleListener listener) {
        if (null != listener) {
            if (null == mSystemLifecycleListenerList) {
                mSystemLifecycleListenerList = new ArrayList<SystemLifecycleTools.OnSystemLifecycleListener>();
            }
            // The same listener is added only once.
            if (!mSystemLifecycleListenerList.contains(listener)) {
                mSystemLifecycleListenerList.add(listener);
            }
        }
    }

    public synchronized void removeSystemLifecycleListener(OnSystemLifecycleListener listener) {
        if (null != mSystemLifecycleListenerList && null != listener) {
            mSystemLifecycleListenerList.remove(listener);
        }
    }

    private void notifySystemEnterForeground() {
        if (!CollectionUtils.isEmpty(mSystemLifecycleListenerList)) {
            for (OnSystemLifecycleListener listener : mSystemLifecycleListenerList) {
                if (null != listener) {
                    listener.onSystemEnterForeground();
                }
            }
        }
    }

    private void notifySystemEnterBackground(long millis) {
        LogUtils.d(TAG, "notifySystemEnterBackground");
        if (!CollectionUtils.isEmpty(mSystemLifecycleListenerList)) {
            for (OnSystemLifecycleListener listener : mSystemLifecycleListenerList) {
                if (null != listener) {
                    LogUtils.d(TAG, "notifySystemEnterBackground for ");
                    listener.onSystemEnterBackground(millis);
                }
            }
        }
    }

    public void invokeWhenApplicationCreated(Context context) {
        checkWhenFirstAppInstalledActivated(context);
    }

    public void invokeWhenLauncherActivityCreated(Context context) {
        // Listeners hear about the launcher start before the first-install check runs.
        notifyLauncherActivityStarted();
        checkWhenFirstAppInstalledActivated(context);
    }

    public void invokeWhenActivityResume(Context context) {
        // 为了防止从锁屏退出到前台,先在锁屏接受到锁屏广播,在Resume
        mIsScreenLocked = false;
        // From NONE or BACKGROUND this switches to foreground and notifies listeners. When the app
        // is already in the foreground, nothing happens.
        compareSystemState(context, SystemState.STATE_FOREGROUND, mLastSystemState);
        resumed = true;
    }

    public void invokeWhenActivityPause(final Context context) {
        resumed = false;
        // 检查上一个恢复的 Activity 是否为本 App 的 Activity, 如果是, 则不改变系统生命周期状态
        if (Build.VERSION.SDK_INT < 21) {
            // Below API 21 the check runs on the next handler turn and asks the system for the top
            // task. If an activity of this app is on top, the foreground state is kept.
            mHandler.post(new Runnable() {
                public void run() {
                    if (!isTopActivity(context)) {
                        // 立刻通知App进入后台状态
                        LogUtils.d(TAG, "invokeWhenActivityPause");
                        compareSystemState(context, SystemState.STATE_BACKGROUND, mLastSystemState);
                    }
                }
            });
        } else {
            // On API 21+ the top-task query isn't used. After 600 ms the app goes to background
            // only if no invokeWhenActivityResume came in between. For example, a pause at t=0
            // followed by a resume at t=200 ms leaves the state unchanged.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (!resumed) {
                        // 延迟通知App进入后台状态
                        LogUtils.d(TAG, "invokeWhenActivityPause");
                        compareSystemState(context, SystemState.STATE_BACKGROUND, mLastSystemState);
                    }
                }
            }, M_SECOND_600);
        }

    }

    private void compareSystemState(Context context, SystemState current, SystemState last) {
        LogUtils.d(TAG, "compareSystemState : " + current + ", " + last);
        // Only three transitions act: NONE to foreground, foreground to background, and background
        // to foreground. A background signal in NONE is ignored, and repeating the current state
        // does nothing, so listeners are notified once per real change.
        switch (last) {
            case STATE_NONE:

                if (current == SystemState.STATE_FOREGROUND) {
                    enterForeground();
                }

                break;
            case STATE_FOREGROUND:

                if (current == SystemState.STATE_BACKGROUND) {
                    enterBackground();
                }

                break;
            case STATE_BACKGROUND:

                if (current == SystemState.STATE_FOREGROUND) {
                    enterForeground();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 检查栈顶 Activity 是否属于本 App，且当前未锁屏
     * 
     * @param context
     * @return
     */
    public boolean isTopActivity(Context context) {
        boolean result = false;
        if (null == context) {
            return result;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // This asks for the most recent task only and compares its top activity's package with
            // this app's package. A SecurityException or any other failure leaves the result
            // false.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && tasks.size() > 0) {
                if (context.getPackageName().equals(tasks.get(0).topActivity.getPackageName())) {
                    result = true;
                    if (mIsScreenLocked) {
                        // 如果topActivity是自己的APP,但是处于锁屏状态是,就设置false
                        result = false;
                    }
                }
            }
        } catch (SecurityException e) {
            LogUtils.e(TAG, "isTopActivity() getRunningTasks() SecurityException!", e);
        } catch (Exception e) {
            LogUtils.e(TAG, "isTopActivity() getRunningTasks() Exception!", e);
        }
        return result;
    }

    /**
     * app是否进入前台
     * 
     * @return
     */
    public boolean isAppForeground() {
        // This reflects the last state set by compareSystemState, so it stays false until the
        // first resume.
        return mLastSystemState == SystemState.STATE_FOREGROUND;
    }

    /**
     * App从后台进入前台,
     */
    private void enterForeground() {
        mLastSystemState = SystemState.STATE_FOREGROUND;
        mEnterForegroundTime = System.currentTimeMillis();
        notifySystemEnterForeground();
    }

    /**
     * App从前台进入后台
     */
    private void enterBackground() {
        LogUtils.d(TAG, "enterBackground");
        mLastSystemState = SystemState.STATE_BACKGROUND;
        // A duration is reported only after a recorded foreground entry. For example, entering at
        // 10,000 ms and leaving at 70,000 ms reports 60,000 ms. Math.abs keeps the value
        // non-negative if the clock moved back, and the entry time is reset to 0 afterwards.
        if (mEnterForegroundTime != 0) {
            long millis = Math.abs(System.currentTimeMillis() - mEnterForegroundTime);
            mEnterForegroundTime = 0;
            notifySystemEnterBackground(millis);
        }
    }

    /**
     * 启动页Activity创建时通知监听者
     */
    private void notifyLauncherActivityStarted() {
        if (!CollectionUtils.isEmpty(mSystemLifecycleListenerList)) {
            for (OnSystemLifecycleListener listener : mSystemLifecycleListenerList) {
                if (null != listener) {
                    listener.onLauncherActivityStarted();
                }
            }
        }
    }

    /**
     * 第一次安装app被激活通知监听者
     */
    private void notifyFirstAppInstalledActivate() {
        if (!CollectionUtils.isEmpty(mSystemLifecycleListenerList)) {
            for (OnSystemLifecycleListener listener : mSystemLifecycleListenerList) {
                if (null != listener) {
                    listener.onFirstAppInstalledActivate();
                }
            }
        }
    }

    /**
     * 判断是否是第一次安装app
     * 
     * @param context
     */
    private void checkWhenFirstAppInstalledActivated(Context context) {
        // The stored first-install flag is cleared through BasePreferenceTools before listeners
        // are notified. Both the application hook and the launcher hook call this.
        if (BasePreferenceTools.isFirstInstallSohuvideoApp(context)) {
            BasePreferenceTools.updateFirstInstallSohuvideoApp(context, false);
            notifyFirstAppInstalledActivate();
        }
    }

}
