/*
 * Shows seven day check boxes, Monday to Sunday, and converts between their checked states and an
 * int bitmask where bit 0 is Monday and bit 6 is Sunday. setView() checks boxes from a mask and
 * getDate() builds a mask from the boxes. Both walk selectedWeeks, whose order must match the bit
 * order. One shared listener turns a box's text white when checked and black when not, so setView
 * also recolors boxes whose state it changes.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 展示 周一到周日 的checkBox
 */

public class WeekView extends LinearLayout {
    private static final String TAG = "WeekView";
    /**
     * Number of days, and so the number of bits read by setView and written by getDate.
     */
    private static final int NUM = 7;
    private static final int CYCLE_MARK = 128;

    private CheckBox day1;
    private CheckBox day2;
    private CheckBox day3;
    private CheckBox day4;
    private CheckBox day5;
    private CheckBox day6;
    private CheckBox day7;
    private Context context;

    /**
     * Ordered Monday first, so index i stands for bit i in setView and getDate; the add order in
     * findView must keep that.
     */
    private List<CheckBox> selectedWeeks = new ArrayList<>();

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * Delegates to the two-argument constructor with no attributes, so init runs exactly once.
     */
    public WeekView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        this.context = context;
        findView();
    }

    private void findView() {
        // Inflating with this as root attaches the seven boxes as children of this layout before
        // they are looked up.
        LayoutInflater.from(context).inflate(R.layout.vw_weekday_item, this);
        day1 = (CheckBox) findViewById(R.id.day_mon);
        day2 = (CheckBox) findViewById(R.id.day_tue);
        day3 = (CheckBox) findViewById(R.id.day_wed);
        day4 = (CheckBox) findViewById(R.id.day_thu);
        day5 = (CheckBox) findViewById(R.id.day_fri);
        day6 = (CheckBox) findViewById(R.id.day_sat);
        day7 = (CheckBox) findViewById(R.id.day_sun);

        //周一 ~ 周日 7个CheckBox
        selectedWeeks.add(day1);
        selectedWeeks.add(day2);
        selectedWeeks.add(day3);
        selectedWeeks.add(day4);
        selectedWeeks.add(day5);
        selectedWeeks.add(day6);
        selectedWeeks.add(day7);

        day1.setOnCheckedChangeListener(listener);
        day2.setOnCheckedChangeListener(listener);
        day3.setOnCheckedChangeListener(listener);
        day4.setOnCheckedChangeListener(listener);
        day5.setOnCheckedChangeListener(listener);
        day6.setOnCheckedChangeListener(listener);
        day7.setOnCheckedChangeListener(listener);
    }

    /**
     * Each case recolors only the box whose id matched; a box with any other id is left as it is.
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.day_mon:
                    if (isChecked) {
                        day1.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        day1.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }
                    break;
                case R.id.day_tue:
                    if (isChecked) {
                        day2.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        day2.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }
                    break;
                case R.id.day_wed:
                    if (isChecked) {
                        day3.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        day3.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }
                    break;
                case R.id.day_thu:
                    if (isChecked) {
                        day4.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        day4.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }
                    break;
                case R.id.day_fri:
                    if (isChecked) {
                        day5.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        day5.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }
                    break;
                case R.id.day_sat:
                    if (isChecked) {
                        day6.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        day6.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }
                    break;
                case R.id.day_sun:
                    if (isChecked) {
                        day7.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        day7.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }
                    break;
            }
        }
    };

    /*** 后台传过来的标志，按位表示星期几：第0位代表周一，第6位代表周日 ******/
    public void setView(int date) {
        // Shifting right by i moves bit i to the lowest place, and flag % 2 reads it. For date = 5
        // (binary 101): i = 0 gives 5, odd, so Monday is checked; i = 1 gives 2, even, so Tuesday
        // is unchecked; i = 2 gives 1, so Wednesday is checked; later days are unchecked. Bits
        // above bit 6 never affect a box.
        for(int i = 0 ; i < NUM; i ++) {
            int flag = date >> i ;
            if(flag%2 == 1) {                       //二进制flag  末位为1 表示选中
                selectedWeeks.get(i).setChecked(true);
            } else {
                selectedWeeks.get(i).setChecked(false);
            }
        }
    }

    /*** 按位生成date
     *   第0位代表周一 ，  第6位代表周日 *******/
    public int getDate() {
        // Each checked box adds 1 << i, and the bits never overlap, so the sum equals a bitwise OR
        // of the days. Monday and Friday checked gives 1 + 16 = 17, all seven give 127, and none
        // gives 0.
        int date = 0;
        for(int i = 0 ; i< NUM ; i ++) {
            int mark = selectedWeeks.get(i).isChecked() ? 1 << i : 0 << i ;
            //0 or 1; 0代表未选中，1代表选中
            date += mark;
        }
        LogUtils.d(TAG , "getDate : " + date);
        return date;
    }

}
