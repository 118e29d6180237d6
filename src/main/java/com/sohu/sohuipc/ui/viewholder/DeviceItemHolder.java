/*
 * Binds a camera row, where item[0] is the CameraModel and item[3] is the list size. It shows the
 * camera name, shows a share/state label for cameras with a non-zero permission, and hides the
 * divider at one position near the end of the list.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.CameraModel;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;

public class DeviceItemHolder extends BaseRecyclerViewHolder {

    private Context mContext;

    private ImageView ivAccess;

    private TextView tvName;
    private TextView tvShare;
    private View ivDivider;

    public DeviceItemHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        tvName = (TextView)itemView.findViewById(R.id.tv_name);
        tvShare = (TextView)itemView.findViewById(R.id.tv_state);
        ivAccess = (ImageView) itemView.findViewById(R.id.iv_access);
        ivDivider = itemView.findViewById(R.id.iv_line);
    }

    @Override
    protected void bind(Object... item) {
        CameraModel cameraModel = (CameraModel) item[0];
        int dataSize = (int) item[3];
        // With a dataSize of 5 the divider is hidden at position 3 and shown everywhere else.
        if (position == dataSize - 2) {
            ViewUtils.setVisibility(ivDivider, View.GONE);
        } else {
            ViewUtils.setVisibility(ivDivider, View.VISIBLE);
        }

        // 相机名称
        setText(tvName, cameraModel.getCamera_name());

        // Any non-zero permission value shows the share/state label, and 0 hides it.
        if (cameraModel.getPermisson() != 0) {
            ViewUtils.setVisibility(tvShare, View.VISIBLE);
        }else {
            ViewUtils.setVisibility(tvShare, View.GONE);
        }
    }

    /**
     * Always makes the view visible, even when the name is null or empty.
     */
    private void setText(TextView textView, String text) {
        if (null != textView) {
            textView.setText(text);
            ViewUtils.setVisibility(textView, View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

}
