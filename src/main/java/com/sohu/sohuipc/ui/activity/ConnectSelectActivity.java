/*
 * Presents a full-screen menu with three choices: connect the user's own camera, connect someone
 * else's, or buy one. The choices slide up from the bottom on entry and slide back down on exit.
 * initView builds both AnimatorSets once; stepIn plays the entry set from onCreate, and stepOut
 * plays the exit set from the close icon or the back key. The exit set also finishes the activity
 * with a fade transition, so back never takes the default path. Each choice opens its own screen
 * through ActivityIntents.
 */
package com.sohu.sohuipc.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.H5Manager;
import com.sohu.sohuipc.system.SohuIPCApplication;

public class ConnectSelectActivity extends BaseSettingActivity implements View.OnClickListener {

    private TextView mTvConnectMine;
    private TextView mTvConnectOthers;
    private TextView mTvBuy;
    private View ivClear;

    /**
     * Screen height in pixels, used as the translationY offset that puts the items below the
     * visible area.
     */
    private int screenHight;
    private AnimatorSet animateIn;
    private AnimatorSet animatorOut;
    /**
     * Kept so the anonymous animator listeners can finish this activity.
     */
    private Activity thisActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        parseIntent();
        initView();
        initData();
        initListener();
        // The entry animation can only start after initView has built the sets.
        stepIn();
    }

    @Override
    protected void parseIntent() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_connect_select);
        mTvConnectMine = (TextView) findViewById(R.id.tv_connect_mine);
        mTvConnectOthers = (TextView) findViewById(R.id.tv_connect_others);
        mTvBuy = (TextView) findViewById(R.id.tv_bug_camera);
        ivClear = findViewById(R.id.iv_close);

        screenHight = ScreenUtils.getScreenHeight(this);

        animateIn = new AnimatorSet();
        animatorOut = new AnimatorSet();

        // Slides from one screen height down to the translation the view has when the set is
        // built.
        ObjectAnimator tagAnimator1 = ObjectAnimator.ofFloat(mTvConnectMine,
                "translationY", screenHight, mTvConnectMine.getTranslationY());
        tagAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //设置可见
                ViewUtils.setVisibility(mTvConnectMine, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        ObjectAnimator tagAnimator2 = ObjectAnimator.ofFloat(mTvConnectOthers,
                "translationY", screenHight, mTvConnectOthers.getTranslationY());
        tagAnimator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //设置可见
                ViewUtils.setVisibility(mTvConnectOthers, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ObjectAnimator tagAnimator3 = ObjectAnimator.ofFloat(mTvBuy,
                "translationY", screenHight, mTvBuy.getTranslationY());
        tagAnimator3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //设置可见
                ViewUtils.setVisibility(mTvBuy, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // Staggered starts: the first item at 0 ms, the second at 100 ms and the third at 200 ms.
        // With the 500 ms duration, the last item lands at 700 ms.
        tagAnimator2.setStartDelay(100);
        tagAnimator3.setStartDelay(200);
        animateIn.setInterpolator(new AccelerateDecelerateInterpolator());
        // AnimatorSet.setDuration applies to every child, so each item moves for 500 ms.
        animateIn.setDuration(500);
        animateIn.playTogether(tagAnimator1, tagAnimator2, tagAnimator3);

        // The exit animators reverse the entry path, from the captured translation down to
        // screenHight.
        ObjectAnimator tagAnimatorOut1 = ObjectAnimator.ofFloat(mTvConnectMine,
                "translationY", mTvConnectMine.getTranslationY(), screenHight);
        tagAnimatorOut1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.d("BaseActivity", "four start time :" + System.currentTimeMillis());
                // Finishing is requested when this item starts moving out at 200 ms, with a fade
                // transition instead of the default one.
                thisActivity.finish();
                thisActivity.overridePendingTransition(R.anim.activity_alpha_out,
                        R.anim.activity_alpha_in);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden once it has moved off-screen.
                ViewUtils.setVisibility(mTvConnectMine, View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ObjectAnimator tagAnimatorOut2 = ObjectAnimator.ofFloat(mTvConnectOthers,
                "translationY", mTvConnectOthers.getTranslationY(), screenHight);
        tagAnimatorOut2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.d("BaseActivity", "five start time :" + System.currentTimeMillis());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.setVisibility(mTvConnectOthers, View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ObjectAnimator tagAnimatorOut3 = ObjectAnimator.ofFloat(mTvBuy,
                "translationY", mTvBuy.getTranslationY(), screenHight);
        tagAnimatorOut3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.d("BaseActivity", "seven start time :" + System.currentTimeMillis());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.setVisibility(mTvBuy, View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Rotates the close icon from 0 to -45 degrees during the exit.
        ObjectAnimator tagAnimatorOut4 = ObjectAnimator.ofFloat(ivClear, "rotation", 0, -45);

        // Reverse stagger: buy moves at 0 ms, others at 100 ms and mine at 200 ms, so mine leaves
        // last and its start triggers finish.
        tagAnimatorOut1.setStartDelay(200);
        tagAnimatorOut2.setStartDelay(100);

        animatorOut.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorOut.setDuration(500);
        // All four play together under the 500 ms duration, each held back by its own delay.
        animatorOut.playTogether(tagAnimatorOut4, tagAnimatorOut3, tagAnimatorOut2, tagAnimatorOut1);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        mTvConnectMine.setOnClickListener(this);
        mTvConnectOthers.setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
        // Same view as ivClear; closing runs the exit animation rather than finishing directly.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepOut();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Stays null when no target applies, so nothing is started.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_connect_mine:
                intent = ActivityIntents.wifiTutorIntent(this);
                break;
            case R.id.tv_connect_others:
                intent = ActivityIntents.othersIpcSelectIntent(this);
                break;
            case R.id.tv_bug_camera:
                // ensureLoaded runs before the model is read. A null model shows an error toast,
                // while a model with a blank device URL starts nothing.
                H5Manager.getInstance().ensureLoaded();
                if(null != H5Manager.getInstance().getH5Model()){
                    if(StringUtils.isNotBlank(H5Manager.getInstance().getH5Model().getDevice_url())){
                        intent = ActivityIntents.webViewBasicIntent(this, H5Manager.getInstance().getH5Model().getDevice_url(), "", 0, false);
                    }
                }else{
                    ToastUtils.showToast(SohuIPCApplication.getInstance().getApplicationContext(), R.string.webview_url_error_tip);
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the exit animation finishes the activity itself.
        stepOut();
    }


    private void stepIn() {
        animateIn.start();
    }

    private void stepOut() {
        // Finishing happens from tagAnimatorOut1's start listener, not here.
        animatorOut.start();
    }

}
