// Stand-in for the memwatch library's MemoryWatcher: the installed leak watcher; watches nothing.
package com.memwatch.core;

public class MemoryWatcher {

    public void watch(Object watchedReference) {
    }
}
