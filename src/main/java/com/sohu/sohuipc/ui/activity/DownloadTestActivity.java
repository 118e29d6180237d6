/*
 * Shows the downloads from ThinDownloadManager in one list, finished ones first and then those
 * still downloading, and redraws rows as the manager reports events. onCreate builds the adapter
 * over an empty list before initView fills it. initListener registers statusListener with the
 * manager, and onPause removes it when the activity is finishing. Each callback finds the rows
 * whose model equals the request's model and redraws them.
 */
package com.sohu.sohuipc.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.download.DownloadRequest;
import com.sohu.sohuipc.control.download.DownloadStatusListener;
import com.sohu.sohuipc.control.download.ThinDownloadManager;
import com.sohu.sohuipc.model.VideoDownloadModel;
import com.sohu.sohuipc.ui.adapter.DownloadTestAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTestActivity extends BaseActivity {

    private RecyclerView recyclerView ;
    private RecyclerView.LayoutManager layoutManager ;
    private DownloadTestAdapter adapter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.act_download_test_activity) ;
        recyclerView = (RecyclerView) findViewById(R.id.rv_recycler_view) ;
        layoutManager = new LinearLayoutManager(this) ;
        recyclerView.setLayoutManager(layoutManager) ;
        // The adapter has to exist before initView, which adds items through it.
        adapter = new DownloadTestAdapter(new ArrayList<VideoDownloadModel>(), this) ;
        recyclerView.setAdapter(adapter) ;
        initView() ;
        initListener() ;
    }

    @Override
    protected void initView() {
        List<VideoDownloadModel> downloadedList = ThinDownloadManager.getInstance().getValidDownloads() ;
        List<VideoDownloadModel> downloadingList = ThinDownloadManager.getInstance().getDownloadingList() ;
        // beginPos is the current item count, so finished downloads go in at 0 and downloading
        // ones follow. For example, 3 finished items put the first downloading item at position 3.
        int beginPos = adapter.getItemCount() ;
        if (CollectionUtils.isNotEmpty(downloadedList)) {
            adapter.addItems(downloadedList, beginPos) ;
        }
        beginPos = adapter.getItemCount() ;
        if (CollectionUtils.isNotEmpty(downloadingList)) {
            adapter.addItems(downloadingList, beginPos) ;
        }
        adapter.getItemCount() ;
    }

    @Override
    protected void initListener() {
        ThinDownloadManager.getInstance().setDownloadListener(statusListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared while leaving, before the screen below resumes and sets its own listener.
        if (isFinishing()) {
            ThinDownloadManager.getInstance().setDownloadListener(null);
        }
    }

    private DownloadStatusListener statusListener = new DownloadStatusListener() {
        @Override
        public void onStart(DownloadRequest downloadRequest) {
            VideoDownloadModel downloadModel = downloadRequest.getModel() ;
            // Every matching row is redrawn, not just the first; equals decides what matches.
            List<VideoDownloadModel> array = adapter.getDataList() ;
            for (int i = 0 ;i < array.size() ; i++) {
                if (array.get(i).equals(downloadModel)) {
                    adapter.notifyItemChanged(i) ;
                }
            }
        }

        @Override
        public void onFinished(DownloadRequest downloadRequest) {
            VideoDownloadModel downloadModel = downloadRequest.getModel() ;
            List<VideoDownloadModel> array = adapter.getDataList() ;
            for (int i = 0 ;i < array.size() ; i++) {
                if (array.get(i).equals(downloadModel)) {
                    adapter.notifyItemChanged(i) ;
                }
            }
        }

        @Override
        public void onError(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
            VideoDownloadModel downloadModel = downloadRequest.getModel() ;
            List<VideoDownloadModel> array = adapter.getDataList() ;
            for (int i = 0 ;i < array.size() ; i++) {
                VideoDownloadModel model = array.get(i) ;
                if (model.equals(downloadModel)) {
                    // Logs the download state of the listed model next to that of the request's
                    // model.
                    LogUtils.d("Download", " tmpModel " + model.getDownloadState() + " model " + downloadModel.getDownloadState()) ;
                    adapter.notifyItemChanged(i) ;
                }
            }
        }


        @Override
        public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
            VideoDownloadModel downloadModel = downloadRequest.getModel() ;
            // The byte counts are stored on the request's model so that the redrawn row can show
            // them.
            downloadModel.setTotalBytes(totalBytes);
            downloadModel.setCurrentBytes(downloadedBytes) ;
            // The log also reads the destination file's length from disk on every progress call.
            LogUtils.d("Download", "Activity onProgress " + progress + " downloadedBytes " + downloadedBytes + " totalBytes " + totalBytes + " fileLength " + new File(downloadRequest.getDestination().toString()).length());
            List<VideoDownloadModel> array = adapter.getDataList() ;
            for (int i = 0 ;i < array.size() ; i++) {
                if (array.get(i).equals(downloadModel)) {
                    adapter.notifyItemChanged(i) ;
                }
            }
        }
    };
}
