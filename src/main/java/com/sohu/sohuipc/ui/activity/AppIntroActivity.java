/*
 * Shows four intro pages in a ViewPager, with a row of indicator dots kept in step with the
 * visible page. A swipe reaches setCurDot through PageChangeListener. A tap on a dot reads its
 * Integer tag and calls setCurView, which moves the pager, and that move in turn fires the same
 * page listener. The enter button on the last page and the skip image both save the app version.
 * They then open the main screen, or the login screen with the main screen as its next step when
 * no user is logged in. initView must run before initListener, because enterBtn is only found
 * while the pages are inflated.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.adapter.ViewPagerAdapter;
import com.sohu.sohuipc.ui.fragment.LoginFragment;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 介绍页面Activity
 */
public class AppIntroActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager vp;
    private ViewPagerAdapter adapter;
    private List<View> views;
    private List<SimpleDraweeView> images;
    private Button  enterBtn;
    private ImageView skipImg;
    /**
     * The length of this array sets the page count, the dot count and every range check. The
     * layout with id ll therefore needs at least this many child views.
     */
    private static final int[] pics = new int[] { R.layout.ll_guide_1, R.layout.ll_guide_2,
        R.layout.ll_guide_3, R.layout.ll_guide_4};
    private final int[] gifs = new int[] {};
    private LinearLayout llDot;
    private ImageView[] dots;
    /**
     * Index of the dot that is currently enabled. It is set to 0 in initDots.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        views = new ArrayList<View>();
        images = new ArrayList<SimpleDraweeView>();

        // 初始化引导页视图列表
        for (int i = 0; i < pics.length; i++) {
            View view = LayoutInflater.from(this).inflate(pics[i], null);
            // Only the last page's layout is searched for the enter button, so enterBtn is
            // assigned only in the final pass of this loop.
            if (i == pics.length - 1) {
                enterBtn = (Button) view.findViewById(R.id.btn_enter);
            }
            views.add(view);
            // One entry is added per page even when the lookup finds nothing, so the images list
            // stays aligned by index with views.
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image_guide);
            images.add(imageView);
        }
        vp = (ViewPager) findViewById(R.id.vp_guide);
        skipImg = (ImageView) findViewById(R.id.img_skip);
        adapter = new ViewPagerAdapter(getContext(), views);
        vp.setAdapter(adapter);
        // This listener drives setCurDot for every page change, whether it comes from a swipe or
        // from setCurView.
        vp.setOnPageChangeListener(new PageChangeListener());
        initDots();   
    }

    @Override
    protected void initListener() {
        enterBtn.setOnClickListener(this);
        skipImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.btn_enter:
                case R.id.img_skip:
                {
                    // enter App
                    SystemPreferenceTools.saveAppVersion(getContext());
                    enterMainActivity();
                    break;
                }
                
                default:
                    // Dots carry the Integer position tag set in initDots. Any other view without
                    // such a tag falls through and is ignored.
                    if (v.getTag() instanceof Integer) {
                        setCurView((Integer) v.getTag());
                    }
                    break;
            }
        }
    }
    
    private void initDots()  
    {  
        llDot = (LinearLayout) findViewById(R.id.ll);  
      
        dots = new ImageView[pics.length];   
      
        //循环取得小点图片  
        for (int i = 0; i < pics.length; i++)  
        {  
            // The children of ll are taken in order as the dots, so child i must be an ImageView
            // and stands for page i.
            dots[i] = (ImageView) llDot.getChildAt(i);  
            dots[i].setEnabled(false);//都设为未选中  
            dots[i].setOnClickListener(this);  
            dots[i].setTag(i);//设置位置tag  
        }  
          
        // The first page is shown at start, so its dot begins as the selected one.
        currentIndex = 0;  
        dots[currentIndex].setEnabled(true);//设置为选中状态  
    }  
    
    private void setCurView(int position)  
    {  
        // Out-of-range positions are dropped. With four pages, a tag of 4 or -1 does nothing.
        if (position < 0 || position >= pics.length)  
        {  
            return;  
        }  
          
        vp.setCurrentItem(position);  
    }
    
    //设置当前的小点的位置  
    private void setCurDot(int positon)  
    {  
        // Returning when the position equals currentIndex matters. Otherwise the two lines below
        // would enable and then disable the same dot, leaving no dot selected.
        if (positon < 0 || positon > pics.length || currentIndex == positon)  
        {  
            return;  
        }  
        // With four pages, position 3 is the last one. The dots become INVISIBLE, so they keep
        // their space, and the skip image is removed because the enter button is shown there
        // instead.
        if (positon == pics.length - 1) {
            ViewUtils.setVisibility(llDot, View.INVISIBLE);
            ViewUtils.setVisibility(skipImg, View.GONE);
        } else {
            ViewUtils.setVisibility(llDot, View.VISIBLE);
            ViewUtils.setVisibility(skipImg, View.VISIBLE);
        }
        // The new dot is enabled before the old one is disabled. This is safe because the early
        // return guarantees the two indices differ.
        dots[positon].setEnabled(true);  
        dots[currentIndex].setEnabled(false);  
          
        currentIndex = positon;  
    }  
    
    private class PageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageSelected(int arg0) {
            setCurDot(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {}
    };
    
    private void animateControl(int position) {
        if (CollectionUtils.isNotEmpty(images)) {
            for (int i = 0; i < images.size(); i++) {
                if (i == position) {
                    continue;
                }
                if (position < images.size() && images.get(i) != null && images.get(i).getController() != null
                        && images.get(i). getController().getAnimatable() != null) {
                    images.get(i). getController().getAnimatable().stop();
                }
            }
        }
    }
    
    /**
     * finish() runs on both branches, so the intro screen is not left in the back stack behind the
     * screen it opened.
     */
    private void enterMainActivity() {
        if (SohuUserManager.getInstance().isLogin()) {
            startActivity(ActivityIntents.mainActivityIntent(this));
        } else {
            Intent intent = ActivityIntents.mainActivityIntent(this);
            startActivity(ActivityIntents.loginIntentWithNext(this, intent, LoginFragment.LoginFrom.UNKNOW));
        }
        finish();
    }
    
}
