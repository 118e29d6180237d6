/*
 * Wraps one video download as a request that carries the source URI, the destination file URI,
 * headers and a VideoDownloadModel that is persisted and shown in lists. A request is built either
 * around an existing model, which is reused and marked pending, or from a VideoInfoModel, which
 * yields a new model with a derived file name, video id and create time. State codes pass through
 * setState, which logs them and copies them into the model. Equality and hash code rest on the
 * model alone, and ordering follows the model's create time.
 */
package com.sohu.sohuipc.control.download;

import android.content.Context;
import android.net.Uri;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.model.VideoDownloadModel;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuvideo.sdk.android.storage.SohuStorageManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Custom Request class that used by downloader to download files.
 * You will mostly deal with these classes for any download operation
 * through the downloader. It can be used to pass information about
 * the download request like
 * <b>Uri:</b>Download Uri, This is a required parameter
 * <b>Destination Uri:</b>Full path of the file on the file system, This is a required parameter
 */
public class DownloadRequest implements Comparable {
    /**
     * Interface representing a DownloadRequest queue.
     */
    private DownloadManager dispatcher;

    /**
     * The URI resource that this request is to be downloaded.
     */
    private Uri uri;

    /**
     * Priority values.
     */
    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    private String label;
    private HashMap<String, String> headers;
    /**
     * State code; the log messages in logStateChange map 1 pending, 2 start, 4 connecting, 8
     * running, 16 successful, 32 failed, 64 not found, 128 retrying, and pause uses 256.
     */
    private int state;
    private boolean cancelled = false;
    private RetryPolicy retryPolicy;
    private Uri destination;
    private boolean paused = false;
    private boolean resumable = true;
    private Priority priority = Priority.NORMAL;
    /**
     * Null when a null model is passed or the VideoInfoModel constructor returns early; equals,
     * hashCode and compareCreateTime each handle that case.
     */
    private VideoDownloadModel model;

    /**
     * Constructor to create a DownloadRequest
     *
     * @param model model to download
     */
    public DownloadRequest(VideoDownloadModel model) {
        // A null model leaves every field null. The passed model is kept, not copied, so marking
        // it pending changes the caller's object, while this request's own state field stays 0
        // until setState runs.
        if (null != model) {
            this.model = model;
            // 1: pending
            this.model.setDownloadState(1);
            this.headers = new HashMap<>();
            // A blank URL gives a null source URI instead of parsing an empty string.
            this.uri = StringUtils.isBlank(model.getUrl()) ?
                    null : Uri.parse(model.getUrl());
            this.destination = Uri.parse(model.getLocalPath());
        }

    }

