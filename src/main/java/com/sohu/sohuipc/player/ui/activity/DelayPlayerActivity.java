package com.sohu.sohuipc.player.ui.activity;

/**
 * 延时视频播放界面: the on-demand player for the camera's time-lapse videos, opened with a
 * DelayPlayerInputData.
 */
public class DelayPlayerActivity extends VODPlayerActivity {
}
