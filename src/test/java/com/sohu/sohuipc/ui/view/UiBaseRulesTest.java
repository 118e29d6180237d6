/*
 * Checks widget rules through real screens: the refresh and load-more gestures of the home and
 * messages lists, and the wheel pickers of the time-lapse and alert-hours settings. It also covers
 * the settings guide's pages shown once and the detection-zone crop box. Each test makes a user
 * with a random phone and a paired camera through HostApplication.api, opens a screen with an
 * ActivityIntents intent, and sends touch events built with MotionEvent.obtain. Before reading
 * views or the camera's stored record it waits with Host.idle or Host.waitFor. The phone field
 * carries the current user to later api lookups, and the before-hook clears any user a previous
 * test left logged in.
 */
package com.sohu.sohuipc.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.host.Screen;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.activity.IPCSettingActivity;
import com.sohu.sohuipc.ui.homepage.MainActivity;
import com.sohu.sohuipc.ui.view.timepickerview.WheelView;
import com.sohu.sohuipc.ui.zone.view.CropImageView;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The rules the screens rest on in the UI base: pull-to-refresh and load-more of SuperSwipeRefreshLayout, the
 * ranges of the pickers' wheels, the newbie guide shown once, the detection-zone box kept inside the picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiBaseRulesTest {

    /**
     * Gives the 8-digit suffix of each fresh phone: 10000000 plus 0 to 89999999, so "136" plus a
     * number from 10000000 to 99999999.
     */
    private static final Random RND = new Random();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test or by newCamera; camera(phone, sn) lookups later in the test read it.
     */
    private String phone;

    @Before
    public void noUserYet() {
        // Clears the logged-in user so Host.home and Host.login start from no user in every test.
        SohuUserManager.getInstance().setUser(null);
    }

    @Test
    public void pullToRefreshAsksOnlyPastTheHeaderAndEndsWhenTheListArrives() {
        phone = "136" + (10000000 + RND.nextInt(90000000));
        HostApplication.api.pairedCamera(phone, "客厅");
        Activity main = Host.home(phone);
        assertTrue(Host.waitFor(() -> Screen.texts(main).contains("客厅")));
        // The second camera is paired after the first list is shown, so only a refresh can bring
        // its name on screen.
        HostApplication.api.pairedCamera(phone, "书房");
        View swipe = main.findViewById(R.id.home_camera_listview);
        View list = main.findViewById(R.id.rv_home_camera);
        NewRotateImageView spinner = swipe.findViewById(R.id.pull_to_refresh_progress);

        // A pull shorter than the header slides back and asks for nothing.
        swipe(swipe, 100, 200, 250);
        // After a short pull the list must be back at rest and still without the second camera.
        Host.idle(1000);
        assertEquals(0, list.getTranslationY(), 0.5);
        assertFalse(Screen.texts(main).contains("书房"));

        // A pull past the header holds the list under the spinning header until the new list is in.
        swipe(swipe, 100, 200, 700);
        // The spinner turns as soon as the finger lifts past the header, before any answer
        // arrives.
        assertTrue(spinner.isAnimRunning());
        assertTrue(Host.waitFor(() -> Screen.texts(main).contains("书房")));
        // Once the new list is in and a second has passed, the list is back at zero offset and the
        // spinner has stopped.
        Host.idle(1000);
        assertEquals(0, list.getTranslationY(), 0.5);
        assertFalse(spinner.isAnimRunning());
    }

    @Test
    public void loadMoreStopsOnceAnEmptyPageMarksTheEnd() {
        phone = "136" + (10000000 + RND.nextInt(90000000));
        String sn = HostApplication.api.pairedCamera(phone, "客厅");
        // Three online events make a short messages list, so a single push reaches its end.
        for (int i = 0; i < 3; i++) {
            HostApplication.api.cameraOnline(sn);
        }
        Activity main = Host.home(phone);
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(MainActivity.TAB_INDEX_DYNAMIC).performClick();
        Host.idle(500);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_dynamic);
        assertTrue(Host.waitFor(() -> Screen.texts(main).contains("摄像机已上线")));
        int firstPage = list.getAdapter().getItemCount();
        View swipe = main.findViewById(R.id.dynamic_listview);

        // A push up from 600 to 100 asks for the next page; none comes, so the list gains exactly
        // one row, the "no more" footer.
        swipe(swipe, 600, 500, 100);
        assertTrue(Host.waitFor(() -> Screen.texts(main).contains("没有更多了")));
        assertEquals(firstPage + 1, list.getAdapter().getItemCount());

        // No more: a push is the list's own, the content stays put and nothing is asked for.
        long t = SystemClock.uptimeMillis();
        // After the end is marked, the same push must not shift the content, and two seconds later
        // the row count is unchanged.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 600, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 500, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 100, 0));
        assertEquals(0, list.getTranslationY(), 0.5);
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 200, 100, 0));
        Host.idle(2000);
        assertEquals(firstPage + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void timeLapsePickersOfferTheScreensRangesAndHandBackThePick() throws Exception {
        String sn = newCamera();
        Activity settings = Host.open(ActivityIntents.delaySettingIntent(app, sn, false));
        // The wait for the saved one-hour duration marks the screen as loaded.
        assertTrue(Host.waitFor(() -> Screen.texts(settings).contains("1小时")));

        // Duration: the first wheel's values follow the unit wheel (1-59 minutes, 1-23 hours, 1-3 days).
        settings.findViewById(R.id.view_duration_time).performClick();
        Dialog duration = ShadowDialog.getLatestDialog();
        WheelView value = duration.findViewById(R.id.options1);
        WheelView unit = duration.findViewById(R.id.options2);
        // The picker opens on the saved value: 1 with the hour unit.
        assertEquals("1|小时", shown(value) + "|" + shown(unit));
        // Rolling far up stops at the last row, 23 for hours.
        roll(value, -5000);
        assertEquals("23", shown(value));
        // Switching the unit to days shrinks the value wheel to 3 rows, so the value is clamped
        // from 23 to 3.
        roll(unit, -5000);
        assertEquals("天", shown(unit));
        assertEquals(3, value.getAdapter().getItemsCount());
        assertEquals("3", shown(value));
        // Days need cloud storage: the screen says so and keeps the picker open.
        duration.findViewById(R.id.btnSubmit).performClick();
        assertEquals(app.getString(R.string.delay_duration_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(duration.isShowing());
        // Back to minutes, the value wheel has 59 rows and keeps 3, which is then saved and shown
        // as 3 minutes.
        roll(unit, 5000);
        assertEquals("分钟", shown(unit));
        assertEquals(59, value.getAdapter().getItemsCount());
        assertEquals("3", shown(value));
        duration.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Host.waitFor(() -> Screen.texts(settings).contains("3分钟")));
        // The stored time-lapse record's length is 3 after the save.
        assertEquals(3, HostApplication.api.camera(sn).getJSONObject("_tlp").optLong("length"));

        // Start: seven days from today; hours and minutes go round, so a row above 00 is 23.
        settings.findViewById(R.id.view_start_time).performClick();
        Dialog start = ShadowDialog.getLatestDialog();
        WheelView day = start.findViewById(R.id.options1);
        WheelView hour = start.findViewById(R.id.options2);
        WheelView minute = start.findViewById(R.id.options3);
        // 7 rows of days, 24 of hours and 60 of minutes.
        assertEquals(7, day.getAdapter().getItemsCount());
        assertEquals(24, hour.getAdapter().getItemsCount());
        assertEquals(60, minute.getAdapter().getItemsCount());
        roll(day, -5000);
        assertEquals(6, day.getCurrentItem());
        // Rolling down by one row more than the current index passes 00 and lands on 23; from
        // index 10, 11 rows down gives 23.
        roll(hour, rowHeight(hour) * (hour.getCurrentItem() + 1));
        assertEquals("23", shown(hour));
        // The hour and minute indexes equal their values, so they are used directly to build the
        // expected start.
        int h = hour.getCurrentItem();
        int m = minute.getCurrentItem();
        start.findViewById(R.id.btnSubmit).performClick();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 6);
        // Expected start: the sixth day from today at the picked hour and minute, second 0,
        // compared in seconds with the stored start.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), h, m, 0);
        assertTrue(Host.waitFor(() -> tlp(sn).optLong("start") == c.getTimeInMillis() / 1000));
    }

    @Test
    public void settingsGuideGoesPageByPageAndIsNotShownAgain() throws Exception {
        String sn = newCamera();
        String cloud = "打开动态监控，画面变化时会录像并提醒你";
        String invite = "在这里把摄像机分享给家人";
        // A new camera's settings screen opens on the guide's first page, the monitoring one.
        Activity s = settings(sn);
        assertTrue(Screen.texts(s).contains(cloud));
        tapGuide(s);
        assertFalse(Screen.texts(s).contains(cloud));
        assertTrue(Screen.texts(s).contains(invite));
        tapGuide(s);
        assertFalse(Screen.texts(s).contains(invite));
        // The guide, once tapped through, must not show again on a new settings screen for the
        // same camera.
        s.finish();
        Activity again = settings(sn);
        assertFalse(Screen.texts(again).contains(cloud));
    }

    @Test
    public void settingsGuideIsSpentWhenMonitoringIsAlreadyOn() throws Exception {
        String sn = newCamera();
        // Accepting the free package turns monitoring on, as the checked switch confirms.
        call(ApiRequests.acceptFreePackage(sn));
        Activity s = settings(sn);
        assertTrue(((CheckBox) s.findViewById(R.id.switch_ipc_monitor)).isChecked());
        assertFalse(Screen.texts(s).contains("打开动态监控，画面变化时会录像并提醒你"));
        s.finish();
        // With monitoring then switched off, the guide still stays hidden, so seeing monitoring on
        // once spent it.
        call(ApiRequests.putCameraConf(sn, "detect_switch", 0));
        Activity again = settings(sn);
        assertFalse(((CheckBox) again.findViewById(R.id.switch_ipc_monitor)).isChecked());
        assertFalse(Screen.texts(again).contains("打开动态监控，画面变化时会录像并提醒你"));
    }

    @Test
    public void alertHoursRunFrom0To24AndTheZoneBoxStaysInsideThePicture() throws Exception {
        String sn = newCamera();
        call(ApiRequests.acceptFreePackage(sn));
        Activity s = settings(sn);
        s.findViewById(R.id.view_monitor_notice).performClick();
        Activity notice = Host.next();
        assertTrue(Host.waitFor(() -> ((CheckBox) notice.findViewById(R.id.switch_monitor_push)).isChecked()));

        // 25 hours each, opened on the saved 00:00-24:00; an end not after the start is the next day's.
        notice.findViewById(R.id.view_notice_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView from = picker.findViewById(R.id.options1);
        WheelView to = picker.findViewById(R.id.options2);
        // Each wheel has 25 rows, 00:00 to 24:00.
        assertEquals(25, from.getAdapter().getItemsCount());
        assertEquals("00:00|24:00", shown(from) + "|" + shown(to));
        // Up to the last row, 24:00, then one row back to 23:00; the end wheel rolled down to its
        // first row, 00:00.
        roll(from, -5000);
        assertEquals("24:00", shown(from));
        roll(from, rowHeight(from));
        roll(to, 5000);
        assertEquals("23:00|00:00", shown(from) + "|" + shown(to));
        picker.findViewById(R.id.btnSubmit).performClick();
        // The hours are stored as minutes from midnight: 23:00 is 23 × 60 = 1380, and 00:00 is 0.
        assertTrue(Host.waitFor(() -> HostApplication.api.camera(phone, sn).optInt("dynamic_detect_start") == 1380
                && HostApplication.api.camera(phone, sn).optInt("dynamic_detect_end") == 0));
        // An end not after the start is shown with the next-day mark.
        assertTrue(Host.waitFor(() -> Screen.texts(notice).contains("23:00-次日00:00")));

        notice.findViewById(R.id.switch_smart_zone).performClick();
        Activity zone = Host.next();
        CropImageView crop = zone.findViewById(R.id.cropmageView);
        assertTrue(Host.waitFor(() -> zone.findViewById(R.id.btn_save).getVisibility() == View.VISIBLE));
        // The picture's rectangle in view coordinates: the drawable's bounds mapped through the
        // image matrix.
        RectF image = new RectF(crop.getDrawable().getBounds());
        crop.getImageMatrix().mapRect(image);
        // Dragged far past the corner, the box stops at the picture's edges at its size.
        View screen = (View) crop.getParent();
        // Zone values are fractions of the picture. Dragged from the centre far down and right, a
        // half-size box stops at 0.5, 0.5, its right and bottom edges on the picture's.
        drag(screen, image.centerX(), image.centerY(), 5000, 5000);
        assertZone(crop, 0.5, 0.5, 0.5, 0.5);
        // Its top-left corner pushed past the other one leaves a box a tenth of the picture.
        drag(screen, image.centerX(), image.centerY(), 5000, 5000);
        assertZone(crop, 0.9, 0.9, 0.1, 0.1);
        // A touch outside the box moves nothing; the corner pulled far out stops at the picture's corner.
        drag(screen, image.left + 5, image.top + 5, 200, 200);
        assertZone(crop, 0.9, 0.9, 0.1, 0.1);
        // Starting on the box's corner at 0.9 and pulling far up-left stretches it to the whole
        // picture.
        drag(screen, image.left + image.width() * 0.9f, image.top + image.height() * 0.9f, -5000, -5000);
        assertZone(crop, 0, 0, 1, 1);
        zone.findViewById(R.id.btn_save).performClick();
        assertTrue(Host.waitFor(zone::isFinishing));
        JSONObject cam = HostApplication.api.camera(phone, sn);
        // The saved zone on the camera matches the box on screen.
        assertEquals(0, cam.optDouble("detect_x"), 0.001);
        assertEquals(1, cam.optDouble("detect_w"), 0.001);
        assertEquals(1, cam.optDouble("detect_h"), 0.001);
    }

    // --- steps ---

    /** A new user who has just paired a camera; its sn. */
    private String newCamera() {
        phone = "136" + (10000000 + RND.nextInt(90000000));
        // Login comes before pairing here; the camera is paired with no name.
        Host.login(phone);
        return HostApplication.api.pairedCamera(phone, null);
    }

    private Activity settings(String sn) {
        // The visibility wait is not asserted; a screen that never shows its settings fails later
        // at the first check.
        Activity s = Host.open(ActivityIntents.ipcSettingIntent(app, sn, IPCSettingActivity.FROM_DETAIL, 0));
        Host.waitFor(() -> s.findViewById(R.id.ll_ipc_setting).getVisibility() == View.VISIBLE);
        return s;
    }

    private static JSONObject call(Request request) throws Exception {
        // Runs the request on the calling thread and parses the body as JSON; reading the body to
        // a string also closes it.
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    private static JSONObject tlp(String sn) {
        // The camera's time-lapse record, or null when it has none.
        return HostApplication.api.camera(sn).optJSONObject("_tlp");
    }

    /** A finger down at y0, past the slop to y1, on to y2, and up. */
    private static void swipe(View view, float y0, float y1, float y2) {
        // Events are 50 ms apart at x 200; the first move carries the finger past the touch slop
        // so the later one counts as a drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 200, y2, 0));
    }

    /** A slow drag (no fling) and the time for a wheel to settle. */
    private static void drag(View view, float x, float y, float dx, float dy) {
        // Three seconds from down to up keeps the speed low enough that nothing flings; the idle
        // lets a wheel snap to its row.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        Host.idle(1000);
    }

    /** A finger moving the wheel's rows down by dy (up when negative). */
    private static void roll(WheelView wheel, float dy) {
        // Grabs the wheel at its centre, so the roll acts on the wheel's own rows.
        drag(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f, 0, dy);
    }

    /** One row of a wheel: its 18sp text with the wheel's 1.6 line spacing. */
    private static float rowHeight(WheelView wheel) {
        // Has to match the wheel's own text size and spacing; at xhdpi, 18sp is 36 px of text, and
        // a roll by a wrong height lands on the wrong row.
        Paint paint = new Paint();
        paint.setTextSize(18 * wheel.getResources().getDisplayMetrics().scaledDensity);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (fm.descent - fm.ascent) * 1.6f;
    }

    private static String shown(WheelView wheel) {
        // The item at the wheel's current index, as text.
        return wheel.getAdapter().getItem(wheel.getCurrentItem()).toString();
    }

    private static void tapGuide(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The guide is taken to be the decor view's last child, the one drawn on top.
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The idle lets the guide switch pages or close before the caller reads the screen.
        Host.idle(300);
    }

    private static void assertZone(CropImageView crop, double x, double y, double w, double h) {
        // Each side of the zone is checked as a fraction of the picture, within 0.001.
        assertEquals(x, crop.getZoneModel().getDetect_x(), 0.001);
        assertEquals(y, crop.getZoneModel().getDetect_y(), 0.001);
        assertEquals(w, crop.getZoneModel().getDetect_w(), 0.001);
        assertEquals(h, crop.getZoneModel().getDetect_h(), 0.001);
    }
}
