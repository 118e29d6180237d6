/*
 * Declares a single no-argument, no-result refresh operation for implementers to provide.
 */
package com.sohu.sohuipc.control.listener;

public interface Refreshable {
    void refresh();
}
