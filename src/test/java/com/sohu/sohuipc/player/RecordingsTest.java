package com.sohu.sohuipc.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.host.Screen;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.factory.PresenterFactory;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.presenter.VideoDetailPresenter;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.ui.activity.CloudAndCardPlayerActivity;
import com.sohu.sohuipc.player.ui.activity.DelayPlayerActivity;
import com.sohu.sohuipc.player.ui.activity.LocalPlayerActivity;
import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.ui.adapter.RulerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;

/**
 * Playing back recordings: cloud, SD card, deleting them, the demo and time-lapse videos,
 * and the cloud package, reached from the home page's camera, demo card and messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RecordingsTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMotionMessageOpensItsRecordingWhichPlaysSeeksAndEnds() throws Exception {
        JSONObject newest = newest(true);
        Activity main = home(ApiServer.DEMO_PHONE);
        tap(main, "消息");
        tap(main, "画面有变化");
        Activity player = Host.next();
        assertTrue(player instanceof CloudAndCardPlayerActivity);
        assertTrue(Host.waitFor(SohuPlayerManager::isPlaying));
        // Its first frame takes the loading circle away.
        assertTrue(Host.waitFor(() -> !((MediaControllerView) player.findViewById(R.id.video_detail_media_controller))
                .getLoadingHolder().isRootVisible()));
        assertTrue(shown(player, new SimpleDateFormat("MM月dd日").format(newest.getLong("start_ts"))));
        assertTrue(shown(player, new SimpleDateFormat("HH:mm:ss").format(newest.getLong("start_ts"))));
        RecyclerView ruler = (RecyclerView) player.findViewById(R.id.time_scale_view).findViewById(R.id.ruler_view);
        assertEquals(motions(), ((RulerAdapter) ruler.getAdapter()).getRecordSlots().size());

        // The list's newest recording, at its end (none follows it to play on), sought near its end (a minute long,
        // it could not end within the wait otherwise), ends.
        RecyclerView list = (RecyclerView) player.findViewById(R.id.vw_recyclerView_video_detail);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        tap(player, new SimpleDateFormat("HH:mm:ss").format(newest(false).getLong("start_ts")));
        drag(player.findViewById(R.id.lite_seekbar), 0.98f);
        TextView time = (TextView) player.findViewById(R.id.tv_lite_mc_play_duration);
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
        String newest = new SimpleDateFormat("HH:mm:ss").format(newest(false).getLong("start_ts"));
        assertTrue(Host.waitFor(() -> shown(player, newest)));
        // A double tap on the picture pauses the recording, a second one plays it on.
        View picture = ((MediaControllerView) card.findViewById(R.id.video_detail_media_controller)).getLiteControllerHolder().rootView;
        press(picture);
        press(picture);
        assertTrue(Host.waitFor(() -> !SohuPlayerManager.isPlaying()));
        press(picture);
        press(picture);
        assertTrue(Host.waitFor(SohuPlayerManager::isPlaying));
        // A pinch on the timeline that the system cancels leaves it draggable.
        cancelledPinch(ruler);
        assertTrue(ruler.getLayoutManager().canScrollHorizontally());
        // Full screen keeps the playing recording's pause control.
        card.findViewById(R.id.iv_lite_mc_fullscreen).performClick();
        assertTrue(Host.waitFor(() -> card.findViewById(R.id.iv_full_card_play_pause_icon).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aDeletedRecordingIsGoneFromTheList() throws Exception {
        // The earliest day's 18:00 recording (the other tests play the newest ones).
        JSONObject old = HostApplication.api.records(ApiServer.DEMO_SN, "crid").getJSONObject(5);
        Activity player = videoList(live(ApiServer.DEMO_PHONE, "客厅"));
        // (once the recording the screen opens with plays from its list; isPlaying alone may still see the last test's)
        assertTrue(Host.waitFor(() -> SohuPlayerManager.isPlaying() && ((VideoDetailPresenter) PresenterFactory
                .getVideoDetailPresenter(PlayerType.PLAYER_TYPE_CLOUD)).getOutputData().getCurrentPlayingVideoList() != null));
        tap(player, new SimpleDateFormat("MM月dd日").format(old.getLong("start_ts")));
        // (once that day's list is in)
        assertTrue(Host.waitFor(() -> old.optString("crid").equals(listed(5))));
        player.findViewById(R.id.cloudFragment).findViewById(R.id.iv_lite_video_delete).performClick();
        Host.idle(500);
        tap(player, "18:00:00");
        tap(player, "删除 (1)");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(ask.getWindow().getDecorView()).contains("云端视频删除后无法恢复，确定删除这1个视频吗？"));
        ask.findViewById(R.id.middle_dialog_button_ok).performClick();
        assertTrue(Host.waitFor(() -> "视频已删除".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(HostApplication.api.records(ApiServer.DEMO_SN, "crid").toString().contains(old.getString("crid")));
        assertTrue(Host.waitFor(() -> !shown(player, "18:00:00") && shown(player, "20:00:00")));
    }

    @Test
    public void theHomePagesDemoCardPlaysTheDemoVideo() throws Exception {
        Activity main = home("13900000161");
        assertTrue(Host.waitFor(() -> views(main.getWindow().getDecorView(), R.id.camera_shot).size() == 1));
        views(main.getWindow().getDecorView(), R.id.camera_shot).get(0).performClick();
        Activity player = Host.next();
        assertTrue(player instanceof LocalPlayerActivity);
        AbsPlayerInputData input = player.getIntent().getParcelableExtra("vod_player_input_parcel");
        assertEquals(HostApplication.api.baseUrl() + "/files/video/demo.mp4", input.getVideo().getUrl());
        assertTrue(Host.waitFor(SohuPlayerManager::isPlaying));
    }

    @Test
    public void aFinishedTimeLapsePlaysFromTheCamerasTimeLapsePage() throws Exception {
        JSONObject lapse = HostApplication.api.records(ApiServer.DEMO_SN, "trid").getJSONObject(0);
        Activity live = live(ApiServer.DEMO_PHONE, "客厅");
        live.findViewById(R.id.iv_rtp_detail_delay).performClick();
        Activity page = Host.next();
        tap(page, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(lapse.getLong("start_ts")));
        Activity player = Host.next();
        assertTrue(player instanceof DelayPlayerActivity);
        assertTrue(Host.waitFor(SohuPlayerManager::isPlaying));
        assertTrue(Host.waitFor(() -> shown(player, "延时视频") && shown(player, "20秒")));
        // The cloud package's banner under the list: until when it runs, and renewing it.
        String until = "云存储服务有效期至" + HostApplication.api.camera(ApiServer.DEMO_PHONE, ApiServer.DEMO_SN).getString("valid_time");
        assertTrue(Host.waitFor(() -> shown(player, until) && shown(player, "续费")));

        // Deleting it, the time-lapse's way: the player and the list say there is nothing left.
        player.findViewById(R.id.iv_lite_video_delete).performClick();
        Host.idle(500);
        tap(player, "删除 (1)");
        ShadowDialog.getLatestDialog().findViewById(R.id.middle_dialog_button_ok).performClick();
        assertTrue(Host.waitFor(() -> shown(player, "没有需要生成的延时视频") && shown(player, "暂无录像")));
        assertEquals(0, HostApplication.api.records(ApiServer.DEMO_SN, "trid").length());
    }

    @Test
    public void aNewCamerasEmptyDateOffersTheFreePackageWhichIsClaimedAndShown() throws Exception {
        String phone = "13900000162";
        String sn = HostApplication.api.pairedCamera(phone, "阳台");
        Activity player = videoList(live(phone, "阳台"));
        // No recordings: the player and the list say so, and the list offers the free package.
        assertTrue(Host.waitFor(() -> Screen.texts(player.getWindow().getDecorView()).stream().filter("暂无录像"::equals).count() == 2));
        View offer = player.findViewById(R.id.sdv_cloud_package_empty_banner);
        assertTrue(Host.waitFor(offer::isShown));
        offer.performClick();
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(done.getWindow().getDecorView()).contains("您已成功领取7/30云存储体验"));
        JSONObject claimed = HostApplication.api.camera(phone, sn);
        assertEquals(1, claimed.optInt("package_status"));
        assertTrue(Host.waitFor(() -> shown(player, "暂无异常录像")));

        // Buying: the H5 page of the camera; its Alipay link goes to the Alipay SDK, and the package stays unpaid.
        done.findViewById(R.id.large_dialog_button_cancel).performClick();
        Activity page = Host.next();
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

    /** From the start: the launcher, the login screen, the intro, then the home page. */
    static Activity home(String phone) {
        Activity main = Host.home(phone);
        Host.idle(1000);
        return main;
    }

    /** The camera's live page, opened from the home page. */
    private static Activity live(String phone, String camera) {
        Activity main = home(phone);
        Host.waitFor(() -> shown(main, camera));
        tap(main, camera);
        Activity live = Host.next();
        Host.idle(1000);
        return live;
    }

    /** The live page's "video list": the camera's recordings. */
    private static Activity videoList(Activity live) {
        live.findViewById(R.id.iv_rtp_detail_go_cloud).performClick();
        Activity player = Host.next();
        assertTrue(player instanceof CloudAndCardPlayerActivity);
        return player;
    }

    /** Taps the first shown text, as a finger on its clickable row or button. */
    static void tap(Activity activity, String text) {
        assertTrue(text + " in " + Screen.texts(activity.getWindow().getDecorView()), Host.waitFor(() -> shown(activity, text)));
        View view = Screen.find(activity.getWindow().getDecorView(), text);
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

    /** Two fingers down on the view, then the gesture cancelled before either is lifted. */
    private static void cancelledPinch(View view) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 10 + 50 * i;
            at[i].y = 10;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        Host.idle(300);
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
        return Screen.find(activity.getWindow().getDecorView(), text) != null;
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

    /** The crid of the cloud list's row at the index, as the list holds it. */
    private static String listed(int index) {
        List<VideoInfoModel> list = ((VideoDetailPresenter) PresenterFactory.getVideoDetailPresenter(PlayerType.PLAYER_TYPE_CLOUD))
                .getOutputData().getVideoList();
        return list == null || list.size() <= index ? null : list.get(index).getCrid();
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
