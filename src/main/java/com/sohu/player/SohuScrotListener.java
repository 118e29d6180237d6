package com.sohu.player;

/**
 * Result of a screenshot.
 */
public interface SohuScrotListener {
    void ScrotSuccessed(String path);

    void ScrotFailed();
}
