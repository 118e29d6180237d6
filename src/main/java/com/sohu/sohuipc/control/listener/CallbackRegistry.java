/*
 * Process-wide set of ChangeListener objects, each of which gets onChanged when notifyListeners
 * runs; getInstance creates the single instance lazily with double-checked locking on the volatile
 * field.
 */
package com.sohu.sohuipc.control.listener;

import java.util.HashSet;
import java.util.Set;

public class CallbackRegistry {
    /**
     * Being a HashSet, it holds a listener added twice only once, calls listeners in no set order
     * and has no synchronization.
     */
    private Set<ChangeListener> listeners;
    private static volatile CallbackRegistry instance = null;

    private CallbackRegistry() {
        listeners = new HashSet<>();
    }
    
    public static CallbackRegistry getInstance() {
        if (null == instance) {
            synchronized (CallbackRegistry.class) {
                if (null == instance) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }
    
    public void addListener(ChangeListener listener) {
        if (null != listener) {
            listeners.add(listener);
        }
    }
    
    public void removeListener(ChangeListener listener) {
        if (null != listener) {
            listeners.remove(listener);
        }
    }
    
    public void notifyListeners() {
        if (null != listeners) {
            // Iterates the live set, so adding or removing a listener inside onChanged throws
            // ConcurrentModificationException.
            for (ChangeListener listener : listeners) {
                if (null != listener) {
                    listener.onChanged();
                }
            }
        }
    }
}
