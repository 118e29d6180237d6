/*
 * Switches home page tabs by showing one tab fragment and hiding the rest in a single
 * FragmentManager transaction. The fragment for a tab is created through TabProvider the first
 * time that tab is shown. Fragments are found by the tag TabProvider gives each position, so that
 * tag is the only link between a position and its fragment. selectTab handles taps, and
 * reselecting the current tab refreshes its fragment instead of switching. setTargetPosition with
 * refreshCurrentTab jumps to a chosen tab and resets it, and handleBackPress passes the back key
 * to the shown fragment.
 */
package com.sohu.sohuipc.ui.homepage.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.sohu.sohuipc.ui.fragment.BaseFragment;
import com.sohu.sohuipc.ui.homepage.contract.TabProvider;
import com.sohu.sohuipc.ui.homepage.view.BottomItemView;

/**
 * 功能:切换Tab并创建Tab fragment
 */
public class FragmentTabSwitcher {

    /**
     * getInstance keeps the arguments of its first call and returns that same object to later
     * calls, ignoring their arguments, until clearInstance sets this back to null.
     */
    private static volatile FragmentTabSwitcher instance;

    private FragmentManager fragmentManager;
    private TabProvider tabProvider;
    private int containerId; // 创建的fragment对应的布局ID

    /**
     * selectedTab is the last tab passed to selectTab and decides between refresh and switch.
     * currentPosition is the tab whose fragment is shown and is what saveState stores. Both start
     * at -1.
     */
    private int selectedTab = -1;
    private int currentPosition = -1;
    private int targetPosition = 0;

    private FragmentTabSwitcher(FragmentManager fragmentManager, TabProvider tabProvider, int containerId) {
        this.fragmentManager = fragmentManager;
        this.tabProvider = tabProvider;
        this.containerId = containerId;
    }

    public static FragmentTabSwitcher getInstance(FragmentManager fragmentManager, TabProvider tabProvider,
            int containerId) {
        if (instance == null) {
            synchronized (FragmentTabSwitcher.class) {
                if (instance == null) {
                    instance = new FragmentTabSwitcher(fragmentManager, tabProvider, containerId);
                }
            }
        }
        return instance;
    }

    /**
     * 保存当前fragment index
     */
    public void saveState(Bundle outState) {
        // Stores -1 if neither a switch nor setTargetPosition has set the position yet.
        outState.putInt("extra_current_tab_position", currentPosition);
    }

    public void selectTab(int position) {
        Log.d("ContentValues", "TAB位置 pre: " + selectedTab + " current: " + position);
        // 当前选中tab
        if (selectedTab == position) {
            // 刷新
            if (getCurrentFragment() != null) {
                getCurrentFragment().onRefresh();
            }
        } else {
            // selectedTab changes before the bar and fragments are touched. For example, from tab
            // 0, selectTab(2) marks tab 2 and shows its fragment, while a second selectTab(2) only
            // calls onRefresh on it.
            selectedTab = position;
            // 选中 tab
            tabProvider.select(position);
            // 显示对应的fragment
            showTab(position);
        }
    }

    private void showTab(int currentPosition) {
        switchTab(currentPosition, false);
    }

    private void switchTab(int currentPosition, boolean recreateCurrentTab) {
        updateFragments(currentPosition, recreateCurrentTab, true);
    }

    /**
     * 根据tab位置，切换fragment
     */
    private void updateFragments(int currentPosition, boolean p_RecreateCurrentTab, boolean p_OKToLoseState) {
        this.currentPosition = currentPosition;

        // The current tab is shown, added if it is absent, or removed and re-added when
        // recreating. Every other tab's existing fragment is hidden, so switching keeps fragments
        // instead of destroying them.
        FragmentTransaction mCurrTransaction = fragmentManager.beginTransaction();
        int tabCount = tabProvider.getCount();
        for (int i = 0; i < tabCount; ++i) {
            if (currentPosition == i) {
                if (p_RecreateCurrentTab) {
                    removeFragment(currentPosition, mCurrTransaction);
                    addFragment(currentPosition, mCurrTransaction);
                } else {
                    showOrAddFragment(i, mCurrTransaction);
                }
            } else {
                hideFragment(i, mCurrTransaction);
            }
        }

        // The only caller passes true, so switches use commitAllowingStateLoss and do not throw
        // after the activity has saved its state.
        if (p_OKToLoseState) {
            mCurrTransaction.commitAllowingStateLoss();
        } else {
            mCurrTransaction.commit();
        }
    }

    /**
     * 功能: 返回当前选中的 tab index
     */
    public int getCurrentPosition() {
        return this.currentPosition;
    }

    private BaseFragment getCurrentFragment() {
        return (BaseFragment) findFragment(currentPosition);
    }

    /**
     * 功能:返回 tab 对应的 fragment
     */
    private Fragment findFragment(int position) {
        String tag = tabProvider.getFragmentTag(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        return fragment;
    }

    public BottomItemView getTabViewAt(int position) {
        return tabProvider.getCurrentTabView(position);
    }

    private void showOrAddFragment(int position, FragmentTransaction trans) {
        String tag = tabProvider.getFragmentTag(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // No fragment under this tag means the tab was never created or has been removed, so it is
        // built now through TabProvider.
        if (fragment == null) {
            addFragment(position, trans);
        } else {
            trans.show(fragment);
        }
    }

    private void hideFragment(int position, FragmentTransaction trans) {
        String tag = tabProvider.getFragmentTag(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            trans.hide(fragment);
        }
    }

    private void addFragment(int position, FragmentTransaction trans) {
        BaseFragment fragment = tabProvider.onCreateFragment(position);
        String tag = tabProvider.getFragmentTag(position);
        trans.add(containerId, fragment, tag);
    }

    private void removeFragment(int position, FragmentTransaction trans) {
        String tag = tabProvider.getFragmentTag(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            trans.remove(fragment);
        }
    }

    public void setTargetPosition(int position) {
        this.targetPosition = position;
        // Before any tab has been shown, the target also becomes currentPosition, so
        // getCurrentPosition reports it at once. For example, on a fresh switcher
        // setTargetPosition(1) sets both values to 1; after that, only targetPosition changes.
        if (this.currentPosition == -1) {
            this.currentPosition = position;
        }
    }

    /**
     * 切换目标tab
     */
    public void refreshCurrentTab() {
        // Either way the target tab's fragment gets onReset if it already exists. The switch
        // happens first when another tab is showing.
        if (getCurrentPosition() == targetPosition) {
            if (getCurrentFragment() != null) {
                getCurrentFragment().onReset();
            }
        } else {
            // The transaction from selectTab is committed, not executed immediately, so a fragment
            // created by this very switch is not found yet and gets no onReset.
            selectTab(targetPosition);
            if (getCurrentFragment() != null) {
                getCurrentFragment().onReset();
            }
        }
    }

    /**
     * KeyBack
     */
    public boolean handleBackPress() {
        // True means the current fragment consumed the back key. A fragment still being added
        // consumes nothing.
        BaseFragment fragment = getCurrentFragment();
        return fragment != null && fragment.onKeyBack();
    }

    public void clearInstance() {
        // The next getInstance call then builds a new switcher from its own arguments.
        instance = null;
    }
}
