/*
 * Shows a share request row with a title, a description of camera name and time, and either a
 * confirm button or a timeout label chosen by share_status. Only the confirm button is clickable.
 * Tapping it hands the message's share_code and the row's adapter position to the
 * ShareRequestListener supplied by the adapter, which decides what happens next.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ColumnDynamicItem;
import com.sohu.sohuipc.model.MessageModel;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.ui.adapter.DynamicListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DynMsgShareReqItemHolder extends BaseRecyclerViewHolder {

    private TextView tvTitle;
    private TextView tvDes;
    private TextView tvConfirm;
    private TextView tvOutdate;
    private Context mContext;
    /**
     * Supplied by the adapter at construction; when it is null, confirm taps do nothing.
     */
    private DynamicListAdapter.ShareRequestListener listener;

    private MessageModel messageModel;

    public DynMsgShareReqItemHolder(Context ctx, View itemView, DynamicListAdapter.ShareRequestListener listener) {
        super(itemView);
        this.mContext = ctx;
        this.listener = listener;

        tvTitle = (TextView) itemView.findViewById(R.id.title_share_request);
        tvDes = (TextView) itemView.findViewById(R.id.desc_share_request);
        tvConfirm = (TextView) itemView.findViewById(R.id.tv_share_operate);
        tvOutdate = (TextView) itemView.findViewById(R.id.tv_share_outdate);

        // Only the confirm button gets this holder as its click listener, so taps elsewhere on the
        // row are not handled here.
        tvConfirm.setOnClickListener(this);
    }

    @Override
    protected void bind(Object... args) {
        ColumnDynamicItem columnDynamicItem = (ColumnDynamicItem) args[0];

        // Unlike the other message holders, this one reads no form type, and the description
        // always uses the camera name and time form.
        messageModel = columnDynamicItem.getMessage();
        if (messageModel != null) {
            tvTitle.setText(messageModel.getDescription());

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            String time = simpleDateFormat.format(new Date(messageModel.getCreate_ts()));

            // desc shows name/time
            tvDes.setText(String.format(mContext.getString(R.string.change_desc), messageModel.getCamera_name(), time));
            setStatus(messageModel.getShare_status());
        }
    }

    /**
     * Status 1 shows the confirm button and hides the timeout label, and status 4 does the reverse
     * and sets the share_timeout text. Any other status leaves both visibilities as the previous
     * bind set them.
     */
    private void setStatus(int shareStatus) {
        switch (shareStatus) {
            case 1:
                ViewUtils.setVisibility(tvConfirm, View.VISIBLE);
                ViewUtils.setVisibility(tvOutdate, View.GONE);
                break;
            case 4:
                ViewUtils.setVisibility(tvConfirm, View.GONE);
                ViewUtils.setVisibility(tvOutdate, View.VISIBLE);
                tvOutdate.setText(R.string.share_timeout);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (listener != null) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout update is
            // pending, so the listener gets whatever position the adapter reports at tap time.
            listener.onShareRequest(messageModel.getShare_code(), getAdapterPosition());
        }
    }
}
