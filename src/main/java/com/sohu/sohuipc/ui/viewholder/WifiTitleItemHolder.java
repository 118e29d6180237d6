/*
 * Binds a section title of the Wi-Fi list from the Result in mDatas[0]: type 1 shows the connected
 * title in black, and any other type shows the unconnected title in grey.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.wifi.Result;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;

public class WifiTitleItemHolder extends BaseRecyclerViewHolder {
    private TextView title;
    private Context context;

    public WifiTitleItemHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        title = (TextView) itemView.findViewById(R.id.wifi_title);
    }

    @Override
    protected void bind(Object... mDatas) {
        // mDatas[0] must be a non-null Result; a wrong type throws on the cast and a null throws
        // when getType() is called.
        Result result = (Result) mDatas[0];
        // Only type 1 counts as connected; any other value, such as 0 or 2, gets the unconnected
        // title.
        if (result.getType() == 1) {
            title.setText(context.getString(R.string.wifi_connecet_title));
            title.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            title.setText(context.getString(R.string.wifi_unconnect_title));
            title.setTextColor(ContextCompat.getColor(context, R.color.c_999999));
        }
    }
}
