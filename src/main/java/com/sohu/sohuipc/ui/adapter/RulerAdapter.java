/*
 * Lays out a horizontal time ruler as a list of segments, each one TimeUtils slot long and
 * rulerItemWidth pixels wide, with partial-width first and last items. The shown span runs from
 * scaleStart to scaleEnd. That span is the data range startTime to endTime widened on each side by
 * half a screen width converted to time, so either end of the data can be scrolled to the middle
 * of the screen. The setters for slots, width, player type and screen mode change the range or
 * width and recompute the bounds through updateScaleBounds; every item receives the full slot
 * lists. The constructor also configures TimeUtils through static calls.
 */
package com.sohu.sohuipc.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.AbnormalTimeSlot;
import com.sohu.sohuipc.model.RecordTimeSlot;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.system.TimeUtils;
import com.sohu.sohuipc.ui.view.RulerItemView;

import java.util.ArrayList;
import java.util.List;

public class RulerAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<RecordTimeSlot> recordSlots;
    private List<AbnormalTimeSlot> abnormalSlots;

    /**
     * Start of the data range; set to the current time in milliseconds until record slots arrive,
     * then to the first slot's start time.
     */
    private long startTime;
    private long endTime;
    /**
     * Visible bounds derived from startTime and endTime plus the scale margin; getItemCount and
     * the head and footer widths all depend on them.
     */
    private long scaleStart;
    private long scaleEnd;

    /**
     * Pixel width of one full slot segment; also the divisor when converting pixels to time.
     */
    private int rulerItemWidth;
    private boolean fullScreen = false;

    private PlayerType playerType;

    /**
     * When not -1, getScaleMargin uses this value as the pixel width instead of the screen size.
     */
    private int selectedIndex = -1;

    public RulerAdapter(Context context) {
        super();
        recordSlots = new ArrayList<>();
        abnormalSlots = new ArrayList<>();
        this.context = context;
        // Static TimeUtils settings: mode 0 and an extra value of 150dp in pixels, the same width
        // as one ruler item.
        TimeUtils.setMode(0);
        TimeUtils.setExtraMode(ScreenUtils.dip2px(context, 150f));
        rulerItemWidth = ScreenUtils.dip2px(this.context, 150f);
        startTime = System.currentTimeMillis();
        endTime = startTime;
        updateScaleBounds();
    }


    /**
     * The range is taken from the first element's start and the last element's end, so slots must
     * be non-empty and in time order; an empty list throws in updateTimeRange.
     */
    public void setRecordSlots(List<RecordTimeSlot> slots) {
        if (CollectionUtils.isNotEmpty(recordSlots)) {
            recordSlots.clear();
        }
        recordSlots.addAll(slots);
        updateTimeRange();
        notifyDataSetChanged();
    }

    /**
     * Abnormal slots are stored either way, but the redraw happens only once record slots exist;
     * otherwise they appear at the next bind.
     */
    public void setAbnormalSlots(List<AbnormalTimeSlot> slots) {
        if (CollectionUtils.isNotEmpty(abnormalSlots)) {
            abnormalSlots.clear();
        }
        abnormalSlots.addAll(slots);
        if (CollectionUtils.isNotEmpty(recordSlots)) {
            updateTimeRange();
            notifyDataSetChanged();
        }
    }

    /**
     * Recomputes the margins from the current screen size, item width and selectedIndex before
     * redrawing.
     */
    public void refresh() {
        updateScaleBounds();
        notifyDataSetChanged();
    }

    private void updateTimeRange() {
        RecordTimeSlot firstSlot = recordSlots.get(0);
        RecordTimeSlot lastSlot = recordSlots.get(recordSlots.size() - 1);
        this.startTime = firstSlot.getStartTime();
        this.endTime = lastSlot.getEndTime();
        updateScaleBounds();
    }

    public void updateScaleBounds() {
        // Both ends use the same margin, so a 3-slot data range with a margin of 1.2 slots gives a
        // span 5.4 slots long.
        scaleStart = startTime - getScaleMargin();
        scaleEnd = endTime + getScaleMargin();
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindRulerHolder((RulerAdapter.RulerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createRulerHolder(parent, viewType);
    }


    public RulerViewHolder createRulerHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_ruler, null);
        return new RulerViewHolder(view);
    }

    public void bindRulerHolder(RulerViewHolder holder, int position) {
        int width = rulerItemWidth;
        // Position 0 is checked first, so when there is only one item it gets the head width.
        if (position == 0) {
            width = getHeadWidth();
        } else if (position == getItemCount() - 1) {
            width = getFooterWidth();
        }

        holder.rulerView.setPosition(position);
        holder.rulerView.setRecordSlots(recordSlots);
        holder.rulerView.setAbnormalSlots(abnormalSlots);
        if (fullScreen) {
            holder.rulerView.setFullScreenMode();
        } else {
            holder.rulerView.setLiteScreenMode();
        }

        // Width is set on every bind because head, footer and middle items share holders and
        // differ only in width.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT));
        holder.rulerView.setScaleStartTime(scaleStart);
        holder.rulerView.setScaleEndTime(scaleEnd);

        holder.rulerView.setHead(position == 0);
        holder.rulerView.setFooter(position == getItemCount() - 1);

        holder.rulerView.setRulerItemWidth(rulerItemWidth);
        holder.rulerView.invalidate();
    }

    @Override
    public int getItemCount() {
        // Worked case with a 10-minute slot: scaleStart 10:03 and scaleEnd 10:47 give boundaries
        // 10:10 and 10:40, three full slots, plus one partial item at each end, five items in all.
        // A partial item is added only when its bound does not already sit on a slot boundary.
        long floorTimeStart = TimeUtils.ceilToSlot(scaleStart);
        long floorTimeEnd = TimeUtils.floorToSlot(scaleEnd);
        int itemCount = (int) ((floorTimeEnd - floorTimeStart) / TimeUtils.getSlotDuration());
        if (floorTimeStart > scaleStart) {
            itemCount++;
        }
        if (scaleEnd > floorTimeEnd) {
            itemCount++;
        }
        return itemCount;
    }


    /**
     * Only the start bound is recomputed; scaleEnd keeps its old value and nothing is redrawn.
     */
    public long resetScaleStart() {
        this.scaleStart = startTime - getScaleMargin();
        return scaleStart;
    }


    /**
     * Returns a new list holding the same slot objects, so callers can change the list without
     * affecting the adapter.
     */
    public List<RecordTimeSlot> getRecordSlots() {
        List<RecordTimeSlot> slots = new ArrayList<>();
        slots.addAll(recordSlots);
        return slots;
    }

    /**
     * Bounds are recomputed only when entering full screen, and no redraw is triggered; after
     * leaving full screen the larger margin stays until refresh or another setter recomputes it.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (fullScreen) {
            updateScaleBounds();
        }
    }

    /**
     * Resets the ruler to an empty range at the current time. The player type reaches a
     * RulerItemView only in the holder constructor, so holders created before this call keep their
     * earlier type.
     */
    public void setPlayerType(PlayerType playerType) {
        this.playerType = playerType;
        rulerItemWidth = ScreenUtils.dip2px(this.context, 150f);
        startTime = System.currentTimeMillis();
        endTime = System.currentTimeMillis();
        if (CollectionUtils.isNotEmpty(recordSlots)) {
            recordSlots.clear();
        }
        if (CollectionUtils.isNotEmpty(abnormalSlots)) {
            abnormalSlots.clear();
        }
        updateScaleBounds();
        notifyDataSetChanged();
    }

    public void setRulerItemWidth(int width) {
        rulerItemWidth = width;
        updateScaleBounds();
        notifyDataSetChanged();
    }

    /**
     * Half the screen width in pixels, turned into time at rulerItemWidth pixels per slot. Full
     * screen uses the longer screen side, otherwise the shorter. Example: a 1080 px shorter side
     * and 450 px items give 540 / 450 = 1.2 slot durations.
     */
    private long getScaleMargin() {
        int screenWidth = getSelectedIndex();
        if (screenWidth == -1) {
            if (fullScreen) {
                screenWidth = Math.max(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
            } else {
                screenWidth = Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
            }
        }

        return (long) ((float) (screenWidth >> 1) * TimeUtils.getSlotDuration() / rulerItemWidth);
    }

    private int getHeadWidth() {
        // Width covers the time from scaleStart up to the next slot boundary, scaled by
        // rulerItemWidth per slot; with a 10-minute slot, a start of 10:03 gives 7/10 of
        // rulerItemWidth.
        long floorTimeStart = TimeUtils.ceilToSlot(scaleStart);
        long timeDiff = floorTimeStart - scaleStart;
        if (TimeUtils.getMode() == 2) {
        }

        return (int) (timeDiff * rulerItemWidth / TimeUtils.getSlotDuration());
    }

    private int getFooterWidth() {
        // Width covers the time from the last slot boundary up to scaleEnd; an end of 10:47 with a
        // 10-minute slot gives 7/10 of rulerItemWidth.
        long floorTimeEnd = TimeUtils.floorToSlot(scaleEnd);
        long timeDiff = scaleEnd - floorTimeEnd;
        if (TimeUtils.getMode() == 2) {
        }
        return (int) (timeDiff * rulerItemWidth / TimeUtils.getSlotDuration());
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Each holder gets the player type that is current when it is created.
     */
    class RulerViewHolder extends BaseRecyclerViewHolder {

        private View itemView;
        private RulerItemView rulerView;

        public RulerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            rulerView = (RulerItemView) itemView.findViewById(R.id.riv_ruler_item);
            rulerView.setPlayerType(playerType);
        }

        @Override
        protected void bind(Object... objects) {
            itemView.setLayoutParams(new RecyclerView.LayoutParams(rulerItemWidth, RecyclerView.LayoutParams.MATCH_PARENT));
            rulerView.setPosition(position);
        }
    }
}
