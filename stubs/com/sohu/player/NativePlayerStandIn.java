/*
 * Stand-in for the player library's native part (its decoder/renderer .so files, which can't be
 * had): the Java methods SohuMediaPlayer, SohuMediaEncoder and SohuVideoRender declared `native`
 * call these instead, with the same arguments. It decodes nothing. An opened item is "played" by
 * the clock: prepared with the duration the item carries (or DEFAULT_DURATION_MS) and a
 * DEFAULT_WIDTH x DEFAULT_HEIGHT picture, the position advances every TICK_MS while playing, seeks,
 * pauses, stops and the end are reported through SohuMediaPlayer.RecvMessage like the library
 * does, and each tick hands a solid-colour picture to the surface or renderer the player set.
 * Screenshots are JPEG files (of the picture when given YUV420P, else of the solid colour); an
 * encoder recording is an mp4 container (ftyp, then an mdat of the pictures and sound as they came,
 * uncoded and with no index); a screen recording is an empty file. There is no DRM module
 * (createDRMEnv fails); the camera's card opens.
 */
package com.sohu.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Keeps one Slot per player handle in SLOTS, made on first use by slot() and dropped only by
 * MoviePlayerRelease, so a call after release starts again from an empty slot. Messages reach a
 * player only once MoviePlayerCreate has stored it, because send skips a slot with no player.
 * OpenMovie sets the duration and the clamped start position, and PlayMovie schedules the slot's
 * ticker on the single shared CLOCK thread. Each tick then advances the position by TICK_MS times
 * the rate (1000 ms at rate 2), except on the first tick after opening, before it draws through
 * showFrame and reports. Encoder recordings are kept in RECORDINGS under ids counted from 1, so a
 * 0 from initEncoder means the file could not be written.
 */
class NativePlayerStandIn {
    static final int DEFAULT_DURATION_MS = 60000;
    static final int DEFAULT_WIDTH = 1280;
    static final int DEFAULT_HEIGHT = 720;
    static final int TICK_MS = 500;
    /** The picture's colour, as RGB and as the YUV the software renderer takes. */
    static final int FRAME_RGB = Color.rgb(40, 70, 110);
    private static final byte FRAME_Y = (byte) 66;
    private static final byte FRAME_U = (byte) 153;
    private static final byte FRAME_V = (byte) 110;

    // The library's messages to SohuMediaPlayer.RecvMessage.
    private static final int MSG_BUF_PERCENT = 3;
    private static final int MSG_OPEN_SUCCESS = 4;
    private static final int MSG_OPEN_ERR = 5;
    private static final int MSG_CURRENT_POS = 6;
    private static final int MSG_WILL_PLAY = 7;
    private static final int MSG_PLAY_END = 13;
    private static final int MSG_CURRENT_PLAYER_TYPE = 15;
    private static final int MSG_FIRST_FRAME = 202;

