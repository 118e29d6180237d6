/*
 * Generic RecyclerView adapter that keeps its rows in dataList and passes each bind to a
 * BaseRecyclerViewHolder as an Object array. Subclasses supply onCreateViewHolder and may override
 * bindItem, and they share the click wiring, an entry animation that runs once per position, and
 * list edits that each send the matching fine-grained notify call. Once destroyed is true, every
 * bind returns without touching the holder.
 */
package com.sohu.sohuipc.player.ui.adapter;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sohu.sohuipc.player.ui.animation.ViewAnimatorFactory;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends
    RecyclerView.Adapter {

  private OnItemClickListener onItemClickListener;
  protected boolean loadMoreEnabled;
  protected List<T> dataList;
  private Interpolator animationInterpolator = new LinearInterpolator();
  private int animationDuration = 300;
  private boolean animationEnabled = false;
  /**
   * Highest layout position animated since the last replaceItems; rows at or below it do not
   * animate again, so scrolling back up does not repeat the animation.
   */
  private int lastAnimatedPosition = -1;
  protected boolean destroyed;
  /**
   * Kept apart from dataList and passed whole into each bind; getItemCount and the edit methods
   * use only dataList.
   */
  protected List<T> items = new ArrayList<>();
  protected boolean animateOnBind = true;
  protected List<BaseRecyclerViewHolder> attachedHolders = new ArrayList<>();

  public List<T> getItems() {
    return items;
  }

  public BaseRecyclerViewAdapter(List<T> dataList) {
    this.dataList = dataList;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
      this.onItemClickListener = listener;
  }


  @Override
  public int getItemCount() {
    // A null dataList counts as zero rows.
    return dataList != null ? dataList.size() : 0;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    bindItem(((BaseRecyclerViewHolder) holder),position);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    bindItemWithPayloads((BaseRecyclerViewHolder) holder,position,payloads);
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    attachItem(((BaseRecyclerViewHolder) holder));
  }

  public void bindItem(final BaseRecyclerViewHolder holder, final int position) {
    LogUtils.d("BaseRecyclerViewAdapter", "mDestroyed:"+destroyed+"   type:"+holder.getItemViewType());
    if (destroyed) {
      return;
    }
    // The order of the array is what the holder expects: the item at this position,
    // loadMoreEnabled, items, then the row count.
    holder.bind(position,new Object[]{dataList.get(position),loadMoreEnabled,items,getItemCount()} );
    if ((holder.getRootView() != null) && (onItemClickListener != null)) {
      holder.getRootView().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LogUtils.d("BaseRecyclerViewAdapter", "onItemClick()");
          // The adapter position is read at click time rather than taken from bind, so a row that
          // has moved since binding reports its current index.
          onItemClickListener.onItemClick2(holder, holder.itemView, holder.getItemId(),holder.getAdapterPosition(), holder.getItemViewType());
        }
      });
    }
  }

  public void bindItemWithPayloads(BaseRecyclerViewHolder holder, int position, List<Object> payloads){
    if (destroyed){
      return;
    }
    // When the holder's payload bind returns false, the base implementation runs; it calls the
    // two-argument onBindViewHolder and so reaches bindItem for a full bind.
    if (!holder.bind(payloads,position,new Object[]{dataList.get(position)} )){
      super.onBindViewHolder(holder,position,payloads);
    }
  }

  public void attachItem(BaseRecyclerViewHolder holder) {
    // view types 100 and 101 get no entry animation
    super.onViewAttachedToWindow(holder);
    int itemViewType = holder.getItemViewType();
    if (itemViewType != 100 && itemViewType != 101) {
      runEntryAnimation(holder);
    }
  }

  private void runEntryAnimation(BaseRecyclerViewHolder holder) {
    if (!animationEnabled) {
      return;
    }
    int position = holder.getLayoutPosition();
    // Example: after rows 0 to 5 have animated, lastAnimatedPosition is 5, so row 3 attaching
    // again skips the animation while row 6 runs it.
    if(position<=lastAnimatedPosition){
      return;
    }
    Animator[] animators = new ViewAnimatorFactory().getAnimators(holder.itemView);
    for (Animator anim : animators) {
      startAnimator(anim, holder.getLayoutPosition());
    }
    lastAnimatedPosition=position;
  }

  protected void startAnimator(Animator anim, int index) {
    anim.setDuration(animationDuration).start();
    anim.setInterpolator(animationInterpolator);
  }


  public interface OnItemClickListener {
    void onItemClick2(BaseRecyclerViewHolder holder, View itemView,long itemId, int position, int itemType);
  }

  /**
   * 新数据
   */
  public void replaceItems(List<T> data) {
    // The data is copied into a fresh LinkedList, so later edits to the caller's list do not reach
    // the adapter; a null argument throws from addAll.
    dataList = new LinkedList<T>() ;
    dataList.addAll(data);
    //新数据lastAnimatedPosition重置为-1
    lastAnimatedPosition = -1;
    notifyDataSetChanged();
  }

  public List<T> getDataList() {
    return dataList;
  }

  /**
   * 添加数据
   */
  public synchronized void addItem(T item, int position) {
    // The position must lie between 0 and the current size; the list throws for any other value.
    dataList.add(position,item);
    notifyItemInserted(position);
  }

  public synchronized void addItems(List<T> item,int position){
    dataList.addAll(position, item);
    notifyItemRangeInserted(position,item.size());
  }

  public void removeItem(int postion) {
    dataList.remove(postion);
    notifyItemRemoved(postion);
  }

  public void clearItems() {
    if (!CollectionUtils.isEmpty(dataList)) {
      int oldSize=dataList.size();
      dataList.clear();
      notifyItemRangeRemoved(0,oldSize);
    }
  }

  public void trimToPosition(int possition) {
    // Keeps rows 0 through possition; e.g. a size of 10 with possition 3 gives len 6, so 4 rows
    // stay and rows 4 to 9 are reported removed.
    int len = dataList.size()-possition-1;
    dataList = dataList.subList(0, possition+1);
    notifyItemRangeRemoved(possition+1, len);
  }

  public synchronized void replaceItem(T video, int idx) {
    dataList.set(idx,video);
    notifyItemChanged(idx);
  }

  //清空所有数据并刷新
  public void clearItemsAndRefresh() {
    if (CollectionUtils.isNotEmpty(dataList)) {
      dataList.clear();
      // Unlike clearItems, this sends a full refresh instead of a range removal.
      notifyDataSetChanged();
    }
  }

}
