/*
 * Robolectric tests that log in as the demo camera's owner, open a motion recording from the
 * message tab in CloudAndCardPlayerActivity, and start downloads from its list of recordings.
 * download snapshots ThinDownloadManager's tasks and valid downloads before confirming and returns
 * the first model that appears afterwards; the file, the media store rows in Gallery,
 * VideoDownloadDbManager and the download screens are then checked against it.
 * HostApplication.api.holdVideo sets a byte count the tests wait for the file to reach, and -1
 * lets serving finish. playback sets the main and player fields that the tests use to navigate,
 * and end tears the player down after each test. Screens the app starts are taken from the
 * shadow's queue by next.
 */
package com.sohu.sohuipc.control.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.host.Gallery;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.host.Screen;
import com.sohu.sohuipc.model.VideoDownloadItem;
import com.sohu.sohuipc.model.VideoDownloadModel;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;
import com.sohu.sohuipc.player.ui.adapter.BaseRecyclerViewAdapter;
import com.sohu.sohuipc.player.ui.activity.CloudAndCardPlayerActivity;
import com.sohu.sohuipc.player.ui.activity.LocalPlayerActivity;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.activity.DownloadActivity;
import com.sohu.sohuipc.ui.activity.DownloadingActivity;
import com.sohu.sohuipc.ui.homepage.tabs.FragmentTabSwitcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ApiServer;

