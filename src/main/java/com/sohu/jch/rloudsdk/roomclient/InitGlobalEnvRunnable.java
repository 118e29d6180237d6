/*
 * Defers NBMRoomAPI.initGlobalEnv until the Runnable is executed: create takes the nine arguments,
 * the private constructor stores them in final fields, and run passes them back in the same order.
 * The two ConsumerFunction values are handed over as given and this class never calls them itself,
 * so any value they receive comes from initGlobalEnv.
 */
package com.sohu.jch.rloudsdk.roomclient;

import android.content.Context;

import com.sohu.jch.rloud.util.ConsumerFunction;
import com.sohu.jch.rloudsdk.roomclient.bean.NBMTimerParma;

/**
 * NBMRoomAPI.initGlobalEnv Runnable
 */
final class InitGlobalEnvRunnable implements Runnable {

    private final NBMRoomAPI api;
    private final Context context;
    private final ConsumerFunction callback;
    /**
     * The three booleans are copied by value and passed by position; swapping any two of them in
     * create, the constructor or run would still compile but send each value to a different
     * parameter of initGlobalEnv.
     */
    private final boolean flag1;
    private final boolean flag2;
    private final boolean flag3;
    private final ConsumerFunction errorCallback;
    private final String name;
    private final NBMTimerParma parma;

    private InitGlobalEnvRunnable(NBMRoomAPI api,
                                  Context context,
                                  ConsumerFunction callback,
                                  boolean flag1,
                                  boolean flag2,
                                  boolean flag3,
                                  ConsumerFunction errorCallback,
                                  String name, NBMTimerParma parma) {
        this.api = api;
        this.context = context;
        this.callback = callback;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.errorCallback = errorCallback;
        this.name = name;
        this.parma = parma;
    }

    public static Runnable create(NBMRoomAPI api,
                                  Context context,
                                  ConsumerFunction callback,
                                  boolean flag1,
                                  boolean flag2,
                                  boolean flag3,
                                  ConsumerFunction errorCallback,
                                  String name, NBMTimerParma parma) {

        return new InitGlobalEnvRunnable(api, context, callback, flag1, flag2, flag3, errorCallback, name, parma);
    }

    @Override
    public void run() {
        NBMRoomAPI.initGlobalEnv(api, context, callback, flag1, flag2, flag3, errorCallback, name, parma);
    }
}
