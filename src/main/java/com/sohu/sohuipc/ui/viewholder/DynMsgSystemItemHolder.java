/*
 * Holds a system message row whose bind sets nothing, so the row shows its inflated layout as is
 * and has no click handling.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;

public class DynMsgSystemItemHolder extends BaseRecyclerViewHolder {

    public DynMsgSystemItemHolder(Context ctx, View itemView) {
        super(itemView);
    }

    @Override
    protected void bind(Object... args) {

    }
}
