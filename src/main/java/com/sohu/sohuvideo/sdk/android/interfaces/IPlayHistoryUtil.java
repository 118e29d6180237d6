package com.sohu.sohuvideo.sdk.android.interfaces;

import com.sohu.sohuvideo.sdk.android.models.PlayHistory;

/**
 * 观看历史相关接口<br>
 */

public interface IPlayHistoryUtil {

    /** 根据视频vid判断存不存在某条观看历史，存在则更新，不存在则创建 */
    public void createOrUpdateOneHistory(PlayHistory history);

    /** 根据视频vid找到某条观看历史 */
    public PlayHistory queryPlayHistoryByVid(long vid, int cid);

    /** 根据视频aid找到某条观看历史 */
    public PlayHistory queryPlayHistoryByAid(long aid);
}
