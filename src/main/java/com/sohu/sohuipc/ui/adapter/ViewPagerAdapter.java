/*
 * Pages through a fixed list of prebuilt views: instantiateItem adds the view at i to the pager
 * and returns that view as its page key. isViewFromObject matches by identity, and destroyItem
 * removes the view again. A null list gives zero pages.
 */
package com.sohu.sohuipc.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<View> views;

    public ViewPagerAdapter(Context context, List<View> list) {
        this.context = context;
        views = list;
    }

    public int getCount() {
        int size;
        if (views != null) {
            size = views.size();
        } else {
            size = 0;
        }
        return size;
    }

    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // Skips removal when the list is empty or i is past its end.
        if (CollectionUtils.isNotEmpty(views) && i < views.size()) {
            ((ViewPager) viewGroup).removeView(views.get(i));
        }
    }

    public boolean isViewFromObject(View view, Object obj) {
        if (view == ((View) obj)) {
            return true;
        }
        return false;
    }

    public Object instantiateItem(ViewGroup viewGroup, int i) {
        ((ViewPager) viewGroup).addView(views.get(i));
        return views.get(i);
    }
}
