/*
 * Shows an accepted share message as a title and a description built from either the camera name
 * and time or the time alone. A tap opens the camera's settings screen whenever a non-null message
 * has been bound. The stored messageModel is the only link between bind and onClick.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ColumnDynamicItem;
import com.sohu.sohuipc.model.MessageModel;
import com.sohu.sohuipc.model.enums.DynFormData;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.activity.IPCSettingActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DynMsgShareAptItemHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

    private Context mContext;

    /**
     * Holds the last non-null message from bind; while it is null, taps are ignored.
     */
    private MessageModel messageModel;

    private TextView tvDes;
    private TextView tvTitle;

    public DynMsgShareAptItemHolder(Context ctx, View itemView) {
        super(itemView);
        this.mContext = ctx;

        tvTitle = (TextView) itemView.findViewById(R.id.title_share_accept);
        tvDes = (TextView) itemView.findViewById(R.id.desc_share_accept);

        itemView.setOnClickListener(this);
    }

    @Override
    protected void bind(Object... args) {
        ColumnDynamicItem columnDynamicItem = (ColumnDynamicItem) args[0];
        DynFormData formType = (DynFormData) args[4];

        MessageModel message = columnDynamicItem.getMessage();
        if (message != null) {
            messageModel = message;
            tvTitle.setText(message.getDescription());

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            // Produces HH:mm in the device's time zone from create_ts in milliseconds.
            String time = simpleDateFormat.format(new Date(message.getCreate_ts()));
            // Requires a non-null formType, because a switch on a null enum throws
            // NullPointerException.
            switch (formType) {
                case TAB_TYPE:
                    // name/time
                    tvDes.setText(String.format(mContext.getString(R.string.change_desc), message.getCamera_name(), time));
                    break;
                case DETAIL_TYPE:
                    // time
                    tvDes.setText(time);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (messageModel != null) {
            // The sn is passed on without an emptiness check, with FROM_HOME as the source and 2
            // as the last argument.
            Intent intent = ActivityIntents.ipcSettingIntent(mContext, messageModel.getSn(), IPCSettingActivity.FROM_HOME, 2);
            mContext.startActivity(intent);
        }
    }
}
