/*
 * Bottom bar for a video editing panel that works in a delete mode or a download mode, with a
 * confirm button showing the selected count, a select-all toggle and, in download mode, a
 * total-size label. setData supplies the mode, the list of chosen videos, the total number of
 * videos and the listener, then redraws through setBottomText. setBottomText takes the chosen
 * count from the list size and compares it with the total to set the button text, the colours and
 * the select-all icon. Select-all clicks notify the listener first and then redraw with a count
 * equal to the total or zero. Confirm clicks go to the listener's onEditConfirm in both modes.
 */
package com.sohu.sohuipc.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.enums.DetailHalfSizeFragmentType;
import com.sohu.sohuipc.player.ui.fragment.DetailContainerFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/********************************************
 * 功能说明: 下载、删除的底部提示TextView父容器，包含改变状态
 *
 *
 ********************************************/
public class VideoDownloadDelView extends RelativeLayout {

    private Context mContext;
    private ImageView selectAll;
    private TextView selectAllText;
    private TextView textConfirm;
    private TextView textSelectSize;
    private boolean isAllSelected = false;
    private DetailHalfSizeFragmentType fragmentType;
    /**
     * Starts as an empty list so that updateData and getSelectDownloadSize have a list to read
     * before setData is called.
     */
    private List<VideoInfoModel> editVideoList = new ArrayList<>();

    /**
     * Total number of videos that can be selected; setBottomText treats the chosen count reaching
     * this value as "all selected".
     */
    private int videoSize;
    private DetailContainerFragment.VideoOperateListener listener;


    public VideoDownloadDelView(Context context) {
        super(context);
        initView(context);
    }