    /**
     * Constructor to create a DownloadRequest
     *
     * @param model   video info to download
     * @param context context used to resolve the storage path
     */
    public DownloadRequest(VideoInfoModel model, Context context) {
        // Returning here leaves model, uri and destination null, so getModel returns null for such
        // a request.
        if (null == model || StringUtils.isBlank(model.getUrl())) {
            return;
        }

        Uri downloadUri = Uri.parse(model.getUrl());
        String scheme = downloadUri.getScheme();
        // A URI without an http or https scheme, such as a bare path, makes the constructor throw.
        if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + downloadUri);
        }

        headers = new HashMap<String, String>();
        // 1: pending
        this.state = 1;
        this.uri = downloadUri;

        String destinationFileName = buildFileName(model);
        String destinationDir = SohuStorageManager.getInstance(context).getVideoPath(context);
        // A separator is added only when the directory lacks a trailing one, so the path never
        // gets a doubled separator.
        if (destinationDir.endsWith(File.separator)) {
            this.destination = Uri.parse(destinationDir + destinationFileName);
        } else {
            this.destination = Uri.parse(destinationDir + File.separator + destinationFileName);
        }


        // Must run after destination is set, because populateModel copies it into the model's
        // local path.
        populateModel(model);

        LogUtils.d("DownloadRequest", "download url " + downloadUri.toString() + " destination path " + this.destination.toString());
    }


    /**
     * Takes the first non-blank id in the order crid, drid, trid and appends .mp4, so a crid of
     * abc gives abc.mp4; with all three blank it returns null.
     */
    private String buildFileName(VideoInfoModel model) {
        String filename = null;
        if (StringUtils.isNotBlank(model.getCrid())) {
            filename = model.getCrid() + ".mp4";
        } else if (StringUtils.isNotBlank(model.getDrid())) {
            filename = model.getDrid() + ".mp4";
        } else if (StringUtils.isNotBlank(model.getTrid())) {
            filename = model.getTrid() + ".mp4";
        }
        return filename;
    }

    /**
     * Builds a new model whose video id prefixes the same id buildFileName chose with its kind,
     * for example crid_abc, so id and file name come from one field. The create time is the moment
     * of construction and later drives compareCreateTime.
     */
    private void populateModel(VideoInfoModel videoInfoModel) {
        this.model = new VideoDownloadModel();

        model.setDownloadState(state);
        if (StringUtils.isNotBlank(videoInfoModel.getCrid())) {
            model.setVideoId("crid_" + videoInfoModel.getCrid());
        } else if (StringUtils.isNotBlank(videoInfoModel.getDrid())) {
            model.setVideoId("drid_" + videoInfoModel.getDrid());
        } else if (StringUtils.isNotBlank(videoInfoModel.getTrid())) {
            model.setVideoId("trid_" + videoInfoModel.getTrid());
        }
        model.setLocalPath(destination.toString());

        if (videoInfoModel.isUserDrm()) { //已加密的视频url置空
            model.setUrl("");
        } else {
            model.setUrl(videoInfoModel.getUrl());
        }

        model.setStartTime(videoInfoModel.getStartTime());
        long createTimeMillis = System.currentTimeMillis();
        model.setCreateTime(createTimeMillis);
        model.setImageUrl(videoInfoModel.getImageUrl());
        model.setLength(videoInfoModel.getLength());
        model.setCameraName(videoInfoModel.getCameraName());
        // 1 for DRM videos, matching the branch above that stored an empty URL for them.
        model.setEncrypt(videoInfoModel.isUserDrm() ? 1 : 0);
        model.setPackageArgs(videoInfoModel.getPkgArgs());
        model.setResult(videoInfoModel.getResult());
    }

    private String getVideoId() {
        return model != null ? model.getVideoId() : null;
    }

    @Override
    public int compareTo(Object another) {
        // The cast means comparing with anything other than a DownloadRequest throws
        // ClassCastException; sorting requests orders them by ascending create time.
        DownloadRequest other = (DownloadRequest) another;
        return this.compareCreateTime(other);
    }

    void setDispatcher(DownloadManager downloadRequestQueue) {
        dispatcher = downloadRequestQueue;
    }

    public RetryPolicy getRetryPolicy() {
        // With no policy set, each call returns a new DefaultRetryPolicy, so counts kept in one
        // returned instance are not seen by the next caller.
        return retryPolicy == null ? new DefaultRetryPolicy() : retryPolicy;
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        // The code is stored both here and in the model, so getState and the persisted model agree
        // after each change.
        logStateChange(state);
        this.state = state;
        if (null != model) {
            model.setDownloadState(state);
        }
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private void logStateChange(int state) {
        // Only logs; a code not listed, such as 256, is stored without a log line.
        switch (state) {
            case 32:
                LogUtils.d("DownloadRequest", " video id " + getVideoId() + "download failed!");
                break;
            case 1:
                LogUtils.d("DownloadRequest", " video id " + getVideoId() + "download pending!");
                break;
            case 128:
                LogUtils.d("DownloadRequest", " video id " + getVideoId() + "download retrying!");
                break;
            case 8:
                LogUtils.d("DownloadRequest", " video id " + getVideoId() + "download Running!");
                break;
            case 16:
                LogUtils.d("DownloadRequest", " video id " + getVideoId() + "download successful");
                break;
            case 64:
                LogUtils.d("DownloadRequest", " video id " + getVideoId() + "download not found");
                break;
            case 4:
                LogUtils.d("DownloadRequest", " video id " + getVideoId() + "download connecting!");
                break;
            case 2:
                LogUtils.d("DownloadRequest", " video id " + getVideoId() + "download  start!");
                break;
        }
    }

    public Uri getUri() {
        return uri;
    }

    public DownloadRequest setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public Uri getDestination() {
        return destination;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * isPaused reads the state, not this flag, so a later setState to any other code makes it
     * false while the flag stays true.
     */
    public void pause() {
        paused = true;
        // 256: paused
        setState(256);
    }

    public boolean isPaused() {
        return getState() == 256;
    }

    HashMap<String, String> getHeaders() {
        return headers;
    }

    void notifyDispatcher() {
        // setDispatcher must have been called first, or the dispatcher field is still null here.
        dispatcher.release(this);
    }

    public VideoDownloadModel getModel() {
        return model;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            // When runtime classes differ but both are DownloadRequest, as with a subclass, the
            // same model comparison applies.
            if ((this instanceof DownloadRequest) && (obj instanceof DownloadRequest)) {
                DownloadRequest other = (DownloadRequest) obj;
                // A request with a null model equals only itself, not even another request whose
                // model is null.
                if (model == null || !model.equals(other.model)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        DownloadRequest other = (DownloadRequest) obj;
        if (model == null || !model.equals(other.model)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing the model; every request without a model hashes to 0.
        return model == null ? 0 : model.hashCode();
    }

    /**
     * A null model counts as create time 0. The result is 1 when this request is strictly
     * later, -1 when it is earlier, and 0 on a tie.
     */
    public int compareCreateTime(DownloadRequest other) {
        long createTime = model == null ? 0 : model.getCreateTime();
        long otherCreateTime = other.getModel() == null ? 0
                : other.getModel().getCreateTime();
        return createTime > otherCreateTime ? 1 : (createTime < otherCreateTime ? -1 : 0);
    }

    /**
     * Formats the start time as yyyy-MM-dd HH:mm:ss in the default time zone after the prefix XM;
     * with no model or a start time of 0 or less the result is just XM.
     */
    public String getFormattedStartTime() {
        String createTime = "";
        if (model != null && model.getStartTime() > 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            createTime = simpleDateFormat.format(new Date(model.getStartTime()));
        }
        return "XM" + createTime;
    }
}
