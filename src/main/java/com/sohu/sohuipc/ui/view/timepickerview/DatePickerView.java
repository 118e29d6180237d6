/*
 * Builds a bottom-sheet picker with three wheels and reports the three wheel positions on confirm.
 * The Builder collects the context, listener, layout and cyclic flags, and the private constructor
 * lets BasePickerView inflate the layout before it finds the wheels options1 to options3 and
 * applies the flags. Call setPicker before setSelectOptions: WheelView clamps a position to its
 * current adapter's count, so a position set with no adapter becomes 0.
 */
package com.sohu.sohuipc.ui.view.timepickerview;

import android.content.Context;
import android.view.View;

import com.sohu.sohuipc.R;

/**
 * Three-wheel picker for a day, an hour and a minute.
 */
public class DatePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        /**
         * Indices of the three wheels; v is the view given to show(View), or null.
         */
        void onTimeSelect(int options1, int option2, int options3, View v);
    }

    private WheelView[] wheels;
    private OnTimeSelectListener listener;

    private DatePickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener);
        listener = builder.listener;
        // Each wheel id must be in the layout; a missing one is null and the loop below fails on
        // it.
        wheels = new WheelView[]{(WheelView) contentView.findViewById(R.id.options1),
                (WheelView) contentView.findViewById(R.id.options2),
                (WheelView) contentView.findViewById(R.id.options3)};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setCyclic(builder.cyclic[i]);
            // Keeps the selected text centred even when a centre label is drawn.
            wheels[i].setIsOptions(true);
        }
    }

    public void setPicker(PickerOption adapter1, PickerOption adapter2, PickerOption adapter3) {
        wheels[0].setAdapter(adapter1);
        wheels[1].setAdapter(adapter2);
        wheels[2].setAdapter(adapter3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheels[0].setCurrentItem(option1);
        wheels[1].setCurrentItem(option2);
        wheels[2].setCurrentItem(option3);
    }

    @Override
    protected void onSubmit() {
        // The listener is called without a null check, so the Builder's listener must be non-null.
        listener.onTimeSelect(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem(), clickView);
    }

    public static class Builder {
        private Context context;
        private OnTimeSelectListener listener;
        private int layoutRes = R.layout.date_pickerview_option;
        private CustomListener customListener;
        /**
         * All three wheels are non-cyclic unless setCyclic is called.
         */
        private boolean[] cyclic = new boolean[3];

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * The layout needs the wheels options1 to options3 and the buttons btnCancel and
         * btnSubmit.
         */
        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            // Replaces the whole array, so the three flags are always set together.
            cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
            return this;
        }

        public DatePickerView build() {
            return new DatePickerView(this);
        }
    }
}
