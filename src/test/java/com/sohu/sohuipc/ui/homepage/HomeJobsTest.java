package com.sohu.sohuipc.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.host.Screen;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.activity.WebViewActivity;
import com.sohu.sohuipc.ui.homepage.tabs.FragmentTabSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;

/** The home page's cameras tab, the messages tab with its red dot, the "me" tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobsTest {

    private static void tab(Activity main, int index) {
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(index).performClick();
        Host.idle(500);
    }

    /** Whether the tab's icon, when not selected, is the red one. */
    private static boolean redDot(TextView tab) {
        Drawable icon = tab.getCompoundDrawables()[1].getConstantState().newDrawable();
        icon.setState(new int[0]);
        return ((GradientDrawable) icon.getCurrent()).getColor().getDefaultColor() == 0xffe53935;
    }

    /** The rows of a kind in the list: HomeAdapter gives a camera 2, a function card 4. */
    private static int count(RecyclerView list, int viewType) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            n += list.getAdapter().getItemViewType(i) == viewType ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theCamerasTabListsMyCamerasTheCardsAndTheNotice() throws Exception {
        String sn = HostApplication.api.pairedCamera("13912340031", "客厅");
        Activity main = Host.home("13912340031");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_home_camera);
        assertTrue(Host.waitFor(() -> Screen.texts(main).contains("客厅")));
        assertTrue(Screen.texts(main).contains(main.getString(R.string.camera_online)));
        assertEquals(1, count(list, 2));
        // The cameras show first; the list is built again with the cards, and the notice set, as their
        // own requests answer.
        assertTrue(Host.waitFor(() -> count(list, 4) == 1));
        assertTrue(Host.waitFor(() -> "公告：云存储服务升级，录像保存更稳定".equals(((TextView) main.findViewById(R.id.tv_tip)).getText().toString())));

        // Switched off from another phone: the camera's row offers to switch it on again.
        new OkHttpClient().newCall(ApiRequests.putCameraConf(sn, "camera_switch", 0)).execute().close();
        tab(main, MainActivity.TAB_INDEX_DYNAMIC);
        tab(main, MainActivity.TAB_INDEX_CAMERA);
        assertTrue(Host.waitFor(() -> list.findViewById(R.id.view_controller).getVisibility() == View.VISIBLE));
        list.findViewById(R.id.tv_camera_open).performClick();
        assertTrue(Host.waitFor(() -> list.findViewById(R.id.view_controller).getVisibility() == View.GONE));

        // The help card spans the list: a tap in the middle of the list on its height opens the help page.
        View card = list.findViewById(R.id.iv_function);
        float y = card.getHeight() / 2f;
        for (View v = card; v != list; v = (View) v.getParent()) {
            y += v.getTop();
        }
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, list.getWidth() / 2f, y, 0));
        Activity help = Host.next();
        assertTrue(help instanceof WebViewActivity);
        assertTrue(help.getIntent().getStringExtra("url").endsWith("/files/h5/help.html"));
    }

    @Test
    public void theMessagesTabClearsTheRedDotAndPagesTheMessages() {
        String sn = HostApplication.api.pairedCamera("13912340032", "客厅");
        for (int i = 0; i < 20; i++) {
            HostApplication.api.cameraOnline(sn);
        }
        Activity main = Host.home("13912340032");
        TextView news = (TextView) ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(MainActivity.TAB_INDEX_DYNAMIC)
                .findViewById(R.id.tv_bottom_view);
        assertTrue(Host.waitFor(() -> redDot(news)));

        tab(main, MainActivity.TAB_INDEX_DYNAMIC);
        assertFalse(redDot(news));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_dynamic);
        assertTrue(Host.waitFor(() -> Screen.texts(main).contains("摄像机已上线")));
        int firstPage = list.getAdapter().getItemCount();

        // The user pushes the list up at its end: the next page, older than the last message shown.
        list.scrollToPosition(firstPage - 1);
        Host.idle(500);
        ViewGroup swipe = (ViewGroup) main.findViewById(R.id.dynamic_listview);
        long t = SystemClock.uptimeMillis();
        for (float[] step : new float[][] {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_MOVE, 100},
                {MotionEvent.ACTION_UP, 100}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) step[0], 200, step[1], 0));
        }
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() > firstPage));

        tab(main, MainActivity.TAB_INDEX_MY);
        assertEquals("用户0032", ((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString());
    }

    @Test
    public void backOnTheTabTheHomePageOpenedOnGoesToTheCameras() {
        FragmentTabSwitcher.getInstance(null, null, 0).clearInstance(); // a fresh process: no home page yet
        Host.login("13912340033");
        Activity main = Host.open(ActivityIntents.mainTabIntent(RuntimeEnvironment.getApplication(), MainActivity.TAB_INDEX_DYNAMIC, false));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle(500);
        assertTrue(main.findViewById(R.id.rv_home_camera).isShown());
    }
}
