/*
 * Base class for the player's RecyclerView rows: it keeps the row's root view and the adapter
 * position, and routes binding to subclasses. A full bind stores the position and hands the data
 * array to the abstract bind(Object...); a partial bind goes to bindPayload. The edit, recycle,
 * download-view and click methods are empty defaults that subclasses may override.
 */
package com.sohu.sohuipc.player.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.util.List;

public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private final static String TAG = "BaseRecyclerViewHolder";
    protected View rootView;
    protected int position = -1;
    protected boolean onEdit;

    public BaseRecyclerViewHolder(Context context, int resId, ViewGroup viewgroup) {
        super(LayoutInflater.from(context).inflate(resId, viewgroup, false));
        rootView = itemView;

    }
    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    /**
     * Full bind: the position is stored before the abstract bind runs, so subclass code can read
     * the current position while it binds.
     */
    public void bind(int position, Object... obj) {
        LogUtils.d(TAG, "BaseRecyclerViewHolder bind");
        this.position = position;
        bind(obj);
    }

    /**
     * Returns true only for a non-empty payload, after storing the position and calling
     * bindPayload. For a null or empty payload it returns false and changes nothing, not even the
     * position.
     */
    public boolean bind(List<Object> payload, int position, Object... obj){
        boolean isEditing = false;
        if (!(payload == null || payload.size() <= 0)) {
            this.position = position;
            LogUtils.d(TAG, "BaseRecyclerViewHolder bindPayload");
            bindPayload(payload);
            isEditing = true;
        }
        return isEditing;
    }

    protected void bindPayload( List<Object>  obj) {
        // 重写此方法
}

    protected abstract void bind(Object... obj);

    public View getRootView() {
        return rootView;
    }

    /**
     * The no-op hooks below give subclasses that need no download icon or edit mode working
     * defaults; getDownLoadView returns null unless a subclass overrides it.
     */
    public ImageView getDownLoadView() {
        return null;
    }
    public void recycle() {
        return;
    }
    public void changeEditState(boolean edit){
        return;
    }
    public void refreshEditState(boolean isEditing){
        return;
    }

    @Override
    public void onClick(View view) {
        LogUtils.d(TAG,"onClick()");
        return;
    }
}
