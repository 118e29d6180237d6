/*
 * Shows a detection message as a title and a description that holds either the camera name and
 * time or the time alone, and a tap opens the camera's settings screen. bind keeps the non-null
 * message in messageModel so that onClick can read its sn.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ColumnDynamicItem;
import com.sohu.sohuipc.model.MessageModel;
import com.sohu.sohuipc.model.enums.DynFormData;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.activity.IPCSettingActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DynMsgDetectItemHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

    private TextView tvDes;

    private TextView tvTitle;

    private MessageModel messageModel;

    private Context mContext;

    public DynMsgDetectItemHolder(Context ctx, View itemView) {
        super(itemView);
        this.mContext = ctx;

        tvTitle = (TextView) itemView.findViewById(R.id.title_detect);
        tvDes = (TextView) itemView.findViewById(R.id.desc_detect);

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
            // create_ts gets the same HH:mm rendering as in the other message holders:
            // milliseconds since the epoch, shown in the default time zone.
            String time = simpleDateFormat.format(new Date(message.getCreate_ts()));
            // A null formType makes this switch throw NullPointerException; unlisted form values
            // leave tvDes as it was.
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
            // Settings open only for a non-empty sn; otherwise the tap is ignored.
            if (StringUtils.isNotEmpty(messageModel.getSn())) {
                // The screen is opened with FROM_HOME as the source and 2 as the last argument,
                // the same arguments the share holders pass.
                Intent intent = ActivityIntents.ipcSettingIntent(mContext, messageModel.getSn(), IPCSettingActivity.FROM_HOME, 2);
                mContext.startActivity(intent);
            }
        }
    }
}
