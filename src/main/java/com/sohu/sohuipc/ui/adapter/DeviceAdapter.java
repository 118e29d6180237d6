/*
 * Feeds a recycler list of CameraModel entries, choosing per position between a device row and an
 * add-device row. getItemViewType maps a model with a non-empty serial to type 0 and any other
 * model to type 1, and onCreateViewHolder inflates the matching layout, passing the context only
 * to device holders.
 */
package com.sohu.sohuipc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.CameraModel;
import com.sohu.sohuipc.player.ui.adapter.BaseRecyclerViewAdapter;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.ui.viewholder.DeviceAddItemHolder;
import com.sohu.sohuipc.ui.viewholder.DeviceItemHolder;

import java.util.List;

public class DeviceAdapter extends BaseRecyclerViewAdapter {
    private Context context;
    private LayoutInflater inflater;

    public DeviceAdapter(List<CameraModel> list, Context context) {
        super(list);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder = null;
        // Type 0 gets the device layout; type 1 and any unexpected type fall back to the add
        // layout, so a holder is created in every branch.
        switch (viewType) {
            case 0:
                View view = inflater.inflate(R.layout.vw_device_item, parent, false);
                holder = new DeviceItemHolder(view, context);
                break;
            case 1:
                View addView = inflater.inflate(R.layout.vw_device_add, parent, false);
                holder = new DeviceAddItemHolder(addView);
                break;
            default:
                View defaultView = inflater.inflate(R.layout.vw_device_add, parent, false);
                holder = new DeviceAddItemHolder(defaultView);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry in the data list must be a CameraModel, or this cast throws
        // ClassCastException.
        CameraModel cameraModel = (CameraModel) getDataList().get(position);
        if (StringUtils.isNotEmpty(cameraModel.getSn())) {
            return 0;
        } else {
            //添加
            return 1;
        }
    }
}
