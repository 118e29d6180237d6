/*
 * Compound view that inflates a loading panel into itself and switches it between three states.
 * While loading it shows a spinning progress image; on timeout or lost network it shows a retry
 * icon with a message. Every constructor runs init, which keeps references to the spinner, the
 * retry icon and the label. release stops the spinner and drops its reference, after which the
 * state methods skip the spinner calls through their null checks.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;

public class ZoneImageLoadView extends RelativeLayout {

    private Context mContext;
    private NewRotateImageView rotateImageView;
    private View iconRetry;
    private TextView textView;

    public ZoneImageLoadView(Context context) {
        super(context);
        init(context);
    }

    public ZoneImageLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoneImageLoadView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated with this view as parent and attached to it, so its children become
     * descendants that findViewById can reach right away.
     */
    private void init(Context c) {
        this.mContext = c;
        LayoutInflater inflater = LayoutInflater.from(this.mContext);
        inflater.inflate(R.layout.zone_mc_loading, this);
        rotateImageView = (NewRotateImageView) findViewById(R.id.player_loading_progress);
        iconRetry = findViewById(R.id.retry_icon);
        textView = (TextView) findViewById(R.id.tv_load);
    }

    /**
     * Shows the spinner, hides retry, starts rotating and sets the loading text.
     */
    public void showLoading() {
        ViewUtils.setVisibility(rotateImageView, VISIBLE);
        ViewUtils.setVisibility(iconRetry, GONE);
        if (null != rotateImageView) {
            rotateImageView.startRotate();
        }
        if (null != textView) {
            textView.setText(R.string.smart_zone_image_loading);
        }
    }

    /**
     * errorCode is shown as the message when StringUtils.isNotBlank accepts it. Otherwise the
     * default timeout string is used.
     */
    public void showTimeOut(String errorCode) {
        ViewUtils.setVisibility(rotateImageView, GONE);
        ViewUtils.setVisibility(iconRetry, VISIBLE);
        if (null != rotateImageView) {
            rotateImageView.stopRotate();
        }
        if (null != textView) {
            if (StringUtils.isNotBlank(errorCode)) {
                textView.setText(errorCode);
            } else {
                textView.setText(R.string.smart_zone_image_timeout);
            }
        }
    }

    public void showNoNet() {
        ViewUtils.setVisibility(rotateImageView, GONE);
        ViewUtils.setVisibility(iconRetry, VISIBLE);
        if (null != rotateImageView) {
            rotateImageView.stopRotate();
        }
        if (null != textView) {
            textView.setText(R.string.netConnectError);
        }
    }

    /**
     * There is no null check here, so init must have found the retry icon. The same listener
     * serves both the timeout and the no-network states.
     */
    public void setRetryListener(OnClickListener clickListener) {
        iconRetry.setOnClickListener(clickListener);
    }

    /**
     * After release, rotateImageView stays null, and later state calls only change the retry icon
     * and the text.
     */
    public void release() {
        if (null != rotateImageView) {
            rotateImageView.stopRotate();
            rotateImageView = null;
        }

    }
}
