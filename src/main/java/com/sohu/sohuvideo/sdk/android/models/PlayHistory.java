package com.sohu.sohuvideo.sdk.android.models;

import java.io.Serializable;

/**
 * One entry of the watch history.
 */
public class PlayHistory implements Serializable {

    private static final long serialVersionUID = 1L;
}
