/*
 * Three playback stages: idle, playing the movie, and movie ended.
 */
package com.sohu.sohuipc.player.model.enums;

/**
 * 播放阶段
 */

public enum PlayerStep {
    STEP_IDEL,
    STEP_MOVIE,
    STEP_MOVIE_END,
}
