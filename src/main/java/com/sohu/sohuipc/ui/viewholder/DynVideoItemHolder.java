/*
 * Shows a video dynamic row with a preview cover and a badge count, and a tap opens the cloud
 * player for the message's camera and crid. bind keeps both the item and its message, because
 * onClick takes the date from the item and everything else from the message. The cover is loaded
 * through ImageRequestManager when a preview URL exists.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ColumnDynamicItem;
import com.sohu.sohuipc.model.MessageModel;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.TimeFormatUtils;

/**
 * 视频动态
 */
public class DynVideoItemHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

    private Context mContext;

    // simpleDraweeView
    private SimpleDraweeView cover;
    private View ivPlay;

    private TextView tvDynNum;

    /**
     * Kept from bind so that onClick can pass the item's date as date_cn.
     */
    private ColumnDynamicItem item;
    private MessageModel messageModel;

    public DynVideoItemHolder(Context ctx, View itemView) {
        super(itemView);
        this.mContext = ctx;
        ivPlay = itemView.findViewById(R.id.iv_play);
        cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_video);
        tvDynNum = (TextView) itemView.findViewById(R.id.tv_dyn_num);

        itemView.setOnClickListener(this);
    }

    @Override
    protected void bind(Object... args) {
        item = (ColumnDynamicItem) args[0];
        messageModel = item.getMessage();
        if (messageModel != null) {
           // formatBadgeCount turns dynamic_num into the badge text; the badge is updated only for
           // a non-null message.
           tvDynNum.setText(TimeFormatUtils.formatBadgeCount(messageModel.getDynamic_num()));
        }
        // Without a preview image no request is started and the cover is cleared.
        if (messageModel != null && StringUtils.isNotEmpty(messageModel.getPreview_image())) {
            ImageRequestManager.getInstance().startImageRequest(cover, messageModel.getPreview_image());
        } else {
            // The cast selects the Uri overload of setImageURI, because a bare null would match
            // more than one overload.
            cover.setImageURI((Uri) null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (messageModel != null) {
            VideoInfoModel videoInfoModel = new VideoInfoModel();
            videoInfoModel.setCrid(messageModel.getCrid());
            videoInfoModel.setSn(messageModel.getSn());
            videoInfoModel.setCameraName(messageModel.getCamera_name());

            // Extra params
            ExtraCameraSetting extra = new ExtraCameraSetting();
            extra.setSn(messageModel.getSn());
            extra.setCameraName(messageModel.getCamera_name());
            extra.setPermission(0);
            // The date comes from the list item rather than the message, and channel 2 is passed,
            // as in the delay holder.
            extra.setDate_cn(item.getDate());
            extra.setChanneled(2);

            mContext.startActivity(ActivityIntents.cloudPlayerIntent(mContext, videoInfoModel, extra));
        }
    }
}
