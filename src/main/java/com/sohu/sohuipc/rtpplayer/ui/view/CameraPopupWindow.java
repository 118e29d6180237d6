/*
 * Shows a drop-down list of cameras in a RecyclerView and, when a different camera is tapped,
 * dismisses itself and starts a player activity for that camera. Instances are made only through
 * the nested builder, whose build() calls the private constructor and then applies background and
 * size. The current player input data is shared with the adapter and is read on every tap, so it
 * decides both which row counts as the current camera and whether the delay or the normal player
 * is launched. While the list scrolls, the media controller's auto-hide is held off, and it is
 * rescheduled once scrolling stops.
 */
package com.sohu.sohuipc.rtpplayer.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.CameraModel;
import com.sohu.sohuipc.player.ui.adapter.BaseRecyclerViewAdapter;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.rtpplayer.factory.RtpViewFactory;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpPlayerType;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpCameraSettingModel;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;
import com.sohu.sohuipc.rtpplayer.ui.adapter.RtpCameraAdapter;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;
import com.sohu.sohuipc.system.ActivityIntents;

import java.util.List;

public class CameraPopupWindow extends PopupWindow {

    private static final String TAG = "CameraPopupWindow";

    private RtpCameraAdapter adapter;

    private View popupView;

    private RtpPlayerInputData mInputData;

