/*
 * Binds a change message row: a title with the message description, plus two ChangeVideoItemView
 * panels built from the message's detect list, and a tap opens the cloud player for that camera.
 * bind stores the message in messageModel, even when it is null, and fills the panels. onClick
 * later reads that stored message, so a tap does nothing until bind has seen a non-null message.
 * The player is pointed at the crid and date_cn of the first detect entry.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ColumnDynamicItem;
import com.sohu.sohuipc.model.DetectModel;
import com.sohu.sohuipc.model.MessageModel;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.model.enums.DynFormData;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.ui.view.ChangeVideoItemView;

import java.util.List;

public class DynMsgChangeItemHolder extends BaseRecyclerViewHolder {

    private TextView tvTitle;

    private ChangeVideoItemView oldItemView;
    private ChangeVideoItemView newItemView;
    /**
     * Set to the message from the last bind call, including null; onClick reads it to build the
     * player request.
     */
    private MessageModel messageModel;
    private Context mContext;

    public DynMsgChangeItemHolder(Context ctx, View itemView) {
        super(itemView);
        this.mContext = ctx;

        tvTitle = (TextView) itemView.findViewById(R.id.title_change);
        oldItemView = (ChangeVideoItemView) itemView.findViewById(R.id.old_detect);
        newItemView = (ChangeVideoItemView) itemView.findViewById(R.id.new_detect);

        itemView.setOnClickListener(this);
    }

    @Override
    protected void bind(Object... args) {
        // Callers must pass at least five arguments, with the item at index 0 and a DynFormData at
        // index 4; indexes 1 to 3 are not read here.
        ColumnDynamicItem columnDynamicItem = (ColumnDynamicItem) args[0];
        DynFormData formType = (DynFormData) args[4];

        MessageModel message = columnDynamicItem.getMessage();
        messageModel = message;
        if (message != null) {
            tvTitle.setText(message.getDescription());
            List<DetectModel> list = message.getdetect_list();
            if (CollectionUtils.isNotEmpty(list)) {
                // With two or more entries, the old panel shows the first entry and the new panel
                // shows the last; entries in between are not shown. For example, with three
                // entries indexes 0 and 2 are used.
                if (list.size() > 1) {
                    oldItemView.setView(list.get(0), message.getSn(), message.getCamera_name());
                    newItemView.setView(list.get(list.size() - 1), message.getSn(), message.getCamera_name());
                } else {
                    // A single entry fills only the old view, and the new view gets all nulls. An
                    // empty list clears both views.
                    oldItemView.setView(list.get(0), message.getSn(), message.getCamera_name());
                    newItemView.setView(null, null, null);
                }
            } else {
                oldItemView.setView(null, null, null);
                newItemView.setView(null, null, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (messageModel != null) {

            String sn = messageModel.getSn();
            String cameraName = messageModel.getCamera_name();

            String data = "";
            String crid = "";
            // The first detect entry supplies both the date and the crid; when the list is empty,
            // both stay empty strings.
            if (CollectionUtils.isNotEmpty(messageModel.getdetect_list())) {
                data = messageModel.getdetect_list().get(0).getDate_cn();
                crid = messageModel.getdetect_list().get(0).getCrid();
            }

            VideoInfoModel videoInfoModel = new VideoInfoModel();
            videoInfoModel.setCrid(crid);
            videoInfoModel.setSn(sn);
            videoInfoModel.setCameraName(cameraName);

            // Extra params
            ExtraCameraSetting extra = new ExtraCameraSetting();
            extra.setSn(sn);
            extra.setCameraName(cameraName);
            extra.setPermission(0);
            extra.setDate_cn(data);
            // This holder passes channel 3 to the cloud player, while the delay and video holders
            // pass 2.
            extra.setChanneled(3);

            mContext.startActivity(ActivityIntents.cloudPlayerIntent(mContext, videoInfoModel, extra));
        }
    }
}
