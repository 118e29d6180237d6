package com.sohu.sohuipc.ui.homepage.contract;

import com.sohu.sohuipc.ui.fragment.BaseFragment;
import com.sohu.sohuipc.ui.homepage.view.BottomItemView;

/**
 * Each position's fragment tag must stay the same and be unique. The switcher finds existing
 * fragments only by tag, and it calls onCreateFragment whenever none is found.
 */
public interface TabProvider {

    /**
     * 功能:获取 tab 数量
     */
    int getCount();

    /**
     * 功能:选中指定 tab
     */
    void select(int index);

    /**
     * 功能:获取 tab fragment的tag
     */
    String getFragmentTag(int position);

    /**
     * 功能:获取当前 tab 视图
     */
    BottomItemView getCurrentTabView(int index);

    /**
     * 功能:创建Fragment
     */
    BaseFragment onCreateFragment(int position);
}
