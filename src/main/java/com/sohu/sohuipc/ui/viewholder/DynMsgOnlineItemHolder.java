/*
 * Renders an online message row from a ColumnDynamicItem with no tap handling. The title gets the
 * message description, and the description line gets either the camera name plus time or the time
 * alone, depending on form type. Nothing changes when the item carries no message.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ColumnDynamicItem;
import com.sohu.sohuipc.model.MessageModel;
import com.sohu.sohuipc.model.enums.DynFormData;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DynMsgOnlineItemHolder  extends BaseRecyclerViewHolder {

    private TextView textView;

    private TextView tvTitle;

    /**
     * Held only so that bind can fetch the change_desc format string.
     */
    private Context mContext;

    public DynMsgOnlineItemHolder(Context ctx, View itemView) {
        super(itemView);
        this.mContext = ctx;
        textView = (TextView) itemView.findViewById(R.id.desc_online);
        tvTitle = (TextView) itemView.findViewById(R.id.title_online);
    }

    @Override
    protected void bind(Object... args) {
        ColumnDynamicItem columnDynamicItem = (ColumnDynamicItem) args[0];
        DynFormData formType = (DynFormData) args[4];

        MessageModel message = columnDynamicItem.getMessage();
        if (message != null) {
            tvTitle.setText(message.getDescription());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            // For example, a create_ts of 0 becomes 00:00 when the default time zone is UTC.
            String time = simpleDateFormat.format(new Date(message.getCreate_ts()));
            // formType must not be null here, because a switch on a null enum throws
            // NullPointerException.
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
}
