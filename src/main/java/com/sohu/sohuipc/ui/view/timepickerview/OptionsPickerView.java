package com.sohu.sohuipc.ui.view.timepickerview;

import android.content.Context;
import android.view.View;

import com.sohu.sohuipc.R;

import java.util.List;

/**
 * Two-wheel option picker, either with two independent wheels or with the first wheel's items
 * following the second wheel (setLinkPicker).
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        /**
         * v is the view given to show(View), or null.
         */
        void onOptionsSelect(int options1, int option2, View v);
    }

    private OptionsPickerHelper<T> helper;
    private OnOptionsSelectListener listener;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener);
        listener = builder.listener;
        helper = new OptionsPickerHelper<>(contentView);
        helper.setCyclic(builder.cyclic1, builder.cyclic2);
    }

    public void setPicker(PickerOption<T> adapter1, PickerOption<T> adapter2) {
        helper.setAdapters(adapter1, adapter2);
    }

    /**
     * Shows adapters1[index1] and adapters2[index2]; turning the second wheel to i swaps the first
     * wheel to adapters1[i].
     */
    public void setLinkPicker(List<PickerOption> adapters1, List<PickerOption> adapters2, int index1, int index2) {
        helper.setLinkageData(adapters1, adapters2, index1, index2);
    }

    public void setSelectOptions(int option1, int option2) {
        helper.setCurrentItems(option1, option2);
    }

    @Override
    protected void onSubmit() {
        int[] items = helper.getCurrentItems();
        listener.onOptionsSelect(items[0], items[1], clickView);
    }

    public static class Builder {
        private Context context;
        private OnOptionsSelectListener listener;
        private int layoutRes = R.layout.pickerview_options;
        private CustomListener customListener;
        private boolean cyclic1;
        private boolean cyclic2;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * The layout needs the wheels options1 and options2 and the buttons btnCancel and
         * btnSubmit.
         */
        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        /**
         * This picker has two wheels, so cyclic3 has nothing to apply to.
         */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic1 = cyclic1;
            this.cyclic2 = cyclic2;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    /**
     * Same builder, starting from the default two-wheel layout.
     */
    public static class OptionsPickerBuilder extends Builder {

        public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
            super(context, listener);
        }
    }
}
