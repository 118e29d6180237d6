package com.sohu.sohuipc.player.vod.core;

import android.content.Context;
import android.view.View;

import com.sohu.sohuipc.player.vod.impl.SohuVodPlayer;
import com.sohu.sohuipc.player.vod.model.PlayerType;

/**
 * 创建播放器
 *
 */
public class VodPlayerFactory {

    /**
     * 创建播放器
     *
     * @param context    上下文
     * @param pType      播放器类型
     * @param decoderView 解码视图
     * @return 播放器
     */
	public static VodPlayer create(Context context,
                                   PlayerType pType, View decoderView) {
        context.getApplicationContext();
        // pType is not consulted. Every call returns a SohuVodPlayer built from the caller's
        // context and view.
        return new SohuVodPlayer(context, decoderView);
	}
}
