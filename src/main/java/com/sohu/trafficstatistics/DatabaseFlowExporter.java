/*
 * Exports flow data by copying the whole traffic_statistics.db file into the flow log directory
 * under the name flow.analyse.
 */
package com.sohu.trafficstatistics;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.sohu.trafficstatistics.model.TrafficQuery;
import com.sohu.trafficstatistics.util.LogPathHelper;

import java.io.File;

/**
 * 直接将DB文件导出成给分析流量的人看的文件
 */
public class DatabaseFlowExporter implements FlowExporter {

    private Context context;

    public DatabaseFlowExporter(Context context) {
        this.context = context;
    }

    @Override
    public boolean export(TrafficQuery query) {
        // build source file
        File src = new File(context.getDatabasePath("traffic_statistics.db").getPath());
        // build dest file
        String destPath = LogPathHelper.getFlowLogPath();
        File dest = new File(destPath);
        // mkdir
        if (!dest.exists()) {
            if (!dest.mkdirs()) {
                return false;
            }
        }

        dest = new File(dest, "flow.analyse");
        return FileUtils.copyFile(src, dest);
    }

}
