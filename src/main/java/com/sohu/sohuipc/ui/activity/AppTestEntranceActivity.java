/*
 * Test settings screen that lays out eight TestSwitcher rows, passing each row a distinct key
 * string through initSwitcher. A master switch sets all eight rows to the same checked state. A
 * logout button goes through BaseActivity.onUserExpried. Tapping the build-number text builds
 * sample notification objects. The class also offers two public helpers: one posts a basic system
 * notification, and one slides the text view sideways in a loop.
 */
package com.sohu.sohuipc.ui.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.notification.DownloadNotifier;
import com.sohu.sohuipc.control.notification.NotificationInfo;
import com.sohu.sohuipc.control.notification.PushNotification;
import com.sohu.sohuipc.control.push.PushMessageData;
import com.sohu.sohuipc.ui.view.TestSwitcher;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

/**
 * 
 * 测试设置页面
 */
public class AppTestEntranceActivity extends BaseSettingActivity implements View.OnClickListener{
    private SwitchCompat mTestSwitchAll;
    private TestSwitcher ipcDomainSwitcher;
    private TestSwitcher userDomainSwitcher;
    private TestSwitcher editDomainSwitcher;
    private TestSwitcher appUpgradeDomainSwitcher;
    private TestSwitcher operateDomainSwitcher;
    private TestSwitcher antiDitorisonSwitcher;
    private TestSwitcher testStatisticSwitcher;
    private TestSwitcher testCardSwitcher;
    /**
     * Local record of the master switch state, starting at false. It is never read back from the
     * rows, so a row changed by hand does not update it.
     */
    private boolean isOpenAll = false;
    private TextView tvBuildNo;
    private TextView textView;
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_test_entrance);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void parseIntent() { 
    }

    @Override
    protected void initView() {
        mTestSwitchAll = (SwitchCompat) findViewById(R.id.open_all_test_switcher); // 总开关
        ipcDomainSwitcher = (TestSwitcher) findViewById(R.id.cv_ipc_domain_test_switcher);
        ipcDomainSwitcher.initSwitcher("ipc_domain_test");
        
        userDomainSwitcher = (TestSwitcher) findViewById(R.id.cv_user_domain_test_switcher);
        userDomainSwitcher.initSwitcher("user_domain_test");
        
        editDomainSwitcher = (TestSwitcher) findViewById(R.id.cv_edit_domain_test_switcher);
        editDomainSwitcher.initSwitcher("edit_domain_test");
        
        appUpgradeDomainSwitcher = (TestSwitcher) findViewById(R.id.cv_app_update_domain_test_switcher);
        appUpgradeDomainSwitcher.initSwitcher("app_update_domain_test");
        
        operateDomainSwitcher = (TestSwitcher) findViewById(R.id.cv_operate_domain_test_switcher);
        operateDomainSwitcher.initSwitcher("operate_domain_test");
        
        antiDitorisonSwitcher = (TestSwitcher) findViewById(R.id.anti_distortion_switcher);
        antiDitorisonSwitcher.initSwitcher("distorion_test");
        
        testStatisticSwitcher = (TestSwitcher) findViewById(R.id.cv_statistic_test_switcher);
        testStatisticSwitcher.initSwitcher("is_statistic_test");
        
        testCardSwitcher = (TestSwitcher) findViewById(R.id.card_test_switcher);
        testCardSwitcher.initSwitcher("card_player_test");
        
        tvBuildNo = (TextView)findViewById(R.id.tv_build_no);
        textView = (TextView) findViewById(R.id.tv);
    }

    @Override
    protected void initData() {
        String text = String.format(getString(R.string.copyright_build), DeviceConstants.getBuildNo());
        tvBuildNo.setText(text);
    }

    @Override
    protected void initListener() {
        mTestSwitchAll.setOnClickListener(this);
        findViewById(R.id.btn_login_out).setOnClickListener(this);
        tvBuildNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A DownloadNotifier is created with an empty Intent and the argument 1000. A
                // PushNotification is built from sample message data. This listener does nothing
                // further with either object.
                DownloadNotifier notifier = new DownloadNotifier(getContext(),
                        new NotificationInfo(getString(R.string.start_update), getString(R.string.update_text), new Intent()), 1000);
                PushMessageData messageData = new PushMessageData();
                messageData.setCamera_name("klw");
                messageData.setText("hell");
                final PushNotification notification = new PushNotification(messageData);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_out:
                // An empty savId is passed on. BaseActivity then starts the expired-login screen
                // and finishes every tracked activity except LoginActivity, this one included.
                onUserExpried("");
                break;
            case R.id.open_all_test_switcher:
                // The negated value is passed before the flag flips. The first click, starting
                // from false, checks all rows, and the next click unchecks them.
                openAllTestSwitch(!isOpenAll);
                isOpenAll = (isOpenAll ? false : true);
                break;
            default:
                break;
        }
    }

    /**
     * Each of the eight rows is set to isOpen through its inner switch. Whatever a row does on a
     * checked change is handled inside TestSwitcher.
     */
    private void openAllTestSwitch(boolean isOpen) {
        ipcDomainSwitcher.getSwitcher().setChecked(isOpen);
        userDomainSwitcher.getSwitcher().setChecked(isOpen);
        editDomainSwitcher.getSwitcher().setChecked(isOpen);
        appUpgradeDomainSwitcher.getSwitcher().setChecked(isOpen);
        operateDomainSwitcher.getSwitcher().setChecked(isOpen);
        antiDitorisonSwitcher.getSwitcher().setChecked(isOpen);
        testStatisticSwitcher.getSwitcher().setChecked(isOpen);
        testCardSwitcher.getSwitcher().setChecked(isOpen);
    }

    /**
     * Posts an auto-cancelling notification whose tap opens a web page through ACTION_VIEW. The
     * fixed id 1 makes repeated calls replace the same notification instead of stacking new ones.
     */
    public void sendNotification(View view) {
        Intent resultIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://developer.android.com/reference/android/app/Notification.html"));
        // Request code 0 and flags 0 are used, so later calls reuse a matching existing
        // PendingIntent.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 0, resultIntent, 0);

        // build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.ic_stat_notification);
        builder.setContentIntent(resultPendingIntent);
        builder.setAutoCancel(true);
        builder.setContentTitle("BasicNotifications Sample");
        builder.setContentText("Time to learn about notifications!");
        builder.setSubText("Tap to view documentation about notifications.");
        

        // send the notification
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(1, builder.build());
    }

    /**
     * Slides textView left by the amount it is wider than the screen, expressed as a fraction of
     * its own width. For example, a width of 1500 on a 1080 screen gives l = 420 / 1500 = 0.28.
     * The view then moves by -0.28 of its width, which is 420 px, bringing its right edge to the
     * screen edge. The view must already be laid out with a non-zero width for this ratio to be
     * finite.
     */
    public void Translate() {
        // 实例化动画集合
        AnimationSet set = new AnimationSet(true); // true表示共享插值器
        // 计算出textView需要平移的比例
        float l = ((float) textView.getWidth() - ScreenUtils.getScreenWidth(getContext())) / textView.getWidth();
        // 创建一个平移动画的对象
        TranslateAnimation tran = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -l, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        // Each pass takes 4000 ms.
        tran.setDuration(4000);
        set.addAnimation(tran);
        // Neither fill flag is set, so the view snaps back to its start position after each pass
        // instead of holding the end offset.
        set.setFillAfter(false);
        set.setFillBefore(false);
        set.setRepeatCount(Animation.INFINITE);
        
        textView.startAnimation(set);
    }
}
