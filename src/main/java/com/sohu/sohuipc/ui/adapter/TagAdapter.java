/*
 * Shows tags as chips of which at most one can be selected. Binding styles each chip from
 * selectedTags and stores its TagBean on the item view. A click clears selectedTags and re-adds
 * the clicked tag only if its chip was not already selected. It then redraws all chips so any
 * earlier choice loses its style, and calls the listener's applyFirstTag, so each click toggles
 * the clicked chip and deselects every other one.
 */
package com.sohu.sohuipc.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.TagBean;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.ui.view.ViewIpcConnectSuccess;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter {

    private List<TagBean> tags;

    /**
     * True when the last click left a tag selected; only the click handler writes it.
     */
    private boolean anySelected = false;

    private ViewIpcConnectSuccess.TagClickListener listener;

    /**
     * Holds at most one tag, since each click clears it before adding.
     */
    private List<TagBean> selectedTags;

    public TagAdapter(List<TagBean> tagBeans) {
        this.tags = tagBeans;
        this.selectedTags = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindTagHolder((TagViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createTagHolder(parent, viewType);
    }


    public class TagViewHolder extends RecyclerView.ViewHolder {

        public TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.tag_tv);
        }


    }


    public TagViewHolder createTagHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_layout, parent, false);
        return new TagViewHolder(view);
    }

    public void bindTagHolder(final TagViewHolder holder, final int position) {

        holder.tagText.setText(tags.get(position).getTag_name());

        holder.itemView.setTag(tags.get(position));

        // Membership uses TagBean.equals, so an equal but different object still counts as
        // selected.
        if (selectedTags.contains(tags.get(position))) {
            holder.tagText.setSelected(true);
            holder.tagText.setBackgroundResource(R.drawable.tag_button_selected);
            holder.tagText.setTextColor(ContextCompat.getColor(SohuIPCApplication.getInstance().getApplicationContext(), R.color.c_ee9861));
        } else {
            holder.tagText.setSelected(false);
            holder.tagText.setBackgroundResource(R.drawable.tag_button_normal);
            holder.tagText.setTextColor(ContextCompat.getColor(SohuIPCApplication.getInstance().getApplicationContext(), R.color.black));
        }

        // The handler keeps the position from this bind; notifyDataSetChanged after each click
        // rebinds every chip and refreshes it.
        holder.tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the chip's state set at bind time, so clicking a selected chip deselects
                // it.
                anySelected = !holder.tagText.isSelected();

                selectedTags.clear();

                if (anySelected) {
                    holder.tagText.setSelected(true);
                    holder.tagText.setBackgroundResource(R.drawable.tag_button_selected);
                    holder.tagText.setTextColor(ContextCompat.getColor(SohuIPCApplication.getInstance().getApplicationContext(), R.color.c_ee9861));
                    selectedTags.add(tags.get(position));
                } else {
                    holder.tagText.setSelected(false);
                    holder.tagText.setBackgroundResource(R.drawable.tag_button_normal);
                    holder.tagText.setTextColor(ContextCompat.getColor(SohuIPCApplication.getInstance().getApplicationContext(), R.color.black));
                }
                // Full redraw so the previously selected chip is restyled as normal.
                notifyDataSetChanged();
                // setTagSelectListener must be called before any click, or this throws
                // NullPointerException.
                listener.applyFirstTag();
            }


        });

    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Returns the live list, which the next click clears or replaces.
     */
    public List<TagBean> getSelectedTags() {
        return selectedTags;
    }

    public void setTagSelectListener(ViewIpcConnectSuccess.TagClickListener listener) {
        this.listener = listener;
    }
}
