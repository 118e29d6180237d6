/*
 * Lazily created process-wide singleton over a HashSet. register and unregister ignore null, and
 * registering the same instance twice stores it once.
 */
package com.sohu.sohuipc.control.listener;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide set of Refreshable instances; notifyListeners calls refresh() on each one, in no
 * fixed order.
 */
public class ControlEventManager {

    /**
     * volatile makes sure the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile ControlEventManager instance;

    private Set<Refreshable> listeners = new HashSet<Refreshable>();

    private ControlEventManager() {
    }

    public static ControlEventManager getInstance() {
        if (instance == null) {
            synchronized (ControlEventManager.class) {
                if (instance == null) {
                    instance = new ControlEventManager();
                }
            }
        }
        return instance;
    }

    public void register(Refreshable listener) {
        if (null != listener) {
            listeners.add(listener);
        }
    }

    public void unregister(Refreshable listener) {
        if (null != listener) {
            listeners.remove(listener);
        }
    }

    public void notifyListeners() {
        // Calling register or unregister from inside refresh() changes the set while it is being
        // iterated, which makes HashSet throw ConcurrentModificationException.
        for (Refreshable listener : listeners) {
            listener.refresh();
        }
    }
}
