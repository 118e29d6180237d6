package com.sohu.sohuipc.ui.callback;

/**
 * item动作事件监听
 *
 */
public interface ItemActionListener<E> {

    /**
     * item被选中
     *
     */
    public void onItemSelected(E item);

    /**
     * item未被选中
     *
     */
    public void onItemDeselected(E item);
}
