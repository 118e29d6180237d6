/*
 * Shows a scan-code tutorial screen: it reads a content string and an optional timestamp from the
 * launching intent, colors part of two captions, plays an animated image and a tutorial sound, and
 * passes both strings on when the next button is tapped. onCreate runs parseIntent, initView,
 * initData and initListener in that order, so the views exist before initData fills them. The
 * sound player is built on a pool thread and shared with the lifecycle callbacks: onPause pauses
 * it, and onDestroy stops the animation and releases the player.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;

import java.util.List;

public class ConnectTutorActivity extends BaseSettingActivity implements View.OnClickListener {


    private static final String TAG = "ConnectTutorActivity" ;

    private TextView textView1 ;
    private TextView textView2 ;

    private Button mBtnNext;
    /**
     * First entry of the "string_list" extra; it stays null when the extra is missing or empty.
     */
    private String mContent;
    /**
     * Second entry of the same list, set only when the list holds at least two items; otherwise it
     * stays null and is passed on as null.
     */
    private String mTimeStamp;

    private SimpleDraweeView draweeView ; // 引导动画

    private MediaPlayer mediaPlayer ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext has to be set before initData, which uses it for the package name and for
        // creating the player.
        mContext = this;
        parseIntent();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d(TAG, "onNewIntent") ;
    }

    @Override
    protected void parseIntent() {
        Intent intent ;
        if ((intent = getIntent()) != null) {
            List<String> stringList = intent.getStringArrayListExtra("string_list");
            // A missing or empty list leaves both fields null instead of failing.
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
        setContentView(R.layout.activity_connect_tutor);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, 0 , 0);
        draweeView = (SimpleDraweeView) findViewById(R.id.image_connect_tutor);
        mBtnNext = (Button) findViewById(R.id.btn_next_step);
        textView1 = (TextView) findViewById(R.id.tv_connect_tutor_subtitle);
        textView2 = (TextView) findViewById(R.id.tv_connect_tutor_title2);
    }

    @Override
    protected void initData() {
        // 字符高亮
        SpannableString spannableString = new SpannableString(getString(R.string.sweep_qcode_tip));
        SpannableString spannableString1 = new SpannableString(getString(R.string.sweep_qcode_title2));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.c_ffee9861));
        // setSpan's end index is exclusive, so characters 6 to 9 of the tip and 5 to 6 of the
        // second title get the color. The tip must be at least 10 characters and the title at
        // least 7, or setSpan throws.
        spannableString.setSpan(foregroundColorSpan, 6 , 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString1.setSpan(foregroundColorSpan, 5 , 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView1.setText(spannableString);
        textView2.setText(spannableString1);
        // 动画
        ImageRequestManager.getInstance().startGifRequest(draweeView, Uri.parse("res://" + mContext.getPackageName() + "/2131361793"));
        // start media
        initMedia();
    }

    @Override
    protected void initListener() {
        mBtnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.btn_next_step:
                    // Either string may be null here when the intent carried too few entries.
                    LogUtils.d(TAG, "mContent : " + mContent + "\n" + "mTimeStamp :" + mTimeStamp) ;
                    startActivity(ActivityIntents.qcodeConnectIntent(mContext, mContent, mTimeStamp));
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing on onPause keeps the sound from playing while the screen is in the background.
        stopVoice();
    }

    @Override
    protected void onDestroy() {
        // Each link of the controller chain is checked, because the animation may not have loaded
        // yet when the screen closes.
        if (draweeView != null && draweeView.getController() != null && draweeView.getController().getAnimatable() != null)
            draweeView.getController().getAnimatable().stop();
        // The null check covers a close that happens before the pool task has created the player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * The player is created on a pool thread, already prepared. Playback starts once it is
     * created, and only if the activity is not paused by then.
     */
    private void initMedia() {
        ThreadPoolManager.getInstance().addNormalTask(new Runnable() {
            @Override
            public void run() {
                mediaPlayer = MediaPlayer.create(mContext, R.raw.sweep_tutor);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        playVoice();
                    }
                });
                playVoice();
            }
        });
    }

    private void playVoice() {
        // This check stops the sound if the activity was paused before the pool task finished. It
        // reads mediaPlayer directly, so it must run only after the field is assigned.
        if (!isActivityPaused()) {
            mediaPlayer.start();
        }
    }

    private void stopVoice() {
        // The pause happens only while the player is playing, so a player that was never created
        // or is idle is left alone.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

}
