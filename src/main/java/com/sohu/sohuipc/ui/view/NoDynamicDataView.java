/*
 * Shows an empty-state panel (image, title, subtitle and one action label) that starts hidden and
 * appears only when showEmptyView is called. The state number picks the texts and the image. The
 * action label's own text then decides what onClick does: the device-management screen, or a web
 * view of the H5 device URL. Labels with empty text are hidden by the shared setText helper.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.H5Manager;

public class NoDynamicDataView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    private TextView tvTitle;
    private TextView tvRetry;
    private TextView tvSubTitle;
    private ImageView imageView;

    public NoDynamicDataView(Context context) {
        super(context);
        initView(context);
    }

    public NoDynamicDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoDynamicDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ll_dynamic_empty, this);
        imageView = (ImageView) findViewById(R.id.iv_empty);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSubTitle = (TextView) findViewById(R.id.tv_subtitle);
        tvRetry = (TextView) findViewById(R.id.btn_retry);

        // Starts hidden, so an inflated but unused panel takes no space.
        setVisibility(View.GONE);
    }

    /**
     * Always makes the panel visible, even for an unknown stateType. For an unknown value the
     * default branch leaves earlier texts and image in place.
     */
    public void showEmptyView(int stateType) {
        setVisibility(View.VISIBLE);

        switch (stateType) {
            case 0:
                setText(tvTitle, mContext.getString(R.string.no_dynamic_data));
                setText(tvSubTitle, mContext.getString(R.string.camera_buy_tip));
                setText(tvRetry, mContext.getString(R.string.camera_bug));
                // Only states 0 and 2 attach the click listener. In state 1 the action label is
                // hidden because its text is empty.
                tvRetry.setOnClickListener(NoDynamicDataView.this);
                imageView.setImageResource(R.mipmap.no_change);
                break;

            // State 1 shows only the title and image. Subtitle and action are hidden because empty
            // text hides them.
            case 1:
                setText(tvTitle, mContext.getString(R.string.no_dynamic_data));
                setText(tvSubTitle, "");
                setText(tvRetry, "");
                imageView.setImageResource(R.mipmap.no_change);
                break;

            case 2:
                setText(tvTitle, mContext.getString(R.string.change_monitor_close));
                setText(tvSubTitle, "");
                setText(tvRetry, mContext.getString(R.string.my_device));
                imageView.setImageResource(R.mipmap.open_equipment);
                tvRetry.setOnClickListener(NoDynamicDataView.this);
                break;

            default:
                break;
        }
    }

    /**
     * Dispatches on the clicked label's displayed text compared with string resources, not on the
     * view id. Changing those strings or the texts set in showEmptyView changes which action runs.
     * The cast assumes the listener is set only on TextViews, which holds for tvRetry.
     */
    @Override
    public void onClick(View v) {
        if(v != null){
            TextView textView = (TextView) v;
            if(textView != null){
                if(mContext.getString(R.string.my_device).equals(textView.getText())){
                    mContext.startActivity(ActivityIntents.deviceManageIntent(mContext));
                }else if(mContext.getString(R.string.camera_bug).equals(textView.getText())){
                    // Opens the web view only when the H5 model is loaded and has a non-empty
                    // device URL. Otherwise the click does nothing.
                    if(H5Manager.getInstance().getH5Model() != null && StringUtils.isNotEmpty(H5Manager.getInstance().getH5Model().getDevice_url())){
                        mContext.startActivity(ActivityIntents.webViewBasicIntent(mContext, H5Manager.getInstance().getH5Model().getDevice_url(), "", 0,false));
                    }
                }
            }
        }
    }

    /**
     * Shows the view with the text when the text is non-empty. Otherwise it hides the view with
     * GONE and leaves its old text in place.
     */
    private void setText(TextView curTextView, String text){
        if(curTextView != null){
            if (StringUtils.isNotEmpty(text)) {
                ViewUtils.setVisibility(curTextView,View.VISIBLE);
                curTextView.setText(text);
            } else {
                ViewUtils.setVisibility(curTextView,View.GONE);
            }
        }
    }
}
