/*
 * Drives a picker of one or two WheelView columns found in the given root view under the ids
 * options1 and options2. Data comes in either as plain lists wrapped in ArrayWheelAdapter
 * (setPicker) or as ready-made adapters (setAdapters, setLinkageData), and the second wheel is
 * hidden when it gets no data. In linkage mode a selection on wheel 2 swaps the adapter shown on
 * wheel 1. The styling setters store a value in a field and then push it to both wheels, so a
 * style takes effect only once its setter has been called.
 */
package com.sohu.sohuipc.ui.view.timepickerview;

import android.graphics.Typeface;
import android.view.View;

import com.sohu.sohuipc.R;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerHelper<T> {

    private View rootView;

    private WheelView wheelView1;
    private WheelView wheelView2;

    /**
     * Styling values are held here and applied to both wheels by the matching apply methods.
     */
    int textColorOut;
    int textColorCenter;
    int dividerColor;

    /**
     * Default spacing, which reaches the wheels only when setLineSpacingMultiplier runs.
     */
    float lineSpacingMultiplier = 1.6F;

    private ArrayList<T> options1Items;
    private ArrayList<T> options2Items;

    private WheelView.DividerType dividerType;

    /**
     * Built by setLinkageData and attached to wheel 2 only when a second list is given.
     */
    private LinkageListener linkageListener;

    public OptionsPickerHelper(View rootView) {
        this.rootView = rootView;

        // Both wheels must exist in rootView's layout, because the public methods use them without
        // a null check.
        wheelView1 = (WheelView) rootView.findViewById(R.id.options1);
        wheelView2 = (WheelView) rootView.findViewById(R.id.options2);
    }

    /**
     * 不联动情况下
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<T> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        // The second ArrayWheelAdapter argument is 12 when there is only one column and 4 when
        // there are two.
        int len = (this.options2Items == null) ? 12 : 4;

        // 选项1
        wheelView1.setAdapter(new ArrayWheelAdapter<>(this.options1Items, len));// 设置显示数据
        wheelView1.setCurrentItem(0);// 初始化时显示的数据

        // 选项2
        if (this.options2Items != null) {
            wheelView2.setAdapter(new ArrayWheelAdapter<>(this.options2Items));// 设置显示数据
            wheelView2.setVisibility(View.VISIBLE);
        }
        // Wheel 2 is set to wheel 1's index, which is 0 here, even when it has no adapter and is
        // about to be hidden.
        wheelView2.setCurrentItem(wheelView1.getCurrentItem());// 初始化时显示的数据

        wheelView1.setIsOptions(true);
        wheelView2.setIsOptions(true);
        // Hiding comes after the item and options flags are set, so a single-column picker still
        // has both wheels configured.
        if (this.options2Items == null) {
            wheelView2.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setPicker, a null adapter2 is still passed to wheel 2. Visibility then follows the
     * null check, so a non-null adapter also shows a wheel that was hidden earlier.
     */
    public void setAdapters(PickerOption<T> adapter1,
                            PickerOption<T> adapter2) {

        // 选项1
        wheelView1.setAdapter(adapter1);// 设置显示数据
        wheelView1.setCurrentItem(0);// 初始化时显示的数据

        // 选项2
        wheelView2.setAdapter(adapter2);// 设置显示数据
        wheelView2.setCurrentItem(wheelView1.getCurrentItem());// 初始化时显示的数据

        wheelView1.setIsOptions(true);
        wheelView2.setIsOptions(true);
        if (adapter2 == null) {
            wheelView2.setVisibility(View.GONE);
        } else {
            wheelView2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each list entry is a complete adapter, and the selected indices choose which ones are shown
     * first. A null options2Items gives wheel 2 a null adapter, and its null check also decides
     * whether the linkage listener is attached.
     */
    public void setLinkageData(final List<PickerOption> options1Items, final List<PickerOption> options2Items,
                               int selectedIndex1, int selectedIndex2) {
        // Each index picks an entry from its own list, so it must be in range for that list, and
        // options1Items must not be null.
        setAdapters(options1Items.get(selectedIndex1),
                options2Items == null ? null : options2Items.get(selectedIndex2));

        // 添加联动监听
        linkageListener = new LinkageListener() {
            @Override
            public void onLinkageChanged(int index) {
                // Guards against the callback firing before wheel 1 has an adapter.
                if (null == wheelView1 || null == wheelView1.getAdapter()) {
                    return;
                }

                int wheelView1CurrentItem = wheelView1.getCurrentItem();

                // Clamps the old wheel-1 position to the last index of the newly chosen adapter.
                // For example, position 7 with a 5-item adapter becomes 4, while position 2 stays
                // 2. The position is read before setAdapter so that the old selection carries over
                // where it fits.
                wheelView1CurrentItem =
                        wheelView1CurrentItem >= options1Items.get(index).getItemsCount() - 1 ? options1Items.get(index).getItemsCount() - 1 : wheelView1CurrentItem;
                wheelView1.setAdapter(options1Items.get(index));// 设置显示数据
                wheelView1.setCurrentItem(wheelView1CurrentItem);// 初始化时显示的数据
            }
        };
        // 添加联动监听
        if (options2Items != null) {
            // Without a second list nothing triggers the linkage, so wheel 1 keeps the adapter
            // chosen by selectedIndex1.
            wheelView2.setOnItemSelectedListener(linkageListener);
        }
    }

    public void setTextSize(int textSize) {
        wheelView1.setTextSize(textSize);
        wheelView2.setTextSize(textSize);
    }

    private void applyTextColorOut() {
        wheelView1.setTextColorOut(textColorOut);
        wheelView2.setTextColorOut(textColorOut);
    }

    private void applyTextColorCenter() {
        wheelView1.setTextColorCenter(textColorCenter);
        wheelView2.setTextColorCenter(textColorCenter);
    }

    private void applyDividerColor() {
        wheelView1.setDividerColor(dividerColor);
        wheelView2.setDividerColor(dividerColor);
    }

    private void applyDividerType() {
        wheelView1.setDividerType(dividerType);
        wheelView2.setDividerType(dividerType);
    }

    private void applyLineSpacing() {
        wheelView1.setLineSpacingMultiplier(lineSpacingMultiplier);
        wheelView2.setLineSpacingMultiplier(lineSpacingMultiplier);

    }

    /**
     * A null label leaves that wheel's current label unchanged.
     */
    public void setLabels(String label1, String label2) {
        if (label1 != null)
            wheelView1.setLabel(label1);
        if (label2 != null)
            wheelView2.setLabel(label2);
    }

    public void setTypeface(Typeface font) {
        wheelView1.setTypeface(font);
        wheelView2.setTypeface(font);
    }

    public void setCyclic(boolean cyclic1,
                          boolean cyclic2) {
        wheelView1.setCyclic(cyclic1);
        wheelView2.setCyclic(cyclic2);
    }

    /**
     * Index 0 holds wheel 1's position and index 1 holds wheel 2's.
     */
    public int[] getCurrentItems() {
        int[] currentItems = new int[3];
        currentItems[0] = wheelView1.getCurrentItem();
        currentItems[1] = wheelView2.getCurrentItem();
        return currentItems;
    }

    /**
     * Sets the positions directly, with none of the range clamping the linkage listener does.
     */
    public void setCurrentItems(int option1, int option2) {
        wheelView1.setCurrentItem(option1);
        wheelView2.setCurrentItem(option2);
    }

    /**
     * Stores the value and applies it at once; the divider and text colour setters below follow
     * the same store-then-apply pattern.
     */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        applyLineSpacing();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        applyDividerColor();
    }

    public void setDividerType(WheelView.DividerType dividerType) {
        this.dividerType = dividerType;
        applyDividerType();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        applyTextColorCenter();
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        applyTextColorOut();
    }

    public void setCenterLabel(Boolean centerLabel) {
        wheelView1.isCenterLabel(centerLabel);
        wheelView2.isCenterLabel(centerLabel);
    }
}
