package com.sohu.sohuipc.ui.view.timepickerview;

/**
 * Items of one picker wheel.
 */
public interface PickerOption<T> {

    int getItemsCount();

    /**
     * The wheel shows the item's toString().
     */
    T getItem(int index);
}
