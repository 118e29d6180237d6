/*
 * Pairs cameras by QR code and by sound from the home page's "+", accepts cameras shared by code
 * and by a scanned QR, and changes a paired camera's Wi-Fi, all under Robolectric. Each flow is
 * walked screen by screen: tap clicks a view and takes the next started Activity from next(),
 * which opens it with Host.open. An intent for MainActivity is the exception; it goes to the one
 * home controller that home() built, through a stop/newIntent/restart cycle. The server's side is
 * played through HostApplication.api, which reports camera and account fields and can act as a
 * camera hearing a payload. setUp gives every MediaPlayer a 0.4 s length and records it in
 * players, so isPlaying can find the one playing the pairing sound.
 */
package com.sohu.sohuipc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.android.sohu.sdk.common.toolbox.SerializeUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.host.Screen;
import com.sohu.sohuipc.sweep.activity.CaptureActivity;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.model.IpcConnectWifiModel;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.homepage.MainActivity;
import com.sohu.sohuipc.ui.homepage.tabs.FragmentTabSwitcher;
import com.sohu.sohuipc.ui.view.SettingSwitchItemView;
import com.sohu.sohuvideo.sdk.android.storage.SohuStorageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Adding a camera from the home page's "+", and changing a camera's Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AddCameraJobsTest {

    /**
     * The application that every system service and shadow in these tests is read from.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every MediaPlayer created during the test, in creation order, filled by the listener set in
     * setUp.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Null until home() first builds the home page; from then on next(Intent) sends MainActivity
     * intents to it instead of opening another.
     */
    private ActivityController<MainActivity> homeScreen;

    @Before
    public void setUp() {
        // The switcher is reached through getInstance only so its held instance can be cleared
        // before any home page is built.
        FragmentTabSwitcher.getInstance(null, null, 0).clearInstance(); // a fresh process: no home page yet
        // The device plays any sound it is given for 0.4 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // Recording each player is what lets isPlaying check that the WAV is being played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void pairMyCameraByQrCodeAndSound() throws Exception {
        String phone = "13900000021";
        // Reaches the QR screen with both the SSID and the password typed, the password keeping
        // its space.
        Activity qcode = qcodeScreen(home(phone), "home-2.4G", "pass 1234");
        String payload = Screen.qrText(qcode.findViewById(R.id.iv_connect_qcode));
        // The QR text is split on newlines; with a password there are seven entries, the SSID at
        // index 5 and the password at index 6.
        String[] lines = payload.split("\n");
        assertEquals(7, lines.length);
        assertEquals(Arrays.asList("home-2.4G", "pass 1234"), Arrays.asList(lines[5], lines[6]));
        // The same payload as a sound: a WAV written and played.
        File wav = new File(SohuStorageManager.getInstance(app).getVoiceBindPath(app), "bind.wav");
        // Passes once a recorded player has the WAV's path as its source and is playing.
        assertTrue(Host.waitFor(() -> isPlaying(wav)));
        // A WAV file begins with the four ASCII bytes RIFF.
        assertEquals("RIFF", new String(Files.readAllBytes(wav.toPath()), 0, 4, "US-ASCII"));
        assertEquals(View.VISIBLE, qcode.findViewById(R.id.image_voice).getVisibility());
        // The code expires half an hour after it was made (line 4, its time, is the pairing token).
        long expiry = SohuIPCApplication.getInstance().getQcodeExpireTime();
        // Entry 4 of the payload, read as milliseconds, is when the code was made; the expiry
        // minus that time minus 30 minutes must fall in [0, 60 s). For example, a code made at
        // 1,000,000 ms and expiring at 2,830,000 ms gives 2,830,000 − 1,000,000 − 1,800,000 =
        // 30,000, which passes.
        long late = expiry - Long.parseLong(lines[4]) - 30 * 60 * 1000L;
        assertTrue(late >= 0 && late < 60 * 1000L);
        // The next alarm the app scheduled fires exactly at the expiry.
        assertEquals(expiry, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);

        Activity connect = tap(qcode, R.id.btn_connect);
        // Three seconds pass before the camera hears the payload, so the connecting panel must
        // already show while waiting.
        Host.idle(3000);
        assertEquals(View.VISIBLE, connect.findViewById(R.id.ll_camera_connecting).getVisibility());
        // The server takes the payload as a new camera would, with no sn given, and returns the sn
        // it bound for the phone the QR came from.
        String sn = HostApplication.api.cameraHears(null, payload);
        assertNotNull(sn);
        assertTrue(Host.waitFor(() -> connect.findViewById(R.id.ll_camera_connected_success).getVisibility() == View.VISIBLE));
        assertEquals("home-2.4G", HostApplication.api.camera(phone, sn).optString("wifi_name"));
        // The name field is filled with the name the server gave the camera.
        assertEquals(HostApplication.api.camera(phone, sn).optString("camera_name"), text(connect, R.id.et_name));
    }

    @Test
    public void finishBindingNameTermsFreeCloudAndHomeList() throws Exception {
        String phone = "13900000022";
        Activity qcode = qcodeScreen(home(phone), "open-net", "");
        String payload = Screen.qrText(qcode.findViewById(R.id.iv_connect_qcode));
        assertEquals(6, payload.split("\n").length); // an open network: no password line
        // Here the camera hears the payload before the connect screen is opened; the success panel
        // still shows once it is.
        String sn = HostApplication.api.cameraHears(null, payload);
        Activity connect = tap(qcode, R.id.btn_connect);
        assertTrue(Host.waitFor(() -> connect.findViewById(R.id.ll_camera_connected_success).getVisibility() == View.VISIBLE));
        ((EditText) connect.findViewById(R.id.et_name)).setText("书房1");
        // Tapping "use camera" sends the typed name to the server and goes on to the terms screen.
        Activity law = tap(connect, R.id.tv_use_camera);
        assertEquals("书房1", HostApplication.api.camera(phone, sn).optString("camera_name"));
        assertTrue(law instanceof LawServiceActivity);
        Activity cloud = tap(law, R.id.tv_accept);
        assertTrue(cloud instanceof CloudServiceActivity);
        Activity main = tap(cloud, R.id.tv_accept);
        // After both acceptances the camera's package_status is 1.
        assertEquals(1, HostApplication.api.camera(phone, sn).optInt("package_status"));
        assertTrue(main instanceof MainActivity);
        assertTrue(Host.waitFor(() -> Screen.texts(main).contains("书房1")));
    }

    @Test
    public void acceptShareByCode() throws Exception {
        // An owner on another phone pairs and names a camera and makes a share code for it; the
        // guest is 13900000023.
        String sn = HostApplication.api.pairedCamera("13900000230", "门口");
        String code = HostApplication.api.shareCode("13900000230", sn, 1);
        // From the home page the taps go to the settings icon, then connecting others' cameras,
        // then the code entry screen.
        Activity enter = tap(home("13900000023"), R.id.iv_setting, R.id.tv_connect_others, R.id.tv_connect_via_code);
        // An all-zero code is refused with the app's message, and the boxes are emptied for
        // another try.
        type(enter, "000000");
        assertTrue(Host.waitFor(() -> "分享码无效".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals("", code(enter));
        type(enter, code);
        // The accepted code leads back to the home page, through its open controller.
        Activity main = next();
        assertEquals(app.getString(R.string.connect_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Host.waitFor(() -> Screen.texts(main).contains("门口")));
        // The guest's permission equals the value given when the code was made, 1 here.
        assertEquals(1, HostApplication.api.camera("13900000023", sn).optInt("permission"));
    }

    @Test
    public void acceptShareByScannedQr() throws Exception {
        // Works as the share by code does, but with the value 2 for the share and with the owner
        // on a different phone.
        String code = HostApplication.api.shareCode("13900000231", HostApplication.api.pairedCamera("13900000231", "车库"), 2);
        Activity permission = tap(home("13900000123"), R.id.iv_setting, R.id.tv_connect_others, R.id.tv_connect_via_qcode);
        // The camera permission must be granted before the scanner opens.
        grant(permission, Manifest.permission.CAMERA);
        Activity capture = next();
        assertTrue(capture instanceof CaptureActivity);
        SurfaceView surface = capture.findViewById(R.id.surface_capture);
        // Every callback registered on the fake holder gets surfaceCreated, as a real surface
        // would give it, so the capture screen starts its camera.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The Camera the capture screen opened, read from its mCamera field; its preview size sets
        // the frame's size.
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The camera hands frames until one is read, each turned a quarter on from the last.
        for (int turn = 0; turn < 4 && !capture.isFinishing(); turn++) {
            // Up to four frames, turned 0 to 3 quarter turns, are fed until the capture screen
            // finishes.
            shadowOf(camera).invokePreviewCallback(frame(code, size.width, size.height, turn));
            // The result is not asserted: a frame that is not read just leads to the next turn,
            // and if none is read the steps after the loop fail.
            Host.waitFor(capture::isFinishing);
        }
        // A read code ends the scanner and returns to the home page, where the shared camera's
        // name appears.
        Activity main = next();
        assertTrue(Host.waitFor(() -> Screen.texts(main).contains("车库")));
    }

    @Test
    public void changeCameraWifiFromSettings() throws Exception {
        String sn = HostApplication.api.pairedCamera("13900000033", "客厅");
        home("13900000033");
        // A Wi-Fi entry already saved on the phone, stored serialized in the preferences, so the
        // connect screen can fill in its password when that network is chosen.
        IpcConnectWifiModel saved = new IpcConnectWifiModel();
        saved.setWifi_name("office-2.4G");
        saved.setWifi_password("office888");
        SystemPreferenceTools.setCachedName(app, SerializeUtils.serialize(new ArrayList<>(Arrays.asList(saved))));
        // The scan holds one 2.4 GHz network (2437 MHz) and one 5 GHz network (5180 MHz).
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("office-2.4G", "02:00:00:00:01:01", "[WPA2-PSK-CCMP][ESS]", -40, 2437),
                ShadowScanResult.newInstance("fast-5G", "02:00:00:00:01:02", "[WPA2-PSK-CCMP][ESS]", -45, 5180)));
        // Opened as from the home page with permission 0; the camera switch turning on shows that
        // the settings have loaded.
        Activity settings = Host.open(ActivityIntents.ipcSettingIntent(app, sn, IPCSettingActivity.FROM_HOME, 0));
        assertTrue(Host.waitFor(() -> ((SettingSwitchItemView) settings.findViewById(R.id.view_camera_switch)).getChecked()));
        Activity wifiConnect = tap(settings, R.id.view_wifi_change, R.id.btn_next_step);
        // The Wi-Fi list intent is taken by hand and opened with Host.open, so the same intent can
        // carry the list's result back.
        Intent listIntent = shadowOf(app).getNextStartedActivity();
        Activity list = Host.open(listIntent);
        grant(list, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        RecyclerView rows = list.findViewById(R.id.rv_wifi_list);
        assertTrue(Host.waitFor(() -> rows.getChildCount() == 4)); // a title and a network each, usable and not
        // A 5 GHz row does not pick the network, and the list stays open.
        row(rows, "fast-5G").performClick();
        assertFalse(list.isFinishing());
        row(rows, "office-2.4G").performClick();
        // The list's result is handed to the Wi-Fi screen as the system would hand it when the
        // list finishes.
        shadowOf(wifiConnect).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("office-2.4G", text(wifiConnect, R.id.tv_wifi));
        assertTrue(Host.waitFor(() -> "office888".equals(text(wifiConnect, R.id.et_password)))); // the password saved on the phone

        // With ssid null, the QR screen is reached from this Wi-Fi screen with the name and
        // password as shown.
        Activity qcode = qcodeScreen(wifiConnect, null, null);
        String payload = Screen.qrText(qcode.findViewById(R.id.iv_connect_qcode));
        // The payload ends with the new SSID and the saved password.
        assertTrue(payload.endsWith("\noffice-2.4G\noffice888"));
        Activity connect = tap(qcode, R.id.btn_connect);
        // Here the camera's sn is given, as for a camera already bound that rejoins on the new
        // network.
        HostApplication.api.cameraHears(sn, payload);
        assertTrue(Host.waitFor(() -> connect.findViewById(R.id.ll_camera_connected_result).getVisibility() == View.VISIBLE));
        assertEquals("office-2.4G", HostApplication.api.camera("13900000033", sn).optString("wifi_name"));
    }

    /** Logs the phone in and comes to the home page, where the camera list shows. */
    private Activity home(String phone) {
        Host.login(phone);
        // Drains every intent the login started, so the next call of next() sees only what
        // follows.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screen the login goes on to; the home page is opened here
        }
        if (homeScreen != null) {
            // The home page already exists in this test, so the intent goes to it through
            // next(Intent).
            return next(ActivityIntents.mainTabIntent(app, 0, true));
        }
        // The home page is built directly: created, started, resumed and made visible.
        homeScreen = Robolectric.buildActivity(MainActivity.class, ActivityIntents.mainTabIntent(app, 0, false)).setup().visible();
        Host.idle(500);
        return homeScreen.get();
    }

    /** The screen the intent opens; the home page is a single task: the open one, left meanwhile, takes the intent and comes back. */
    private Activity next(Intent intent) {
        // Any intent other than one for MainActivity, or any intent while the home controller does
        // not exist yet, is opened as a new Activity; a null intent gives null.
        if (intent == null || homeScreen == null || !MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
            return intent == null ? null : Host.open(intent);
        }
        // Pausing, stopping, delivering the intent and restarting is the life cycle a single-task
        // Activity goes through when it is brought back with a new intent.
        homeScreen.pause().stop().newIntent(intent).restart().resume();
        Host.idle(500);
        return homeScreen.get();
    }

    /** The next screen the app started, leaving out the system's permission requests. */
    private Activity next() {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it took; intents with no component are taken
        // and dropped while polling goes on.
        Host.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next(next[0]);
    }

    /**
     * From the home page through "+", "my camera" and the Wi-Fi tutorial, or from an open Wi-Fi screen
     * (ssid null), to the QR screen: the SSID and password typed in (null: as shown), the pairing tutorial passed.
     */
    private Activity qcodeScreen(Activity from, String ssid, String password) {
        Activity wifi = from;
        if (ssid != null) {
            // The taps go to the settings icon, then "my camera", then the tutorial's next step to
            // the Wi-Fi screen.
            wifi = tap(from, R.id.iv_setting, R.id.tv_connect_mine, R.id.btn_next_step);
            shadowOf(app).getNextStartedActivity(); // the Wi-Fi list it opens; the user goes back and types
            // With no SSID entered yet, a click on next step must report that no click was
            // handled.
            assertFalse(wifi.findViewById(R.id.btn_next_step).performClick());
            ((EditText) wifi.findViewById(R.id.tv_wifi)).setText(ssid);
        }
        if (password != null) {
            ((EditText) wifi.findViewById(R.id.et_password)).setText(password);
        }
        // Two taps: the Wi-Fi screen's next step, then the pairing tutorial's.
        Activity qcode = tap(wifi, R.id.btn_next_step, R.id.btn_next_step);
        assertTrue(qcode instanceof QcodeConnectActivity);
        return qcode;
    }

    /** Taps each view in turn, the first on the given screen, each next one on the screen the tap before opened. */
    private Activity tap(Activity on, int... ids) {
        for (int id : ids) {
            // Fails on any view that has no click handling.
            assertTrue(on.findViewById(id).performClick());
            on = next();
            assertNotNull("nothing opened after tapping " + on, on);
        }
        return on;
    }

    /** The user grants the permissions the screen asked for. */
    private void grant(Activity asking, String... permissions) {
        shadowOf(app).grantPermissions(permissions);
        int[] granted = new int[permissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // All permissions are reported granted, under the request code of the screen's last
        // permission request, as the system's dialog would return them.
        asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode, permissions, granted);
    }

    private static void type(Activity codeScreen, String code) {
        ViewGroup boxes = codeScreen.findViewById(R.id.view_pic_code);
        // n counts the characters used, so the k-th EditText among the children gets the k-th
        // character and a six-box view takes a six-character code; other children are skipped.
        for (int i = 0, n = 0; i < boxes.getChildCount(); i++) {
            if (boxes.getChildAt(i) instanceof EditText) {
                ((EditText) boxes.getChildAt(i)).setText(code.substring(n, ++n));
            }
        }
        // Gives the app half a second to react once the last box is filled.
        Host.idle(500);
    }

    /**
     * Reads the boxes back in the same order that type fills them; empty boxes give an empty
     * string.
     */
    private static String code(Activity codeScreen) {
        StringBuilder b = new StringBuilder();
        ViewGroup boxes = codeScreen.findViewById(R.id.view_pic_code);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            if (boxes.getChildAt(i) instanceof EditText) {
                b.append(((EditText) boxes.getChildAt(i)).getText());
            }
        }
        return b.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only rows with a tv_wifi_name view are matched, so the title row is passed over; a missing
     * SSID fails the test.
     */
    private static View row(RecyclerView rows, String ssid) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_wifi_name);
            if (name != null && ssid.equals(name.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + ssid);
    }

    private boolean isPlaying(File wav) {
        for (MediaPlayer player : players) {
            ShadowMediaPlayer shadow = shadowOf(player);
            // A player counts only if its source is the WAV's path and it is playing at this
            // moment.
            if (DataSource.toDataSource(wav.getPath()).equals(shadow.getDataSource()) && player.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    /** A camera preview frame (NV21) showing the text as a QR code on white, turned a quarter the given times. */
    private static byte[] frame(String text, int width, int height, int turns) throws Exception {
        // The QR is drawn as a square three quarters of the frame's height, for example 360 by 360
        // in a 640 by 480 frame.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height * 3 / 4, height * 3 / 4);
        // NV21 holds width×height luma bytes plus half as many chroma bytes, 460,800 in all for
        // 640 by 480; every byte starts at 0xFF, which is white.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                // Each turn maps (qx, qy) to (qy, side−1−qx), a quarter turn of the sampled point;
                // with 0 turns the code stays upright.
                int qx = x, qy = y;
                for (int t = 0; t < turns; t++) {
                    int k = qx;
                    qx = qy;
                    qy = qr.getWidth() - 1 - k;
                }
                if (qr.get(qx, qy)) {
                    // Dark modules set the luma to 0, shifted right by (width−side)/2 and down by
                    // height/8 so the code sits in the middle: 140 and 60 for a 640 by 480 frame.
                    frame[(y + height / 8) * width + x + (width - qr.getWidth()) / 2] = 0;
                }
            }
        }
        return frame;
    }
}
