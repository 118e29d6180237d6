/*
 * Abstract base for list adapters that holds a context and an item list; getItemCount reports the
 * list size, or 0 when the list is null or empty, and subclasses implement refreshData.
 */
package com.sohu.sohuipc.ui.adapter;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> {
    protected List<T> items = new ArrayList<T>();

    protected Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public int getItemCount() {
        return CollectionUtils.isNotEmpty(items) ? items.size() : 0;
    }

    protected abstract void refreshData();
}
