/*
 * Holds a live row whose bind sets nothing, so the view keeps what its inflated layout shows; no
 * click handling is registered.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;

public class DynMsgQfLiveItemHolder extends BaseRecyclerViewHolder {

    public DynMsgQfLiveItemHolder(Context ctx, View itemView) {
        super(itemView);
    }

    @Override
    protected void bind(Object... args) {

    }
}