    /**
     * inputData must be non-null and carry a camera setting model, because each tap compares the
     * tapped SN with it; isLandScape picks the adapter's select mode and the divider colour.
     */
    private CameraPopupWindow(Context context, List<CameraModel> cameraList, RtpPlayerInputData inputData, boolean isLandScape) {
        super(context);
        mInputData = inputData;
        // The layout is inflated with no parent, so its root layout params are not applied; the
        // popup's size comes from the builder.
        popupView = LayoutInflater.from(context).inflate(R.layout.vw_rtp_camera_popup, null);
        RecyclerView listView = (RecyclerView) popupView.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);
        // Together with setFocusable(true), this lets the popup take input focus and receive
        // touches that land outside it.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setContentView(popupView);
        adapter = new RtpCameraAdapter(context, cameraList, mInputData);
        adapter.setSelectMode(isLandScape);
        int color;
        if (isLandScape) {
            color = context.getResources().getColor(R.color.white_transparent_40);
        } else {
            color = context.getResources().getColor(R.color.c_dddddf);
        }
        // The divider colour depends on orientation: translucent white in landscape, a light grey
        // otherwise.
        listView.addItemDecoration(new RecyclerDividerDecoration(color));//子View绘制分割线
        listView.setAdapter(adapter);
        adapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(BaseRecyclerViewHolder holder, View view, long itemId, int position, int viewType) {
                // The row is looked up in the adapter's current list by position, so the list and
                // the positions must stay in step.
                CameraModel data = adapter.getDataList().get(position);
                // Tapping the camera that is already playing does nothing and leaves the popup
                // open; the SN is read from mInputData at tap time, so setInputData changes the
                // result.
                if (data.getSn().equals(mInputData.getCameraSettingModel().getSn())) {
                    return;
                }
                // A fresh setting model is filled from the tapped row and is passed to the player
                // intent.
                RtpCameraSettingModel cameraSettingModel = new RtpCameraSettingModel();
                cameraSettingModel.setSn(data.getSn());
                cameraSettingModel.setCameraName(data.getCamera_name());
                cameraSettingModel.setPermission(data.getPermisson());
                cameraSettingModel.setCameraModel(data.getModel());
                cameraSettingModel.setHardCv(data.getHardcv());

                // The popup closes before either branch runs, so it is also gone when the
                // permission toast is shown.
                CameraPopupWindow.this.dismiss();
                if (mInputData.getRtpPlayerType() == RtpPlayerType.PLAYER_TYPE_RTP_DELAY) {
                    // In delay mode only a permission value of 0 may open the camera; any other
                    // value shows a toast and starts no activity.
                    if (data.getPermisson() != 0) {
                        ToastUtils.showToast(context, R.string.rtp_delay_no_permission);
                        return;
                    }
                    // The delay branch takes share_from from the current input data, while the
                    // normal branch below takes it from the tapped camera; both pass the channel
                    // value as a string.
                    Intent intent = ActivityIntents.rtpDelayPlayerIntent(context, cameraSettingModel, mInputData.getShare_from(), String.valueOf(mInputData.getChanneled()));
                    context.startActivity(intent);
                } else {
                    Intent intent = ActivityIntents.rtpNormalPlayerIntent(context, cameraSettingModel, data.getShare_from(), String.valueOf(mInputData.getChanneled()));
                    context.startActivity(intent);
                }
            }
        });
        // The controller is fetched once here and is reused by every scroll callback.
        final RtpMediaControllerView mediaController = (RtpMediaControllerView) RtpViewFactory.getView(RtpPlayerType.PLAYER_TYPE_RTP_NORMAL, RtpViewFactory.RtpViewType.VIEW_TYPE_MEDIACONTROLLERVIEW);
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // State 0 is RecyclerView's idle state, so dragging or settling cancels the
                // controller's pending hide, and returning to idle schedules it again.
                if (newState != 0) {
                    mediaController.removeDismissMsg();
                } else {
                    mediaController.delayDismiss();
                }

                LogUtils.d(TAG, " onScrollStateChanged newState " + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LogUtils.d(TAG, " onScrolled dy " + dy);
            }
        });
    }

    /**
     * Passes the new data on to the adapter, so the rows it marks and the SN check in the click
     * handler use the same camera.
     */
    public void setInputData(RtpPlayerInputData mInputData) {
        this.mInputData = mInputData;
        adapter.setInputData(this.mInputData);
    }

    private View getPopupView() {
        return this.popupView;
    }

    /**
     * Only on API 19 and above, and only when hasSystemUi is true, the popup's content gets sticky
     * immersive flags that hide the navigation bar; false leaves its flags unchanged.
     */
    public void setSystemUi(boolean hasSystemUi) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (hasSystemUi) {
                getPopupView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                );
            }
        }
    }

    /**
     * Fields left unset keep Java defaults: width and height 0, no background, not full screen,
     * and null list and input data.
     */
    public static class CameraPopupWindowBuilder {

        private int width;
        private int height;
        private Drawable background;
        private boolean fullScreen;
        private List<CameraModel> cameraList;
        private RtpPlayerInputData inputData;

        private Context context;

        /**
         * The constructor is package-private, so only classes in this package can start a build.
         */
        CameraPopupWindowBuilder(Context context) {
            this.context = context;
        }

        public CameraPopupWindowBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public CameraPopupWindowBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public CameraPopupWindowBuilder setBackground(Drawable drawable) {
            this.background = drawable;
            return this;
        }

        public CameraPopupWindowBuilder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public CameraPopupWindowBuilder setCameraList(List<CameraModel> cameraList) {
            this.cameraList = cameraList;
            return this;
        }


        public CameraPopupWindowBuilder setInputData2(RtpPlayerInputData inputData) {
            this.inputData = inputData;
            return this;
        }

        /**
         * The popup is constructed first, which sets its content view, and only then gets its
         * background, width and height; fullScreen is passed on as the landscape flag.
         */
        public CameraPopupWindow build() {
            CameraPopupWindow popup = new CameraPopupWindow(context, cameraList, inputData, fullScreen);
            popup.setBackgroundDrawable(background);
            popup.setWidth(width);
            popup.setHeight(height);
            return popup;
        }
    }

    /**
     * Reserves and paints a one-pixel line above every item except the first.
     */
    private class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {

        private Paint paint;
        private int dividerHeight;

        public RecyclerDividerDecoration(int color) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first item gets no top offset, so nothing appears above the list's first row.
            if (parent.getChildLayoutPosition(view) == 0) {
                return;
            }
            // The 1px top offset opens the gap that onDraw fills; dividerHeight stays 0 until at
            // least one item other than the first has been offset.
            outRect.top = 1;
            dividerHeight = 1;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                // The first adapter item has no gap above it, so nothing is drawn for it.
                if (parent.getChildAdapterPosition(view) == 0) {
                    continue;
                }
                // The rectangle covers exactly the gap above the child: for a child whose top is
                // at 120, it spans 119 to 120, between the parent's left and right padding.
                float dividerTop = view.getTop() - dividerHeight;
                float dividerLeft = parent.getPaddingLeft();
                float dividerBottom = view.getTop();
                float dividerRight = parent.getWidth() - parent.getPaddingRight();
                //绘制矩形区域
                c.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, paint);
            }
        }
    }
}
