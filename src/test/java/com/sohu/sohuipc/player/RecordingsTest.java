package com.sohu.sohuipc.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.host.Screen;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.ui.activity.CloudAndCardPlayerActivity;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.adapter.RulerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;

import standin.ApiServer;

/** Playing back recordings: cloud, SD card, time-lapse and local; deleting them (jobs 13-15). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowPlayerSurfaceView.class)
public class RecordingsTest {

    @Before
    public void phone() {
        ShadowPlayerSurfaceView.x86Phone();
    }

    @Test
    public void aMotionMessageOpensItsRecordingWhichPlaysSeeksAndEnds() throws Exception {
        JSONObject newest = newestMotion();
        Activity main = home(ApiServer.DEMO_PHONE);
        tap(main, "消息");
        tap(main, "画面有变化");
        Activity player = Host.next();
        assertTrue(player instanceof CloudAndCardPlayerActivity);
        assertTrue(Host.waitFor(SohuPlayerManager::isPlaying));
        assertTrue(Screen.texts(player).contains(new SimpleDateFormat("MM月dd日").format(newest.getLong("start_ts"))));
        assertTrue(Screen.texts(player).contains(new SimpleDateFormat("HH:mm:ss").format(newest.getLong("start_ts"))));
        RecyclerView ruler = (RecyclerView) player.findViewById(R.id.time_scale_view).findViewById(R.id.ruler_view);
        assertEquals(motions(), ((RulerAdapter) ruler.getAdapter()).getRecordSlots().size());

        drag(player.findViewById(R.id.lite_seekbar), 0.95f);
        TextView time = (TextView) player.findViewById(R.id.tv_lite_mc_play_duration);
        assertTrue(Host.waitFor(() -> time.getText().toString().startsWith("00:5")));
        assertTrue(Host.waitFor(() -> player.findViewById(R.id.iv_mc_retry).isShown()));
        assertEquals("01:00/01:00", time.getText().toString());
        assertFalse(SohuPlayerManager.isPlaying());
        assertEquals(motions(), ((RulerAdapter) ruler.getAdapter()).getRecordSlots().size());

        // The menu's "record everything" switch goes to the camera and reopens the list.
        player.findViewById(R.id.titlebar_rightbutton).performClick();
        press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.checkbox));
        assertTrue(Host.waitFor(() -> HostApplication.api.camera(ApiServer.DEMO_PHONE, ApiServer.DEMO_SN).optInt("list_all_crecord_switch") == 1));
        assertTrue(Host.waitFor(() -> started(CloudAndCardPlayerActivity.class)));
    }

    static Activity home(String phone) {
        Host.login(phone);
        Activity main = Host.open(ActivityIntents.mainActivityIntent(RuntimeEnvironment.getApplication()));
        Host.idle(1000);
        return main;
    }

    /** Taps the first shown text, as a finger on its clickable row or button. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.idle(1000);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the app has started an Activity of the type since the last look. */
    static boolean started(Class<? extends Activity> type) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return true;
            }
        }
        return false;
    }

    /** A finger's tap: pressed down, then lifted. */
    static void press(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Host.idle(100);
    }

    /** Drags a seek bar's thumb from its start to the given part of its width. */
    static void drag(View seekBar, float part) {
        long t = SystemClock.uptimeMillis();
        float y = seekBar.getHeight() / 2f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, seekBar.getWidth() * part, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, seekBar.getWidth() * part, y, 0));
    }

    private static JSONObject newestMotion() throws Exception {
        JSONArray records = HostApplication.api.records(ApiServer.DEMO_SN, "crid");
        for (int i = records.length() - 1; ; i--) {
            if (records.getJSONObject(i).optBoolean("_motion")) {
                return records.getJSONObject(i);
            }
        }
    }

    private static int motions() throws Exception {
        JSONArray records = HostApplication.api.records(ApiServer.DEMO_SN, "crid");
        int n = 0;
        for (int i = 0; i < records.length(); i++) {
            n += records.getJSONObject(i).optBoolean("_motion") ? 1 : 0;
        }
        return n;
    }
}
