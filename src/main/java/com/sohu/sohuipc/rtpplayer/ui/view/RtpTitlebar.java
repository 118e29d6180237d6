/*
 * Builds a title bar by inflating its layout into itself and binding an arrow text used as the
 * title and a left image button. Every constructor runs initView, so both children exist once
 * construction returns. Callers reach the title through getArrowText and hook the left button
 * through setLeftButtonClickListener.
 */
package com.sohu.sohuipc.rtpplayer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.sohuipc.R;

public class RtpTitlebar extends RelativeLayout {

    // 标题
    private RtpArrowText textTitle;

    // 左侧返回按钮
    private ImageView mLeftView;

    private Context mContext;

    public RtpTitlebar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RtpTitlebar(Context context) {
        super(context);
        initView(context);
    }

    public RtpTitlebar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        this.mContext = context;
        // Inflating with this view as parent and attachToRoot true puts the layout's views under
        // this RelativeLayout, which is why the findViewById calls below on this view find them.
        LayoutInflater.from(mContext).inflate(R.layout.vw_rtp_titlebar, this, true);

        textTitle = findViewById(R.id.text_title);
        textTitle.setArrowRes(R.drawable.regain_arrow_black, R.drawable.nfold_arrow_black);

        mLeftView = findViewById(R.id.titlebar_leftbutton);
    }

    public RtpArrowText getArrowText() {
        return textTitle;
    }

    public void setLeftButtonClickListener(OnClickListener l) {
        mLeftView.setOnClickListener(l);
    }

}
