/*
 * Renders a date separator row by copying ColumnDynamicItem.getDate() from args[0] into tv_date;
 * the row is not clickable.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ColumnDynamicItem;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;

/**
 * 动态时间
 */
public class DynTimeItemHolder extends BaseRecyclerViewHolder {

    private TextView textView;

    public DynTimeItemHolder(Context ctx, View itemView) {
        super(itemView);
        // date_cn
        textView = (TextView) itemView.findViewById(R.id.tv_date);
    }

    @Override
    protected void bind(Object... args) {
        ColumnDynamicItem columnDynamicItem = (ColumnDynamicItem) args[0];
        // The item's date string is used unchanged, and a null date goes straight to setText,
        // which a TextView shows as empty.
        textView.setText(columnDynamicItem.getDate());
    }
}
