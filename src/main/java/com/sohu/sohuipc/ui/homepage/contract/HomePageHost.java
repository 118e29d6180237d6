package com.sohu.sohuipc.ui.homepage.contract;

/**
 * 功能: 主页 activity 实现的接口，以供 fragment 操作主页
 */
public interface HomePageHost {

    /**
     * 功能:更新指定 index 的 tab 红点是否显示
     */
    void updateTab(int index, boolean visible);

    /**
     * CameraFragment treats 0 as the camera tab.
     */
    int getCurrentTab();
}
