/*
 * Builds the home screen list from ColumnCameraItem entries, each carrying its own adapter view
 * type. getItemViewType reads that type from the item, and onCreateViewHolder maps types 1 to 4 to
 * a separator, camera, demo or function holder. Camera holders receive the refresh listener held
 * when they are created, so setCameraListener must be called before camera rows are created for
 * them to get it.
 */
package com.sohu.sohuipc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ColumnCameraItem;
import com.sohu.sohuipc.player.ui.adapter.BaseRecyclerViewAdapter;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.ui.homepage.navigation.fragment.CameraFragment;
import com.sohu.sohuipc.ui.view.GraySeparatorLine15;
import com.sohu.sohuipc.ui.viewholder.HomeCameraItemHolder;
import com.sohu.sohuipc.ui.viewholder.HomeDemoItemHolder;
import com.sohu.sohuipc.ui.viewholder.HomeFunctionItemHolder;
import com.sohu.sohuipc.ui.viewholder.HomeWhiteSeparater15dpHolder;

import java.util.List;

public class HomeAdapter extends BaseRecyclerViewAdapter {
    private Context context;
    private LayoutInflater inflater;
    private CameraFragment.RefreshListener cameraListener;

    public HomeAdapter(List<ColumnCameraItem> list, Context context) {
        super(list);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder = null;
        // 1：分隔线，2：摄像机，3：演示，4：功能
        switch (viewType) {
            case 1:
                // The separator is built in code instead of inflated, so it does not use parent.
                GraySeparatorLine15 graySeparatorLine15 = new GraySeparatorLine15(context);
                holder = new HomeWhiteSeparater15dpHolder(graySeparatorLine15, context);
                break;
            case 2:
                View view = inflater.inflate(R.layout.home_item_camera, parent, false);
                holder = new HomeCameraItemHolder(view, context, cameraListener);
                break;
            case 3:
                View demoView = inflater.inflate(R.layout.home_item_demo, parent, false);
                holder = new HomeDemoItemHolder(demoView, context);
                break;
            case 4:
                View functionView = inflater.inflate(R.layout.home_item_function, parent, false);
                holder = new HomeFunctionItemHolder(functionView, context);
                break;

        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty data list yields a null model and type -1; for a non-empty list the
        // position must still be in range, and every entry must be a ColumnCameraItem.
        ColumnCameraItem contentModel = (CollectionUtils.isEmpty(dataList) ? null : (ColumnCameraItem) dataList.get(position));
        return contentModel != null ? ((ColumnCameraItem) dataList.get(position)).getAdapterViewType() : -1;
    }

    public void setCameraListener(CameraFragment.RefreshListener cameraListener) {
        this.cameraListener = cameraListener;
    }
}
