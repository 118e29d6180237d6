/*
 * Callback contract for objects that ObserverRegistry notifies when a change is broadcast.
 */
package com.sohu.sohuipc.control.b;

public interface ChangeObserver {

    public void onChanged();
}
