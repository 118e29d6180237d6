/*
 * No-argument callback that CallbackRegistry.notifyListeners invokes on each registered listener.
 */
package com.sohu.sohuipc.control.listener;

public interface ChangeListener {
    void onChanged();
}
