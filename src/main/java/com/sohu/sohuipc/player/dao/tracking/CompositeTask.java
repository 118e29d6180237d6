/*
 * Groups tasks and checks them in insertion order, returning true only if every non-null task
 * returns true.
 */
package com.sohu.sohuipc.player.dao.tracking;

import java.util.ArrayList;
import java.util.List;

public class CompositeTask implements Task {

    private List<Task> tasks;

    public void add(Task command) {
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        tasks.add(command);
    }

    @Override public boolean check() {
        boolean result = true;
        if (tasks != null && tasks.size() > 0) {
            for (int i = 0; i < tasks.size(); i++) {
                Task command = tasks.get(i);
                if (command != null) {
                    // The non-short-circuit & keeps checking the remaining tasks after a false,
                    // and an empty composite returns true.
                    result = result & command.check();
                }
            }
        }

        return result;
    }
}
