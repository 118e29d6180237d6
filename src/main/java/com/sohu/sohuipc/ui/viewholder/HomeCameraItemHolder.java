/*
 * Binds one camera row of a home list: it shows the camera name, its online or offline state,
 * share details, a live badge and a preview image, and a tap on the row opens the player for that
 * camera. bind() takes the CameraModel out of a ColumnCameraItem and keeps it in cameraModel,
 * which updateStatus() and onClick() read later, so bind must set it before either uses it. The
 * preview loads in two steps: setLocalImage() sets a placeholder from the cached bitmap of the url
 * last stored for this sn, then a Fresco request loads the current preview url. When that request
 * returns a static bitmap, the url is saved in the application under the sn, so the next bind can
 * find it.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.CameraModel;
import com.sohu.sohuipc.model.ColumnCameraItem;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpCameraSettingModel;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.ui.homepage.navigation.fragment.CameraFragment;
import com.sohu.sohuipc.ui.view.HomeCameraControllerView;
import com.sohu.sohuipc.ui.view.HomeSimpleDraweeView;

import java.util.List;

public class HomeCameraItemHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
    private static final String TAG = "HomeCameraItemHolder";
    private Context mContext;
    private HomeSimpleDraweeView image;
    private TextView tvName;
    private TextView tvStatus;
    private TextView tvShare;
    /**
     * ivStatus, mask, divider and tv_live are plain Views; only their background or visibility is
     * changed, by status, share count and live count.
     */
    private View ivStatus, mask, divider, tv_live;
    private ImageView ivPlay;
    /**
     * Passed on to controllerView in the constructor; this holder never calls it itself.
     */
    private CameraFragment.RefreshListener listener;
    /**
     * Set only by bind() when the item and its model are non-null and never cleared, so after
     * recycling it can still hold the model from an earlier bind.
     */
    private CameraModel cameraModel;
    private HomeCameraControllerView controllerView;
    
    public HomeCameraItemHolder(View itemView, Context context, CameraFragment.RefreshListener listener) {
        super(itemView);
        mContext = context;
        this.listener = listener;
        image = (HomeSimpleDraweeView) itemView.findViewById(R.id.camera_shot);
        tvName = (TextView) itemView.findViewById(R.id.tv_title);
        tvStatus = (TextView) itemView.findViewById(R.id.tv_camera_status);
        tvShare = (TextView) itemView.findViewById(R.id.tv_camera_desc);
        ivStatus = itemView.findViewById(R.id.img_camera_status);
        mask = itemView.findViewById(R.id.cover_mask);
        divider = itemView.findViewById(R.id.divider);
        tv_live = itemView.findViewById(R.id.tv_live);
        // The whole row takes clicks; before the first successful bind cameraModel is null and
        // onClick does nothing.
        itemView.setOnClickListener(this);
        controllerView = (HomeCameraControllerView) itemView.findViewById(R.id.view_controller);
        controllerView.setListener(this.listener);
    }
    
    @Override
    protected void bind(Object... args) {
        // args[0] must be a ColumnCameraItem or the cast throws; a null item, or one without a
        // model, leaves every view as it was left by the last bind.
        ColumnCameraItem item = (ColumnCameraItem) args[0];
        if (item != null && item.getCameraModel() != null) {
            // Assigned before updateStatus(), which reads permission, share count and share source
            // from this field rather than from its argument.
            cameraModel = item.getCameraModel();
            tvName.setText(cameraModel.getCamera_name());
            updateStatus(cameraModel.getCamera_status());
            controllerView.showControlView(cameraModel);
            // Any positive live count, such as 1 or 3, shows the live badge; zero or a negative
            // count hides it.
            if (cameraModel.getLive_num() > 0) {
                ViewUtils.setVisibility(tv_live, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(tv_live, View.GONE);
            }
            // The cached placeholder is set before the network request so the last known preview
            // shows while the new one loads.
            setLocalImage(cameraModel.getSn());
            // With a blank preview url no request is made, and the image keeps what
            // setLocalImage() gave it.
            if (StringUtils.isNotBlank(cameraModel.getPreview_image())) {
                BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        LogUtils.d(TAG, "onFinalImageSet http: imageInfo->" + imageInfo + ", anim->" + anim);
                        // Only CloseableImage results are looked at. Failures and other result types
                        // store nothing.
                        if (imageInfo == null || !(imageInfo instanceof CloseableImage)) {
                            return;
                        }
                        // Despite its name this variable holds any CloseableImage; only the static
                        // bitmap subtype is looked at further, so animated results store nothing.
                        CloseableImage closeableStaticBitmap = (CloseableImage) imageInfo;
                        if (closeableStaticBitmap instanceof CloseableStaticBitmap) {
                            // The url is stored only when getUnderlyingBitmap() is non-null, so a later
                            // setLocalImage for this sn only looks up urls that have loaded
                            // before.
                            if (((CloseableStaticBitmap) closeableStaticBitmap).getUnderlyingBitmap() != null) {
                                // remember the preview url once the bitmap has loaded
                                if (cameraModel != null) {
                                    // The field is read when the load finishes, not when bind ran,
                                    // so the sn and url stored are those of the model bound at
                                    // that moment.
                                    SohuIPCApplication.getInstance()
                                        .putPreviewUrl(cameraModel.getSn(), cameraModel.getPreview_image());
                                }
                            } else {
                                LogUtils.d(TAG, "请求摄像机截图  imgUrl code 出错 bitmap为空 ");
                            }
                        }
                    }
                    
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                    
                    }
                };
                AbstractDraweeController request = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setUri(Uri.parse(cameraModel.getPreview_image()))
                    .build();
                // The built controller, carrying the listener and the parsed preview uri, is
                // handed to ImageRequestManager together with the target drawee view.
                ImageRequestManager.getInstance().startImageRequest(image, request);
            }
        }
    }
    
    @Override
    protected void bindPayload(List<Object> payloads) {
        super.bindPayload(payloads);
    }
    
    private void updateStatus(int state) {
        // Any non-zero state, such as 1 or 2, counts as online; only 0 is offline, and offline
        // also shows the mask over the image.
        if (state != 0)
        {
            ivStatus.setBackgroundResource(R.drawable.bg_camera_online);
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.c_7dd659));
            tvStatus.setText(R.string.camera_online);//在线
            ViewUtils.setVisibility(mask, View.GONE);
        } else {
            ivStatus.setBackgroundResource(R.drawable.bg_camera_offline);
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.c_cccccc));
            tvStatus.setText(R.string.camera_offline);//状态:离线
            ViewUtils.setVisibility(mask, View.VISIBLE);//设置蒙层
        }
        // Permission 0 marks the owner; any other value is treated as a camera shared with this
        // user.
        if (cameraModel.getPermisson() == 0) {//0：Owner 所有者
            if (cameraModel.getShare_num() > 0) {//分享数大于0，显示“分享给多少人”
                // The share_num string is formatted with the count, so a share count of 3 fills
                // the resource's placeholder with 3; the divider is shown or hidden together with
                // tvShare.
                tvShare.setText(String.format(mContext.getString(R.string.share_num), cameraModel.getShare_num()));
                ViewUtils.setVisibility(divider, View.VISIBLE);
                ViewUtils.setVisibility(tvShare, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(tvShare, View.GONE);
                ViewUtils.setVisibility(divider, View.GONE);
            }
        } else {//分享的
            // For shared cameras the share text and divider are always shown, whatever share_from
            // holds.
            tvShare.setText(String.format(mContext.getString(R.string.share_by), cameraModel.getShare_from()));
            ViewUtils.setVisibility(divider, View.VISIBLE);
            ViewUtils.setVisibility(tvShare, View.VISIBLE);
        }
        
    }
    
    @Override
    public void onClick(View v) {
        // The base class handling runs first, then the player launch below.
        super.onClick(v);
        if (cameraModel != null) {
            // The player gets a settings model built from five fields of the bound camera: sn,
            // name, permission, model and hardcv.
            RtpCameraSettingModel settingModel = new RtpCameraSettingModel();
            settingModel.setSn(cameraModel.getSn());
            settingModel.setCameraName(cameraModel.getCamera_name());
            settingModel.setPermission(cameraModel.getPermisson());
            settingModel.setCameraModel(cameraModel.getModel());
            settingModel.setHardCv(cameraModel.getHardcv());
            LogUtils.d("RTP_FASTOPEN", " Home OnCLick " + System.currentTimeMillis());
            // mContext is the context given to the constructor, and it starts the player activity
            // directly.
            mContext.startActivity(ActivityIntents.rtpNormalPlayerIntent(mContext, settingModel, cameraModel.getShare_from(), String.valueOf(7)));
        }
    }
    
    /**
     * Sets only the placeholder under the image, except when no url is known, where it sets the
     * image uri itself.
     */
    private void setLocalImage(String sn) {
        if (image != null) {
            String previewPath = SohuIPCApplication.getInstance().getPreviewUrl(sn);
            if (StringUtils.isBlank(sn) || StringUtils.isBlank(previewPath)) {
                image.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2131099836"));
            } else {
                // The placeholder can only be changed when the drawee hierarchy exists; otherwise
                // the view is left untouched.
                if (mContext != null && image.getHierarchy() != null) {
                    // Looks up only the stored url in the image cache; null means that url's
                    // bitmap is not there.
                    Bitmap oldbitmap = ImageRequestManager.getInstance().startImageRequestCacheOnly(previewPath);//取缓存
                    // A recycled bitmap cannot be drawn, so it falls back to the default_home
                    // drawable just like a cache miss.
                    if (oldbitmap != null && !oldbitmap.isRecycled()) {
                        LogUtils.d(TAG, "setLocalImage() : sn = " + sn + ",oldbitmap.hashCode = " + oldbitmap.hashCode());
                        // Wrapping with the app's Resources gives the drawable the screen density
                        // for scaling.
                        image.getHierarchy().setPlaceholderImage(new BitmapDrawable(mContext.getResources(), oldbitmap));
                    } else {
                        image.getHierarchy().setPlaceholderImage(R.drawable.default_home);
                    }
                }
            }
        }
    }
}
