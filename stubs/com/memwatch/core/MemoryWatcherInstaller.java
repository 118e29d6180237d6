// Stand-in for the memwatch library's MemoryWatcherInstaller: runs no separate watcher process and
// installs a watcher that does nothing.
package com.memwatch.core;

import android.app.Application;
import android.content.Context;

public class MemoryWatcherInstaller {

    public static boolean isInWatcherProcess(Context context) {
        return false;
    }

    public static MemoryWatcher install(Application application) {
        return new MemoryWatcher();
    }
}
