/*
 * Keeps one process-wide set of ChangeObserver instances and calls onChanged on each of them when
 * notifyListeners runs. Register and unregister ignore null, and the HashSet drops duplicates by
 * equals and hashCode, so an observer registered twice is called once per broadcast and is removed
 * by a single unregister.
 */
package com.sohu.sohuipc.control.b;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ObserverRegistry {

    private static volatile ObserverRegistry instance;

    private Set<ChangeObserver> listeners = new HashSet<ChangeObserver>();

    private ObserverRegistry() {

    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static ObserverRegistry getInstance() {
        if (instance == null) {
            synchronized (ObserverRegistry.class) {
                if (instance == null) {
                    instance = new ObserverRegistry();
                }
            }
        }
        return instance;
    }

    public void register(ChangeObserver listener) {
        if (null != listener) {
            listeners.add(listener);
        }
    }

    public void unregister(ChangeObserver listener) {
        if (null != listener) {
            listeners.remove(listener);
        }
    }

    public void notifyListeners() {
        if (null == listeners) {
            return;
        }
        // Observers are called in HashSet order, not in registration order.
        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()) {
            ChangeObserver listener = (ChangeObserver) iterator.next();
            if (null != listener) {
                listener.onChanged();
            }
        }
    }
}
