/*
 * Video list adapter that builds every row as a VideoItemView inside a DetailVideosViewHolder and
 * passes each holder the fragment type and extra parameter fixed at construction. Binding, clicks
 * and list edits all come from the base adapter, so each holder receives the base bind array.
 */
package com.sohu.sohuipc.player.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.DetailHalfSizeFragmentType;
import com.sohu.sohuipc.player.ui.view.VideoItemView;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.player.ui.viewholder.DetailVideosViewHolder;

import java.util.List;

public class DetailVideosAdapter extends BaseRecyclerViewAdapter<VideoInfoModel>{

  private Context context;

  private DetailHalfSizeFragmentType fragmentType;
  private Object extraParam;

  public DetailVideosAdapter(List<VideoInfoModel> dataList,Context context,DetailHalfSizeFragmentType fragmentType,Object extraParam) {
    super(dataList);
    this.context=context;
    this.fragmentType=fragmentType;
    this.extraParam=extraParam;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createVideoViewHolder(parent,viewType);
  }

  public BaseRecyclerViewHolder createVideoViewHolder(ViewGroup parent, int viewType){
    VideoItemView view=new VideoItemView(context);
    return new DetailVideosViewHolder(view,context,fragmentType,extraParam);
  }
}
