/*
 * Shows the current camera name as clickable text with an up or down arrow on its right, and opens
 * a CameraPopupWindow listing the cameras supplied by an RtpCameraListLoader. As the
 * CameraListView, it receives the camera list in updateData, which rebuilds the popup in the
 * full-screen or normal style and refreshes the displayed name. A click shows the popup if one
 * exists and otherwise asks the presenter to refresh. The presenter, the input data and the arrow
 * resources must be set before clicks or list updates arrive, because those paths use them without
 * null checks.
 */
package com.sohu.sohuipc.rtpplayer.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.CameraModel;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.rtpplayer.presenter.RtpCameraListLoader;
import com.sohu.sohuipc.rtpplayer.ui.activity.RtpBasePlayerActivity;
import com.sohu.sohuipc.rtpplayer.ui.playerview.CameraListView;

import java.util.List;

public class RtpArrowText extends AppCompatTextView implements CameraListView {

    private Context mContext;
    private TextView textArrow;
    private CameraPopupWindow popupWindow;
    private int screenWidth;
    private boolean isFullScreen;
    private int arrowUpRes;
    private int arrowDownRes;

    private RtpCameraListLoader mPresenter;

    private RtpPlayerInputData mInputData;

    public RtpArrowText(Context context) {
        super(context);
        initView(context);
    }

    public RtpArrowText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RtpArrowText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Clears any background and installs the click handler; called by every constructor.
     */
    public void initView(Context context) {
        mContext = context;
        setBackgroundResource(0);
        initListener();
    }

    private void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built only in updateData, so a click before any list has arrived
                // just triggers mPresenter.refresh() and shows nothing.
                if (popupWindow != null) {
                    showPopup();
                    setArrowUpState();
                } else {
                    mPresenter.refresh();
                }
            }
        });
    }

    /**
     * Must be called before either arrow state method, because both look up these IDs; a resource
     * ID of 0 would make getDrawable throw.
     */
    public void setArrowRes(int upRes, int downRes) {
        arrowUpRes = upRes;
        arrowDownRes = downRes;
        setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(arrowDownRes), null);
    }

    public void setArrowUpState() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(arrowUpRes), null);
    }

    public void setArrowDownState() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(arrowDownRes), null);
    }

    /**
     * Any earlier popup is dismissed and dropped, and a new one is built from the current
     * isFullScreen value, so setFullScreen must run before updateData for the style to match.
     */
    private void initPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (isFullScreen) {
            popupWindow = createFullScreenPopup();
        } else {
            popupWindow = createNormalPopup();
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Each dismissal restores the down arrow; in full screen inside an
                // RtpBasePlayerActivity it also reapplies immersive system UI.
                setArrowDownState();
                if (isFullScreen && mContext instanceof RtpBasePlayerActivity) {
                    RtpBasePlayerActivity activity = (RtpBasePlayerActivity) mContext;
                    activity.setSystemUiImmersive();
                }
            }
        });
    }

    /**
     * inputData and its camera setting model must be non-null; an open popup gets the new data and
     * is closed.
     */
    public void setInputData(RtpPlayerInputData inputData) {
        mInputData = inputData;
        setText(mInputData.getCameraSettingModel().getCameraName());
        if (popupWindow != null) {
            popupWindow.setInputData(mInputData);
            popupWindow.dismiss();
        }
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (isFullScreen) {
            setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }

    @Override
    public void updateData(List<CameraModel> list) {
        initPopup();
        if (CollectionUtils.isNotEmpty(list)) {
            for (CameraModel data : list) {
                // mInputData must already be set. The name of the camera whose SN matches the
                // current one becomes the text, and if several match, the last one wins.
                if (StringUtils.isNotEmpty(data.getSn()) && data.getSn().equals(mInputData.getCameraSettingModel().getSn())) {
                    setText(data.getCamera_name());
                }
            }
        }
    }

    @Override
    public void notifyGetDataFailed() {
        // A failed load only shows a network error toast and keeps any existing popup.
        ToastUtils.showToast(mContext, R.string.netConnectError);
    }

    public void setPresenter(RtpCameraListLoader presenter) {
        mPresenter = presenter;
    }

    /**
     * The normal style spans the full width below the text, with a faint translucent background.
     */
    private CameraPopupWindow createNormalPopup() {
        CameraPopupWindow popupWindow = new CameraPopupWindow.CameraPopupWindowBuilder(mContext)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackground(new ColorDrawable(mContext.getResources().getColor(R.color.white_transparent_5)))
                .setFullScreen(false)
                .setInputData2(mInputData)
                .setCameraList(mPresenter.getCameraList())
                .build();
        return popupWindow;
    }

    /**
     * The full-screen style has a fixed width of 375dp and a dark translucent background.
     */
    private CameraPopupWindow createFullScreenPopup() {
        CameraPopupWindow popupWindow = new CameraPopupWindow.CameraPopupWindowBuilder(mContext)
                .setWidth(ScreenUtils.dip2px(mContext, 375))
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackground(mContext.getResources().getDrawable(R.drawable.bg_10px_60_black_tranparent))
                .setFullScreen(true)
                .setInputData2(mInputData)
                .setCameraList(mPresenter.getCameraList())
                .build();
        return popupWindow;
    }

    public void hidePopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void showPopup() {
        if (isFullScreen) {
            // Centres the 375dp popup under the text: with a 1125px popup and a 325px view, the
            // offset is 400, so the popup starts 400px left of the view's left edge.
            int offsetWidth = (ScreenUtils.dip2px(mContext, 375) - getMeasuredWidth()) / 2;
            popupWindow.showAsDropDown(this, -offsetWidth, 0);
        } else {
            popupWindow.showAsDropDown(this);
        }
    }
}
