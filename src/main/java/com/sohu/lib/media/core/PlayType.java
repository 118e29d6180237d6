package com.sohu.lib.media.core;

/**
 * Where the played stream comes from.
 */
public enum PlayType {
    PLAY_CDN
}
