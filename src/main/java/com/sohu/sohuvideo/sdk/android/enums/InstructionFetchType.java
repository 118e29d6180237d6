package com.sohu.sohuvideo.sdk.android.enums;

/**
 * How the statistics keys must be fetched: not at all, in the background, or before sending.
 */
public enum InstructionFetchType {
    FETCH_TYPE_NONE, FETCH_TYPE_ASYNC, FETCH_TYPE_SYNC
}
