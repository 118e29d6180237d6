package com.sohu.sohuipc.diagnostics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 将文件转换为uri，7.0及以上使用FileProvider。
 *
 */
public class FileUriUtils {


    public  static Uri getFileUri(Context context, Intent intent, File file) {
        Uri uri = null;
        if(file != null) {
            if(Build.VERSION.SDK_INT >= 24) {
                if(intent != null) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                // The authority must match a provider declared in the manifest, or getUriForFile
                // throws IllegalArgumentException.
                uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".sohu.sohuipc.provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
        }
        return uri;
    }
}
