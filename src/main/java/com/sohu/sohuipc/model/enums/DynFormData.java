/*
 * Source of recent-activity data, each with a fixed int index starting at 1.
 */
package com.sohu.sohuipc.model.enums;

/*
 * 近期动态数据来源
 */
public enum DynFormData {
    // 栏目页面的近期动态
    TAB_TYPE(1),
    
    // 普通视频详情页的近期动态
    DETAIL_TYPE(2);
    
    public final int index;
    
    private DynFormData(int index) {
        this.index = index;
    }
}
