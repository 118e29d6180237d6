/*
 * Parsed response whose info object supplies the preview image URL to the dispatcher.
 */
package com.sohu.sohuipc.control.download;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class VideoInfoResponse extends AbstractBaseModel{

    private PreviewInfo info;

    public PreviewInfo getInfo() {
        return info;
    }
}
