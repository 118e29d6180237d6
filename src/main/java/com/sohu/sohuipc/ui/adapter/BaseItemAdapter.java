/*
 * Base for selectable lists whose subclasses only supply row holders. The inherited dataList backs
 * both the selection query and the in-place row updates.
 */
package com.sohu.sohuipc.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.ui.callback.ItemActionListener;
import com.sohu.sohuvideo.sdk.android.models.ISelectable;

import java.util.ArrayList;
import java.util.List;

/**
 * Selectable list adapter whose rows come from createHolder. Single rows can be refreshed or
 * replaced in place.
 */
public abstract class BaseItemAdapter<T> extends SelectableListAdapter<T> {

    public BaseItemAdapter(List<T> list, Context context, ItemActionListener listener) {
        super(list, context, listener);
    }

    /**
     * onCreateViewHolder passes every view type straight here, so a subclass picks the holder for
     * each type.
     */
    public abstract BaseRecyclerViewHolder createHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The ticked rows, in list order.
     */
    @Override
    public List<T> getSelectedItems() {
        List<T> selected = new ArrayList<>();
        // An empty list gives an empty result, and the method never returns null.
        if (CollectionUtils.isNotEmpty(dataList)) {
            for (T item : dataList) {
                // Items that are not ISelectable are never counted, so a list of plain items gives
                // an empty result.
                if (item instanceof ISelectable && ((ISelectable) item).isSelected()) {
                    selected.add(item);
                }
            }
        }
        return selected;
    }

    /**
     * Only rebinds the row from the data it already holds; the list itself is unchanged.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * position must lie inside the list, or List.set throws. The new item replaces the old one and
     * only that row is rebound.
     */
    public synchronized void updateItem(T item, int position) {
        dataList.set(position, item);
        notifyItemChanged(position);
    }
}
