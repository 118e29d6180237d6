/*
 * Orders send request priority in three levels, from high to low.
 */
package com.sohu.sohuipc.player.dao.enums;

/**
 * mina send请求优先级
 */
public enum CommandRequestPrority {
    PRORITY_HIGH,
    PRORITY_NORMAL,
    PRORITY_LOW,
}
