package com.sohu.sohuipc.ui.view.timepickerview;

import java.util.List;

/**
 * Wheel items backed by a list; the list is read live, so later changes to it show.
 */
public class ArrayWheelAdapter<T> implements PickerOption<T> {

    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * length is the longest item text the caller expects; the wheel measures the items itself,
     * so it is not kept.
     */
    public ArrayWheelAdapter(List<T> items, int length) {
        this(items);
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int index) {
        return items.get(index);
    }
}
