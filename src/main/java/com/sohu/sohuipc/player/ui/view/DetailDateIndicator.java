/*
 * Builds a horizontally scrolling strip of tappable date labels from a list of VideoDateModel
 * entries and keeps one label highlighted as the selection. updateData rebuilds the whole strip
 * and stores its scroll view, label holders and selected index in videoDateListHolder.
 * initDateScroll, getSelectionText, updateSelection and the click listeners all read that state.
 * scrollToDate only records a pending date, which initDateScroll applies on the next layout pass
 * because label positions are known only after layout. A selection change goes through
 * updateSelection, which restyles the labels and calls the registered DateSelectCallback; taps
 * also post a LabelHolder on the default EventBus.
 */
package com.sohu.sohuipc.player.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.player.holder.LabelHolder;
import com.sohu.sohuipc.player.model.VideoDateModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DetailDateIndicator extends LinearLayout
{
	private Context mContext;
	
	/**
	 * Host for the strip, taken from the inflated layout; updateData empties it and adds a fresh
	 * scroll view on every call.
	 */
	private LinearLayout mContainer;
	
	/**
	 * Shared state of the strip built by the latest updateData; its lists stay unset until
	 * updateData has run with a non-empty list.
	 */
	private DateListHolder videoDateListHolder;
	
	private DateSelectCallback mCallback;
	
	/**
	 * Pending scroll target compared against each entry's date_cn; it is cleared once
	 * initDateScroll has used it, so it applies to one layout pass.
	 */
	private String initDate;
	
	/**
	 * Pairs one shown label with the model it was built from, so a tap or selection index can be
	 * mapped back to the entry's date_cn.
	 */
	private static class DateViewHolder
	{
		public VideoDateModel model;
		
		public TextView textView;
	}
	
	/**
	 * selectedIndex is a position in viewHolders, not in the caller's original list, and is -1
	 * when no label is selected.
	 */
	private static class DateListHolder
	{
		private HorizontalScrollView scrollView;
		
		private List<DateViewHolder> viewHolders;
		
		private int selectedIndex;
	}
	
	public DetailDateIndicator(Context context)
	{
		super(context);
		initView(context);
	}
	
	public DetailDateIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}
	
	public DetailDateIndicator(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context mContext)
	{
		this.mContext = mContext;
		videoDateListHolder = new DateListHolder();
		LayoutInflater.from(this.mContext).inflate(R.layout.vw_detail_date_indicator, this, true);
		mContainer = (LinearLayout)findViewById(R.id.ll_indicator_container);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// Runs after every layout so a date passed to scrollToDate is applied once the labels have
		// real positions.
		initDateScroll();
	}
	
	/**
	 * 初始化日期滚动
	 */
	public void initDateScroll()
	{
		if (StringUtils.isNotBlank(initDate))
		{
			int selectPosition = 0;
			// The loop does not stop at the first match, so the last label with an equal date_cn
			// wins; if nothing matches, selectPosition stays 0 and the strip scrolls to the first
			// label.
			for (int i = 0; i < videoDateListHolder.viewHolders.size(); i++)
			{
				String dateCn = videoDateListHolder.viewHolders.get(i).model.getDate_cn();
				if (dateCn.equals(initDate))
				{
					selectPosition = i;
				}
			}
			// getLeft is the label's x offset inside the horizontal container, so scrolling to it
			// puts that label at the strip's left edge.
			int scrollToX = videoDateListHolder.viewHolders.get(selectPosition).textView.getLeft();
			videoDateListHolder.scrollView.scrollTo(scrollToX, 0);
			// Clearing the target stops later layout passes from snapping the strip back after the
			// user has scrolled it.
			initDate = "";
		}
	}
	
	/**
	 * Returns the full date_cn for a viewHolders index, or null when the strip is not built yet or
	 * the index is out of range.
	 */
	public String getSelectionText(int position)
	{
		if (videoDateListHolder != null 
				&& videoDateListHolder.viewHolders != null 
				&& position >= 0 
				&& position < videoDateListHolder.viewHolders.size())
		{
			return videoDateListHolder.viewHolders.get(position).model.getDate_cn();
		}
		
		return null;
	}
	
	public void scrollToDate(String date)
	{
		// Only stores the date; the scroll happens in initDateScroll on the next layout.
		this.initDate = date;
	}
	
	/**
	 * An empty list hides the whole view; otherwise the strip is rebuilt from scratch and
	 * currentDate is matched against each entry's date_cn to pick the initial selection.
	 */
	public void updateData(final List<VideoDateModel> videoDateList, final String currentDate)
	{
		if (CollectionUtils.isEmpty(videoDateList))
		{
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		
		mContainer.removeAllViews();
		// A new scroll view is made on each call, so scroll offsets from the previous strip are
		// not carried over.
		HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
		// After the finger lifts or the gesture is cancelled, the listener polls scrollX every 5
		// ms until two reads in a row match, which detects when a fling has settled, and then
		// calls onScrollStopped.
		scrollView.setOnTouchListener(new OnTouchListener()
		{
			/** scroll state **/
			private int lastScrollX = 0;

			/** what message **/
			private int scrollCheckWhat = 256;
			
			private Handler handler = new Handler() {
			    @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    
                    View scrollView = (View) msg.obj;
                    
                    // scrollCheckWhat tags the polling messages so no other message is treated as
                    // a scroll check.
                    if (msg.what == scrollCheckWhat)
                    {
                        if (lastScrollX == scrollView.getScrollX())
                        {
                            onScrollStopped();
                        }
                        else 
                        {
                            // The next check is queued before lastScrollX is updated; the handler
                            // reads lastScrollX only when that message runs, so it compares
                            // against this sample.
                            handler.sendMessageDelayed(handler.obtainMessage(scrollCheckWhat, scrollView), 5);
                            lastScrollX = scrollView.getScrollX();
                        }
                    }
                }
			};
			
			private void onScrollStopped()
			{
			}
			
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) 
            {
                int action = motionEvent.getAction();
                switch (action) { 
                    case MotionEvent.ACTION_CANCEL:
                    // ACTION_CANCEL falls through to this case, so a cancelled gesture also starts
                    // the settle check.
                    case MotionEvent.ACTION_UP:
                        handler.sendMessageDelayed(handler.obtainMessage(scrollCheckWhat, view), 5);
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // and flings normally.
                return false;
            }
		});
		scrollView.setHorizontalScrollBarEnabled(false);
		
		LinearLayout contianer = new LinearLayout(mContext);
		contianer.setOrientation(LinearLayout.HORIZONTAL);
		
		List<DateViewHolder> videoDateViewHolder = new ArrayList<DateViewHolder>();
		// Stays -1 when no entry's date_cn equals currentDate, so nothing is highlighted.
		videoDateListHolder.selectedIndex = -1;
		
		// i counts every entry in videoDateList, but viewHolders only gets entries with a
		// non-blank day. The click position and selectedIndex use the viewHolders index.
		for (int i = 0; i < videoDateList.size(); i++) 
		{			
			VideoDateModel videoDateModel = videoDateList.get(i);
			
			//满足显示条件的
			if (!StringUtils.isBlank(videoDateModel.getDay()))
			{
				DateViewHolder textViewHolder = createTextViewHolder(videoDateModel);
				videoDateViewHolder.add(textViewHolder);
				
				LinearLayout.LayoutParams layoutParams = 
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				
				layoutParams.leftMargin = ScreenUtils.dip2px(mContext, 15);
				layoutParams.rightMargin = ScreenUtils.dip2px(mContext, 15);
				// The fixed 50 dp height replaces the MATCH_PARENT passed to the constructor; the
				// width follows the text, with 15 dp on each side.
				layoutParams.height = ScreenUtils.dip2px(mContext, 50);
				contianer.addView(textViewHolder.textView, layoutParams);

				// size() - 1 is the index of the holder just added, which is a viewHolders index
				// and can be smaller than i when blank-day entries were skipped.
				DateClickListener dateClickListener = new DateClickListener(videoDateViewHolder.size() - 1);
				
				textViewHolder.textView.setOnClickListener(dateClickListener);
				
				// Matching uses the full date_cn, not the shortened text shown on the label.
				if (videoDateList.get(i).getDate_cn().equals(currentDate))
				{
					textViewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.c_ee9861));
					textViewHolder.textView.setSelected(true);
					textViewHolder.textView.setBackgroundResource(R.drawable.selected_line);
					videoDateListHolder.selectedIndex = videoDateViewHolder.size() - 1;
				}
				else
				{
					textViewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.black));
					textViewHolder.textView.setSelected(false);
					textViewHolder.textView.setBackgroundResource(0);
				}
			}
		}
		
		scrollView.addView(contianer);
		
		LinearLayout.LayoutParams scrollViewParams = 
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		mContainer.addView(scrollView, scrollViewParams);
		
		// Stored only after the strip is complete, so readers never see a half-built list.
		videoDateListHolder.viewHolders = videoDateViewHolder;
		videoDateListHolder.scrollView = scrollView;
	}

	public void setDateSelectCallback(DateSelectCallback mCallback)
	{
		this.mCallback = mCallback;
	}

	/**
	 * The label text is date_cn with everything up to and including the first "年" removed, for
	 * example "X年Y" becomes "Y". A text without "年" is shown whole. Returns null for a null model
	 * or a blank date_cn.
	 */
	private DateViewHolder createTextViewHolder(VideoDateModel videoDate)
	{
		if (videoDate != null && !StringUtils.isBlank(videoDate.getDate_cn()))
		{
			String showText = videoDate.getDate_cn();
			int startIndex = showText.indexOf("年");
			if (startIndex >= 0)
			{
				showText = showText.substring(startIndex + 1);
			}
			DateViewHolder dateViewHolder = new DateViewHolder();
			
			TextView datetextView = new TextView(mContext);
			datetextView.setText(showText);
			datetextView.setClickable(true);
			datetextView.setGravity(Gravity.CENTER);
			datetextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			
			dateViewHolder.model = videoDate;
			dateViewHolder.textView = datetextView;
			dateViewHolder.textView.setText(showText);
			
			return dateViewHolder;
		}
		
		return null;
	}
	
	public void updateScroll(int x)
	{
		// x is an absolute offset from the strip's start, not a delta.
		videoDateListHolder.scrollView.scrollTo(x, 0);
	}
	
	/**
	 * 改变选中项
	 */
	public void updateSelection(int selection)
	{
	    int currentSelection = videoDateListHolder.selectedIndex;
	    if (currentSelection != selection)
	    {
	        DateViewHolder selectHolder = videoDateListHolder.viewHolders.get(selection);

	        // A negative index means no label was selected before, so there is nothing to restyle.
	        if (currentSelection >= 0)
	        {
	            DateViewHolder currentHolder = videoDateListHolder.viewHolders.get(currentSelection);
	            currentHolder.textView.setTextColor(mContext.getResources().getColor(R.color.black));
	            currentHolder.textView.setSelected(false);
	            currentHolder.textView.setBackgroundResource(0);
	        }
	        
	        selectHolder.textView.setTextColor(mContext.getResources().getColor(R.color.c_ee9861));
	        selectHolder.textView.setSelected(true);
	        selectHolder.textView.setBackgroundResource(R.drawable.selected_line);

	        videoDateListHolder.selectedIndex = selection;
	        
	        if (mCallback != null)
	        {
	            // The callback receives the chosen entry's full date_cn.
	            mCallback.onDateSelected(selectHolder.model.getDate_cn());
	        }
	        LogUtils.d("Date", "selection " + selection + " currentHolder " + selectHolder.textView.getText());
	    }
	}
	
	/**
	 * 日期选择回调接口
	 */
	public interface DateSelectCallback 
	{
		public void onDateSelected(String dateCn);
	}
	
	/**
	 * Each label gets its own listener holding that label's viewHolders index, fixed when
	 * updateData built the strip.
	 */
	private class DateClickListener implements View.OnClickListener
	{
	    private int position;
	    
	    public DateClickListener(int position)
	    {
	        this.position = position;
	    }
	    
		@Override
		public void onClick(View view)
		{
		    //点击的不是当前选中项时，切换选中项并发送所选日期
			if (position != videoDateListHolder.selectedIndex)
			{
			    // updateSelection runs first, so the DateSelectCallback fires before the
			    // LabelHolder event is posted, and both carry the same date_cn.
			    updateSelection(position);
				DateViewHolder dateViewHolder = videoDateListHolder.viewHolders.get(position);
				LabelHolder labelHodler = new LabelHolder(dateViewHolder.model.getDate_cn());
				EventBus.getDefault().post(labelHodler);
			}
		}
		
	}
}
