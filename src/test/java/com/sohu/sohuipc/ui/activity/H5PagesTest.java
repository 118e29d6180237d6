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
import com.sohu.sohuipc.system.H5Utils;
import com.sohu.sohuipc.system.SohuIPCApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import standin.ApiServer;

/** H5 pages in WebViewActivity, their URLs from H5Manager and the plugin list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class H5PagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A new user's cloud row offers the device page; it loads at the stand-in's URL, and the page's bridge and links work. */
    @Test
    public void cloudRowOfANewUserOpensTheDevicePageWithItsBridge() throws Exception {
        myTab("13900000040", false).findViewById(R.id.tv_cloud).performClick();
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
        Host.next().findViewById(R.id.vw_account).performClick();
        Activity center = Host.next();
        String url = H5Utils.getPassportCenterUrl();
        assertTrue(Host.waitFor(() -> center.findViewById(R.id.webView) != null && loaded(center) != null
                && url.equals(loaded(center).split("\\?")[0])));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("ppinf="));
    }

    /** From the start: the phone logs in, home loads its camera list (a camera or none), then the user taps the My tab. */
    private static Activity myTab(String phone, boolean hasCamera) {
        Activity home = Host.home(phone);
        Host.waitFor(() -> SohuIPCApplication.getInstance().isCameraBound() == hasCamera);
        ((ViewGroup) home.findViewById(R.id.navigation)).getChildAt(2).performClick();
        Host.idle(500);
        return home;
    }

    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
