/*
 * Holder for a footer row with no bound data; bind is empty, so the row shows its layout
 * unchanged.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.view.View;

import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;

public class DynFooterItemHolder extends BaseRecyclerViewHolder {

    public DynFooterItemHolder(View itemView) {
        super(itemView);

    }

    @Override
    protected void bind(Object... item) {
    }
}
