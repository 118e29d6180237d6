/*
 * Shows a delay message as a title and a description line whose content depends on the list form,
 * and a tap opens the delay player for the message's camera and trid. bind records the message in
 * messageModel only when it is non-null. onClick uses that record to build a VideoInfoModel and an
 * ExtraCameraSetting, which go to ActivityIntents.delayPlayerIntent.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ColumnDynamicItem;
import com.sohu.sohuipc.model.MessageModel;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.model.enums.DynFormData;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.system.ActivityIntents;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DynMsgDelayItemHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

    private TextView textView;

    private TextView tvTitle;

    private MessageModel messageModel;
    private Context mContext;

    public DynMsgDelayItemHolder(Context ctx, View itemView) {
        super(itemView);
        this.mContext = ctx;
        textView = (TextView) itemView.findViewById(R.id.desc_delay);
        tvTitle = (TextView) itemView.findViewById(R.id.title_delay);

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
            // create_ts is read as milliseconds since the epoch and formatted as 24-hour time in
            // the device's default time zone; for example, 3600000 in a UTC zone gives 01:00.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            String time = simpleDateFormat.format(new Date(message.getCreate_ts()));
            // formType must be non-null, because a switch on a null enum throws
            // NullPointerException; form values other than these two cases leave the description
            // text unchanged.
            switch (formType) {
                case TAB_TYPE:
                    // name/time
                    textView.setText(String.format(mContext.getString(R.string.change_desc), message.getCamera_name(), time));
                    break;
                case DETAIL_TYPE:
                    // time
                    textView.setText(time);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (messageModel != null) {

            String sn = messageModel.getSn();
            String cameraName = messageModel.getCamera_name();
            String trid = messageModel.getTrid();


            VideoInfoModel videoInfoModel = new VideoInfoModel();
            videoInfoModel.setSn(sn);
            videoInfoModel.setCameraName(cameraName);
            videoInfoModel.setTrid(trid);

            // Extra params
            ExtraCameraSetting extra = new ExtraCameraSetting();
            extra.setSn(sn);
            extra.setCameraName(cameraName);
            extra.setPermission(0);
            // The delay player gets an empty date_cn and channel 2, whereas the change holder
            // passes the first detect entry's date and channel 3.
            extra.setDate_cn("");
            extra.setChanneled(2);

            Intent intent = ActivityIntents.delayPlayerIntent(mContext, videoInfoModel, extra);
            mContext.startActivity(intent);
        }
    }
}
