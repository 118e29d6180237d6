/*
 * Single-method contract for commands whose check returns a boolean; CompositeTask combines these
 * results.
 */
package com.sohu.sohuipc.player.dao.tracking;

public interface Task {

    boolean check();
}