    private static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor();
    private static final Map<Integer, Slot> SLOTS = new HashMap<Integer, Slot>();
    private static final Map<Long, Object[]> RECORDINGS = new HashMap<Long, Object[]>();
    private static long nextRecording = 1;
    /** An mp4's ftyp box, then the header of its mdat box (size filled in when the recording ends). */
    private static final byte[] MP4_HEAD = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 0, 8, 'm', 'd', 'a', 't'};
    private static SohuIPCErrorListener ipcListener;

    /** One player: its item, clock and the surface it shows on. */
    private static class Slot {
        SohuMediaPlayer player;
        int playerType;
        int duration;
        int position;
        float rate = 1f;
        boolean opened;
        boolean playing;
        /** False until the first tick after opening, which shows the start position and the first frame. */
        boolean ticked;
        Object surface;
        Object renderer;
        ScheduledFuture<?> ticker;
        String recordPath;
        Object recordListener;
    }

    private static synchronized Slot slot(int handle) {
        Slot s = SLOTS.get(handle);
        if (s == null) {
            s = new Slot();
            SLOTS.put(handle, s);
        }
        return s;
    }

    static void loadLibrary(String name) {
    }

    // ---- player life ----

    static boolean MoviePlayerCreate(int handle, Object obj, int sdkLevel, String model, int width, int height) {
        slot(handle).player = (SohuMediaPlayer) obj;
        return true;
    }

    static boolean MoviePlayerRelease(int handle) {
        synchronized (NativePlayerStandIn.class) {
            Slot s = SLOTS.remove(handle);
            if (s != null) {
                stopClock(s);
            }
        }
        return true;
    }

    static void SelectPlayerType(int handle, int type) {
        slot(handle).playerType = type;
    }

    static boolean OpenMovie(int handle, Object itemInfo) {
        Slot s = slot(handle);
        SohuMediaPlayerItem item = (SohuMediaPlayerItem) itemInfo;
        synchronized (s) {
            if (item == null || item.path == null || item.path.length() == 0) {
                send(s, MSG_OPEN_ERR, 0);
                return false;
            }
            s.duration = item.duration > 0 ? item.duration : DEFAULT_DURATION_MS;
            s.position = Math.max(0, Math.min(item.startPos, s.duration));
            s.opened = true;
            s.playing = false;
            s.ticked = false;
        }
        send(s, MSG_CURRENT_PLAYER_TYPE, s.playerType);
        send(s, MSG_OPEN_SUCCESS, 0);
        return true;
    }

    static boolean StartMovie(int handle) {
        Slot s = slot(handle);
        send(s, MSG_BUF_PERCENT, 100);
        send(s, MSG_WILL_PLAY, 0);
        return true;
    }

    static boolean PlayMovie(int handle) {
        final Slot s = slot(handle);
        synchronized (s) {
            s.playing = true;
            if (s.ticker == null) {
                s.ticker = CLOCK.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        tick(s);
                    }
                }, 0, TICK_MS, TimeUnit.MILLISECONDS);
            }
        }
        return true;
    }

    static boolean PauseMovie(int handle) {
        Slot s = slot(handle);
        synchronized (s) {
            s.playing = false;
        }
        return true;
    }

    static int SeekMovie(int handle, int msec) {
        final Slot s = slot(handle);
        synchronized (s) {
            s.position = Math.max(0, Math.min(msec, s.duration));
            s.playing = false;
        }
        // Ready again at the new place; the player then plays on if it was asked to.
        CLOCK.schedule(new Runnable() {
            @Override
            public void run() {
                send(s, MSG_BUF_PERCENT, 100);
                send(s, MSG_WILL_PLAY, 0);
            }
        }, 200, TimeUnit.MILLISECONDS);
        return 0;
    }

    static boolean StopMovie(int handle) {
        stopClock(slot(handle));
        return true;
    }

    static boolean ReleaseMovie(int handle) {
        Slot s = slot(handle);
        stopClock(s);
        synchronized (s) {
            s.opened = false;
            s.surface = null;
            s.renderer = null;
        }
        return true;
    }

    private static void stopClock(Slot s) {
        synchronized (s) {
            s.playing = false;
            if (s.ticker != null) {
                s.ticker.cancel(false);
                s.ticker = null;
            }
        }
    }

    private static void tick(Slot s) {
        int pos;
        boolean end = false;
        boolean first;
        synchronized (s) {
            if (!s.playing || !s.opened) {
                return;
            }
            first = !s.ticked;
            if (!first) {
                s.position += (int) (TICK_MS * s.rate);
            }
            s.ticked = true;
            if (s.position >= s.duration) {
                s.position = s.duration;
                s.playing = false;
                end = true;
            }
            pos = s.position;
        }
        showFrame(s);
        if (first) {
            send(s, MSG_FIRST_FRAME, 0);
        }
        send(s, MSG_CURRENT_POS, pos);
        if (end) {
            stopClock(s);
            send(s, MSG_PLAY_END, 0);
        }
    }

    /**
     * Puts the solid-colour picture on the decoder surface (hardware or plain drawing) or into the
     * software renderer's buffer, where there is one to show it.
     */
    private static void showFrame(Slot s) {
        Object surface;
        Object renderer;
        synchronized (s) {
            surface = s.surface;
            renderer = s.renderer;
        }
        if (renderer instanceof SohuVideoRender && !((SohuVideoRender) renderer).isHardwareSurface()) {
            ((SohuVideoRender) renderer).repaint(SohuVideoRender.PicFormat.TEA_PIX_FORMAT_YUV420P.value(),
                    DEFAULT_WIDTH, DEFAULT_HEIGHT);
            return;
        }
        if (surface instanceof Surface && ((Surface) surface).isValid()) {
            try {
                Canvas canvas = ((Surface) surface).lockCanvas(null);
                canvas.drawColor(FRAME_RGB);
                ((Surface) surface).unlockCanvasAndPost(canvas);
            } catch (RuntimeException e) {
                DLog.w("NativePlayerStandIn", "surface not drawable: " + e);
            }
        }
    }

    private static void send(Slot s, int type, int arg) {
        SohuMediaPlayer player = s.player;
        if (player != null) {
            player.RecvMessage(type, arg, null);
        }
    }

    // ---- surface ----

    static void SetSurfaceView(int handle, Object surface, int displayMode, Object param) {
        Slot s = slot(handle);
        synchronized (s) {
            s.surface = surface;
            s.renderer = param;
        }
    }

    static void SurfaceViewReady(int handle) {
    }

    static void SurfaceCreated(int handle) {
    }

    static void SurfaceDestoryed(int handle) {
        Slot s = slot(handle);
        synchronized (s) {
            s.surface = null;
        }
    }

    static void SurfaceChangeEnd(int handle) {
    }

    /** Fills the software renderer's YUV420P buffer with the picture. */
    static boolean paint(int handle, int width, int height, byte[] pictureBuf) {
        return paint(handle, width, height, ByteBuffer.wrap(pictureBuf));
    }

    static boolean paint(int handle, int width, int height, ByteBuffer buffer) {
        int size = buffer.capacity();
        int ySize = size * 2 / 3;
        int cSize = (size - ySize) / 2;
        for (int i = 0; i < size; i++) {
            buffer.put(i, i < ySize ? FRAME_Y : i < ySize + cSize ? FRAME_U : FRAME_V);
        }
        return true;
    }

    // ---- information ----

    static int GetMovieDuration(int handle) {
        return slot(handle).duration;
    }

    static int GetMovieWidth(int handle) {
        return slot(handle).opened ? DEFAULT_WIDTH : 0;
    }

    static int GetMovieHeight(int handle) {
        return slot(handle).opened ? DEFAULT_HEIGHT : 0;
    }

    /** Everything counts as loaded. */
    static long GetBufferLength(int handle) {
        Slot s = slot(handle);
        return s.duration - s.position;
    }

    static int getCachePos(int handle) {
        return slot(handle).duration;
    }

    static int GetMovieBitrate(int handle) {
        return 0;
    }

    static int GetVideoFrameRate(int handle) {
        return 1000 / TICK_MS;
    }

    static int GetAudioBytesPerSecond(int handle) {
        return 0;
    }

    static int GetVideoBytesPerSecond(int handle) {
        return 0;
    }

    static int GetDownloadSpeed(int handle) {
        return 0;
    }

    static int SetPlaybackRate(int handle, float value) {
        slot(handle).rate = value;
        return 0;
    }

    static float GetPlaybackRate(int handle) {
        return slot(handle).rate;
    }

    static String getSohuPlayerVersionInfo(int handle) {
        return getSOBuildVersion();
    }

    static String getSOBuildVersion() {
        return "stand-in";
    }

    static int GetAudiotrackSessionID(int handle) {
        return 0;
    }

    static Object GetMediacodecObject(int handle) {
        return null;
    }

    // ---- settings without effect here ----

    static boolean setMute(int handle, int isMute) {
        return true;
    }

    static void setVolume(int handle, int volume) {
    }

    static void setAppFilePath(int handle, String path) {
    }

    static void setAppLibPath(int handle, String path) {
    }

    static int SetHttpUserAgent(int handle, String userAgent) {
        return 0;
    }

    static int SetHttpKeyValue(int handle, int count, String key1, String key2, String key3) {
        return 0;
    }

    static void SetxxKey(int handle, String key) {
    }

    /** The cache server is taken as started. */
    static int setCacheSpace(int handle, int cacheSize, int cacheTime, String dirPath) {
        return 1;
    }

    static boolean addPreloadVideoItemsNative(int handle, Object[] items) {
        return true;
    }

    static boolean OpenMovieCache(int handle, String cacheHost, String key, String url, String cachePath,
                                  int from, int interval, int newDownload) {
        return false;
    }

    static void WillExitClient() {
    }

    static void enableShowLog(int level) {
    }

    static void onMainThreadCallMethod(int handle, int type) {
    }

    static void dlnaStart(int handle, String videoUrl, String vid, String path, Object player) {
    }

    static void dlnaStop(int handle) {
    }

    // ---- DRM and the camera's card ----

    static int createDRMEnv(int enNet, String phoneNumber) {
        return -1;
    }

    static String getOfflineDRMUrl(String url) {
        return null;
    }

    static int destroyDRMEnv() {
        return 0;
    }

    static int getDRMCacheLength() {
        return 0;
    }

    static int getDRMTaskCount() {
        return 0;
    }

    static int createIPCEnv(int enNet, String address, Object listener) {
        ipcListener = (SohuIPCErrorListener) listener;
        return 0;
    }

    static int destroyIPCEnv() {
        ipcListener = null;
        return 0;
    }

    static int openIPC(String deviceName) {
        if (ipcListener != null) {
            ipcListener.ipcErrorCallBack(0);
        }
        return 0;
    }

    static int closeIPC() {
        return 0;
    }

    // ---- screenshots and recordings ----

    /**
     * Writes a JPEG of the picture to path: YUV420P data (type 0) as it is, anything else (such
     * as a coded frame) as the solid colour.
     */
    static void onSaveJpg(int type, ByteBuffer buffer, int width, int height, String path, Object listener) {
        SohuScrotListener l = (SohuScrotListener) listener;
        try {
            OutputStream out = new FileOutputStream(newFile(path));
            try {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                if (type == 0) {
                    bitmap.setPixels(argb(buffer, width, height), 0, width, 0, 0, width, height);
                } else {
                    bitmap.eraseColor(FRAME_RGB);
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                bitmap.recycle();
            } finally {
                out.close();
            }
            if (l != null) {
                l.ScrotSuccessed(path);
            }
        } catch (IOException e) {
            DLog.e("NativePlayerStandIn", "screenshot failed: " + e);
            if (l != null) {
                l.ScrotFailed();
            }
        }
    }

    /** I420 (Y, then U, then V planes) to ARGB pixels. */
    private static int[] argb(ByteBuffer i420, int width, int height) {
        int ySize = width * height;
        int[] out = new int[ySize];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = (j / 2) * (width / 2) + i / 2;
                int y = (i420.get(j * width + i) & 0xff) - 16;
                int u = (i420.get(ySize + c) & 0xff) - 128;
                int v = (i420.get(ySize + ySize / 4 + c) & 0xff) - 128;
                out[j * width + i] = Color.rgb(clamp((298 * y + 409 * v + 128) >> 8),
                        clamp((298 * y - 100 * u - 208 * v + 128) >> 8), clamp((298 * y + 516 * u + 128) >> 8));
            }
        }
        return out;
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }

    private static File newFile(String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    static int SohuScreenRecordStart(int handle, String fileName, Object listener) {
        try {
            newFile(fileName).createNewFile();
        } catch (IOException e) {
            return -1;
        }
        Slot s = slot(handle);
        s.recordPath = fileName;
        s.recordListener = listener;
        return 0;
    }

    static void SohuScreenRecordStop(int handle) {
        Slot s = slot(handle);
        if (s.recordListener != null) {
            ((SohuEncodeListener) s.recordListener).onEncoderStop(s.recordPath);
        }
        s.recordListener = null;
    }

    static synchronized long initEncoder(int encoderType, int width, int height, int bitrate, int audioBitrate,
                                         String path, Object listener) {
        try (OutputStream out = new FileOutputStream(newFile(path))) {
            out.write(MP4_HEAD);
        } catch (IOException e) {
            return 0;
        }
        long id = nextRecording++;
        RECORDINGS.put(id, new Object[]{path, listener});
        return id;
    }

    static void uninitEncoder(long id) {
        Object[] recording;
        synchronized (NativePlayerStandIn.class) {
            recording = RECORDINGS.remove(id);
            if (recording != null) {
                // The mdat box's size: all that follows the ftyp box.
                try (RandomAccessFile file = new RandomAccessFile((String) recording[0], "rw")) {
                    file.seek(MP4_HEAD.length - 8);
                    file.writeInt((int) (file.length() - MP4_HEAD.length + 8));
                } catch (IOException e) {
                    DLog.e("NativePlayerStandIn", "recording not closed: " + e);
                }
            }
        }
        if (recording != null && recording[1] != null) {
            ((SohuEncodeListener) recording[1]).onEncoderStop((String) recording[0]);
        }
    }

    static void encodePcm(long id, ByteBuffer pcmBuffer, long timestamp) {
        append(id, pcmBuffer);
    }

    static void encodePicture(long id, int encoderType, ByteBuffer yuvBuffer, int timeStampSec, int timeStampUsec,
                              long timestamp) {
        append(id, yuvBuffer);
    }

    /** Adds the data to the recording's mdat box. */
    private static synchronized void append(long id, ByteBuffer data) {
        Object[] recording = RECORDINGS.get(id);
        if (recording == null || data == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream((String) recording[0], true)) {
            out.getChannel().write(data.duplicate());
        } catch (IOException e) {
            DLog.e("NativePlayerStandIn", "recording write failed: " + e);
        }
    }
}
