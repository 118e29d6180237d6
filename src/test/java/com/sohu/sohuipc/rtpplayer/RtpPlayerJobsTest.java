package com.sohu.sohuipc.rtpplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.sdk.net.connect.http.OkhttpManager;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.rtp.RtpConnectionManager;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.host.Gallery;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.host.Screen;
import com.sohu.sohuipc.player.ui.activity.DelayPlayerActivity;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.rtpplayer.ui.activity.RtpPlayerActivityNew;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;
import com.sohu.sohuipc.ui.view.timepickerview.WheelView;
import com.sohu.sohuvideo.sdk.android.storage.SohuStorageManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A new user pairs a camera, opens it from the home page and watches it live through
 * the room stand-in; talk, mute, snapshot, recording, resolution, full screen, the camera pop-up and time-lapse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RtpPlayerJobsTest {

    private static int users;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
    private String phone, pairedSn;
    private Activity main;

    /** A crash of one of the app's threads (which the JVM would only print) fails the test. */
    @Before
    public void keepCrashes() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            crashes.add(thread + ": " + e);
        });
    }

    @After
    public void noCrashes() {
        assertEquals(new ArrayList<String>(), new ArrayList<>(crashes));
    }

    @Test
    public void liveViewJoinsTheCameraRoomAndShowsItsStream() throws Exception {
        String camera = newUserWithCamera();
        RtpPlayerActivityNew live = openLive(camera);
        String sn = pairedSn;
        assertTrue(HostApplication.room.calls().contains("joinRoom " + sn + " " + phone));
        assertTrue(HostApplication.room.calls().contains("subscribeStream " + sn + " " + phone));
        assertNotEquals(Color.BLACK, videoPixel(live));
        // The detail list under the player: this camera's own messages (it came online when paired).
        String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
        assertTrue(Host.waitFor(() -> Screen.texts(live).containsAll(Arrays.asList(today, "摄像机已上线"))));
        Screen.show(live, "rtp-live");
        assertEquals(1, HostApplication.api.camera(sn).optInt("live_num"));
        // Back: the live view leaves the room and stops the camera's live play; opened again, it is the one viewer.
        tap(live.findViewById(R.id.rtp_titlebar).findViewById(R.id.titlebar_leftbutton));
        assertTrue(live.isFinishing());
        openLive(camera);
        assertTrue(HostApplication.room.calls().contains("leaveRoom " + sn + " " + phone));
        assertEquals(1, HostApplication.api.camera(sn).optInt("live_num"));
    }

    @Test
    public void anotherCameraIsPickedFromThePopup() throws Exception {
        String first = "前门" + ++users, second = "后院" + users;
        newUserWithCamera(first, second);
        String firstSn = pairedSn;
        RtpPlayerActivityNew live = openLive(first);
        tap(find(live, first));
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        Host.waitFor(() -> Screen.find(popup, second) != null);
        tap(Screen.find(popup, second));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RtpPlayerActivityNew.class.getName(), next.getComponent().getClassName());
        // The player is on top and singleTop: the system pauses it, hands it the new camera and resumes it.
        Instrumentation system = ShadowInstrumentation.getInstrumentation();
        system.callActivityOnPause(live);
        system.callActivityOnNewIntent(live, next);
        system.callActivityOnResume(live);
        String sn = sn(next);
        assertTrue(Host.waitFor(() -> HostApplication.room.calls().contains("subscribeStream " + sn + " " + phone)
                && videoPixel(live) != Color.BLACK));
        assertEquals(second, String.valueOf(((TextView) live.findViewById(R.id.rtp_titlebar).findViewById(R.id.text_title)).getText()));
        // The camera left behind no longer plays on the server.
        assertTrue(Host.waitFor(() -> HostApplication.api.camera(firstSn).optInt("live_num") == 0));
        assertEquals(1, HostApplication.api.camera(sn).optInt("live_num"));
        Screen.show(live, "rtp-popup");
    }

    @Test
    public void talkMuteSnapshotAndRecordingDoWhatTheySay() throws Exception {
        allowed();
        RtpPlayerActivityNew live = openLive(newUserWithCamera());
        String sn = pairedSn;
        // Talk publishes the microphone into the camera's room; a second tap takes it out again.
        live.findViewById(R.id.iv_rtp_detail_voice_call).performClick();
        assertTrue(Host.waitFor(() -> HostApplication.room.calls().contains("publishStream " + sn + " " + phone)));
        live.findViewById(R.id.iv_rtp_detail_voice_call).performClick();
        assertTrue(Host.waitFor(() -> HostApplication.room.calls().contains("unpublishStream " + sn + " " + phone)));
        // The live view starts muted; the sound button turns the camera's sound on and off.
        assertEquals(R.drawable.sound_mute_selector, icon(live, R.id.iv_rtp_lite_mc_sound));
        live.findViewById(R.id.iv_rtp_lite_mc_sound).performClick();
        assertTrue(Host.waitFor(() -> icon(live, R.id.iv_rtp_lite_mc_sound) == R.drawable.sound_selector));
        live.findViewById(R.id.iv_rtp_lite_mc_sound).performClick();
        assertTrue(Host.waitFor(() -> icon(live, R.id.iv_rtp_lite_mc_sound) == R.drawable.sound_mute_selector));
        // A snapshot is a JPEG file, followed by a media scan.
        live.findViewById(R.id.iv_rtp_lite_mc_camera).performClick();
        assertTrue(Host.waitFor(() -> scanned(".jpg") != null));
        assertTrue(startsWith(scanned(".jpg"), 0xFF, 0xD8, 0xFF));
        // A recording is an mp4 file, followed by a media scan.
        live.findViewById(R.id.iv_rtp_detail_record).performClick();
        assertTrue(Host.waitFor(() -> icon(live, R.id.iv_rtp_detail_record) == R.drawable.recording_open_selector));
        long started = System.currentTimeMillis();
        Host.waitFor(() -> System.currentTimeMillis() - started > 3500);
        Host.waitFor(() -> System.currentTimeMillis() - started > 3500);
        live.findViewById(R.id.iv_rtp_detail_record).performClick();
        assertTrue(Host.waitFor(() -> scanned(".mp4") != null));
        assertTrue(startsWith(scanned(".mp4"), 0, 0, 0, 24, 'f', 't', 'y', 'p'));
        assertEquals(scanned(".mp4").getPath(), Gallery.rows.get(0).getAsString(MediaStore.Video.Media.DATA));
        Screen.show(live, "rtp-tools");
    }

    @Test
    public void resolutionIsSentAndKeptFullScreenFollowsGesturesAndTheSensor() throws Exception {
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        String camera = newUserWithCamera();
        RtpPlayerActivityNew live = openLive(camera);
        String sn = pairedSn;
        assertTrue(Host.waitFor(() -> "标清".equals(text(live, R.id.tv_rtp_lite_mc_title_switch))));
        live.findViewById(R.id.tv_rtp_lite_mc_title_switch).performClick();
        tap(find(live, "高清"));
        assertTrue(Host.waitFor(() -> HostApplication.api.camera(sn).optInt("resolution") == 2));
        assertTrue(Host.waitFor(() -> "清晰度切换成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("高清", text(live, R.id.tv_rtp_lite_mc_title_switch));
        // Full screen: landscape, no title bar; a slide up on the right half turns the call volume up.
        live.findViewById(R.id.iv_rtp_lite_mc_fullscreen).performClick();
        Host.idle(500);
        closeGuides(live);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        assertEquals(View.GONE, live.findViewById(R.id.rtp_titlebar).getVisibility());
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 1, 0);
        slideUp(((RtpMediaControllerView) live.findViewById(R.id.rtp_media_controller)).getFullControllerHolder().rootView);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL) > 1);
        // The phone turned the other way round: reverse landscape. Back: portrait with the title bar.
        tilt(-9.8f);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, live.getRequestedOrientation());
        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        assertEquals(View.VISIBLE, live.findViewById(R.id.rtp_titlebar).getVisibility());
        // Kept: the live view opened again shows the camera's new resolution.
        live.finish();
        assertEquals("高清", text(openLive(camera), R.id.tv_rtp_lite_mc_title_switch));
    }

    @Test
    public void timeLapseIsStartedStoppedListedAndPlayed() throws Exception {
        Activity delay = timeLapsePage();
        String sn = pairedSn;
        assertTrue(Host.waitFor(() -> find(delay, "开始拍摄") != null));
        tap(find(delay, "开始拍摄"));
        assertTrue(Host.waitFor(() -> find(delay, "停止拍摄") != null && find(delay, "拍摄中") != null));
        assertEquals(2, HostApplication.api.camera(sn).getJSONObject("_tlp").optInt("status"));
        tap(find(delay, "停止拍摄"));
        assertTrue(Host.waitFor(() -> find(delay, "开始拍摄") != null));
        assertEquals(0, HostApplication.api.camera(sn).getJSONObject("_tlp").optInt("status"));
        // Listed under the works with the time it began; it opens in the time-lapse player.
        String began = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(
                HostApplication.api.camera(sn).getJSONObject("_tlp").optLong("_began")));
        assertTrue(Host.waitFor(() -> find(delay, began) != null));
        Screen.show(delay, "rtp-time-lapse");
        tap(find(delay, began));
        assertTrue(Host.next() instanceof DelayPlayerActivity);
    }

    @Test
    public void timeLapseSettingsAreKeptAndABookedOneIsCancelled() throws Exception {
        Activity delay = timeLapsePage();
        String sn = pairedSn;
        assertTrue(Host.waitFor(() -> find(delay, "拍摄设置") != null));
        tap(find(delay, "拍摄设置"));
        Activity settings = Host.next();
        assertTrue(Host.waitFor(() -> find(settings, "现在") != null && find(settings, "1小时") != null));
        // Start tomorrow at this hour and minute, two hours long, a picture every 10 seconds.
        settings.findViewById(R.id.view_start_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(1);
        tap(picker.findViewById(R.id.btnSubmit));
        settings.findViewById(R.id.view_duration_time).performClick();
        Dialog duration = ShadowDialog.getLatestDialog();
        ((WheelView) duration.findViewById(R.id.options1)).setCurrentItem(1);
        tap(duration.findViewById(R.id.btnSubmit));
        settings.findViewById(R.id.view_interval_time).performClick();
        View intervals = shadowOf(app).getLatestPopupWindow().getContentView();
        Screen.find(intervals, "10秒").performClick();
        tap(intervals.findViewById(R.id.tv_confirm));
        assertTrue(Host.waitFor(() -> find(settings, "2小时") != null && find(settings, "10秒") != null));
        JSONObject kept = HostApplication.api.camera(sn).getJSONObject("_tlp");
        assertEquals(120, kept.optLong("length"));
        assertEquals(2, kept.optInt("span"));
        Date start = new Date(kept.optLong("start") * 1000);
        assertEquals(24 * 60, Math.round((start.getTime() - System.currentTimeMillis()) / 60000.0), 1);
        String startText = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(start);
        assertTrue(find(settings, startText) != null);
        // Back on the time-lapse page the settings show; started, it is booked, and the booking is cancelled.
        settings.onBackPressed();
        shadowOf(delay).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        String booked = new SimpleDateFormat("MM-dd HH:mm").format(start);
        assertTrue(Host.waitFor(() -> find(delay, booked) != null && find(delay, "2小时") != null));
        tap(find(delay, "开始拍摄"));
        assertTrue(Host.waitFor(() -> find(delay, "取消预约") != null));
        assertEquals(1, HostApplication.api.camera(sn).getJSONObject("_tlp").optInt("status"));
        tap(find(delay, "取消预约"));
        assertTrue(Host.waitFor(() -> find(delay, "开始拍摄") != null));
        assertEquals(0, HostApplication.api.camera(sn).getJSONObject("_tlp").optInt("status"));
        // Kept: the settings page opened again shows them.
        tap(find(delay, "拍摄设置"));
        Activity again = Host.next();
        assertTrue(Host.waitFor(() -> find(again, startText) != null && find(again, "2小时") != null
                && find(again, "10秒") != null));
    }

    @Test
    public void aJoinTheRoomLeavesUnansweredTimesOutAndIsRetried() throws Exception {
        String camera = newUserWithCamera();
        HostApplication.room.setJoinSilent(true);
        try {
            RtpPlayerActivityNew live = tapCamera(camera);
            // After 15 s without the camera the live view offers a retry.
            assertTrue(waitLong(live.findViewById(R.id.iv_rtp_error_retry)::isShown));
            // The SDK's own request timeout (10 s of real time) is an error the retry rules answer with a new join;
            // that one times out too, and the next is answered.
            assertTrue(waitLong(() -> joins(pairedSn) >= 2));
            HostApplication.room.setJoinSilent(false);
            assertTrue(waitLong(() -> videoPixel(live) != Color.BLACK));
            assertEquals(3, joins(pairedSn));
        } finally {
            HostApplication.room.setJoinSilent(false);
        }
    }

    @Test
    public void aCameraSwitchedOffShowsTheAppsClosedState() throws Exception {
        String camera = newUserWithCamera(), sn = pairedSn;
        // The owner switches it off (the camera settings' request); the camera stops publishing.
        new OkhttpManager().execute(ApiRequests.putCameraConf(sn, "camera_switch", 0));
        HostApplication.room.setCameraPublished(sn, false);
        RtpPlayerActivityNew live = tapCamera(camera);
        assertTrue(Host.waitFor(() -> find(live, "摄像头已关闭") != null && find(live, "可在设置中打开摄像头") != null));
        assertEquals(Color.BLACK, videoPixel(live));
        Screen.show(live, "rtp-camera-off");
    }

    @Test
    public void aJoinRefusedForItsTokenTakesANewTokenAndIsRetriedFourTimesAtMost() throws Exception {
        String camera = newUserWithCamera();
        String token = RtpConnectionManager.getInstance().getToken();
        HostApplication.room.setJoinError(14);
        try {
            RtpPlayerActivityNew live = tapCamera(camera);
            View retry = live.findViewById(R.id.iv_rtp_error_retry);
            assertTrue(waitLong(retry::isShown));
            assertEquals(5, joins(pairedSn));
            assertNotEquals(token, RtpConnectionManager.getInstance().getToken());
            HostApplication.room.setJoinError(0);
            tap(retry);
            assertTrue(Host.waitFor(() -> videoPixel(live) != Color.BLACK));
        } finally {
            HostApplication.room.setJoinError(0);
        }
    }

    @Test
    public void aMediaErrorFromTheRoomLeavesThePictureOn() throws Exception {
        RtpPlayerActivityNew live = openLive(newUserWithCamera());
        HostApplication.room.notifyRoom(pairedSn, "mediaError", new JSONObject().put("error", "media server failure"));
        Host.waitFor(() -> false);
        assertEquals(1, joins(pairedSn));
        assertNotEquals(Color.BLACK, videoPixel(live));
    }

    @Test
    public void recordingNeedsFreeSpaceAndThreeSeconds() throws Exception {
        allowed();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 21, 1000, 1000);
        RtpPlayerActivityNew live = openLive(newUserWithCamera());
        live.findViewById(R.id.iv_rtp_detail_record).performClick();
        assertEquals("存储空间不足，无法录像", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.recording_default_selector, icon(live, R.id.iv_rtp_detail_record));
        ShadowStatFs.unregisterStats(Environment.getExternalStorageDirectory());
        live.findViewById(R.id.iv_rtp_detail_record).performClick();
        assertTrue(Host.waitFor(() -> icon(live, R.id.iv_rtp_detail_record) == R.drawable.recording_open_selector));
        live.findViewById(R.id.iv_rtp_detail_record).performClick();
        assertTrue(Host.waitFor(() -> icon(live, R.id.iv_rtp_detail_record) == R.drawable.recording_default_selector));
        assertEquals("录像时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(SohuStorageManager.getInstance(app).getRecordVideoSaveDir(app)).list().length);
        assertTrue(Gallery.rows.isEmpty());
    }

    // ---- steps a user takes ----

    /**
     * A new user whose cameras (one, or those named) were paired, starting the app, logging in and reaching the
     * home page; returns the first camera's name (its serial number goes to pairedSn).
     */
    private String newUserWithCamera(String... names) {
        phone = "1370000" + String.format("%04d", ++users);
        if (names.length == 0) {
            names = new String[]{"客厅" + users};
        }
        for (int i = names.length - 1; i >= 0; i--) {
            pairedSn = HostApplication.api.pairedCamera(phone, names[i]);
        }
        main = Host.home(phone);
        return names[0];
    }

    /** Taps the camera on the home page and waits until its live view shows the stream. */
    private RtpPlayerActivityNew openLive(String camera) {
        RtpPlayerActivityNew live = tapCamera(camera);
        // Playing: the picture is on and the record button is live.
        assertTrue(Host.waitFor(() -> videoPixel(live) != Color.BLACK
                && icon(live, R.id.iv_rtp_detail_record) == R.drawable.recording_default_selector));
        Host.idle(500);
        closeGuides(live);
        return live;
    }

    /** Taps through the guides a new user finds over the screen. */
    private static void closeGuides(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (View top; (top = decor.getChildAt(decor.getChildCount() - 1)).getClass().getName().endsWith("GuideLayout"); ) {
            long t = SystemClock.uptimeMillis();
            top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            top.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        }
    }

    /** The phone held up on its side: the accelerometer's x reading (positive: turned right, negative: left). */
    private void tilt(float x) {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, 0, 0}).build());
        Host.idle(500);
    }

    /** A finger sliding up the right half of the view. */
    private static void slideUp(View view) {
        float x = view.getWidth() * 0.75f, y = view.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - i * view.getHeight() / 8f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - view.getHeight() * 5 / 8f, 0));
        Host.idle(300);
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /** The user allowed the microphone and the phone's storage. */
    private void allowed() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The file of the last media scan the app asked for whose name ends so. */
    private File scanned(String suffix) {
        File found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction()) && intent.getData().getPath().endsWith(suffix)) {
                found = new File(intent.getData().getPath());
            }
        }
        return found;
    }

    private static boolean startsWith(File file, int... bytes) throws java.io.IOException {
        byte[] head = java.nio.file.Files.readAllBytes(file.toPath());
        for (int i = 0; i < bytes.length; i++) {
            if (head.length <= i || (head[i] & 0xff) != bytes[i]) {
                return false;
            }
        }
        return true;
    }

    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The time-lapse page, from the live view of a new user's camera. */
    private Activity timeLapsePage() {
        openLive(newUserWithCamera()).findViewById(R.id.iv_rtp_detail_delay).performClick();
        return Host.next();
    }

    /** Taps the camera on the home page; returns its live view. */
    private RtpPlayerActivityNew tapCamera(String camera) {
        // The home page has its list and has fetched the stream server.
        Host.waitFor(() -> find(main, camera) != null && RtpConnectionManager.getInstance().hasStreamUrl());
        tap(find(main, camera));
        return (RtpPlayerActivityNew) Host.next();
    }

    /** Host.waitFor, up to ten times over. */
    private static boolean waitLong(BooleanSupplier done) {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            Host.waitFor(done);
        }
        return done.getAsBoolean();
    }

    private int joins(String sn) {
        return java.util.Collections.frequency(HostApplication.room.calls(), "joinRoom " + sn + " " + phone);
    }

    private static String sn(Intent intent) {
        return ((RtpPlayerInputData) intent.getParcelableExtra("rtp_player_input_data")).getCameraSettingModel().getSn();
    }

    /** The middle of what the renderer draws. */
    private static int videoPixel(Activity live) {
        View video = live.findViewById(R.id.svr_video_view);
        if (video.getWidth() == 0) {
            return Color.BLACK;
        }
        Bitmap bitmap = Bitmap.createBitmap(video.getWidth(), video.getHeight(), Bitmap.Config.ARGB_8888);
        video.draw(new Canvas(bitmap));
        return bitmap.getPixel(video.getWidth() / 2, video.getHeight() / 2);
    }

    /** Taps the view, or the nearest enclosing view that handles taps. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.idle(300);
    }

    private static View find(Activity activity, String text) {
        return Screen.find(activity.getWindow().getDecorView(), text);
    }
}
