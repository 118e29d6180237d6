package com.sohu.sohuipc.player;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.user.UserLoginManager;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.ui.activity.CloudAndCardPlayerActivity;
import com.sohu.sohuipc.player.ui.activity.DelayPlayerActivity;
import com.sohu.sohuipc.player.ui.activity.LocalPlayerActivity;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.adapter.RulerAdapter;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;

/**
 * Playing back recordings: cloud (job 13), SD card (14), deleting them (15), the demo and time-lapse videos,
 * and the cloud package (20), reached from the home page's camera, demo card and messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowPlayerSurfaceView.class)
public class RecordingsTest {

    /** The screens a test opened; after it the user leaves them (destroyed) and logs out. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void phone() {
        ShadowPlayerSurfaceView.x86Phone();
    }

    @After
    public void leave() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        UserLoginManager.getInstance().logout(null);
        Host.waitFor(() -> !SohuUserManager.getInstance().isLogin());
    }

    @Test
    public void aMotionMessageOpensItsRecordingWhichPlaysSeeksAndEnds() throws Exception {
        JSONObject newest = newest(true);
        Activity main = home(ApiServer.DEMO_PHONE);
        tap(main, "消息");
        tap(main, "画面有变化");
        Activity player = next();
        assertTrue(player instanceof CloudAndCardPlayerActivity);
        assertTrue(Host.waitFor(SohuPlayerManager::isPlaying));
        assertTrue(shown(player, new SimpleDateFormat("MM月dd日").format(newest.getLong("start_ts"))));
        assertTrue(shown(player, new SimpleDateFormat("HH:mm:ss").format(newest.getLong("start_ts"))));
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

    @Test
    public void theSdCardTabPlaysTheCardsRecordings() throws Exception {
        Activity player = videoList(live(ApiServer.DEMO_PHONE, "客厅"));
        assertTrue(Host.waitFor(SohuPlayerManager::isPlaying));
        tap(player, "卡录像");
        View card = player.findViewById(R.id.cardFragment);
        assertTrue(card.isShown());
        assertFalse(player.findViewById(R.id.cloudFragment).isShown());
        assertTrue(Host.waitFor(SohuPlayerManager::isPlaying));
        RecyclerView ruler = (RecyclerView) card.findViewById(R.id.time_scale_view).findViewById(R.id.ruler_view);
        assertTrue(Host.waitFor(() -> ((RulerAdapter) ruler.getAdapter()).getRecordSlots().size()
                == HostApplication.api.records(ApiServer.DEMO_SN, "crid").length()));
        assertTrue(shown(player, new SimpleDateFormat("HH:mm:ss").format(newest(false).getLong("start_ts"))));
    }

    @Test
    public void aDeletedRecordingIsGoneFromTheList() throws Exception {
        JSONObject newest = newest(true);
        String at = new SimpleDateFormat("HH:mm:ss").format(newest.getLong("start_ts"));
        Activity main = home(ApiServer.DEMO_PHONE);
        tap(main, "消息");
        tap(main, "画面有变化");
        Activity player = next();
        assertTrue(Host.waitFor(() -> shown(player, at)));
        // The bin opens the edit mode with the playing recording picked.
        player.findViewById(R.id.cloudFragment).findViewById(R.id.iv_lite_video_delete).performClick();
        Host.idle(500);
        tap(player, "删除 (1)");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("云端视频删除后无法恢复，确定删除这1个视频吗？"));
        ask.findViewById(R.id.middle_dialog_button_ok).performClick();
        assertTrue(Host.waitFor(() -> "视频已删除".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(HostApplication.api.records(ApiServer.DEMO_SN, "crid").toString().contains(newest.getString("crid")));
        assertTrue(Host.waitFor(() -> !shown(player, at)));
    }

    @Test
    public void theHomePagesDemoCardPlaysTheDemoVideo() throws Exception {
        Activity main = home("13900000161");
        View demo = null;
        for (View v : views(main.getWindow().getDecorView(), R.id.camera_shot)) {
            demo = v;
        }
        demo.performClick();
        Activity player = next();
        assertTrue(player instanceof LocalPlayerActivity);
        AbsPlayerInputData input = player.getIntent().getParcelableExtra("vod_player_input_parcel");
        assertEquals(HostApplication.api.baseUrl() + "/files/video/demo.mp4", input.getVideo().getUrl());
        assertTrue(Host.waitFor(SohuPlayerManager::isPlaying));
    }

    @Test
    public void aDownloadedRecordingPlaysFromItsLocalFile() throws Exception {
        phoneStorage();
        JSONObject newest = newest(true);
        Activity main = home(ApiServer.DEMO_PHONE);
        tap(main, "消息");
        tap(main, "画面有变化");
        Activity player = next();
        assertTrue(Host.waitFor(() -> shown(player, new SimpleDateFormat("HH:mm:ss").format(newest.optLong("start_ts")))));
        player.findViewById(R.id.cloudFragment).findViewById(R.id.iv_lite_video_download).performClick();
        Host.idle(500);
        tap(player, "下载 (1)");
        String title = "XM" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(newest.getLong("start_ts"));
        player.findViewById(R.id.cloudFragment).findViewById(R.id.tv_go_download_page).performClick();
        Activity downloads = next();
        assertTrue(Host.waitFor(() -> shown(downloads, "已下载1个视频")));
        tap(downloads, title);
        Activity local = next();
        assertTrue(local instanceof LocalPlayerActivity);
        AbsPlayerInputData input = local.getIntent().getParcelableExtra("vod_player_input_parcel");
        assertArrayEquals(ApiServer.mp4(newest.getString("crid")), Files.readAllBytes(new File(input.getVideo().getUrl()).toPath()));
        assertTrue(Host.waitFor(SohuPlayerManager::isPlaying));
    }

    @Test
    public void aFinishedTimeLapsePlaysFromTheCamerasTimeLapsePage() throws Exception {
        JSONObject lapse = HostApplication.api.records(ApiServer.DEMO_SN, "trid").getJSONObject(0);
        Activity live = live(ApiServer.DEMO_PHONE, "客厅");
        live.findViewById(R.id.iv_rtp_detail_delay).performClick();
        Activity page = next();
        tap(page, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(lapse.getLong("start_ts")));
        Activity player = next();
        assertTrue(player instanceof DelayPlayerActivity);
        assertTrue(Host.waitFor(SohuPlayerManager::isPlaying));
        assertTrue(Host.waitFor(() -> shown(player, "延时视频") && shown(player, "20秒")));
    }

    @Test
    public void aNewCamerasEmptyDateOffersTheFreePackageWhichIsClaimedAndShown() throws Exception {
        String phone = "13900000162";
        String sn = HostApplication.api.pairedCamera(phone, "阳台");
        Activity player = videoList(live(phone, "阳台"));
        // No recordings: the player and the list say so, and the list offers the free package.
        assertTrue(Host.waitFor(() -> texts(player.getWindow().getDecorView()).stream().filter("暂无录像"::equals).count() == 2));
        View offer = player.findViewById(R.id.sdv_cloud_package_empty_banner);
        assertTrue(Host.waitFor(offer::isShown));
        offer.performClick();
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(texts(done.getWindow().getDecorView()).contains("您已成功领取7/30云存储体验"));
        JSONObject claimed = HostApplication.api.camera(phone, sn);
        assertEquals(1, claimed.optInt("package_status"));
        assertTrue(Host.waitFor(() -> shown(player, "暂无异常录像")));

        // Buying: the H5 page of the camera; its Alipay link goes to the Alipay SDK, and the package stays unpaid.
        done.findViewById(R.id.large_dialog_button_cancel).performClick();
        Activity page = next();
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(claimed.getString("h5_url_buy") + "?sn=" + sn + "&"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://mclient.alipay.com/cashier/mobilepay.htm?alipay_exterface_invoke_assign_target=invoke_1&alipay_exterface_invoke_assign_sign=s"));
        Host.idle(3000);
        JSONObject after = HostApplication.api.camera(phone, sn);
        assertEquals(1, after.optInt("package_status"));
        assertEquals(claimed.getString("valid_time"), after.getString("valid_time"));
    }

    // ---- steps a user takes ----

    static Activity home(String phone) {
        Host.login(phone);
        Activity main = open(ActivityIntents.mainActivityIntent(RuntimeEnvironment.getApplication()));
        Host.idle(1000);
        return main;
    }

    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            opened.add(Robolectric.buildActivity(type, intent).setup().visible());
            Host.idle(500);
            return opened.get(opened.size() - 1).get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next screen the app started, opened. */
    private static Activity next() {
        Intent[] next = new Intent[1];
        assertTrue(Host.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null));
        return open(next[0]);
    }

    /** The camera's live page, opened from the home page. */
    private static Activity live(String phone, String camera) {
        Activity main = home(phone);
        Host.waitFor(() -> shown(main, camera));
        tap(main, camera);
        Activity live = next();
        Host.idle(1000);
        return live;
    }

    /** The live page's "video list": the camera's recordings. */
    private static Activity videoList(Activity live) {
        live.findViewById(R.id.iv_rtp_detail_go_cloud).performClick();
        Activity player = next();
        assertTrue(player instanceof CloudAndCardPlayerActivity);
        return player;
    }

    /** The phone's shared storage: mounted, with room, allowed, and a media store that keeps what is added. */
    private static void phoneStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 21, 1 << 20, 1 << 20);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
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

    /** A finger's tap: pressed down, then lifted. */
    private static void press(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Host.idle(100);
    }

    /** Drags a seek bar's thumb from its start to the given part of its width. */
    private static void drag(View seekBar, float part) {
        long t = SystemClock.uptimeMillis();
        float y = seekBar.getHeight() / 2f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, seekBar.getWidth() * part, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, seekBar.getWidth() * part, y, 0));
    }

    /** Whether the app has started an Activity of the type since the last look. */
    private static boolean started(Class<? extends Activity> type) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return true;
            }
        }
        return false;
    }

    // ---- what the user sees ----

    private static boolean shown(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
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

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static List<View> views(View view, int id) {
        List<View> out = new ArrayList<>();
        if (view.getId() == id && view.isShown()) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) view).getChildAt(i), id));
        }
        return out;
    }

    // ---- what the stand-in holds ----

    /** The demo camera's newest cloud recording, with motion or any. */
    private static JSONObject newest(boolean motion) throws Exception {
        JSONArray records = HostApplication.api.records(ApiServer.DEMO_SN, "crid");
        for (int i = records.length() - 1; ; i--) {
            if (!motion || records.getJSONObject(i).optBoolean("_motion")) {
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
}
