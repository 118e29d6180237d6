/*
 * Robolectric tests of the push channels: each message is delivered the way its library does, as a
 * broadcast, a service start or an activity intent. The app turns it into a notification, or
 * directly into a started screen; the test opens the notification's saved content intent with
 * Host.open and checks the class, and for MainActivity the tab, of the next started activity.
 * Token tests read what the server stored under HostApplication.api.pushToken for a preset uid.
 * The demo account is logged in through Host.login, and the last check logs out to see taps
 * redirected to login.
 */
package com.sohu.sohuipc.control.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sohu.sohuipc.control.user.UserLoginManager;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.player.ui.activity.CloudAndCardPlayerActivity;
import com.sohu.sohuipc.player.ui.activity.DelayPlayerActivity;
import com.sohu.sohuipc.rtpplayer.ui.activity.RtpPlayerActivityNew;
import com.sohu.sohuipc.ui.activity.LoginActivity;
import com.sohu.sohuipc.ui.activity.ShareManageActivity;
import com.sohu.sohuipc.ui.homepage.MainActivity;
import com.sohu.sohuvideo.sdk.android.tools.BasePreferenceTools;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import standin.ApiServer;

/** Push. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager records posted notifications, read with get(0) below.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** JPush hands each message to the app's receiver, which posts a notification; its tap opens the route's screen. */
    @Test
    public void eachPushTypeOpensTheScreenOfItsRoute() {
        Host.login(ApiServer.DEMO_PHONE);
        // The sn is ApiServer.DEMO_SN, so each message names the demo camera the logged-in user
        // owns.
        String cam = "\"sn\":\"" + ApiServer.DEMO_SN + "\",\"camera_name\":\"客厅\",\"text\":\"画面有变化\"";
        // Each row is a message, the expected screen and, for MainActivity, the tab index: type 0
        // with if_record_end 1 and a crid opens the recording player, without them the live
        // player; type 4 opens tab 1, type 2 tab 0, type 3 share management, and type 10 with a
        // trid the delay player.
        Object[][] routes = {
                {"{\"type\":0,\"if_record_end\":1,\"crid\":\"c1\"," + cam + "}", CloudAndCardPlayerActivity.class},
                {"{\"type\":0," + cam + "}", RtpPlayerActivityNew.class},
                {"{\"type\":4," + cam + "}", MainActivity.class, 1},
                {"{\"type\":2," + cam + "}", MainActivity.class, 0},
                {"{\"type\":3," + cam + "}", ShareManageActivity.class},
                {"{\"type\":10,\"trid\":\"t1\"," + cam + "}", DelayPlayerActivity.class}};
        for (Object[] route : routes) {
            // Cancelling first makes get(0) this route's notification.
            notifications.cancelAll();
            // The action and the package category are the form of a JPush custom-message
            // broadcast.
            app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                    .putExtra("cn.jpush.android.MESSAGE", (String) route[0]));
            Host.idle(100);
            Notification shown = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals("画面有变化", shadowOf(shown).getContentTitle());
            // The content intent is opened as a tap would open it; the screen it reaches starts
            // the route's screen, which is read next.
            Host.open(shadowOf(shown.contentIntent).getSavedIntent());
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) route[1]).getName(), opened.getComponent().getClassName());
            if (route.length > 2) {
                // -1 as the default makes a missing tab extra fail.
                assertEquals(route[2], opened.getIntExtra(MainActivity.EXTRA_TAB_INDEX_KEY, -1));
            }
        }
    }

    /** From the start the JPush registration id, then the Meizu and Huawei tokens as they come, reach the server. */
    @Test
    public void tokensOfEachPushServiceReachTheServer() {
        // The uid host is fixed in the code and is no stand-in: the phone keeps the uid an earlier run got.
        String uid = "880000000000001";
        // Stores the uid in preferences, as an earlier run would have left it.
        BasePreferenceTools.updateNewUid(app, uid);
        // While the app's own uid request is still failing the uid reads as the default: then PushManager's upload 15 s
        // after the start sends it.
        BooleanSupplier sent = () -> HostApplication.api.pushToken(uid, "device_token").equals(JPushInterface.getRegistrationID(app));
        // Waited twice, giving the delayed upload a second full wait.
        assertTrue(Host.waitFor(sent) || Host.waitFor(sent));

        // The Meizu token arrives as push_id and is uploaded as meizu_token; the Huawei broadcast
        // below carries no package category.
        app.sendBroadcast(new Intent("com.meizu.flyme.push.intent.REGISTER.FEEDBACK").addCategory(app.getPackageName()).putExtra("push_id", "mz-1"));
        assertTrue(Host.waitFor(() -> HostApplication.api.pushToken(uid, "meizu_token").equals("mz-1")));
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION").putExtra("device_token", "hw-1"));
        assertTrue(Host.waitFor(() -> HostApplication.api.pushToken(uid, "huawei_token").equals("hw-1")));
    }

    /** Umeng's service, Huawei's activity and JPush's opened notification hand their messages on; logged out, a tap opens login. */
    @Test
    public void otherChannelsHandTheirMessagesOnAndLoggedOutTapsOpenLogin() throws Exception {
        Host.login(ApiServer.DEMO_PHONE);
        String share = "{\"type\":3,\"sn\":\"" + ApiServer.DEMO_SN + "\",\"camera_name\":\"客厅\",\"text\":\"有设备授权\"}";
        // The outer body holds msg_id and an inner body whose custom field is the share message.
        Intent umeng = new Intent().putExtra("body", new JSONObject().put("msg_id", "u1")
                .put("body", new JSONObject().put("custom", share)).toString());
        Robolectric.buildService(UmengPushMessageService.class, umeng).create().startCommand(0, 1);
        Intent[] service = new Intent[1];
        assertTrue(Host.waitFor(() -> (service[0] = shadowOf(app).getNextStartedService()) != null));
        // The Umeng service posts nothing itself; the service it starts is run as
        // NotificationService, which posts the notification.
        Robolectric.buildService(NotificationService.class, service[0]).create().startCommand(0, 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("有设备授权", shadowOf(shown).getContentTitle());
        Host.open(shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals(ShareManageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        String delay = "{\"type\":10,\"trid\":\"t1\",\"sn\":\"" + ApiServer.DEMO_SN + "\"}";
        String huawei = new JSONObject().put("n_extras", new JSONObject().put("extra", delay)).toString();
        // The Huawei activity reads the message as JSON from its data URI, under n_extras and
        // extra.
        Host.open(new Intent(app, HuaweiPushMessageActivity.class).setData(Uri.parse(huawei)));
        assertEquals(DelayPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        UserLoginManager.getInstance().logout(null);
        // Logout completes asynchronously, so the test waits for SohuUserManager to report it.
        assertTrue(Host.waitFor(() -> !SohuUserManager.getInstance().isLogin()));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", new JSONObject().put("extra", share).toString()));
        Host.idle(100);
        // The same share message that opened ShareManageActivity while logged in now leads to
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
