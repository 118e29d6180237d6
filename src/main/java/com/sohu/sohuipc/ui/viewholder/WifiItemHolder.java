/*
 * Binds one Wi-Fi network row: SSID, capability text and a bottom divider line. bind() reads a
 * Result from mDatas[0] and a header offset from mDatas[3]. It hides the divider on the row just
 * before that offset, sets the two texts through setText(), which hides a view instead of showing
 * an empty line, and makes networks the Result marks as unsupported grey and not clickable.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.wifi.Result;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;

public class WifiItemHolder extends BaseRecyclerViewHolder {
    private TextView tvName, tvDesc, tvCap;
    private Context mContext;
    private View iv_divider;

    public WifiItemHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        tvName = (TextView) itemView.findViewById(R.id.tv_wifi_name);
        tvDesc = (TextView) itemView.findViewById(R.id.tv_wifi_desc);
        tvCap = (TextView) itemView.findViewById(R.id.tv_wifi_capability);
        iv_divider = itemView.findViewById(R.id.iv_line);
    }

    @Override
    protected void bind(Object... mDatas) {
        Result result = (Result) mDatas[0];
        // mDatas needs at least four entries with an Integer at index 3; a missing entry or a null
        // there throws.
        int offsetHeaderSize = (int) mDatas[3];
        // position comes from the base holder; with an offset of 4, the row at position 3 loses
        // its divider and every other row keeps one.
        if (position == offsetHeaderSize - 1) {
            ViewUtils.setVisibility(iv_divider, View.GONE);
        } else {
            ViewUtils.setVisibility(iv_divider, View.VISIBLE);
        }
        // Name and capability text are written before the colour and clickable state so a blank
        // value is hidden first.
        setText(tvName, result.getSSID());
        setText(tvDesc, result.getCapabilities());
        // Unsupported networks get grey text and cannot be clicked; supported ones are shown black
        // and can be clicked.
        if (result.getIsSupported()) {
            itemView.setClickable(true);
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        } else {
            itemView.setClickable(false);
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.c_999999));
        }
    }

    /**
     * A null view is skipped; blank text hides the view rather than showing an empty line.
     */
    private void setText(TextView tv, String text) {
        if (tv != null) {
            if (StringUtils.isNotBlank(text)) {
                tv.setText(text);
                ViewUtils.setVisibility(tv, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(tv, View.GONE);
            }
        }
    }
}
