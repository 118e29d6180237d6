/*
 * Holder for a static 25 dp divider row; bind is empty because the row needs no data.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.view.View;

import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;

public class DynDivider25DpItemHolder extends BaseRecyclerViewHolder {

    public DynDivider25DpItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bind(Object... item) {
    }
}
