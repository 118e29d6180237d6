/*
 * Video list adapter that builds every row as a VideoItemView inside a
 * DetailContainerVideosViewHolder, whatever the view type. Its bindItem replaces the base version
 * and passes the holder the row's VideoInfoModel, the fragment type, the shared items list, the
 * row count and an extra parameter. Clicks go to a listener kept in this class. Changing the
 * fragment type rebinds every row, while a new extra parameter reaches only rows bound after the
 * change.
 */
package com.sohu.sohuipc.player.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.DetailHalfSizeFragmentType;
import com.sohu.sohuipc.player.ui.view.VideoItemView;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.player.ui.viewholder.DetailContainerVideosViewHolder;

import java.util.List;

public class DetailContainerVideosAdapter extends BaseRecyclerViewAdapter<VideoInfoModel> {

  private Context context;

  private DetailHalfSizeFragmentType fragmentType;
  /**
   * Set through setItemClickListener; a listener given to the base class's setOnItemClickListener
   * never fires here, because this bindItem does not read it.
   */
  private BaseRecyclerViewAdapter.OnItemClickListener itemClickListener;
  private Object extraParam;

  public DetailContainerVideosAdapter(List<VideoInfoModel> dataList, Context context) {
    super(dataList);
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createVideoViewHolder(parent, viewType);
  }

  public BaseRecyclerViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
    VideoItemView view1 = new VideoItemView(context);
    return new DetailContainerVideosViewHolder(view1, context);
  }

  @Override
  public void bindItem(final BaseRecyclerViewHolder holder, final int position) {
    if (destroyed) {
      return;
    }
    // This array differs from the base adapter's: fragmentType takes the place of loadMoreEnabled,
    // and extraParam is added as a fifth entry.
    holder.bind(position,new Object[]{dataList.get(position),fragmentType,items,getItemCount(),extraParam} );
    if ((holder.getRootView() != null) && (itemClickListener != null)) {
      holder.getRootView().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          itemClickListener.onItemClick2(holder, holder.itemView, holder.getItemId(),holder.getAdapterPosition(), holder.getItemViewType());
        }
      });
    }
  }

  public void setFragmentType(DetailHalfSizeFragmentType fragmentType) {
    this.fragmentType = fragmentType;
    notifyDataSetChanged();
  }

  public void setExtraParam(Object extraParam) {
    this.extraParam = extraParam;
  }

  public void setItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }
}
