/*
 * Lays out four share-method buttons and relays each tap to one listener set from outside. The
 * view registers itself on all four children and passes the tapped child on unchanged, so the
 * caller tells the methods apart by the view's id.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sohu.sohuipc.R;

public class ShareModeView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private View ivWeChat;
    private View ivPhone;
    private View ivQf;
    private View ivQdCode;

    public ShareModeView(Context context) {
        this(context,null);
    }

    public ShareModeView(Context context, AttributeSet attrs) {
        // Both shorter constructors chain here, so init runs exactly once whichever constructor is
        // used; -1 is passed through as defStyleAttr.
        this(context, attrs,-1);
    }

    public ShareModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext){
        this.mContext = mContext;
        LayoutInflater.from(this.mContext).inflate(R.layout.ll_share_mode,this);
        ivQdCode = findViewById(R.id.view_share_qcode);
        ivWeChat = findViewById(R.id.view_share_wechat);
        ivPhone = findViewById(R.id.view_share_address);
        ivQf = findViewById(R.id.view_share_qf);

        ivQdCode.setOnClickListener(this);
        ivWeChat.setOnClickListener(this);
        ivPhone.setOnClickListener(this);
        ivQf.setOnClickListener(this);
    }

    private OnClickListener listener;

    public void setClickListener(OnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps before setClickListener is called, or after null is passed to it, are dropped.
        if(listener!=null){
            listener.onClick(v);
        }
    }
}
