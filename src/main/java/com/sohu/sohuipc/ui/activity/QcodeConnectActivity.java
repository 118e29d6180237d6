/*
 * Shows a pairing code in two forms: a QR image that encodes the first string passed in, and the
 * same string turned into a WAV tone file that is played aloud. onCreate draws the QR code, which
 * also builds the expiry alarm and registers its receiver. onResume schedules that alarm, onPause
 * cancels it, and the expiry time itself is kept on the application object. The audio is encoded
 * and written to disk on a pool thread, then loaded on the main thread through mHandler.
 * Asynchronous preparation then starts playback and the animated indicator. When the half-hour
 * alarm broadcast arrives, QuitReceiver clears the stored expiry and closes the screen.
 */
package com.sohu.sohuipc.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.DraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.sweep.encoding.QrCodeEncoder;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuvideo.sdk.android.storage.SohuStorageManager;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;
import com.wavetrans.sdk.WaveTrans;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class QcodeConnectActivity extends BaseSettingActivity implements View.OnClickListener {
    private static final String TAG = "QcodeConnectActivity";
    private static final String ACTION_QUIT = "action_qdcode_quit";

    /**
     * The payload for both the QR code and the sound. mTimeStamp is only passed on to the connect
     * screen.
     */
    private String mContent;
    private String mTimeStamp;
    private static final String FILE_NAME = "bind.wav";
    private static final int REQUESTCODE_BACK = 9999;

    private ImageView mIvQcode;
    private View mTvNoSound;
    private View mBtnConnect;
    private TextView textView2;
    private DraweeView imageVoice;
    private View mBtnVoiceRetry;

    private MediaPlayer mediaPlayer;
    private String filePath;

    /**
     * 30 minutes, which is 1,800,000 ms.
     */
    private final static long HALF_HOUR = 1000 * 60 * 30;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    /**
     * Created when the activity is constructed on the main thread, so posted tasks run on the main
     * thread.
     */
    private Handler mHandler = new Handler();
    private QuitReceiver backAlert = new QuitReceiver();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this.getApplicationContext();
        parseIntent();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateAlarm();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopVoice();
        stopAlarmLock();
    }

    @Override
    protected void parseIntent() {
        if (getIntent() != null) {
            // Index 0 becomes the content and index 1 the timestamp. A null or empty list leaves
            // both null, and a one-element list leaves the timestamp null.
            List<String> stringList = getIntent().getStringArrayListExtra("string_list");
            if (CollectionUtils.isNotEmpty(stringList)) {
                mContent = stringList.get(0);
                if (stringList.size() > 1) {
                    mTimeStamp = stringList.get(1);
                }
            }
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_connect_qcode);
        mTitleBar = findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, view -> finish(), 0, 0);
        mIvQcode = findViewById(R.id.iv_connect_qcode);
        mTvNoSound = findViewById(R.id.tv_qcode_sweep_tip2);
        mBtnConnect = findViewById(R.id.btn_connect);
        textView2 = findViewById(R.id.tv_qcode_connect_title2);
        imageVoice = findViewById(R.id.image_voice);//动图
        mBtnVoiceRetry = findViewById(R.id.btn_voice_retry);
        // Forces the window to full brightness, which likely makes the code easier to scan.
        setLight();
    }

    @Override
    protected void initData() {
        setTitleSpan();
        // Must run in onCreate: it calls setAlarm, which creates alarmManager and pendingIntent,
        // and updateAlarm in onResume uses both.
        setQdCodeImage();
        initMedia();
        getBindVoice();
    }

    @Override
    protected void initListener() {
        mTvNoSound.setOnClickListener(this);
        mBtnConnect.setOnClickListener(this);
        mBtnVoiceRetry.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.btn_connect:
                    startActivity(ActivityIntents.ipcConnectIntent(this, mTimeStamp, mContent));
                    break;
                case R.id.tv_qcode_sweep_tip2:
                    startActivity(ActivityIntents.webViewBasicIntent(this, "https://help.example/upload/touch/feedback/detail.html?id=6740&parentId=6580&plat=6", "", 0, false));
                    break;
                case R.id.btn_voice_retry:
                    // A manual replay plays once, unlike the automatic play after loading.
                    playVoice(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 二维码过半个小时失效
     */
    private void setAlarm() {
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_QUIT);
        // FLAG_CANCEL_CURRENT replaces any earlier pending broadcast with this request code.
        pendingIntent = PendingIntent.getBroadcast(this, REQUESTCODE_BACK, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Each call restarts the window, so every onCreate gives a fresh half hour counted from
        // now.
        SohuIPCApplication.getInstance().setQcodeExpireTime(System.currentTimeMillis() + HALF_HOUR);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_QUIT);
        // Registered here and unregistered in onDestroy, so the two must stay paired.
        registerReceiver(backAlert, filter);
    }

    private void updateAlarm() {
        long now = System.currentTimeMillis();
        long alarmTime = SohuIPCApplication.getInstance().getQcodeExpireTime();
        // An expiry of 0 means no expiry is set and is never treated as expired. For example, if
        // the code was drawn at T and the screen resumes at T+40 min, now is past T+30 min and the
        // screen closes at once; otherwise the alarm is set again for the same stored time.
        if ((now >= alarmTime) && (alarmTime != 0)) {
            this.finish();
        } else {
            // Before API 19 set() fires at the exact time. From API 19 set() may be batched, so
            // setExact keeps the deadline precise.
            if (Build.VERSION.SDK_INT < 19) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }
        }
    }

    private void stopAlarmLock() {
        // Cancelling only removes the alarm. The stored expiry stays as it was, so pausing does
        // not extend the half hour.
        alarmManager.cancel(pendingIntent);
    }

    @Override
    protected void onDestroy() {
        // Releasing first nulls the player, so an audio load posted late sees null and does
        // nothing.
        release();
        unregisterReceiver(backAlert);//取消注册
        super.onDestroy();
    }

    private void resetAlarm() {
        // Clears the stored expiry to 0, which updateAlarm treats as not expired.
        SohuIPCApplication.getInstance().setQcodeExpireTime(0);
    }

    private void setLight() {
        WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
        localLayoutParams.screenBrightness = Float.valueOf(255.0F) * (1.0F / 255.0F);
        this.getWindow().setAttributes(localLayoutParams);
    }

    private void setTitleSpan() {
        String contentStr = getString(R.string.sweep_qcode_title2);
        SpannableString ss = new SpannableString(contentStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.c_ffee9861));
        // Colours characters 5 and 6, since the end index is exclusive. The string resource must
        // be at least 7 characters long, or setSpan throws.
        ss.setSpan(foregroundColorSpan, 5, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE); //部分变色
        textView2.setText(ss);
    }

    private void setQdCodeImage() {
        int deviceHeight = ScreenUtils.getScreenHeight(this);
        int deviceWidth = ScreenUtils.getScreenWidth(this);
        int qdWidthHeight = ScreenUtils.dip2px(this, 250.0F);
        if (deviceHeight != 0 && deviceWidth != 0) {
            // Integer division gives 0 only when the height is less than the width. For example,
            // 1920 wide by 1080 high gives 0, so the size is 960 px. A portrait 1080×1920 screen
            // gives 1, so the size is 1080×7/10 = 756 px. If either size is 0, the 250dp default
            // is kept.
            if (deviceHeight / deviceWidth < 1) {
                qdWidthHeight = deviceWidth / 2;
            } else {
                qdWidthHeight = deviceWidth * 7 / 10;
            }
        }
        Bitmap bitmap = QrCodeEncoder.encode(mContent, qdWidthHeight, qdWidthHeight, null);
        /*二维码失败了用默认图片*/
        if (bitmap == null) {
            mIvQcode.setImageResource(R.mipmap.generate);
        } else {
            mIvQcode.setImageBitmap(bitmap);
        }
        setAlarm();//半个小时TimeManager
    }

    private void initMedia() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Playback is started only after prepareAsync finishes, which is when start() becomes
        // valid.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playVoice(true);

                // Starts the animated sending indicator in imageVoice.
                ImageRequestManager.getInstance().startGifRequest(imageVoice, Uri.parse("res://" + getPackageName() + "/2131361867"));
            }
        });
    }

    private void getBindVoice() {
        // Encoding and writing run on a pool thread; filePath is set here before loadVoice reads
        // it on the main thread.
        ThreadPoolManager.getInstance().addNormalTask(new Runnable() {
            @Override
            public void run() {
                byte[] wavBytes = StringToBytes();
                // If encoding fails, no file is written and no audio is loaded, so the screen
                // stays silent.
                if (wavBytes == null || wavBytes.length == 0) {
                    LogUtils.d(TAG, "waveTransSdk error!!!!");
                    return;
                }
                String path = SohuStorageManager.getInstance(getApplicationContext()).getVoiceBindPath(getApplicationContext());
                String dir = path + File.separator;
                LogUtils.d(TAG, dir + "----FreeSpaceSize ：" + SohuStorageManager.getInstance(getApplicationContext()).getFreeSpaceSize(dir));
                filePath = path + File.separator + FILE_NAME;
                // Deletes any earlier file so the new WAV does not inherit old bytes.
                if (FileUtils.isFileExist(filePath)) {
                    FileUtils.deleteFile(filePath);
                }
                FileUtils.createFile(filePath);
                try {
                    createFile(filePath, wavBytes);
                    // Loading touches the MediaPlayer, so it is moved back onto the main thread.
                    mHandler.post(() -> {
                        try {
                            loadVoice();
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    private void loadVoice() throws IOException {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setDataSource(filePath);
        mediaPlayer.prepareAsync();
    }


    /**
     * Counts completions during automatic play. Because it is never reset, the automatic play runs
     * twice in total.
     */
    private int autoCount;

    private void playVoice(final boolean autoPlay) {
        // While paused nothing starts. onPause stops playback, so starting here would play in the
        // background.
        if (!isActivityPaused()) {
            showSendGif(true);
            mediaPlayer.start();
            // The listener is replaced on every call. For autoPlay the first completion gives
            // count 1 and plays again, and the second gives 2 and shows the retry button. A manual
            // play shows it after one pass.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (autoPlay) {
                        autoCount++;
                        if (autoCount < 2) {
                            mediaPlayer.start();
                        } else {
                            showSendGif(false);
                        }

                    } else {
                        showSendGif(false);
                    }
                }
            });
        }
    }

    private void showSendGif(boolean play) {
        if (play) {
            ViewUtils.setVisibility(imageVoice, View.VISIBLE);
            // INVISIBLE rather than GONE keeps the layout from shifting when the two views swap.
            ViewUtils.setVisibility(mBtnVoiceRetry, View.INVISIBLE);

        } else {
            ViewUtils.setVisibility(imageVoice, View.INVISIBLE);
            ViewUtils.setVisibility(mBtnVoiceRetry, View.VISIBLE);
        }
    }

    private void stopVoice() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // pause() keeps the position, so a later retry start() continues from that point
            // instead of starting again.
            mediaPlayer.pause();
            showSendGif(false);
        }

    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the player is what the guard in loadVoice relies on.
            mediaPlayer = null;
        }
    }

    /**
     * 字符串转换wav
     */
    private byte[] StringToBytes() {
        // Returns null when the text cannot be encoded. The caller treats null or empty output as
        // a failure.
        WaveTrans tools = new WaveTrans();
        tools.createHander(16, 16000);
        byte[] bytesForPackage = null;
        try {
            bytesForPackage = mContent.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e);
            return null;
        }
        tools.a(bytesForPackage, 2);
        byte[] wavData = tools.getWav();
        return wavData;
    }

    public void createFile(String filePath, byte[] buffer) throws IOException {
        // The stream is closed in finally even when write throws. The exception then reaches
        // getBindVoice, which logs it and skips loadVoice.
        FileOutputStream outputStream = new FileOutputStream(filePath);
        try {
            outputStream.write(buffer);
        } finally {
            outputStream.close();
        }
    }

    /**
     * 监听二维码过半个小时失效时| 用户退出二维码连接界面
     */
    private class QuitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the expiry action is handled; any other broadcast is ignored.
            if (intent != null && intent.getAction().equals(ACTION_QUIT)) {
                resetAlarm();//重置闹钟
                QcodeConnectActivity.this.finish();
            }
        }
    }

}
