/*
 * Plays a Wi-Fi setup tutorial made of an animated GIF and a voice prompt, with a link to a help
 * page and a button to the next setup step. initData starts the GIF, sets the music stream to
 * three fifths of its maximum volume, and loads the audio on a pool thread. Playback pauses in
 * onPause, and the GIF and player are stopped and released in onDestroy.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;

/**
 * wifi配网教程界面
 *
 */

public class WifiTutorActivity extends BaseSettingActivity implements View.OnClickListener {

    private SimpleDraweeView simpleDraweeView;

    private View mLighterTip;

    private Button mBtnNext;

    private AudioManager mAudioManager;

    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in mContext for use by the pool-thread task in initMedia and by the next-step
        // click.
        mContext = this;
        parseIntent();
        initView();
        initData();
        initListener();

    }

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wifi_tutor);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, 0, 0);
        simpleDraweeView = (SimpleDraweeView) findViewById(R.id.image_connect_tutor);
        mLighterTip = findViewById(R.id.tv_connect_tip2);
        mBtnNext = (Button) findViewById(R.id.btn_next_step);
    }

    @Override
    protected void initData() {
        ImageRequestManager.getInstance().startGifRequest(simpleDraweeView, Uri.parse("res://" + mContext.getPackageName() + "/" + R.mipmap.wifi_tutor_gif));
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        int streamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer math: a maximum of 15 gives 15 * 3 / 5 = 9. Flag 0 changes the volume without
        // showing the system volume panel.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume * 3 / 5, 0);
        initMedia();
    }

    @Override
    protected void initListener() {
        mLighterTip.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_connect_tip2:
                // Opens a help page in the in-app web view.
                startActivity(ActivityIntents.webViewBasicIntent(this, "https://help.example/upload/touch/feedback/detail.html?id=6720&parentId=6580&plat=6", "", 0, false));
                break;
            case R.id.btn_next_step:
                startActivity(ActivityIntents.wifiConnectIntent(mContext));
                break;
        }
    }

    private void initMedia() {
        // Runs on a pool thread, so mediaPlayer is assigned some time after onCreate returns;
        // stopVoice and onDestroy check it for null.
        ThreadPoolManager.getInstance().addNormalTask(new Runnable() {
            @Override
            public void run() {
                // MediaPlayer.create returns an already prepared player, so playVoice can start it
                // right away.
                mediaPlayer = MediaPlayer.create(mContext, R.raw.wifi_tutor);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                playVoice();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        playVoice();
                    }

                });
            }
        });
    }

    private void playVoice() {
        // Keeps the audio from starting if the screen was paused before the pool thread got this
        // far.
        if (!isActivityPaused()) {
            mediaPlayer.start();
        }
    }

    private void stopVoice() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopVoice();
    }

    @Override
    protected void onDestroy() {
        // Stops the GIF only when the drawee has a controller with a running animatable.
        if (null != simpleDraweeView && simpleDraweeView.getController() != null && simpleDraweeView.getController().getAnimatable() != null) {
            simpleDraweeView.getController().getAnimatable().stop();
        }
        if (mediaPlayer != null) {
            // Nulled after release so that stopVoice skips the released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
