/*
 * Lets a screen handle the back key and report the outcome as a boolean.
 */
package com.sohu.sohuipc.ui.fragment.listener;

/**
 * 对返回键的监听
 */
public interface BackKeyListener {

    boolean onBackKeyPressed();
}
