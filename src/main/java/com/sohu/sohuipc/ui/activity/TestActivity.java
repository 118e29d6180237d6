/*
 * Test screen that switches TimeScaleView into full-screen mode and gives it sample recording
 * slots built from the current time.
 */
package com.sohu.sohuipc.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.AbnormalTimeSlot;
import com.sohu.sohuipc.model.RecordTimeSlot;
import com.sohu.sohuipc.ui.view.RulerView;
import com.sohu.sohuipc.ui.view.TimeScaleView;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends Activity {

    private TimeScaleView timeScaleView;

    private RulerView rulerView;

    private List<RecordTimeSlot> recordTimeSlots = new ArrayList<>();

    private List<AbnormalTimeSlot> abnormalTimeSlots = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initView();
        initData();
    }

    private void initView() {
        timeScaleView = (TimeScaleView) findViewById(R.id.time_scale_view);
    }

    /**
     * All times are epoch milliseconds: slot 1 runs from now for 30 minutes, slot 2 starts one
     * hour later for 30 minutes, and slot 3 starts one day later for six hours.
     */
    private void initData() {
        long now = System.currentTimeMillis();
        long hourLater = System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS;
        long nextDay = now + DateUtils.DAY_IN_MILLIS;
        RecordTimeSlot recordSlot1 = new RecordTimeSlot();
        RecordTimeSlot recordSlot2 = new RecordTimeSlot();
        RecordTimeSlot recordSlot3 = new RecordTimeSlot();
        recordSlot1.setStartTime(now);
        recordSlot1.setEndTime(now + (DateUtils.MINUTE_IN_MILLIS * 30));

        recordSlot2.setStartTime(hourLater);
        recordSlot2.setEndTime(hourLater + (DateUtils.MINUTE_IN_MILLIS * 30));

        recordSlot3.setStartTime(nextDay);
        recordSlot3.setEndTime(nextDay + (DateUtils.HOUR_IN_MILLIS * 6));


        AbnormalTimeSlot abSlot1 = new AbnormalTimeSlot();
        AbnormalTimeSlot abSlot2 = new AbnormalTimeSlot();
        // Abnormal slots last 2 minutes from now and 3 minutes starting an hour later.
        long abNow = System.currentTimeMillis();
        long abHourLater = System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS;
        abSlot1.setStartTime(abNow);
        abSlot1.setEndTime(abNow + (DateUtils.MINUTE_IN_MILLIS * 2));

        abSlot2.setStartTime(abHourLater);
        abSlot2.setEndTime(abHourLater + (DateUtils.MINUTE_IN_MILLIS * 3));

        // Of the slots built, only abSlot1 and recordSlot1 go into the lists.
        abnormalTimeSlots.add(abSlot1);
        recordTimeSlots.add(recordSlot1);

        timeScaleView.setFullScreenMode();
        // Only recordTimeSlots is handed to the view.
        timeScaleView.setRecordData(recordTimeSlots);
    }

}
