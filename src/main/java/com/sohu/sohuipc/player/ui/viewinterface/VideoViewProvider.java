/*
 * Exposes the VideoView that a view hosts to code that needs it.
 */
package com.sohu.sohuipc.player.ui.viewinterface;

import com.sohu.lib.media.view.VideoView;

/**
 * 可以获取VideoView的接口
 */
public interface VideoViewProvider extends BaseViewInterface {
    VideoView getVideoView();
}
