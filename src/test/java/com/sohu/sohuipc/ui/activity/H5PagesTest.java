package com.sohu.sohuipc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.host.Screen;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.H5Utils;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.ui.homepage.MainActivity;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import standin.ApiServer;

/** Job 40: H5 pages in WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H5PagesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> home;

    /** Home's tab switcher is a singleton its onDestroy clears; the next test opens home afresh. */
    @After
    public void leaveHome() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    /** A new user's cloud row offers the device page; the page loads at the stand-in's URL and its script's bridge and links work. */
    @Test
    public void cloudRowOfANewUserOpensTheDevicePageWithItsBridge() throws Exception {
        Activity my = myTab("13900000040", false);
        my.findViewById(R.id.tv_cloud).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.middle_dialog_button_ok).performClick();
        WebView web = (WebView) Host.next().findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(HostApplication.api.baseUrl() + "/files/h5/device.html?"));

        // Robolectric's WebView runs no script: the page's call of handler.toast is made on the registered object.
        Object bridge = shadowOf(web).getJavascriptInterface("handler");
        Method toast = bridge.getClass().getMethod("toast", String.class);
        toast.setAccessible(true);
        toast.invoke(bridge, "已加入购物车");
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());

        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dial");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addDataScheme("tel");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:400-000-0000");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
        // No mail app on this phone: the app says so.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@example.com");
        assertEquals(app.getString(R.string.webview_mail_app_not_found), ShadowToast.getTextOfLatestToast());
    }

    /** A camera owner's cloud row opens the buy page, whose "my order" button opens the order page; plugin rows of type 0 open theirs. */
    @Test
    public void ownerCloudRowOpensBuyAndOrderPagesAndPluginRowsOpenTheirPages() {
        Activity my = myTab(ApiServer.DEMO_PHONE, true);
        my.findViewById(R.id.tv_cloud).performClick();
        Activity buy = Host.next();
        assertTrue(Screen.texts(buy).contains(app.getString(R.string.my_cloud)));
        assertTrue(loaded(buy).startsWith(HostApplication.api.baseUrl() + "/files/h5/buy.html?"));
        buy.findViewById(R.id.tv_rightbutton).performClick();
        assertTrue(loaded(Host.next()).startsWith(HostApplication.api.baseUrl() + "/files/h5/order.html?"));

        assertTrue(Screen.texts(my).contains("常见问题"));
        assertFalse(Screen.texts(my).contains("视频专区"));
        ViewGroup plugins = (ViewGroup) ((ViewGroup) my.findViewById(R.id.ll_plugin)).getChildAt(1);
        plugins.getChildAt(0).performClick();
        assertTrue(loaded(Host.next()).startsWith(HostApplication.api.baseUrl() + "/files/h5/faq.html?"));
    }

    /** The account row opens the passport center, which gets the passport cookie fetched for the logged-in user. */
    @Test
    public void accountPageGetsThePassportCookie() {
        myTab("13900000140", false).findViewById(R.id.iv_user_icon).performClick();
        next(MyInfoActivity.class).findViewById(R.id.vw_account).performClick();
        Activity center = next(WebViewActivity.class);
        String url = H5Utils.getPassportCenterUrl();
        assertTrue(Host.waitFor(() -> center.findViewById(R.id.webView) != null && url.equals(loaded(center).split("\\?")[0])));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("ppinf="));
    }

    /** Logs the phone in, opens home with its camera list loaded (a camera or none), then taps the My tab. */
    private Activity myTab(String phone, boolean hasCamera) {
        // An earlier test may have left this user or another logged in.
        if (!phone.equals(SohuUserManager.getInstance().getTelephone())) {
            Host.login(phone);
            Host.waitFor(() -> phone.equals(SohuUserManager.getInstance().getTelephone()));
        }
        home = Robolectric.buildActivity(MainActivity.class, ActivityIntents.mainActivityIntent(app)).setup();
        Host.waitFor(() -> SohuIPCApplication.getInstance().isCameraBound() == hasCamera);
        ((ViewGroup) home.get().findViewById(R.id.navigation)).getChildAt(2).performClick();
        Host.idle(500);
        return home.get();
    }

    /** The next screen the app opened of the type (other starts, such as permission requests, are passed over). */
    private Activity next(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null
                && type.getName().equals(next[0].getComponent().getClassName()));
        return Host.open(next[0]);
    }

    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
