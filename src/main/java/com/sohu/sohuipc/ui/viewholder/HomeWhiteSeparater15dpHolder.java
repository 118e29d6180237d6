/*
 * Holds a fixed separator row: the view is only wrapped, and bind ignores its arguments, so every
 * position looks the same.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;

public class HomeWhiteSeparater15dpHolder extends BaseRecyclerViewHolder {
    
    public HomeWhiteSeparater15dpHolder(View itemView, Context context) {
        super(itemView);
    }
    
    @Override
    protected void bind(Object... mDatas) {

    }
}
