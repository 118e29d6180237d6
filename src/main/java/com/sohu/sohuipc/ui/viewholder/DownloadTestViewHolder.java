/*
 * Test row for a single download: it turns the model's state code into a label and a progress
 * value and sets a click action for each state. A click either removes the task through
 * ThinDownloadManager, queues it again as a new DownloadRequest, or opens the local player for a
 * finished file. A long click deletes the model. Listeners are replaced on every bind, so a
 * recycled row acts on the model it last showed.
 */
package com.sohu.sohuipc.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.facebook.drawee.view.DraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.download.DownloadRequest;
import com.sohu.sohuipc.control.download.ThinDownloadManager;
import com.sohu.sohuipc.model.VideoDownloadModel;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.system.ActivityIntents;

import java.util.ArrayList;
import java.util.List;

public class DownloadTestViewHolder extends BaseRecyclerViewHolder{

    private ProgressBar mProgress;
    private DraweeView mImageView;

    private TextView textView;

    private Context mContext;

    public DownloadTestViewHolder(View itemView, Context context) {
        super(itemView);

        this.mContext = context;

        mProgress = (ProgressBar) itemView.findViewById(R.id.pb_download_progress);
        mImageView = (DraweeView) itemView.findViewById(R.id.sdv_download_thumb);
        textView = (TextView) itemView.findViewById(R.id.tv_download_title);
    }

    @Override
    protected void bind(Object... item) {

        final VideoDownloadModel downloadModel = (VideoDownloadModel) item[0];

        // Progress stays 0 when the total is 0 or less, which also avoids dividing by zero; for
        // example, 30 of 120 bytes gives 25.
        int progress = 0;
        if (downloadModel.getTotalBytes() > 0) {
            progress = (int) (100.0F * downloadModel.getCurrentBytes() / downloadModel.getTotalBytes());
        }

        switch (downloadModel.getDownloadState()) {

            // 8 is shown as downloading, and tapping removes the running task.
            case 8:
                textView.setText("下载中");
                LogUtils.d("Download", " progress " + progress);
                mProgress.setProgress(progress);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ThinDownloadManager.getInstance().removeTask(downloadModel);
                    }
                });
                break;

            // 16 is shown as finished. Tapping builds a VideoInfoModel from the local path, camera
            // name, serial and video id, and starts the local player with it.
            case 16:
                textView.setText("下载完成");
                mProgress.setProgress(progress);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 跳转播放器
                            VideoInfoModel videoInfoModel = new VideoInfoModel();
                            videoInfoModel.setCameraName(downloadModel.getCameraName());
                            videoInfoModel.setUrl(downloadModel.getLocalPath());
                            videoInfoModel.setSn(downloadModel.getSn());
                            videoInfoModel.setCrid(downloadModel.getVideoId());
                            Intent intent = ActivityIntents.localPlayerIntent(mContext, videoInfoModel);
                            mContext.startActivity(intent);
                    }
                });
                break;
            // 256 (paused) and 32 (failed) both resume by queuing a fresh request built from the
            // same model.
            case 256:
                textView.setText("暂停");
                mProgress.setProgress(progress);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadRequest request = new DownloadRequest(downloadModel);
                        ThinDownloadManager.getInstance().addRequest(request);
                    }
                });
                break;

            case 32:
                textView.setText("下载失败");
                mProgress.setProgress(progress);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadRequest request = new DownloadRequest(downloadModel);
                        ThinDownloadManager.getInstance().addRequest(request);
                    }
                });
                break;

            // Any other code is shown as waiting, and tapping removes the task, the same as for a
            // running download.
            default:
                textView.setText("下载等待");
                mProgress.setProgress(progress);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ThinDownloadManager.getInstance().removeTask(downloadModel);
                    }
                });
                break;
        }
        // Returning true consumes the long press, so the click listener set above does not also
        // fire. The toast is shown right after deleteModels returns.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<VideoDownloadModel> updateList = new ArrayList<>();
                updateList.add(downloadModel);
                ThinDownloadManager.getInstance().deleteModels(updateList);
                ToastUtils.showToast(mContext, "删除成功");

                return true;
            }
        });
    }
}
