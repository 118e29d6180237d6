package com.sohu.sohuipc.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import com.android.sohu.sdk.common.toolbox.SerializeUtils;
import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.lib.media.core.PlayType;
import com.sohu.lib.media.player.PlayerCloseType;
import com.sohu.lib.media.view.VideoView;
import com.sohu.sohuipc.control.rtp.RtpConnectionManager;
import com.sohu.sohuipc.host.Host;
import com.sohu.sohuipc.host.HostApplication;
import com.sohu.sohuipc.log.statistic.items.VideoPlayLogItem;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.callback.PlayerListener;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.model.CardVideoRecordData;
import com.sohu.sohuipc.player.model.CloudMotionListDataModel;
import com.sohu.sohuipc.player.model.PlayerStateParams;
import com.sohu.sohuipc.player.model.enums.PlayerStep;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.CloudPlayerInputData;
import com.sohu.sohuipc.player.model.playerdata.SohuPlayData;
import com.sohu.sohuipc.player.util.VideoInfoUtils;
import com.sohu.sohuvideo.sdk.android.db.OpenDbManager;
import com.sohu.sohuvideo.sdk.android.models.StatisticItem;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The player's state rules as a playback screen drives them (SohuPlayerManager over the screen's
 * VideoView, as RealPlayPresenter does), the play statistics a play leaves, and the time/record
 * lookups over the card blocks, motion blocks and recordings as the server names them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerRulesTest {

    /** The close reports the player gave, with the state it handed back for the next start. */
    private final List<PlayerStateParams> closes = new ArrayList<>();
    private final List<Boolean> vvStarts = new ArrayList<>();
    private Activity screen;
    private VideoView view;

    @Before
    public void screen() {
        screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
        // As a player screen does when it is made: a fresh player state.
        SohuPlayerManager.initPlayer(screen);
        view = new VideoView(screen);
        ((FrameLayout) screen.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(720, 405));
    }

    @Test
    public void aPlayPausesResumesSeeksAndEndsAndIsCounted() {
        assertFalse(SohuPlayerManager.isStarted());
        play("crid-play", 0, null);
        assertTrue(SohuPlayerManager.isStarted());
        assertEquals(Arrays.asList(true), vvStarts);

        // Paused, it holds its place; it resumes on from there.
        assertTrue(Host.waitFor(() -> position() >= 1000));
        SohuPlayerManager.pausePlayback();
        assertFalse(SohuPlayerManager.isPlaying());
        assertTrue(SohuPlayerManager.isPrepared());
        int held = position();
        assertFalse(Host.waitFor(() -> position() != held));
        SohuPlayerManager.startOrResume();
        assertTrue(Host.waitFor(() -> SohuPlayerManager.isPlaying() && position() > held));

        // Sought near its end, it ends: the state handed back marks the video finished.
        SohuPlayerManager.seekTo(58500);
        assertTrue(Host.waitFor(() -> !closes.isEmpty()));
        PlayerStateParams end = closes.get(0);
        assertEquals(PlayerCloseType.TYPE_COMPLETE, end.getCloseType());
        assertEquals(PlayerStep.STEP_MOVIE_END, end.getStep());
        assertTrue(end.getPosition() >= 58500);
        assertFalse(SohuPlayerManager.isPlaying());

        // Played again with that state, the finished video starts over from its beginning.
        closes.clear();
        play("crid-play", 0, end);
        assertTrue(started() < 58500);
        assertEquals(Arrays.asList(true, true), vvStarts);

        // The statistics: a play count, its real start, and its end, for the recording's crid.
        assertTrue(Host.waitFor(() -> counted("crid-play").containsAll(Arrays.asList("playCount", "videoStart", "videoends"))));
    }

    @Test
    public void aBreakOffResumesWhereItStoppedAndFailedStartsCloseWithAnError() {
        play("crid-break", 0, null);
        assertTrue(Host.waitFor(() -> position() >= 1500));
        // Leaving the screen breaks the play off; the state keeps the place.
        SohuPlayerManager.stopPlayback2(PlayerCloseType.TYPE_PAUSE_BREAK_OFF);
        assertFalse(SohuPlayerManager.isPlaying());
        assertTrue(Host.waitFor(() -> !closes.isEmpty()));
        PlayerStateParams off = closes.get(0);
        assertEquals(PlayerCloseType.TYPE_PAUSE_BREAK_OFF, off.getCloseType());
        assertTrue(off.getPosition() >= 1500);

        // Back on the screen, the same recording goes on from there, counted as a break-off, not a new play.
        SohuPlayData again = play("crid-break", 0, off);
        assertEquals(off.getPosition(), again.getStartPosition());
        assertTrue(started() >= off.getPosition());
        assertEquals(Arrays.asList(true, false), vvStarts);
        assertTrue(Host.waitFor(() -> counted("crid-break").contains("breakoff")));
        assertEquals(1, counted("crid-break").stream().filter("playCount"::equals).count());
        // Another recording with that state starts where it was asked to.
        SohuPlayerManager.stopPlayback2(PlayerCloseType.TYPE_PAUSE_BREAK_OFF);
        assertTrue(Host.waitFor(() -> closes.size() == 2));
        play("crid-other", 3000, closes.get(1));
        assertTrue(started() >= 3000);

        // A recording whose address is the text "null" does not open: the player closes with an error.
        SohuPlayerManager.start(screen.getApplicationContext(), view, data("crid-bad", 0), null, listener());
        SohuPlayerManager.startOrResume();
        assertEquals(PlayerCloseType.TYPE_ERROR, last().getCloseType());
        assertFalse(SohuPlayerManager.isPlaying());
        // With no network an online recording does not open either.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int before = closes.size();
        SohuPlayerManager.start(screen.getApplicationContext(), view, data("crid-offline", 0), null, listener());
        SohuPlayerManager.startOrResume();
        assertEquals(before + 1, closes.size());
        assertEquals(PlayerCloseType.TYPE_ERROR, last().getCloseType());
        Host.idle(1000);
        assertFalse(SohuPlayerManager.isPlaying());
    }

    @Test
    public void cardRecordingsAreFoundByTimeInTheirBlocks() throws Exception {
        // Two stretches on the card, as the server sends them (ms): 10:00-10:30 and 11:00-12:30.
        long h = 3600000L;
        long day = 1700000000000L;
        CardVideoRecordData card = (CardVideoRecordData) new DefaultResultParser(CardVideoRecordData.class).parse(null,
                "{\"status\":200,\"data\":{\"tf_card_status\":1,\"tf_card_records\":[{\"start\":" + (day + 10 * h) + ",\"end\":"
                        + (day + 10 * h + h / 2) + "},{\"start\":" + (day + 11 * h) + ",\"end\":" + (day + 12 * h + h / 2) + "}]}}");
        RtpConnectionManager.getInstance().setStreamUrl("ws://stream.test/rtc");

        // The card plays from an hour before its newest end, 11:30, half an hour into the second stretch.
        VideoInfoModel init = VideoInfoUtils.createInitVideo(card.getData(), "SN1", "T1");
        assertEquals(day + 11 * h + h / 2, init.getStartPos());
        assertEquals(day + 11 * h, init.getStartTime());
        assertEquals(h / 2, init.getLength());
        assertTrue(init.isCardVideo());
        assertTrue(init.getUrl().startsWith("ws://stream.test/rtc?token=T1&roomid=SN1&"));
        // When that hour falls in a gap, from the start of the next stretch.
        card.getData().getCardVideoBlocks().get(1).setEnd(day + 11 * h + 3 * h / 4);
        init = VideoInfoUtils.createInitVideo(card.getData(), "SN1", "T1");
        assertEquals(day + 11 * h, init.getStartPos());
        assertEquals(0, init.getLength());

        // A chosen time inside a stretch plays from its place in it; a gap or a stretch's end has nothing.
        VideoInfoModel at = VideoInfoUtils.createCurrentVideo(card.getData(), "SN1", "T1", day + 10 * h + 60000);
        assertEquals(day + 10 * h, at.getStartTime());
        assertEquals(day + 10 * h + 60000, at.getStartPos());
        assertEquals(60000, at.getLength());
        assertNull(VideoInfoUtils.createCurrentVideo(card.getData(), "SN1", "T1", day + 10 * h + h / 2));
        assertNull(VideoInfoUtils.createCurrentVideo(card.getData(), "SN1", "T1", day + 9 * h));
        // After a gap comes the next stretch; after the last, none.
        assertEquals(day + 11 * h, VideoInfoUtils.findNextBlockStart(card.getData(), day + 10 * h + h / 2));
        assertEquals(-1, VideoInfoUtils.findNextBlockStart(card.getData(), day + 11 * h));
    }

    @Test
    public void cloudRecordingsAndMotionsAreFoundByTime() throws Exception {
        // A motion at 5 s lasting 3 s (its length in seconds, its start in ms, as the server sends them).
        CloudMotionListDataModel motions = (CloudMotionListDataModel) new DefaultResultParser(CloudMotionListDataModel.class)
                .parse(null, "{\"status\":200,\"data\":{\"cloudMotionList\":[{\"start\":5000,\"length\":3}]}}");
        assertFalse(VideoInfoUtils.isInMotionBlock(4999, motions.getData().getCloudMotionList()));
        assertTrue(VideoInfoUtils.isInMotionBlock(5000, motions.getData().getCloudMotionList()));
        assertTrue(VideoInfoUtils.isInMotionBlock(7999, motions.getData().getCloudMotionList()));
        assertFalse(VideoInfoUtils.isInMotionBlock(8000, motions.getData().getCloudMotionList()));

        // A day's recordings: the one holding a time is found, and plays from its place in it.
        long day = 1700000000000L;
        VideoInfoModel first = recording("c1", day, 60);
        VideoInfoModel second = recording("c2", day + 120000, 60);
        List<VideoInfoModel> list = Arrays.asList(first, second);
        assertSame(second, VideoInfoUtils.findVideoAt(day + 150000, list));
        assertEquals(30000, second.getStartPos());
        assertNull(VideoInfoUtils.findVideoAt(day + 90000, list));
        assertTrue(VideoInfoUtils.isSameDay(day + 1000, list));
        assertFalse(VideoInfoUtils.isSameDay(day + 24 * 3600000L, list));
        assertFalse(VideoInfoUtils.isSameDay(day, new ArrayList<VideoInfoModel>()));

        // Each player kind deletes and looks up its recordings by its own id.
        first.setTrid("t1");
        first.setDrid("d1");
        assertEquals("c1", VideoInfoUtils.getRidByPlayerType(first, PlayerType.PLAYER_TYPE_CLOUD));
        assertEquals("t1", VideoInfoUtils.getRidByPlayerType(first, PlayerType.PLAYER_TYPE_DELAY));
        assertEquals("d1", VideoInfoUtils.getRidByPlayerType(first, PlayerType.PLAYER_TYPE_ABNORML));
        assertNull(VideoInfoUtils.getRidByPlayerType(first, PlayerType.PLAYER_TYPE_CARD));
        // A time-lapse is still being made in states 0-2 and finished in state 4.
        for (int status = 0; status <= 4; status++) {
            first.setTrecord_status(status);
            assertEquals(status <= 2, VideoInfoUtils.isRecording(first));
            assertEquals(status == 4, VideoInfoUtils.isRecordFinished(first));
        }
    }

    // ---- the screen's part ----

    /**
     * Plays the cloud recording as a playback screen does (RealPlayPresenter.startPlay): the
     * manager is handed the screen's view, the play data and the state the last close handed back,
     * the final address is set and playing starts. Returns once it plays.
     */
    private SohuPlayData play(String crid, int from, PlayerStateParams last) {
        SohuPlayData data = data(crid, from);
        SohuPlayerManager.start(screen.getApplicationContext(), view, data, last, listener());
        data.setFinalPlayUrl(data.getPlayPath());
        SohuPlayerManager.startOrResume();
        assertTrue(Host.waitFor(SohuPlayerManager::isPlaying));
        return data;
    }

    private static SohuPlayData data(String crid, int from) {
        VideoInfoModel video = recording(crid, 1700000000000L, 60);
        video.setUrl(crid.equals("crid-bad") ? "null" : HostApplication.api.baseUrl() + "/files/video/" + crid + ".mp4");
        SohuPlayData data = SohuPlayData.buildCloudData(from, video, new CloudPlayerInputData(video, 100, new ExtraCameraSetting()));
        data.setFinalPlayUrl(video.getUrl());
        return data;
    }

    private static VideoInfoModel recording(String crid, long start, int seconds) {
        VideoInfoModel video = new VideoInfoModel();
        video.setCrid(crid);
        video.setStartTime(start);
        video.setLength(seconds);
        return video;
    }

    private PlayerStateParams last() {
        return closes.get(closes.size() - 1);
    }

    /** Where the play is once the player has reported a place. */
    private static int started() {
        assertTrue(Host.waitFor(() -> position() > 0));
        return position();
    }

    private static int position() {
        return SohuPlayerManager.getVideoHeight();
    }

    /** The play-statistics messages stored for sending about the video, oldest first. */
    private static List<String> counted(String vid) {
        List<String> out = new ArrayList<>();
        for (StatisticItem item : OpenDbManager.getInstance(RuntimeEnvironment.getApplication()).getStatisticDao().loadAll()) {
            Object sent = SerializeUtils.deserialize(item.getLogable());
            if (sent instanceof VideoPlayLogItem && vid.equals(((VideoPlayLogItem) sent).getVideoId())) {
                out.add(((VideoPlayLogItem) sent).getMsg());
            }
        }
        return out;
    }

    /** The screen's listener: the close reports and whether the start was counted as a new play. */
    private PlayerListener listener() {
        return new PlayerListener() {
            @Override public void onFullScreenChanged(boolean vvSent) { vvStarts.add(vvSent); }
            @Override public void onPlayerClosedWithState(PlayerCloseType type, int err, PlayerStateParams state) { closes.add(state); }
            @Override public void onDestroy() { }
            @Override public void onSeekTo(long ms) { }
            @Override public void onStop() { }
            @Override public void onPause() { }
            @Override public void onResume() { }
            @Override public void onComplete() { }
            @Override public void onSpeedChanged(float speed) { }
            @Override public void onProgressChanged(int position) { }
            @Override public void onSizeChanged(int width, int height) { }
            @Override public void onPlayStart() { }
            @Override public void onPlayTypeChanged(PlayType playType) { }
            @Override public void onUrlChanged(String url) { }
            @Override public void onDrmStageChange(int stage) { }
            @Override public void onPlayerClosed(PlayerCloseType type, int err) { }
            @Override public void onErrorMessage(int what, String message) { }
            @Override public void onViewportChanged(int width, int height, int duration, int type) { }
            @Override public void onBufferUpdate(int percent, int buffered, int speed) { }
            @Override public void onTimeUpdate(long ms) { }
            @Override public void onStatusChanged(int before, int now) { }
        };
    }
}
