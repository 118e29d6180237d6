/*
 * Renders one entry of a share-user list (avatar, name, phone, a permission badge and a divider),
 * filled from a ShareUserModel by setView. setView keeps the model and its list position, and a
 * tap on the row hands both to the presenter, so setPresenter must be called before the row can be
 * clicked. The presenter uses the model and position to open the permission picker for the right
 * user.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ShareUserModel;
import com.sohu.sohuipc.ui.presenter.ShareUserPresenter;

public class ShareUserItemView extends RelativeLayout implements View.OnClickListener{
    
    private SimpleDraweeView icon;
    private TextView tv_Name;
    private ImageView iv_famliy;
    private ImageView iv_more;
    private View iv_line;
    private Context mContext;
    private ShareUserPresenter mShareListPresenter;
    private ShareUserModel mUserModel;
    private TextView tv_phone;
    private int mPosition;
    
    public ShareUserItemView(Context context) {
        super(context);
        initView(context);
    }

    public ShareUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShareUserItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    public void setPresenter(ShareUserPresenter presenter){
        mShareListPresenter = presenter;
    }
    
    private void initView(Context context) {
        this.setBackgroundResource(R.drawable.individual_btn_item_bg);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.vw_share_user_item, this);
        icon = (SimpleDraweeView) findViewById(R.id.user_icon);
        tv_Name = (TextView) findViewById(R.id.user_name);
        iv_famliy = (ImageView) findViewById(R.id.icon_famliy);
        iv_more = (ImageView) findViewById(R.id.icon_set);
        iv_line = findViewById(R.id.iv_line);
        tv_phone = (TextView) findViewById(R.id.user_phone);
        setOnClickListener(this);
    }

    public void setView(ShareUserModel model,boolean isLast,int position){
        // An avatar request is made only for a non-empty head picture; otherwise the image view is
        // left as it was.
        if(StringUtils.isNotEmpty(model.getHead_pic())){
            ImageRequestManager.getInstance().startImageRequest(this.icon, model.getHead_pic());
        }
        mUserModel = model;
        mPosition = position;
        tv_Name.setText(model.getUsername());
        tv_phone.setText(model.getPhone());
        if(model.getPermission() == 0){
            ViewUtils.setVisibility(this, GONE);
        }else if(model.getPermission() == 1){
            iv_famliy.setImageResource(R.mipmap.family_setup);
        }else if(model.getPermission() == 2){
            iv_famliy.setImageResource(R.mipmap.guest_setup);
        }else if(model.getPermission() == 3){
            ViewUtils.setVisibility(iv_famliy, GONE);
            ImageRequestManager.getInstance().startImageRequest(this.icon, Uri.parse("res://"+mContext.getPackageName()+"/"+R.mipmap.share_list_add));
        }

        // The last row drops its divider; every other row shows it explicitly.
        if(isLast){
            ViewUtils.setVisibility(iv_line,GONE);
        }else {
            ViewUtils.setVisibility(iv_line,VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        mShareListPresenter.showPermissionPicker(mUserModel, mPosition);
    }
}
