/*
 * Base RecyclerView adapter for lists whose items can be marked selected. Subclasses report the
 * selected items and the full item set. selectAll and deselectAll set the flag on each ISelectable
 * element of the inherited dataList and then redraw, leaving other elements untouched.
 */
package com.sohu.sohuipc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sohu.sohuipc.player.ui.adapter.BaseRecyclerViewAdapter;
import com.sohu.sohuipc.ui.callback.ItemActionListener;
import com.sohu.sohuvideo.sdk.android.models.ISelectable;

import java.util.List;

public abstract class SelectableListAdapter<E> extends BaseRecyclerViewAdapter<E> {
    protected Context context;
    protected ItemActionListener listener;
    protected LayoutInflater inflater;

    /**
     * Read by subclasses. setEditMode only stores the value and does not call
     * notifyDataSetChanged, so that call does not rebind visible rows.
     */
    protected boolean editMode = false;

    public SelectableListAdapter(List<E> dataList, Context context, ItemActionListener<E> listener) {
        super(dataList);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setEditMode(boolean state) {
        editMode = state;
    }

    public abstract List<E> getSelectedItems();

    public abstract List<E> getItems2();

    public void selectAll() {
        // A null or empty list returns without notifying. Otherwise notifyDataSetChanged is called
        // once after the whole loop, not once per item.
        if (!CollectionUtils.isEmpty(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                E model = dataList.get(i);
                if (model instanceof ISelectable) {
                    ((ISelectable) model).setSelected(true);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void deselectAll() {
        if (!CollectionUtils.isEmpty(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                E model = dataList.get(i);
                if (model instanceof ISelectable) {
                    ((ISelectable) model).setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }

}
