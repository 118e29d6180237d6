/*
 * Shows the loading, empty or retry mask under the date selector in the detail video list. On each
 * bind it sizes the mask container to fill the space below the player area and the selector. It
 * picks the mask state from the item's ListViewState. A retry tap posts a LabelHolder for the
 * current date on the default EventBus, so that a subscriber can reload that date's list.
 */
package com.sohu.sohuipc.player.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.player.holder.LabelHolder;
import com.sohu.sohuipc.player.model.DetailItem;
import com.sohu.sohuipc.player.model.playerdata.PlayerOutputData;
import com.sohu.sohuipc.ui.view.recyclerview.DefaultErrorMaskView;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeContract;

import org.greenrobot.eventbus.EventBus;

public class DetailVideosMaskHolder extends BaseRecyclerViewHolder {
    private final static String TAG = "DetailVideosMaskHolder";

    private DefaultErrorMaskView errorMaskView;
    private Context mContext;
    private RelativeLayout mContainer;
    private View itemView;
    private View selectView;
    private View bannerView;

    public DetailVideosMaskHolder(View itemView, Context context, View selView, View banView) {
        super(itemView);
        mContext = context;
        this.itemView = itemView;
        selectView = selView;
        bannerView = banView;
        mContainer = (RelativeLayout)(itemView.findViewById(R.id.rl_detail_mask_item_container));
        errorMaskView = (DefaultErrorMaskView)(this.itemView.findViewById(R.id.detail_item_errorMask));
    }

    @Override
    protected void bind(Object... obj) {
        DetailItem item = (DetailItem)obj[0];
        SuperSwipeContract.ISuperSwipePresenter.ListViewState maskType = item.getMaskType();
        final PlayerOutputData videoDetail = (PlayerOutputData)item.getData();

        // Despite its name, statusHeight holds the full screen height.
        int statusHeight = ScreenUtils.getScreenHeight(mContext);
        // mContext must be an Activity, otherwise this cast throws ClassCastException.
        int barHeight = ScreenUtils.getStatusBarHeight((Activity)mContext);
        int offHeight = ScreenUtils.getScreenWidth(mContext)*3/4;
        int selectorHeight = 0;
        if(selectView != null){
            selectorHeight = selectView.getMeasuredHeight();
            LogUtils.d(TAG," selectorHeight " + selectorHeight);
        }

        if(bannerView != null){
            int bannerHeight = bannerView.getMeasuredHeight();
            LogUtils.d(TAG," bannerHeight " + bannerHeight);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mContainer.getLayoutParams();
        // The height is the screen height minus the selector, the status bar and a 4:3 area the
        // width of the screen. For example, with a 1920 screen, 1080 width (810), 60 status bar
        // and 200 selector: 1920-200-60-810 = 850. If the selector has not been measured yet its
        // height reads as 0.
        layoutParams.height = statusHeight - selectorHeight - barHeight - offHeight ;
        mContainer.setLayoutParams(layoutParams);

        // The listener is replaced on every bind, so a retry always posts the date from the latest
        // bound data.
        errorMaskView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LabelHolder labelHolder = new LabelHolder(videoDetail.getCurrentDate_cn());
                EventBus.getDefault().post(labelHolder);
            }
        });

        // Any mask state not listed leaves the mask view as an earlier bind left it.
        switch (maskType){
            case EMPTY_LOADING:
                errorMaskView.setLoadingStatus();
                break;

            case EMPTY_BLANK:
                errorMaskView.setIconResId(R.drawable.no_record_video);
                errorMaskView.setEmptyStatus(mContext.getResources().getString(R.string.detail_videos_no_records),"");
                break;

            case EMPTY_RETRY:
                errorMaskView.setIconResId(R.drawable.no_network);
                errorMaskView.setErrorStatus();
                break;

            default:

                break;
        }


    }


}
