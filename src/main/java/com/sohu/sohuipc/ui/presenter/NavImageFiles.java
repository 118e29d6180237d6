/*
 * Builds cache paths for head images from their URLs and checks whether those files exist. The
 * path is the download directory plus a file name that FileUtils derives from the URL and a
 * suffix, with ".jpg" used by getImagePath.
 */
package com.sohu.sohuipc.ui.presenter;

import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.download.util.DownloadFileUtils;

import java.io.File;

/**
 * 头图相关
 */
public class NavImageFiles {
    
    private static final String TAG = NavImageFiles.class.getSimpleName();
    
    /**
     * 判断图片文件是不是存在
     * @param imageUrl
     * @return
     */
    public boolean isNavImageExists(String imageUrl) {
        // A blank URL returns false without touching the file system.
        if (StringUtils.isBlank(imageUrl)) {
            return false;
        }

        LogUtils.d("TESTUSER", "isNavLoadingImageFileExist : " + getImagePath(imageUrl)
                + FileUtils.isFileExist(getImagePath(imageUrl)));
        
        return FileUtils.isFileExist(getImagePath(imageUrl));
    }
    
    public static String getImagePath(String url) {
        return buildImagePath(url, ".jpg");
    }
    
    public static String buildImagePath(String url, String sufix) {
        // Returns "" for an empty URL, a missing download directory or an empty directory path, so
        // callers get "" rather than null.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        
        // 应用缓存目录
        File cacheDir = DownloadFileUtils.getDownloadDir();
        if (null == cacheDir) {
            return "";
        }
        
        // 目录路径
        String dir = cacheDir.getAbsolutePath();
        if (!StringUtils.isNotEmpty(dir)) {
            return "";
        }
        
        // 父目录
        if (!dir.endsWith("/")) {
            // Adds a separator only when needed: "/cache" and "/cache/" both give "/cache/" plus
            // the built file name.
            dir += "/";
        }
        dir += FileUtils.buildFileName(url, sufix);

        return dir;
    }

}
