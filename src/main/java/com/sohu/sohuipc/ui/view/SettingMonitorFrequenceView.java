/*
 * Inflates a selectable row for a monitoring-frequency list, fills its title and subtitle from XML
 * attributes, and shows or hides a selection icon on request. Each constructor routes to initView,
 * which inflates the layout into this RelativeLayout and then looks up its children, so the
 * lookups depend on the inflate coming first. Callers then drive the row through setStatus.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;

public class SettingMonitorFrequenceView extends RelativeLayout{
    private TextView tvTitle;
    private TextView tvSubTitle;
    private ImageView iconSeleted;
    private View iv_line;
    public SettingMonitorFrequenceView(Context context) {
        super(context);
        initView(context,null);
    }

    public SettingMonitorFrequenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public SettingMonitorFrequenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    /**
     * Attributes are read only when the view comes from XML; a view built in code keeps the
     * layout's own text and divider state. Styleable index 1 supplies the title, index 0 the
     * subtitle, and index 2 whether the divider shows, defaulting to true.
     */
    private void initView(Context mContext, AttributeSet attrs){
        LayoutInflater.from(mContext).inflate(R.layout.vw_monitor_frequence_item, this);
        tvTitle = (TextView) this.findViewById(R.id.title_frequence);
        tvSubTitle = (TextView) this.findViewById(R.id.subtitle_frequence);
        iconSeleted = (ImageView) this.findViewById(R.id.iv_seleted);
        iv_line = this.findViewById(R.id.iv_line);
        if(attrs != null){
            TypedArray a = mContext.obtainStyledAttributes(attrs,R.styleable.SettingMonitorFrequeneceItem);
            String tiltle = a.getString(1);
            String sub = a.getString(0);
            boolean isShowLine = a.getBoolean(2,true);
            if(!isShowLine){
                ViewUtils.setVisibility(iv_line,GONE);
            }
            try{
                tvTitle.setText(tiltle);
                tvSubTitle.setText(sub);
            }catch (Exception e){
                LogUtils.e(e);
            }
            a.recycle();
        }
    }

    /**
     * Only isSelected affects the result: true shows the check icon, and false removes it from
     * layout with GONE.
     */
    public void setStatus(boolean isSelected, boolean isFirst){
        if(isSelected){
            ViewUtils.setVisibility(iconSeleted,View.VISIBLE);
        }else {
            ViewUtils.setVisibility(iconSeleted,View.GONE);
        }
    }
}
