/*
 * Checks a camera's settings screens, the device list and firmware updates end to end. Each test
 * makes a new user with a random phone through newUser, usually with a freshly paired camera from
 * newCamera. It opens the screens through the app's intents, then reads what the server stored
 * through camera(sn). Requests from ApiRequests are sent directly by call to set up the states the
 * screens should meet, such as an accepted package or an unbound camera. The steps tap, confirm,
 * back and saveName each idle afterwards, so the app's requests and callbacks run before the next
 * check. The home Activity is held in main, built by main(Intent), and destroyed by closeMain
 * before the next one is built and after each test.
 */
package com.sohu.sohuipc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.control.c.FirmVersionController;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.host.Screen;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.homepage.MainActivity;
import com.sohu.sohuipc.ui.view.SettingSdcardStorageView;
import com.sohu.sohuipc.ui.view.SettingSwitchItemView;
import com.sohu.sohuipc.ui.view.timepickerview.WheelView;
import com.sohu.sohuipc.ui.zone.view.CropImageView;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.ApiServer;

/**
 * A camera's settings and its sub-screens, the device list and firmware updates, each
 * tried by a new user who has just paired a camera (or been given one to share), against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraSettingsTest {

    /**
     * The source of the random phone numbers that keep each test's user apart.
     */
    private static final Random RND = new Random();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The phone of the current test's user, set by newUser; camera(sn) reads the server under it.
     */
    private String phone;
    /**
     * The home Activity's controller, or null when none is open.
     */
    private ActivityController<MainActivity> main;

    /** As on a fresh install: no user from an earlier test in this process is still held. */
    @Before
    public void noUserYet() {
        // Clearing the user SDK's user makes Host.login start from a logged-out state.
        SohuUserManager.getInstance().setUser(null);
    }

    @Test
    public void ownerSwitchesAreSentAndKept_guideShownOnce() throws Exception {
        String sn = newCamera();
        Activity s = settings(sn, 0);
        // The guide text shown on the first open.
        String guide = "打开动态监控，画面变化时会录像并提醒你";
        assertTrue(Screen.texts(s).contains(guide));
        // Back first dismisses the guide and leaves the screen open.
        s.onBackPressed();
        assertFalse(Screen.texts(s).contains(guide));
        s.finish();
        // Accepting the free package through the API lets the monitor switch be on when the
        // settings reopen.
        call(ApiRequests.acceptFreePackage(sn));

        s = settings(sn, 0);
        assertTrue(check(s, R.id.switch_ipc_monitor).isChecked());
        // Each of the three switches asks for confirmation in a middle dialog before the change is
        // sent.
        tap(s, R.id.switch_ipc_monitor);
        confirm(R.id.middle_dialog_button_ok);
        tap(s, R.id.switch_ipc_camera);
        confirm(R.id.middle_dialog_button_ok);
        tap(s, R.id.switch_ipc_night);
        confirm(R.id.middle_dialog_button_ok);
        // After the toggles the server holds detection and camera off, and auto_night_led_off set
        // to 1.
        assertTrue(Host.waitFor(() -> camera(sn).optInt("detect_switch") == 0 && camera(sn).optInt("camera_switch") == 0
                && camera(sn).optInt("auto_night_led_off") == 1));
        s.finish();

        // A reopened screen shows the server's values and no guide.
        s = settings(sn, 0);
        assertFalse(check(s, R.id.switch_ipc_monitor).isChecked());
        assertFalse(check(s, R.id.switch_ipc_camera).isChecked());
        assertTrue(check(s, R.id.switch_ipc_night).isChecked());
        assertFalse(Screen.texts(s).contains(guide));
    }

    @Test
    public void withoutAPackageTheMonitorSwitchOffersTheFreeOneWithItsServiceDays() throws Exception {
        String sn = newCamera();
        // Clearing save_day leaves the camera without a package, so turning on monitoring offers
        // the free one instead.
        call(ApiRequests.putCameraInfo(sn, "save_day", ""));
        Activity s = settings(sn, 0);
        tap(s, R.id.switch_ipc_monitor);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer dialog's text names the service days, thirty here.
        assertTrue(Screen.texts(offer.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("可享受30天云录像服务")));
    }

    @Test
    public void aChangeTheServerRefusesIsUndoneWithItsMessage() throws Exception {
        String sn = newCamera();
        Activity s = settings(sn, 0);
        // The camera is unbound on the server while the screen is open, so the next change is
        // refused.
        call(ApiRequests.sendCameraCommand(sn, "cameraUnbind", false));
        tap(s, R.id.switch_ipc_night);
        confirm(R.id.middle_dialog_button_ok);
        assertTrue(Host.waitFor(() -> "设备不存在或已解绑".equals(ShadowToast.getTextOfLatestToast())));
        // The refusal's message is shown and the night switch goes back to off.
        assertFalse(check(s, R.id.switch_ipc_night).isChecked());
    }

    @Test
    public void guestRenamesItsRemarkAndRemovesTheSharedCamera() throws Exception {
        String sn = ApiServer.DEMO_SN;
        String ownersName = HostApplication.api.camera(ApiServer.DEMO_PHONE, sn).optString("camera_name");
        // The demo owner shares with the value 1; the new user accepts through the API rather than
        // through the screens.
        String code = HostApplication.api.shareCode(ApiServer.DEMO_PHONE, sn, 1);
        newUser();
        call(ApiRequests.acceptShare(code, 1));

        Activity list = deviceList();
        // The shared camera is the first row of the guest's list.
        Activity s = openItem(list, 0);
        assertTrue(Host.waitFor(() -> s.findViewById(R.id.camera_user).getVisibility() == View.VISIBLE));
        // A guest sees the remark row and a delete entry, but not the owner row.
        assertEquals(View.GONE, s.findViewById(R.id.view_owner).getVisibility());
        assertTrue(Screen.texts(s).contains("删除摄像机"));

        Activity edit = open(s, R.id.view_camera_remark);
        assertTrue(Screen.texts(edit).contains(app.getString(R.string.camera_remark)));
        ((EditText) edit.findViewById(R.id.tv_input)).setText("爸爸家");
        saveName(edit);
        assertTrue(Host.waitFor(edit::isFinishing));
        // The edit screen's result reaches the settings only when it is handed back here.
        back(s, edit);
        assertEquals("爸爸家", ((TextView) s.findViewById(R.id.camera_user)).getText().toString());
        assertEquals("爸爸家", camera(sn).optString("camera_name"));
        // The remark is the guest's own name for the camera; the owner still sees the name it had.
        assertEquals(ownersName, HostApplication.api.camera(ApiServer.DEMO_PHONE, sn).optString("camera_name"));

        tap(s, R.id.view_camera_delete);
        // For a guest the delete asks in a small dialog, while the owner's unbind in another test
        // uses a middle dialog.
        confirm(R.id.small_dialog_button_ok);
        assertTrue(Host.waitFor(s::isFinishing));
        assertEquals(app.getString(R.string.camera_delete_success), ShadowToast.getTextOfLatestToast());
        back(list, s);
        // Only one item is left: the entry for adding a camera, which follows the cameras in the
        // list.
        assertTrue(Host.waitFor(() -> ((RecyclerView) list.findViewById(R.id.rv_device_list)).getAdapter().getItemCount() == 1));
        assertNull(camera(sn));
        // Deleting a shared camera removes it for the guest only.
        assertNotNull(HostApplication.api.camera(ApiServer.DEMO_PHONE, sn));
    }

    @Test
    public void emptyOrTooLongNameGetsTheAppsMessage_aValidNameIsKept() throws Exception {
        String sn = newCamera();
        Activity s = settings(sn, 0);
        Activity edit = open(s, R.id.view_camera_info);
        EditText input = edit.findViewById(R.id.tv_input);
        // Each of these is refused: spaces only, eleven characters, and a name with a punctuation
        // mark.
        for (String bad : new String[]{"  ", "一二三四五六七八九十一", "客厅!"}) {
            input.setText(bad);
            saveName(edit);
            assertEquals(app.getString(R.string.name_invalidate), ShadowToast.getTextOfLatestToast());
            // The edit screen stays open after each refusal.
            assertFalse(edit.isFinishing());
        }
        input.setText("书房");
        saveName(edit);
        assertTrue(Host.waitFor(edit::isFinishing));
        back(s, edit);
        assertEquals("书房", right(s, R.id.view_camera_info));
        assertEquals("书房", camera(sn).optString("camera_name"));
        s.finish();
        // A fresh settings screen shows the name the server now holds.
        assertEquals("书房", right(settings(sn, 0), R.id.view_camera_info));
    }

    @Test
    public void screenLightSoundAndNightModeAreSentAndKept() throws Exception {
        String sn = newCamera();
        Activity s = settings(sn, 0);
        Activity screen = open(s, R.id.view_screen_voice);
        assertTrue(screen instanceof CameraScreenActivity);
        // The light and reverse switches are sent at once; sound and voice ask for confirmation
        // first.
        tap(screen, R.id.switch_ipc_lighter);
        tap(screen, R.id.switch_ipc_reverse);
        tap(screen, R.id.switch_ipc_sound);
        confirm(R.id.middle_dialog_button_ok);
        tap(screen, R.id.switch_ipc_voice);
        confirm(R.id.middle_dialog_button_ok);
        // Night mode is picked from a popup; mode 2 shows as the closed label.
        pickNightMode(screen, 2);
        assertTrue(Host.waitFor(() -> camera(sn).optInt("light_switch") == 0 && camera(sn).optInt("video_invert") == 1
                && camera(sn).optInt("sound_switch") == 0 && camera(sn).optInt("microphone_switch") == 0
                && camera(sn).optInt("ir_mode") == 2));
        screen.onBackPressed();
        // The screen is closed with Back, then its result goes to the settings.
        back(s, screen);
        s.finish();

        screen = open(settings(sn, 0), R.id.view_screen_voice);
        assertFalse(check(screen, R.id.switch_ipc_lighter).isChecked());
        assertTrue(check(screen, R.id.switch_ipc_reverse).isChecked());
        assertFalse(check(screen, R.id.switch_ipc_sound).isChecked());
        assertFalse(check(screen, R.id.switch_ipc_voice).isChecked());
        assertEquals(app.getString(R.string.night_mode_close), right(screen, R.id.view_night_mode));
    }

    @Test
    public void outdoorCameraHasItsOwnScreenSettings() throws Exception {
        String sn = newCamera();
        // Model H201 makes the settings open the outdoor screen and hide the night light row.
        HostApplication.api.setCameraModel(sn, "H201");
        Activity s = settings(sn, 0);
        assertEquals(View.GONE, s.findViewById(R.id.view_night_light).getVisibility());
        Activity screen = open(s, R.id.view_screen_voice);
        assertTrue(screen instanceof CameraScreenOutDoorActivity);
        tap(screen, R.id.switch_ipc_reverse);
        // Mode 1 is stored as ir_mode 1 and shown as the open label.
        pickNightMode(screen, 1);
        assertTrue(Host.waitFor(() -> camera(sn).optInt("video_invert") == 1 && camera(sn).optInt("ir_mode") == 1));
        screen.onBackPressed();
        back(s, screen);
        s.finish();

        screen = open(settings(sn, 0), R.id.view_screen_voice);
        assertTrue(check(screen, R.id.switch_ipc_reverse).isChecked());
        assertEquals(app.getString(R.string.night_mode_open), right(screen, R.id.view_night_mode));
    }

    @Test
    public void autoShutdownScheduleIsKept() throws Exception {
        String sn = newCamera();
        Activity s = settings(sn, 0);
        Activity auto = open(s, R.id.view_camera_auto_shutdown);
        ((SettingSwitchItemView) auto.findViewById(R.id.view_switch_auto)).getCheckbox().performClick();
        auto.findViewById(R.id.view_auto_range).performClick();
        // The start is two hours after the current hour, wrapping at 24: at 14:xx the start is 16
        // and the end wheel item is 17.
        int start = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(start);
        ((WheelView) picker.findViewById(R.id.options2)).setCurrentItem(start + 1);
        picker.findViewById(R.id.btnSubmit).performClick();
        // For that example the row reads 16:00~17:00.
        String range = String.format("%02d:00~%02d:00", start, start + 1);
        assertEquals(range, right(auto, R.id.view_auto_range));
        for (int day : new int[]{R.id.day_mon, R.id.day_tue, R.id.day_wed, R.id.day_thu, R.id.day_fri, R.id.day_sat, R.id.day_sun}) {
            ((CheckBox) auto.findViewById(day)).setChecked(true);
        }
        // The title bar's right button saves the schedule and closes the screen.
        auto.findViewById(R.id.tv_rightbutton).performClick();
        assertTrue(Host.waitFor(auto::isFinishing));
        back(s, auto);
        String shown = String.format("%02d:00", start);
        assertTrue(right(s, R.id.view_camera_auto_shutdown).contains(shown));
        JSONObject cam = camera(sn);
        assertEquals(1, cam.optInt("auto_shutdown_switch"));
        // Times are stored as minutes after midnight, so a 16:00 start is 960 and its end is 1020.
        assertEquals(start * 60, cam.optInt("auto_shutdown_start"));
        assertEquals(start * 60 + 60, cam.optInt("auto_shutdown_end"));
        // 127 is 0b1111111, one bit for each of the seven days ticked.
        assertEquals(127, cam.optInt("auto_shutdown_week"));
        s.finish();

        s = settings(sn, 0);
        // After reopening, the settings row shows the start time, and the schedule screen shows
        // its range and switch.
        assertTrue(right(s, R.id.view_camera_auto_shutdown).contains(shown));
        auto = open(s, R.id.view_camera_auto_shutdown);
        assertTrue(((SettingSwitchItemView) auto.findViewById(R.id.view_switch_auto)).getChecked());
        assertEquals(range, right(auto, R.id.view_auto_range));
    }

    @Test
    public void motionAlertsTheirHoursAndTheDetectionZoneAreKept() throws Exception {
        String sn = newCamera();
        // A package is accepted so the motion alerts start switched on.
        call(ApiRequests.acceptFreePackage(sn));
        Activity s = settings(sn, 0);
        Activity notice = open(s, R.id.view_monitor_notice);
        assertTrue(Host.waitFor(() -> check(notice, R.id.switch_monitor_push).isChecked()));
        notice.findViewById(R.id.view_notice_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(8);
        ((WheelView) picker.findViewById(R.id.options2)).setCurrentItem(20);
        // Hours 8 and 20 are picked and confirmed.
        picker.findViewById(R.id.btnSubmit).performClick();
        tap(notice, R.id.switch_monitor_scene);
        confirm(R.id.middle_dialog_button_ok);
        // Stored as minutes after midnight: 8 × 60 = 480 and 20 × 60 = 1200.
        assertTrue(Host.waitFor(() -> camera(sn).optInt("intelligent_switch") == 1 && camera(sn).optInt("dynamic_detect_end") == 1200));
        assertEquals(480, camera(sn).optInt("dynamic_detect_start"));
        assertEquals("08:00-20:00", right(notice, R.id.view_notice_time));

        // Turning on the zone switch opens the zone editor.
        tap(notice, R.id.switch_smart_zone);
        Activity zone = Host.next();
        View crop = zone.findViewById(R.id.cropmageView);
        // The save button showing marks the editor as ready for a drag.
        assertTrue(Host.waitFor(() -> zone.findViewById(R.id.btn_save).getVisibility() == View.VISIBLE));
        // A horizontal drag from the centre by a tenth of the view's width.
        drag(crop, crop.getWidth() / 2f, crop.getHeight() / 2f, crop.getWidth() / 10f);
        zone.findViewById(R.id.btn_save).performClick();
        assertTrue(Host.waitFor(zone::isFinishing));
        back(notice, zone);
        JSONObject cam = camera(sn);
        assertEquals(1, cam.optInt("detect_window_switch"));
        // Values are fractions of the picture; the 0.01 tolerance absorbs rounding to pixels.
        assertEquals(0.35, cam.optDouble("detect_x"), 0.01);
        assertEquals(0.25, cam.optDouble("detect_y"), 0.01);
        assertEquals(0.5, cam.optDouble("detect_w"), 0.01);
        // Once a zone is saved, the row for setting it shows.
        assertEquals(View.VISIBLE, notice.findViewById(R.id.view_zone_set).getVisibility());

        tap(notice, R.id.switch_monitor_push);
        confirm(R.id.middle_dialog_button_ok);
        assertTrue(Host.waitFor(() -> camera(sn).optInt("dynamic_push_switch") == 0));
        notice.finish();

        // Reopened from the settings screen, which is still open underneath.
        Activity again = open(s, R.id.view_monitor_notice);
        assertTrue(Host.waitFor(() -> check(again, R.id.switch_smart_zone).isChecked()));
        assertFalse(check(again, R.id.switch_monitor_push).isChecked());
        assertTrue(check(again, R.id.switch_monitor_scene).isChecked());
        assertEquals("08:00-20:00", right(again, R.id.view_notice_time));
        Activity zoneAgain = open(again, R.id.view_zone_set);
        // The zone editor loads the stored x.
        assertEquals(0.35, ((CropImageView) zoneAgain.findViewById(R.id.cropmageView)).getZoneModel().getDetect_x(), 0.01);
    }

    @Test
    public void sdCardFormatRunsToItsEnd() throws Exception {
        String sn = newCamera();
        Activity card = open(settings(sn, 0), R.id.view_sdcard_storage);
        // The card's size and recorded length come from the server once they have loaded.
        assertTrue(Host.waitFor(() -> "32GB".equals(card(card, R.id.view_storage_volume))));
        assertEquals("12", card(card, R.id.view_storage_recorded_length));
        // With no arrow on these rows, the values stand at the right.
        Host.idle(300);
        View value = card.findViewById(R.id.view_storage_volume).findViewById(R.id.tv_right);
        View line = (View) value.getParent();
        // The value's right edge must meet the row's right padding.
        assertEquals(line.getWidth() - line.getPaddingRight(), value.getRight());
        card.findViewById(R.id.view_sdcard_format).performClick();
        // The second dialog button confirms the format.
        confirm(R.id.dialog_button_second);
        assertTrue(Host.waitFor(() -> app.getString(R.string.format_successed).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", card(card, R.id.view_storage_recorded_length));
        // After formatting, the recorded length is 0 and format_status is 2.
        assertEquals(2, camera(sn).optInt("format_status"));
    }

    @Test
    public void aboutPageShowsTheCamera() throws Exception {
        String sn = newCamera();
        Activity info = open(settings(sn, 0), R.id.view_ipc_info);
        JSONObject cam = camera(sn);
        assertTrue(Host.waitFor(() -> sn.equals(right(info, R.id.view_ipc_no))));
        // A camera from newCamera is model H101 on home-wifi.
        assertEquals("H101", right(info, R.id.view_ipc_name));
        assertEquals("home-wifi", right(info, R.id.view_wifi_name));
        assertEquals(cam.optString("ip"), right(info, R.id.view_ip_address));
        assertEquals(cam.optString("mac"), right(info, R.id.view_mac_address));
        assertEquals(cam.optString("firmware_version_id"), right(info, R.id.view_hardware_version));
    }

    @Test
    public void restartIsSent() throws Exception {
        String sn = newCamera();
        Activity s = settings(sn, 0);
        tap(s, R.id.view_camera_restart);
        confirm(R.id.middle_dialog_button_ok);
        assertEquals(app.getString(R.string.ipc_restarting_tip), ShadowToast.getTextOfLatestToast());
        // The server counts restarts, and exactly one is sent.
        assertTrue(Host.waitFor(() -> camera(sn).optInt("_restarts") == 1));
    }

    @Test
    public void ownerUnbindsFromTheLivePageAndTheHomePageHasNoCamera() throws Exception {
        String sn = newCamera();
        String name = camera(sn).optString("camera_name");
        // The home page on tab 0 lists the new camera by name.
        Activity home = main(ActivityIntents.mainTabIntent(app, 0, false));
        assertTrue(Host.waitFor(() -> Screen.texts(home).contains(name)));
        Activity s = settings(sn, 0);
        tap(s, R.id.view_camera_delete);
        // The owner's unbind asks in a middle dialog.
        confirm(R.id.middle_dialog_button_ok);
        assertTrue(Host.waitFor(s::isFinishing));
        assertEquals(app.getString(R.string.camera_unbind_success), ShadowToast.getTextOfLatestToast());
        assertNull(camera(sn));
        // The settings screen starts the home page after the unbind.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // main closes the old home Activity first, then builds one with this intent.
        Activity again = main(next);
        assertTrue(Host.waitFor(() -> !Screen.texts(again).contains(name)));
    }

    @Test
    public void firmwareUpdateReachesItsResult() throws Exception {
        String sn = newCamera();
        // A firmware newer than the camera's makes the settings offer an update on open; the
        // finally block puts it back, since HostApplication.api outlives the test.
        HostApplication.api.setLatestFirmware("1.0.2");
        try {
            Activity s = settings(sn, 0);
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            Button ok = update.findViewById(R.id.large_dialog_button_ok);
            assertEquals(app.getString(R.string.update_now), ok.getText().toString());
            ok.performClick();
            // The dialog's content changes to the success text when the update ends.
            assertTrue(Host.waitFor(() -> app.getString(R.string.ipc_update_successed)
                    .equals(((TextView) update.findViewById(R.id.large_content)).getText().toString())));
            assertEquals("1.0.2", camera(sn).optString("firmware_version_id"));
            assertEquals("1.0.2", card(s, R.id.view_camera_update));
        } finally {
            HostApplication.api.setLatestFirmware("1.0.1");
        }
    }

    @Test
    public void laterKeepsTheUpdateDialogAwayOnTheNextOpen() throws Exception {
        String sn = newCamera();
        HostApplication.api.setLatestFirmware("1.0.2");
        try {
            Activity s = settings(sn, 0);
            Dialog update = ShadowDialog.getLatestDialog();
            Button later = update.findViewById(R.id.large_dialog_button_cancel);
            assertEquals(app.getString(R.string.say_later), later.getText().toString());
            later.performClick();
            s.finish();
            // Choosing later records one showing for this camera in the firmware controller.
            assertTrue(Host.waitFor(() -> FirmVersionController.getInstance().getBySn(sn) != null
                    && FirmVersionController.getInstance().getBySn(sn).getShow_count() == 1));
            settings(sn, 0);
            // The second open shows no update dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            HostApplication.api.setLatestFirmware("1.0.1");
        }
    }

    @Test
    public void accountWideAutoUpdateSwitchIsKept() throws Exception {
        newUser();
        // Tab 2 is the My page, where the account-wide switch is.
        Activity main = main(ActivityIntents.mainTabIntent(app, 2, false));
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.vw_ipc_autoupgrage).getVisibility() == View.VISIBLE));
        assertTrue(check(main, R.id.switch_auto_update).isChecked());
        tap(main, R.id.switch_auto_update);
        // A missing key reads as 1, so only a stored 0 passes.
        assertTrue(Host.waitFor(() -> HostApplication.api.account(phone).optInt("_auto_update_switch", 1) == 0));

        // A fresh home Activity, built after main destroyed the earlier one.
        Activity again = main(ActivityIntents.mainTabIntent(app, 2, false));
        assertTrue(Host.waitFor(() -> again.findViewById(R.id.vw_ipc_autoupgrage).getVisibility() == View.VISIBLE));
        assertFalse(check(again, R.id.switch_auto_update).isChecked());
        tap(again, R.id.switch_auto_update);
        // Turning the switch back on asks for confirmation.
        confirm(R.id.dialog_button_second);
        assertTrue(Host.waitFor(() -> HostApplication.api.account(phone).optInt("_auto_update_switch") == 1));
    }

    @Test
    public void deviceListLeadsToSettingsAndToAddingACamera() throws Exception {
        String sn = newCamera();
        String name = camera(sn).optString("camera_name");
        Activity list = deviceList();
        assertTrue(Screen.texts(list).contains(name));
        Activity s = openItem(list, 0);
        assertTrue(s instanceof IPCSettingActivity);
        assertTrue(Host.waitFor(() -> name.equals(right(s, R.id.view_camera_info))));
        s.finish();
        // With one camera, the second row is the entry for adding a camera.
        assertTrue(openItem(list, 1) instanceof ConnectSelectActivity);
    }

    // --- steps ---

    private void newUser() {
        // 137 followed by eight digits from 10000000 to 99999999, giving an eleven-digit phone.
        phone = "137" + (10000000 + RND.nextInt(90000000));
        Host.login(phone);
    }

    /** A new user who has just paired a camera; its sn. */
    private String newCamera() {
        newUser();
        // A name of null lets the server name the camera; tests read the name back through
        // camera(sn).
        return HostApplication.api.pairedCamera(phone, null);
    }

    private static JSONObject call(Request request) throws Exception {
        // Sent synchronously on a new client; the body is parsed as a JSON object.
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    private JSONObject camera(String sn) {
        // Null once the camera is no longer bound to this user.
        return HostApplication.api.camera(phone, sn);
    }

    /** The settings as the live page opens them. */
    private Activity settings(String sn, int permission) {
        // Opened with FROM_DETAIL and the given permission.
        Activity s = Host.open(ActivityIntents.ipcSettingIntent(app, sn, IPCSettingActivity.FROM_DETAIL, permission));
        // The wait's result is not checked; the tests check the screen themselves.
        Host.waitFor(() -> s.findViewById(R.id.ll_ipc_setting).getVisibility() == View.VISIBLE);
        return s;
    }

    /**
     * The home Activity (single in its task) for the intent, ended first if one is open: the tab switcher it
     * holds is one per process until the Activity is destroyed.
     */
    private Activity main(Intent intent) {
        // closeMain runs first, so at most one home Activity is alive.
        closeMain();
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
        Host.idle(500);
        return main.get();
    }

    /**
     * Runs after each test, so the next test starts with no home Activity.
     */
    @After
    public void closeMain() {
        if (main != null) {
            // Pause, stop and destroy, the order in which the system ends an Activity.
            main.pause().stop().destroy();
            main = null;
        }
    }

    /** My page, then its device list. */
    private Activity deviceList() {
        Activity main = main(ActivityIntents.mainTabIntent(app, 2, false));
        // The device row opens the list; the wait lasts until the list has at least one row.
        main.findViewById(R.id.tv_device).performClick();
        Activity list = Host.next();
        Host.waitFor(() -> ((RecyclerView) list.findViewById(R.id.rv_device_list)).getChildCount() > 0);
        return list;
    }

    /**
     * Counts only rows laid out on screen, so position 0 is the first row shown.
     */
    private static Activity openItem(Activity list, int position) {
        ((RecyclerView) list.findViewById(R.id.rv_device_list)).getChildAt(position).performClick();
        return Host.next();
    }

    private static Activity open(Activity from, int rowId) {
        from.findViewById(rowId).performClick();
        return Host.next();
    }

    /** Hands the finished child's result back to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        // Uses the child's own intent as the request, as the parent started it.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Host.idle(300);
    }

    /**
     * Each step idles 300 ms so the click's requests and callbacks run.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.idle(300);
    }

    /**
     * Clicks a button in the dialog shown last.
     */
    private static void confirm(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        Host.idle(300);
    }

    /**
     * The name is saved by the title bar's right text.
     */
    private static void saveName(Activity edit) {
        ((IpcNameEditActivity) edit).getTitleBar().getRightTextView().performClick();
        Host.idle(300);
    }

    /**
     * Down, move and up, 50 ms apart at a fixed y, so only x changes, by dx.
     */
    private static void drag(View view, float x, float y, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /**
     * Opens the popup, checks the radio id given as mode, and confirms.
     */
    private static void pickNightMode(Activity screen, int mode) {
        screen.findViewById(R.id.view_night_mode).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioGroup) popup.findViewById(R.id.group_sence)).check(mode);
        popup.findViewById(R.id.tv_confirm).performClick();
        Host.idle(300);
    }

    /**
     * The cast comes from the generic findViewById, so it fails at use if the view is not a
     * CheckBox.
     */
    private static CheckBox check(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * The right-hand text of an SD-card storage row.
     */
    private static String card(Activity a, int rowId) {
        return ((SettingSdcardStorageView) a.findViewById(rowId)).getTextTvRight();
    }

    /**
     * The right-hand text of a settings row.
     */
    private static String right(Activity a, int rowId) {
        return ((SettingSwitchItemView) a.findViewById(rowId)).getTvRight().getText().toString();
    }
}
