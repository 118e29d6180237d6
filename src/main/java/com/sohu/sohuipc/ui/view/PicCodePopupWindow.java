/*
 * Shows a full-screen, focusable popup for entering an image verification code. The popup works
 * with its host activity: showing the popup asks the activity to send the picture code. When the
 * embedded PicCodeView reports that every cell is filled, the trimmed code is passed to the
 * activity's sendSmsCode. Both host calls happen only when the activity is a LoginActivity.
 */
package com.sohu.sohuipc.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.facebook.drawee.view.DraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.activity.LoginActivity;

public class PicCodePopupWindow extends PopupWindow {

    private Activity mActivity;
    private PicCodeView mPicCodeInput;
    private DraweeView mImageCodeView;

    public PicCodePopupWindow(Activity actiivty, View.OnClickListener l) {
        super(actiivty);
        mActivity = actiivty;

        View view = LayoutInflater.from(mActivity).inflate(R.layout.vw_piccode_popup_window, null);
        // The popup fills the whole screen over a shaded background. Focusable and
        // outside-touchable let it take keyboard input and be dismissed by a touch outside its
        // content.
        this.setBackgroundDrawable(actiivty.getResources().getDrawable(R.drawable.bg_shade_piccode));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setContentView(view);

        RelativeLayout rlClose = (RelativeLayout) view.findViewById(R.id.rl_close);
        mImageCodeView = (DraweeView) view.findViewById(R.id.image_code_view);
        mPicCodeInput = (PicCodeView) view.findViewById(R.id.view_pic_code);

        // The caller's listener gets clicks from both the close area and the code image. It must
        // tell them apart by the clicked view.
        rlClose.setOnClickListener(l);
        mImageCodeView.setOnClickListener(l);

        // Completion of the code input starts the SMS request straight away, with no separate
        // confirm button.
        mPicCodeInput.setListener(new PicCodeView.OnCodeCompleteListener() {
            @Override
            public void onCodeComplete() {
                sendSmsCode();
            }
        });
    }

    /**
     * Every show also requests a picture code from the host, so each display triggers the host's
     * sendPicCode.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        sendPicCode();
    }

    public DraweeView getImageCodeView(){
        return mImageCodeView;
    }

    /**
     * Returns null, not an empty string, when the input is missing or blank. Otherwise it returns
     * the code with outer whitespace removed.
     */
    public String getPicCode(){
        String returnCode = null;
        if(mPicCodeInput != null){
            String picCode = mPicCodeInput.getVerificationCode();
            if(!StringUtils.isBlank(picCode)){
                returnCode = picCode.trim();
            }
        }
        return returnCode;
    }

    public void cleanInput(){
        if(mPicCodeInput != null){
            mPicCodeInput.cleanInput();
        }
    }

    /**
     * Any other host activity type skips the call silently, and the popup then never triggers a
     * request.
     */
    private void sendPicCode(){
        if (mActivity != null && mActivity instanceof LoginActivity) {
            ((LoginActivity) mActivity).sendPicCode();
        }
    }

    private void sendSmsCode() {
        if (mActivity != null && mActivity instanceof LoginActivity) {
            ((LoginActivity) mActivity).sendSmsCode(getPicCode());
        }
    }
}
