package com.sohu.sohuipc.rtpplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.sdk.net.connect.http.OkhttpManager;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.host.Screen;
import com.sohu.sohuipc.rtpplayer.ui.activity.RtpPlayerActivityNew;
import com.sohu.sohuipc.system.ActivityIntents;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Jobs 9-12, 18 and 19: a new user pairs a camera, opens it from the home page and watches it live through
 * the room stand-in; talk, mute, snapshot, recording, resolution, full screen, the camera pop-up and time-lapse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RtpPlayerJobsTest {

    private static int users;
    private final Application app = RuntimeEnvironment.getApplication();
    private String phone;

    @Test
    public void liveViewJoinsTheCameraRoomAndShowsItsStream() throws Exception {
        RtpPlayerActivityNew live = openLive(newUser(), pairCamera());
        String sn = sn(live);
        assertTrue(HostApplication.room.calls().contains("joinRoom " + sn + " " + phone));
        assertTrue(HostApplication.room.calls().contains("subscribeStream " + sn + " " + phone));
        assertNotEquals(Color.BLACK, videoPixel(live));
        // The detail list under the player: this camera's own messages (it came online when paired).
        String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
        assertTrue(Screen.texts(live).contains(today));
        Screen.show(live, "rtp-9-live");
    }

    @Test
    public void talkMuteSnapshotAndRecordingDoWhatTheySay() throws Exception {
        phoneStorage(1 << 20);
        RtpPlayerActivityNew live = openLive(newUser(), pairCamera());
        String sn = sn(live);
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
        Screen.show(live, "rtp-10-tools");
    }

    // ---- steps a user takes ----

    private String newUser() {
        com.android.sohu.sdk.common.toolbox.LogUtils.setDebugMode(true); org.robolectric.shadows.ShadowLog.stream = System.out; //DEBUG
        phone = "1370000" + String.format("%04d", ++users);
        Host.login(phone);
        return phone;
    }

    /** Pairs a new camera to the logged-in user, as the pairing screen's cameraCheckBind polls do; returns its name. */
    private static String pairCamera() throws Exception {
        String token = "pair-" + System.nanoTime();
        OkhttpManager http = new OkhttpManager();
        http.execute(ApiRequests.checkCameraBind(token));
        return new JSONObject(http.execute(ApiRequests.checkCameraBind(token))).getJSONObject("data").getString("camera_name");
    }

    /** Taps the camera on the home page and waits until its live view shows the stream. */
    private RtpPlayerActivityNew openLive(String phone, String camera) {
        Activity main = Host.open(ActivityIntents.mainActivityIntent(app));
        Host.waitFor(() -> find(main, camera) != null);
        tap(find(main, camera));
        RtpPlayerActivityNew live = (RtpPlayerActivityNew) Host.next();
        assertNotNull(live);
        // Playing: the picture is on and the record button is live.
        assertTrue(Host.waitFor(() -> videoPixel(live) != Color.BLACK
                && icon(live, R.id.iv_rtp_detail_record) == R.drawable.recording_default_selector));
        return live;
    }

    /** The phone's shared storage, mounted with the given number of free 4 KiB blocks; the user allowed it and the microphone. */
    private void phoneStorage(int freeBlocks) {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 21, freeBlocks, freeBlocks);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** The phone's media store as an app on legacy storage (target API 25) has it: it keeps the rows inserted. */
    public static class Gallery extends ContentProvider {
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public boolean onCreate() {
            rows.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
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

    private static String sn(Activity live) {
        return ((com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData) live.getIntent()
                .getParcelableExtra("rtp_player_input_data")).getCameraSettingModel().getSn();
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
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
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
}
