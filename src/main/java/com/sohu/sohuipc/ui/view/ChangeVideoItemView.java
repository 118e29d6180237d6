/*
 * Shows one detection record as a preview image, a timestamp and an optional description, and
 * opens cloud playback when the image is tapped. setView stores the record together with the
 * camera serial and name, fills the child views, and hides the whole item when the record is null.
 * The click listener reads those stored fields at tap time to build a video info model and a
 * camera setting for the player intent. For that reason setView must run before any tap.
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
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.lib.media.core.ExtraCameraSetting;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.DetectModel;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.system.ActivityIntents;

public class ChangeVideoItemView extends RelativeLayout {
    public ChangeVideoItemView(Context context) {
        super(context);
        init(context);
    }

    public ChangeVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChangeVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor routes here. The context is kept for starting the player activity, and the
     * layout is inflated into this view itself before the children are looked up.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.vw_change_video_item, this);
        findView();
    }

    private SimpleDraweeView image;
    private TextView time, des;
    private Context mContext;
    private View divider;

    private void findView() {
        image = (SimpleDraweeView) findViewById(R.id.image);
        time = (TextView) findViewById(R.id.tv_date);
        des = (TextView) findViewById(R.id.tv_des);
        divider = findViewById(R.id.divider);
    }

    private DetectModel detectModel;
    private String sn;
    private String cameraName;

    /**
     * The description and the divider are shown or hidden together, so a blank description also
     * removes the separator line. The tap listener is attached only for a non-null record.
     */
    public void setView(DetectModel detectModel, String sn, String cameraName) {
        this.detectModel = detectModel;
        this.sn = sn;
        this.cameraName = cameraName;
        if (detectModel != null) {
            ViewUtils.setVisibility(this, View.VISIBLE);
            ImageRequestManager.getInstance().startImageRequest(image, detectModel.getPreview_image());
            time.setText(detectModel.getTs());
            if (StringUtils.isNotBlank(detectModel.getDesc())) {
                des.setText(detectModel.getDesc());
                ViewUtils.setVisibility(des, View.VISIBLE);
                ViewUtils.setVisibility(divider, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(des, View.GONE);
                ViewUtils.setVisibility(divider, View.GONE);
            }
            image.setOnClickListener(listener);
        } else {
            ViewUtils.setVisibility(this, View.GONE);
        }
    }

    /**
     * Reads detectModel, sn and cameraName from the last setView call. crid and date_cn come from
     * the record. Permission 0 and channel 3 are fixed values passed to the player.
     */
    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            VideoInfoModel videoInfoModel = new VideoInfoModel();
            videoInfoModel.setCrid(detectModel.getCrid());
            videoInfoModel.setSn(sn);
            videoInfoModel.setCameraName(cameraName);
            ExtraCameraSetting extraCameraSetting = new ExtraCameraSetting();
            extraCameraSetting.setSn(sn);
            extraCameraSetting.setCameraName(cameraName);
            extraCameraSetting.setPermission(0);
            extraCameraSetting.setDate_cn(detectModel.getDate_cn());
            extraCameraSetting.setChanneled(3);
            mContext.startActivity(ActivityIntents.cloudPlayerIntent(mContext, videoInfoModel, extraCameraSetting));
        }
    };
}
