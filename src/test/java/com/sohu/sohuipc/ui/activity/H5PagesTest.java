package com.sohu.sohuipc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.host.Screen;
import com.sohu.sohuipc.system.ActivityIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** Job 40: H5 pages in WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class H5PagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cloudRowOfANewUserOpensTheDevicePageWithItsBridge() throws Exception {
        Host.login("13900000040");
        Activity main = Host.open(ActivityIntents.mainActivityIntent(app));
        Host.idle(1000);
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(2).performClick();
        Host.idle(1000);
        Screen.show(main, "40-my");
        main.findViewById(R.id.tv_cloud).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.middle_dialog_button_ok).performClick();
        Activity page = Host.next();
        Screen.show(page, "40-device");
        WebView web = (WebView) page.findViewById(R.id.webView);
        System.out.println("EXP url " + shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(HostApplication.api.baseUrl() + "/files/h5/device.html?"));

        Object bridge = shadowOf(web).getJavascriptInterface("handler");
        Method toast = bridge.getClass().getMethod("toast", String.class);
        toast.setAccessible(true);
        toast.invoke(bridge, "已加入购物车");
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());

        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dial");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addDataScheme("tel");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:400-000-0000");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
