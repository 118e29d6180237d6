/*
 * Row holder for an add-device entry; its only job is to toggle the separator line based on the
 * list size passed at bind time.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.view.View;

import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;

public class DeviceAddItemHolder extends BaseRecyclerViewHolder {

    private View lineSeperator;

    public DeviceAddItemHolder(View itemView) {
        super(itemView);
        lineSeperator = itemView.findViewById(R.id.iv_separator);
    }

    @Override
    protected void bind(Object... item) {
        // item[3] carries the data size. The separator is hidden only when the size equals 1, for
        // example a list that holds just this entry.
        int dataSize = (int)item[3];
        if(dataSize == 1){
            ViewUtils.setVisibility(lineSeperator, View.GONE);
        }
        else {
            ViewUtils.setVisibility(lineSeperator, View.VISIBLE);
        }
    }

}
