/*
 * Shows one function entry of the home list as an image that opens a web page when tapped. bind()
 * stores the entry's CameraModel and loads its url into the image, or clears it when the url is
 * blank. The click listener set in the constructor reads the stored model each time, so taps
 * follow the latest bind and do nothing before any bind.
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
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.system.ActivityIntents;

public class HomeFunctionItemHolder extends BaseRecyclerViewHolder {
    private Context context;
    private CameraModel model;
    private SimpleDraweeView image;
    
    public HomeFunctionItemHolder(View itemView, final Context context) {
        super(itemView);
        this.context = context;
        image = (SimpleDraweeView) itemView.findViewById(R.id.iv_function);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a bound model and a non-blank click url are required; otherwise the tap is
                // ignored.
                if (model != null && StringUtils.isNotBlank(model.getClick_event_url())) {
                    // Opens a basic web view on the click url, passing the other arguments as
                    // fixed values.
                    context.startActivity(ActivityIntents.webViewBasicIntent(context, model.getClick_event_url(), "", 0, false));
                }
            }
        });
    }
    
    @Override
    protected void bind(Object... mDatas) {
        ColumnCameraItem item = (ColumnCameraItem) mDatas[0];
        if (item != null && item.getCameraModel() != null) {
            model = item.getCameraModel();
            if (StringUtils.isNotBlank(model.getUrl())) {
                ImageRequestManager.getInstance().startImageRequest(image, model.getUrl());
            } else {
                // A null uri clears the image so a reused row does not keep the previous picture.
                image.setImageURI((Uri) null);
            }
        }
    }
    
}