    public VideoDownloadDelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoDownloadDelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflates into this layout itself (attach is true), so the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.vw_rtp_video_download_del_tip, this, true);
        selectAll = (ImageView) findViewById(R.id.iv_select_all_video);
        selectAllText = (TextView) findViewById(R.id.tv_select_all);
        textConfirm = (TextView) findViewById(R.id.tv_detail_bottom_confirm);
        textSelectSize = (TextView) findViewById(R.id.tv_size);
        initListener();
    }

    public void setData(DetailHalfSizeFragmentType fragmentType, List<VideoInfoModel> list, int videoSize, DetailContainerFragment.VideoOperateListener listener) {
        this.fragmentType = fragmentType;
        // Keeps a reference to the caller's list, so later changes the caller makes to it are
        // picked up by updateData and updateBottomText.
        this.editVideoList = list;
        this.videoSize = videoSize;
        this.listener = listener;
        // Clears the select-all flag first, so setBottomText sets it again only when the list size
        // reaches the total.
        resetSelectState();
        setBottomText(list.size());
    }

    public void updateData(int videoSize) {
        this.videoSize = videoSize;
        setBottomText(editVideoList.size());
    }

    /**
     * description: 切换成下载或者删除模式时，设置底部的文字
     * param selectedCount
     */
    public void setBottomText(int selectedCount) {
        // If fragmentType is null, nothing below runs and the bar keeps its previous look.
        int pro_str = R.string.detail_videos_delete_confirm;
        String string;
        if (fragmentType != null) {
            switch (fragmentType) {
                case TYPE_0_DELETE_HALF_FRAGMENT:
                    pro_str = R.string.detail_videos_delete_confirm;
                    if (selectedCount > 0) {
                        textConfirm.setBackgroundResource(R.drawable.bg_player_video_delete_selected);
                    } else {
                        textConfirm.setBackgroundResource(R.drawable.bg_player_video_delete_default);
                    }
                    textSelectSize.setVisibility(GONE);
                    break;
                case TYPE_1_DOWNLOAD_HALF_FRAGMENT:
                    pro_str = R.string.detail_videos_download_confirm;
                    textConfirm.setBackgroundResource(0);
                    if (selectedCount > 0) {
                        textConfirm.setBackgroundResource(R.drawable.bg_player_video_delete_selected);
                    } else {
                        textConfirm.setBackgroundResource(R.drawable.bg_player_video_delete_default);
                    }
                    textSelectSize.setVisibility(VISIBLE);
                    break;
            }

            string = getResources().getString(pro_str);

            // For example, with delete mode and three chosen videos the button reads the delete
            // string plus " (3)" in orange; with none it reads " (0)" in grey.
            if (selectedCount > 0) {
                string += " (" + selectedCount + ")";
                textConfirm.setTextColor(getResources().getColor(R.color.c_ee9861));
            } else {
                string += " (0)";
                textConfirm.setTextColor(getResources().getColor(R.color.c_999999));
            }

            // A total of zero forces the unselected icon; otherwise a count of 0 against a total
            // of 0 would pass the "count not below total" test and mark everything as selected.
            if (videoSize == 0) {
                isAllSelected = false;
                selectAll.setImageResource(R.drawable.video_select_all_default);
            } else {
                // The icon changes only when the flag flips. For example, a count of 5 against a
                // total of 5 sets it, and a later count of 4 clears it.
                if (selectedCount < videoSize) {
                    if (isAllSelected) {
                        isAllSelected = false;
                        selectAll.setImageResource(R.drawable.video_select_all_default);
                    }
                } else {
                    if (!isAllSelected) {
                        isAllSelected = true;
                        selectAll.setImageResource(R.drawable.video_select_all_selected);
                    }
                }


            }

            textConfirm.setText(string);
            textSelectSize.setText(getSelectDownloadSize());
            // An empty or null list hides the size label, overriding the VISIBLE set in download
            // mode.
            if (CollectionUtils.isEmpty(editVideoList)) {
                textSelectSize.setVisibility(View.GONE);
            }
        }

    }

    /**
     * description: 统计下载的视频所需大小
     */
    public String getSelectDownloadSize() {
        // Sums the sizes of every video in the edit list. For example, 2147483648 in total gives
        // 2048.0 MB and then 2.0 GB, shown as "共2.0G"; 524288000 gives 500 MB, which is under 1
        // GB, so "共500.0M".
        long totleSize = 0;
        for (VideoInfoModel model : editVideoList) {
            totleSize += model.getSize();
        }
        float F_MB = 1024 * 1024;

        DecimalFormat df = new DecimalFormat("0.0");

        // Dividing a long by a float gives float division, so the fractional part is kept for the
        // one-decimal format.
        float inMB = (totleSize / F_MB);
        float inGB = inMB / 1024;

        return "共" + (inGB < 1 ? df.format(inMB) + "M" : df.format(inGB) + "G");
    }

    /**
     * description: 设置确认按钮与全选按钮的点击事件
     */
    public void initListener() {
        textConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both branches end in the same listener callback, onEditConfirm, so the listener
                // must track the mode itself.
                switch (fragmentType) {
                    case TYPE_0_DELETE_HALF_FRAGMENT:
                        confirmDeleteItems();
                        break;
                    case TYPE_1_DOWNLOAD_HALF_FRAGMENT:
                        confirmDownload();
                        break;
                }
            }
        });

        selectAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap inverts the current flag, so the icon and the text label act as one
                // toggle.
                responseSelectAll(!isAllSelected);
            }
        });

        selectAllText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                responseSelectAll(!isAllSelected);
            }
        });
    }


    /**
     * 全选时下载、删除按钮状态的改变
     */
    private void responseSelectAll(boolean select) {
        if (listener != null) {
            // The listener is told first so it can change its own selection before this bar
            // redraws.
            listener.onSelectAllChanged(select);
        }
        setAllselectedState(select);
    }

    /**
     * description: 设置全选状态并刷新底部文字
     */
    private void setAllselectedState(boolean isAllSelected) {
        this.isAllSelected = isAllSelected;
        if (this.isAllSelected) {
            selectAll.setImageResource(R.drawable.video_select_all_selected);
            // Passing the total as the count makes the button show "(total)" even though the list
            // is not read here.
            setBottomText(videoSize);
        } else {
            selectAll.setImageResource(R.drawable.video_select_all_default);
            setBottomText(0);
        }
    }

    private void resetSelectState() {
        isAllSelected = false;
        selectAll.setImageResource(R.drawable.video_select_all_default);
    }


    /**
     * 下载
     */
    private void confirmDownload() {
        if (listener != null) {
            listener.onEditConfirm();
        }
    }

    /**
     * 删除
     */
    private void confirmDeleteItems() {
        if (listener != null) {
            listener.onEditConfirm();
        }
    }

    public void updateBottomText() {
        if (editVideoList != null) {
            setBottomText(editVideoList.size());
        }
    }

}
