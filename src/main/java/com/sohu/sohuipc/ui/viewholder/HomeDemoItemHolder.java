/*
 * Shows one demo entry of the home list as an image and plays its clip when the image is tapped.
 * bind() keeps the entry's CameraModel in model and loads the image from its url, or clears the
 * image when the url is blank. The click listener set in the constructor reads that stored model,
 * so the click target always follows the most recent bind, and it starts the local player with a
 * VideoInfoModel built from the model's click url.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.CameraModel;
import com.sohu.sohuipc.model.ColumnCameraItem;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.system.ActivityIntents;

public class HomeDemoItemHolder extends BaseRecyclerViewHolder {
    private SimpleDraweeView image;
    private Context mContext;
    private CameraModel model;

    public HomeDemoItemHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        image = (SimpleDraweeView) itemView.findViewById(R.id.camera_shot);
        // Only the image reacts to taps, not the whole row.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoInfoModel videoInfoModel = new VideoInfoModel();
                // A blank click url makes the tap do nothing.
                if (!StringUtils.isBlank(model.getClick_event_url())) {
                    videoInfoModel.setUrl(model.getClick_event_url());
                    // Each demo clip is sent with the fixed crid "1".
                    videoInfoModel.setCrid("1");
                    mContext.startActivity(ActivityIntents.localPlayerIntentAlt(mContext, videoInfoModel));
                }
            }
        });
    }

    @Override
    protected void bind(Object... mDatas) {
        ColumnCameraItem item = (ColumnCameraItem) mDatas[0];
        if (item != null && item.getCameraModel() != null) {
            model = item.getCameraModel();
            // model was just checked non-null above, so only the url decides between loading and
            // clearing.
            if (model != null && StringUtils.isNotBlank(model.getUrl())) {
                ImageRequestManager.getInstance().startImageRequest(image, model.getUrl());
            } else {
                // Clearing with a null uri stops a recycled holder from still showing the previous
                // entry's picture.
                image.setImageURI((Uri) null);
            }
        }
    }
}
