/*
 * Binds one row of the download list. bind takes item[0] as a VideoDownloadItem, item[1] as
 * whether delete mode is on and item[2] as the network type, and stores all three for later
 * clicks. It loads the thumbnail and shows the name, camera, size and smart tags; setVideoState
 * then maps the download state code to progress and a coloured status text. updateDownloadProgress
 * reruns only the size and state part for live updates. Clicks come back to this holder: in delete
 * mode they flip the item's selection and report it to the ItemActionListener, otherwise they
 * pause or resume through ThinDownloadManager depending on the state.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.download.DownloadRequest;
import com.sohu.sohuipc.control.download.ThinDownloadManager;
import com.sohu.sohuipc.model.VideoDownloadItem;
import com.sohu.sohuipc.model.VideoDownloadModel;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.ui.callback.ItemActionListener;
import com.sohu.sohuvideo.sdk.android.storage.SohuStorageManager;

import java.math.BigInteger;
import java.util.List;

public class DownloadingItemHolder extends BaseRecyclerViewHolder {

    /**
     * 200 × 1024 × 1024 = 209,715,200 bytes. Free space below this makes a failed download report
     * low storage.
     */
    private static final int MINI_RECORD_SPACE_SIZE = 200 * 1024 * 1024;

    /**
     * Bind state kept for onClick and setVideoState, which read these fields rather than the bind
     * arguments.
     */
    private boolean isDeleteOpen;
    private VideoDownloadItem model;
    private int netState;

    private Context mContext;
    private ItemActionListener cancelButtonListener;

    LinearLayout llContainer;
    RelativeLayout rlSelect;
    ImageView ivSelect;
    ProgressBar progressBar;
    SimpleDraweeView ivIcon;
    TextView tvVideoName;
    TextView tvCamera;
    TextView tvDelayCorner;
    TextView tvVideoSize;
    TextView tvVideoState;
    View paddingView;
    LinearLayout llSmartTips;

    /**
     * The listener is needed for any click to take effect, because onClick returns early when it
     * is null.
     */
    public DownloadingItemHolder(View itemView, Context context, ItemActionListener<VideoDownloadModel> listener) {
        super(itemView);
        this.mContext = context;
        cancelButtonListener = listener;

        llContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
        rlSelect = (RelativeLayout) itemView.findViewById(R.id.rl_select);
        ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
        progressBar = (ProgressBar) itemView.findViewById(R.id.pb_progress);
        ivIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
        tvVideoName = (TextView) itemView.findViewById(R.id.tv_video_name);
        tvCamera = (TextView) itemView.findViewById(R.id.tv_camera);
        tvDelayCorner = (TextView) itemView.findViewById(R.id.tv_delay_corner_mark);
        tvVideoSize = (TextView) itemView.findViewById(R.id.tv_video_size);
        tvVideoState = (TextView) itemView.findViewById(R.id.tv_video_state);
        paddingView = itemView.findViewById(R.id.v_left_padding_view);
        llSmartTips = (LinearLayout) itemView.findViewById(R.id.ll_smart_tip_layout);

        initListener(itemView);

    }


    /**
     * Both views route to onClick below, which tells them apart by id.
     */
    private void initListener(View itemView) {
        rlSelect.setOnClickListener(this);
        llContainer.setOnClickListener(this);
    }

    @Override
    protected void bind(Object ... item) {

        // These casts run before the null check, so item must always carry a boolean at index 1
        // and an int at index 2.
        model = (VideoDownloadItem) item[0];
        isDeleteOpen = (boolean)item[1];
        netState = (int)item[2];

        // A missing item or video model leaves the row showing whatever it was last bound to.
        if(model == null || model.getVideoModel() == null){
            return;
        }

        // Delete mode shows the selection box in place of the left padding, with its icon
        // reflecting the item's current selected flag.
        if(isDeleteOpen){
            ViewUtils.setVisibility(rlSelect,View.VISIBLE);
            ViewUtils.setVisibility(paddingView, View.GONE);

            if(model.isSelected()){
                ivSelect.setImageResource(R.mipmap.select_selected_xiazai);
            }
            else{
                ivSelect.setImageResource(R.mipmap.select_noselect_xiazai);
            }
        }
        else{
            ViewUtils.setVisibility(paddingView,View.VISIBLE);
            ViewUtils.setVisibility(rlSelect, View.GONE);
        }

        String url = model.getVideoModel().getImageUrl();
        if (StringUtils.isNotEmpty(url)) {
            if (url.startsWith("http")) {
                ImageRequestManager.getInstance().startImageRequest(ivIcon, url);
            } else {
                ImageRequestManager.getInstance().startImageRequest(ivIcon, Uri.parse("file://" + url));
            }
        } else {
            ImageRequestManager.getInstance().startImageRequest(ivIcon, Uri.parse("res://"+mContext.getPackageName()+"/" + R.mipmap.camera_img_unknown));
        }

        // 显示延时角标
        if(model.isDelayVideo()){
            tvDelayCorner.setVisibility(View.VISIBLE);
        }
        else{
            tvDelayCorner.setVisibility(View.GONE);
        }

        setText(tvVideoName, model.getVideoName());
        setText(tvCamera, model.getVideoModel().getCameraName());
        // Failed downloads (state 32) get an empty size, which setText turns into a hidden view.
        String size = model.getVideoModel().getDownloadState()== 32 ? "":model.getDownloadSize();
        setText(tvVideoSize, size);

        // 处理智能标签
        clearSmartBottomItem();
        addSmartBottomItem(model.getVideoModel().getResult());

        setVideoState(model);
    }

    /**
     * bind calls this before adding tags, so tags from a previously bound row do not remain when
     * the new list is empty or null.
     */
    public void clearSmartBottomItem() {
        llSmartTips.removeAllViews();
    }

    /**
     * 下面的智能标签
     */
    public void addSmartBottomItem(List<String> result) {
        // A null or empty list adds nothing, and blank strings are skipped, so fewer tags than
        // entries may appear. Each tag is a centred 27×15 dp label of white text on a dark
        // background, with a 1 dp left margin.
        if (!CollectionUtils.isEmpty(result)) {
            llSmartTips.removeAllViews();
            for (int i = 0; i < result.size(); i++) {
                String text = result.get(i);
                if (StringUtils.isNotBlank(text)) {
                    TextView textView = new TextView(mContext);
                    textView.setText(text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                    textView.setTextColor(mContext.getResources().getColor(R.color.white));
                    textView.setBackgroundColor(mContext.getResources().getColor(R.color.black_transparent_60));
                    textView.setGravity(Gravity.CENTER);
                    int width = ScreenUtils.dipToPx(mContext, 27f);
                    int height = ScreenUtils.dipToPx(mContext, 15f);
                    int leftMargin = ScreenUtils.dipToPx(mContext, 1f);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
                    param.leftMargin = leftMargin;
                    llSmartTips.addView(textView, param);
                }
            }
        }
    }

    // 通过model中的下载状态获取显示内容
    private void setVideoState(VideoDownloadItem model) {
        // The cases are 8 (downloading), 16 (finished), 256 (paused), 32 (failed), and anything
        // else shown as waiting. Only the downloading case hides the status text in delete mode;
        // the other cases show it again through setText.
        switch (model.getVideoModel().getDownloadState()) {
            case 8:
                // The downloading state shows the speed string in black, and a blank speed hides
                // the text.
                progressBar.setProgress(model.getDownloadProgress());
                ViewUtils.setVisibility(progressBar, View.VISIBLE);
                tvVideoState.setTextColor(mContext.getResources().getColor(R.color.black));
                setText(tvVideoState, model.getDownloadSpeed());
                if(isDeleteOpen){
                    ViewUtils.setVisibility(tvVideoState, View.GONE);
                }else {
                    ViewUtils.setVisibility(tvVideoState, View.VISIBLE);
                }
                break;
            case 16:
                progressBar.setProgress(100);
                ViewUtils.setVisibility(progressBar, View.VISIBLE);
                tvVideoState.setTextColor(mContext.getResources().getColor(R.color.c_ffee9861));
                setText(tvVideoState, mContext.getString(R.string.status_download_finish));
                break;
            case 256:
                ViewUtils.setVisibility(progressBar, View.VISIBLE);
                progressBar.setProgress(model.getDownloadProgress());
                tvVideoState.setTextColor(mContext.getResources().getColor(R.color.c_ffee9861));
                setText(tvVideoState, mContext.getString(R.string.status_download_paused));
                break;
            case 32:
                ViewUtils.setVisibility(progressBar, View.VISIBLE);
                progressBar.setProgress(model.getDownloadProgress());
                tvVideoState.setTextColor(mContext.getResources().getColor(R.color.c_ffee9861));
                // On a mobile or Wi-Fi network, a failed download reports low storage when free
                // space is under 200 MB and a plain failure otherwise. On any other network state
                // it shows a wait-for-network message.
                if(NetworkUtils.isMobileType(netState) || NetworkUtils.isWifiType(netState)){
                    if(isSDCardNotEnough()){
                        setText(tvVideoState, mContext.getString(R.string.status_download_sdcard_not_enough));
                    }
                    else {
                        setText(tvVideoState, mContext.getString(R.string.status_download_faile));
                    }
                }
                else {
                    setText(tvVideoState, mContext.getString(R.string.status_download_wait_network));
                }

                break;
            default:
                progressBar.setProgress(model.getDownloadProgress());
                ViewUtils.setVisibility(progressBar, View.VISIBLE);
                tvVideoState.setTextColor(mContext.getResources().getColor(R.color.c_ffee9861));
                setText(tvVideoState, mContext.getString(R.string.status_download_waite));
                break;

        }
    }

    /**
     * Refreshes only the size and status for a progress tick and leaves the thumbnail, names and
     * tags untouched. It reads the model passed in, while click handling still uses the one stored
     * by bind.
     */
    public void updateDownloadProgress(VideoDownloadItem model) {
        if (model == null || model.getVideoModel() == null) {
            return;
        }
        String size = model.getVideoModel().getDownloadState()== 32 ? "":model.getDownloadSize();
        setText(tvVideoSize, size);

        setVideoState(model);

    }

    private boolean isSDCardNotEnough() {
        // Free space is read for the download location through the application context and
        // compared in bytes.
        BigInteger videoDownloadSize = SohuStorageManager.getInstance(SohuIPCApplication.getInstance().getApplicationContext()).
                getVideoDownloadFreeSpaceSize(SohuIPCApplication.getInstance().getApplicationContext());

        return (videoDownloadSize.longValue() < MINI_RECORD_SPACE_SIZE);
    }

    @Override
    public void onClick(View view) {
        // Clicks before the first successful bind, or without a listener, do nothing.
        if(view == null || cancelButtonListener == null || model == null || model.getVideoModel() == null){
            return;
        }

        switch (view.getId()){
            case R.id.ll_container:
                if(isDeleteOpen){
                    clickSelectButton();
                }
                else {
                    // States 1, 2 and 4 (which setVideoState shows as waiting) and 8 pause on tap.
                    // States 32 and 256 resume, and finished or other states ignore the tap.
                    switch ( model.getVideoModel().getDownloadState()){
                        case 1:
                        case 2:
                        case 4:
                        case 8:
                            pauseDownload();
                            break;

                        case 32:
                        case 256:
                            clickContinueDownload();
                            break;

                        default:
                            break;
                    }
                }
                break;

            case R.id.rl_select:
                clickSelectButton();
                break;
        }

    }

    /**
     * Pausing removes the running task; resuming later builds a new DownloadRequest from the same
     * video model.
     */
    private void pauseDownload() {
        ThinDownloadManager.getInstance().removeTask(model.getVideoModel());
    }

    /**
     * 点击继续下载时进行网络判断
     */
    private void clickContinueDownload() {
        // With no connection, or a net type of 0, it only shows an error toast. On Wi-Fi the
        // request is queued directly, and on mobile data it is queued after a warning toast; any
        // other connected type does nothing.
        if (!NetworkUtils.isConnected(mContext) || NetworkUtils.getNetType(mContext) == 0) {
            ToastUtils.showToast(mContext.getApplicationContext(), R.string.netConnectError);
        } else if (NetworkUtils.isWifi(mContext)) {
            DownloadRequest request = new DownloadRequest(model.getVideoModel());
            ThinDownloadManager.getInstance().addRequest(request);
        } else if (NetworkUtils.isMobile(mContext)) {
            ToastUtils.showToast(mContext, R.string.net_status_mobie_download);
            DownloadRequest request = new DownloadRequest(model.getVideoModel());
            ThinDownloadManager.getInstance().addRequest(request);
        }

    }

    /**
     * Flips the item's selected flag and its icon together, then notifies the listener; outside
     * delete mode it does nothing.
     */
    private void clickSelectButton() {

        if(isDeleteOpen){
            if(model.isSelected()){
                model.setSelected(false);
                ivSelect.setImageResource(R.mipmap.select_noselect_xiazai);
                cancelButtonListener.onItemSelected(model);
            }
            else {
                model.setSelected(true);
                ivSelect.setImageResource(R.mipmap.select_selected_xiazai);
                cancelButtonListener.onItemDeselected(model);
            }
        }
    }

    /**
     * Blank text hides the view, so an empty size or speed leaves no gap in the row.
     */
    private void setText(TextView textView, String text) {
        if (null != textView) {
            if (StringUtils.isBlank(text)) {
                ViewUtils.setVisibility(textView, View.GONE);
            } else {
                textView.setText(text);
                ViewUtils.setVisibility(textView, View.VISIBLE);
            }
        }
    }
}
