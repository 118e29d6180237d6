/*
 * Hands a task to the normal-priority cached pool in ThreadPoolUtils.
 */
package com.android.sohu.sdk.common.toolbox;

public class TaskExecutor {

    public static void execute(Runnable runnable) {
        ThreadPoolUtils.execute(runnable);
    }
}