/** Downloading a recording from the playback list, and the downloaded and downloading lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a controller in a field so end can pause, stop and destroy it after each test.
     */
    private ActivityController<CloudAndCardPlayerActivity> player;
    /**
     * The home page playback opened, used later to reach My and the downloads screens.
     */
    private Activity main;

    /** A fresh process (no home page yet). */
    @Before
    public void phone() {
        FragmentTabSwitcher.getInstance(null, null, 0).clearInstance();
    }

    @Test
    public void recordingDownloadsFromThePlaybackList() throws Exception {
        Activity player = playback();
        // A null row downloads the recording the download mode selects by itself, the one playing.
        VideoDownloadModel download = download(player, null);
        File file = new File(download.getLocalPath());
        assertEquals(app.getString(R.string.net_wifi_download_tip), ShadowToast.getTextOfLatestToast());
        // Finished: the file (with its preview beside it) is in the media store and the table.
        assertTrue(Host.waitFor(() -> Gallery.rows.stream().anyMatch(row -> file.getPath().equals(row.getAsString(MediaStore.MediaColumns.DATA)))));
        assertArrayEquals(ApiServer.mp4(crid(download)), Files.readAllBytes(file.toPath()));
        // The preview is named after the crid with a .png suffix, in the same folder as the video.
        assertTrue(new File(file.getParent(), crid(download) + ".png").exists());
        assertTrue(VideoDownloadDbManager.getInstance().getCompletedList().contains(download));

        // Another one finishing while the downloads list shows its header: one header, with the new count.
        tap(main, "我的");
        main.findViewById(R.id.tv_share).performClick();
        Activity downloads = open(DownloadActivity.class);
        assertTrue(Host.waitFor(() -> Screen.texts(downloads).contains("已下载1个视频")));
        // Row 1 starts a second recording while the downloads screen is open, so its header must
        // update in place.
        download(player, 1);
        assertTrue(Host.waitFor(() -> Screen.texts(downloads).contains("已下载2个视频")));
        Host.idle(300);
        // After the idle, exactly one text may begin with the header's prefix: a second finished
        // download must not add another header.
        assertEquals(1, Screen.texts(downloads).stream().filter(text -> text.startsWith("已下载")).count());
    }

    @Test
    public void downloadsArePausedResumedPlayedAndDeleted() throws Exception {
        Activity player = playback();
        // Switches the list to that day's recordings, so the row indexes below refer to them.
        twoDaysAgo(player);
        // Set before starting, so the download cannot finish before the downloading list is
        // checked.
        HostApplication.api.holdVideo(1024);
        VideoDownloadModel download = download(player, 0);
        // The full content the server serves, against which the partial and the final file are
        // compared.
        byte[] served = ApiServer.mp4(crid(download));
        File file = new File(download.getLocalPath());

        tap(main, "我的");
        main.findViewById(R.id.tv_share).performClick();
        Activity downloads = open(DownloadActivity.class);
        assertTrue(Screen.texts(downloads).contains("1个视频正在下载"));
        // rl_container on the downloads screen opens the list of running downloads.
        downloads.findViewById(R.id.rl_container).performClick();
        Activity downloading = open(DownloadingActivity.class);
        RecyclerView list = (RecyclerView) downloading.findViewById(R.id.recycler_view_download);
        // The file reaching exactly 1024 bytes shows the hold point; a further 1024 is then
        // allowed so the row's progress can move past zero.
        assertTrue(Host.waitFor(() -> file.length() == 1024));
        HostApplication.api.holdVideo(1024);
        assertTrue(Host.waitFor(() -> ((ProgressBar) list.getChildAt(0).findViewById(R.id.pb_progress)).getProgress() > 0));
        Screen.show(downloading, "downloading");

        // A tap on a running row pauses it; holding again first keeps the file partial, so its
        // length lies strictly between 0 and the full size.
        list.getChildAt(0).findViewById(R.id.ll_container).performClick();
        HostApplication.api.holdVideo(1024);
        assertTrue(Host.waitFor(() -> Screen.texts(downloading).contains("已暂停")));
        assertTrue(file.length() > 0 && file.length() < served.length);
        HostApplication.api.holdVideo(-1);
        // With the hold lifted, a second tap resumes; the list empties once the download
        // completes, and the bytes must match exactly, so resuming continues the partial file
        // without corrupting it.
        list.getChildAt(0).findViewById(R.id.ll_container).performClick();
        assertTrue(Host.waitFor(() -> Screen.texts(downloading).contains(app.getString(R.string.downloading_no_video))));
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));

        // Both screens are closed and the downloads screen reopened, so its list is rebuilt with
        // the completed download.
        downloading.finish();
        downloads.finish();
        main.findViewById(R.id.tv_share).performClick();
        downloads = open(DownloadActivity.class);
        RecyclerView done = (RecyclerView) downloads.findViewById(R.id.recycler_view_download);
        View row = row(done, download);
        row.findViewById(R.id.ll_container).performClick();
        ActivityController<LocalPlayerActivity> local = Robolectric.buildActivity(LocalPlayerActivity.class,
                next(LocalPlayerActivity.class)).setup().visible();
        // The local player's input parcel carries the file's path as its URL, so playback reads
        // the downloaded file.
        assertEquals(file.getPath(), ((AbsPlayerInputData) local.getIntent().getParcelableExtra("vod_player_input_parcel")).getVideo().getUrl());
        assertTrue(Host.waitFor(SohuPlayerManager::isPlaying));
        // Torn down here, since end only handles the player field.
        local.pause().stop().destroy();

        // tv_rightbutton enters selection mode; the row tap selects it, and the delete button then
        // shows the count of selected rows.
        downloads.findViewById(R.id.tv_rightbutton).performClick();
        row(done, download).findViewById(R.id.ll_container).performClick();
        tap(downloads, "删除(1)");
        ShadowDialog.getLatestDialog().findViewById(R.id.middle_dialog_button_ok).performClick();
        assertTrue(Host.waitFor(() -> !file.exists()));
        assertTrue(Screen.texts(downloads).contains(app.getString(R.string.downloading_no_video)));
        assertFalse(ThinDownloadManager.getInstance().getValidDownloads().contains(download));
        // The database drops the entry asynchronously, hence the wait, after the file, the list
        // and the manager have already let it go.
        assertTrue(Host.waitFor(() -> !VideoDownloadDbManager.getInstance().getCompletedList().contains(download)));
    }

    @Test
    public void aFullCardStopsTheDownloadWhichIsThenDeletedFromTheDownloadingList() throws Exception {
        Activity player = playback();
        twoDaysAgo(player);
        // Root is registered with 1 << 20 = 1,048,576 blocks, of which only 10 are free and
        // available, so the download fails for lack of space.
        ShadowStatFs.registerStats("/", 1 << 20, 10, 10);
        VideoDownloadModel download = download(player, 1);

        tap(main, "我的");
        main.findViewById(R.id.tv_share).performClick();
        Activity downloads = open(DownloadActivity.class);
        assertTrue(Host.waitFor(() -> Screen.texts(downloads).contains(app.getString(R.string.status_download_faile))));
        downloads.findViewById(R.id.rl_container).performClick();
        Activity downloading = open(DownloadingActivity.class);
        RecyclerView list = (RecyclerView) downloading.findViewById(R.id.recycler_view_download);
        // The failed row in the downloading list names the lack of card space as its status.
        assertNotNull(Screen.find(row(list, download), app.getString(R.string.status_download_sdcard_not_enough)));

        // The downloading list enters selection mode through its delete text, not through
        // tv_rightbutton as the downloads screen does.
        tap(downloading, app.getString(R.string.delete));
        row(list, download).findViewById(R.id.ll_container).performClick();
        tap(downloading, "删除(1)");
        ShadowDialog.getLatestDialog().findViewById(R.id.middle_dialog_button_ok).performClick();
        Host.idle(300);
        assertTrue(Screen.texts(downloading).contains(app.getString(R.string.downloading_no_video)));
        assertFalse(ThinDownloadManager.getInstance().getAllTasks().contains(download));
        assertTrue(Host.waitFor(() -> !VideoDownloadDbManager.getInstance().getNotCompletedList().contains(download)));
    }

    /** The demo camera's owner opens the recording of a motion message, and the list of its recordings with it. */
    private Activity playback() {
        // The demo phone owns ApiServer's demo camera, whose motion message leads to a recording.
        Host.login(ApiServer.DEMO_PHONE);
        main = Host.open(ActivityIntents.mainActivityIntent(app));
        tap(main, "消息");
        // The message list loads asynchronously, so tapping waits for the message text to appear.
        Host.waitFor(() -> Screen.find(main.getWindow().getDecorView(), "画面有变化") != null);
        tap(main, "画面有变化");
        player = Robolectric.buildActivity(CloudAndCardPlayerActivity.class, next(CloudAndCardPlayerActivity.class)).setup().visible();
        // Waits for rows, which download's row indexes need.
        Host.waitFor(() -> ((RecyclerView) player.get().findViewById(R.id.vw_recyclerView_video_detail)).getChildCount() > 0);
        return player.get();
    }

    /** The player screen ends with the test, as when the process ends; the stand-in holds no video. */
    @After
    public void end() {
        // Lifting the hold keeps serving from staying stopped in the next test.
        HostApplication.api.holdVideo(-1);
        if (player != null) {
            player.pause().stop().destroy();
        }
    }

    /** Picks the date two days ago in the player's date list and waits for its recordings. */
    private static void twoDaysAgo(Activity player) {
        // 2 * 24 * 3600 * 1000L = 172,800,000 ms; the L makes the product a long before it is
        // subtracted.
        long day = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        tap(player, new SimpleDateFormat("MM月dd日").format(day));
        BaseRecyclerViewAdapter<?> list = (BaseRecyclerViewAdapter<?>)
                ((RecyclerView) player.findViewById(R.id.vw_recyclerView_video_detail)).getAdapter();
        String date = new SimpleDateFormat("yyyyMMdd").format(day);
        // The first item's start time, formatted as yyyyMMdd, must equal that day, so the list
        // holds the new day's recordings rather than the previous ones.
        assertTrue(Host.waitFor(() -> !list.getDataList().isEmpty() && date.equals(new SimpleDateFormat("yyyyMMdd")
                .format(((VideoInfoModel) list.getDataList().get(0)).getStartTime()))));
    }

    /**
     * Opens the download mode, selects the recording at the given row (none: the playing one the mode selects),
     * confirms and allows storage; returns the download the app made of it.
     */
    private VideoDownloadModel download(Activity player, Integer row) {
        RecyclerView list = (RecyclerView) player.findViewById(R.id.vw_recyclerView_video_detail);
        // Both lists are snapshotted, since a download may move from one to the other by the time
        // the wait checks.
        List<VideoDownloadModel> before = new ArrayList<>(ThinDownloadManager.getInstance().getAllTasks());
        before.addAll(ThinDownloadManager.getInstance().getValidDownloads());
        player.findViewById(R.id.iv_lite_video_download).performClick();
        Host.idle(300);
        if (row != null) {
            // getChildAt counts attached children only, so the row index is among the rows
            // currently laid out.
            list.getChildAt(row).performClick();
        }
        Host.idle(300);
        player.findViewById(R.id.tv_detail_bottom_confirm).performClick();
        allow(player);
        List<VideoDownloadModel> added = new ArrayList<>();
        // added is not cleared between polls; removeAll drops whatever was there before, and the
        // first remaining model is returned.
        assertTrue(Host.waitFor(() -> {
            added.addAll(ThinDownloadManager.getInstance().getAllTasks());
            added.addAll(ThinDownloadManager.getInstance().getValidDownloads());
            added.removeAll(before);
            return !added.isEmpty();
        }));
        return added.get(0);
    }

    private static String crid(VideoDownloadModel download) {
        // Drops the 5-character prefix, so a video id of crid_c1 gives c1.
        return download.getVideoId().substring("crid_".length());
    }

    /** The user allows what the activity asked the system for, if it asked. */
    private void allow(Activity activity) {
        // Lets the permission request made after the confirm be posted before it is read.
        Host.idle(300);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // No request means the permission was already granted, so nothing is answered.
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
    }

    /** The next screen of the type the app started, opened. */
    private Activity open(Class<? extends Activity> type) {
        return Host.open(next(type));
    }

    private Intent next(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        Host.waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Intents of other screens are taken off the queue and dropped.
                found[0] = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        // A missing screen fails here by name rather than later on a null intent.
        if (found[0] == null) {
            throw new AssertionError(type.getSimpleName() + " did not open");
        }
        return found[0];
    }

    /** The row of the list that shows the download's recording. */
    private static View row(RecyclerView list, VideoDownloadModel download) {
        Host.idle(300);
        // The name is built the way the list builds it; only attached rows are searched.
        String name = VideoDownloadItem.buildDownloadVideoData(download).getVideoName();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.find(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps the shown text, as a finger on its clickable row or button. */
    private static void tap(Activity activity, String text) {
        View view = Screen.find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + Screen.texts(activity));
        }
        // Climbs from the view showing the text up to its nearest clickable ancestor, such as the
        // row holding it.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.idle(300);
    }
}
