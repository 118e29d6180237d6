/*
 * Settings row that shows a name, an optional info text and an EditText from one inflated layout,
 * filled from SettingInputItem XML attributes.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;

public class SettingInputItemView extends RelativeLayout {

    private TextView tv_name;
    private TextView tv_info;
    private EditText tv_input;

    private Context mContext;

    public SettingInputItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public SettingInputItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SettingInputItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.vw_setting_input_item, this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_input = (EditText) findViewById(R.id.tv_input);

        if (attrs != null) {
            // Attributes are read by index: 0 is info visibility, 1 the hint, 2 the name and 3 the
            // info text, so these indexes must follow the styleable's declared order.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingInputItem);
            // The info text stays visible unless the attribute is explicitly false.
            boolean isShowInfoView = typedArray.getBoolean(0, true);
            if (!isShowInfoView) {
                ViewUtils.setVisibility(tv_info, GONE);
            }
            String name = typedArray.getString(2);
            String info = typedArray.getString(3);
            String hint = typedArray.getString(1);

            try {
                tv_name.setText(name);
                tv_info.setText(info);
                tv_input.setHint(hint);
            } catch (Exception e) {
                LogUtils.e(e);
            }

            // The TypedArray is recycled after reading, including when setting the text fails.
            typedArray.recycle();
        }
    }

    /**
     * Returns the same EditText as getEditText.
     */
    public EditText getTv_input() {
        return tv_input;
    }

    public void setRightTvListener(OnClickListener listener) {
        // The click listener goes on the info text, not on the whole row.
        tv_info.setOnClickListener(listener);
    }

    public void setEditText(String value) {
        tv_input.setText(value);
        // Moves the cursor to the end of the new text, so editing continues after it.
        tv_input.setSelection(tv_input.length());
    }

    public EditText getEditText() {
        return tv_input;
    }
}
