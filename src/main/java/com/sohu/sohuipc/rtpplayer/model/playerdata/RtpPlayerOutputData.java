/*
 * Mutable state the RTP player gathers while it runs: camera settings and status, stream detail
 * and dyn data, cloud package info, delay-recording setup, the video list and several flags.
 * Request results are stored through setters. Questions such as whether the camera is connected,
 * whether the stream is open or whether delay recording should stop are answered from those stored
 * models. The no-arg constructor also creates the RtpPlayerOutputMidData that tracks request
 * progress. Only cameraSn goes through a Parcel; every other field is left unset on the rebuilt
 * object.
 */
package com.sohu.sohuipc.rtpplayer.model.playerdata;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.model.CameraSettingModel;
import com.sohu.sohuipc.model.DelaySetModel;
import com.sohu.sohuipc.model.RtpCameraInfoModel;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.model.CloudPackageFreeModel;
import com.sohu.sohuipc.player.model.CloudPackageInfo;
import com.sohu.sohuipc.rtpplayer.dao.enums.RtpDelayStatus;
import com.sohu.sohuipc.rtpplayer.model.RtpDetailModel;
import com.sohu.sohuipc.rtpplayer.model.RtpDynModel;

import java.util.List;

public class RtpPlayerOutputData implements Parcelable {
	/**
	 * 设置是否可以改变手机方向
	 */
	private boolean canChangeOrientation = true;//默认可以改变


	/**
	 * 更新云服务数据
	 */
	private boolean updateCloudPackage = false;
	/**
	 * 更新视频列表数据
	 */
	private boolean updateVideoListData = false;

	private List<VideoInfoModel> videoList;//视频列表
	/**
	 * Starts at QULITY_HIGHT; stepQuality flips it between high and middle.
	 */
	private int qulity = QULITY_HIGHT;//播放器高清/标清状态
	private RtpCameraInfoModel cameraInfoModel;//相机状态信息
	private RtpDetailModel rtpDetailModel;//相机rtp参数
	private RtpDynModel rtpDynModel;
	private CameraSettingModel cameraSettingModel;//相机参数
	private CloudPackageInfo cloudPackageInfo; //云服务状态和使用情况
	private CloudPackageFreeModel cloudPackageFreeModel;
	/**
	 * Created by the no-arg constructor; the Parcel constructor leaves it null.
	 */
	private RtpPlayerOutputMidData playerOutputMidData; //播放器中间状态值

	private DelaySetModel delaySetModel; //延时摄影录制状态
	private VideoInfoModel demoVideo;//延时摄影demo视频

	/**
	 * The only field written to and read from the Parcel.
	 */
	private String cameraSn;

	private boolean isDestroyed = false;
	private boolean isPlayFailed = false;
	private boolean isVideoListFailed = false;//加载视频列表是否失败
	private boolean checkDelayStatusAfter3Sec = false; //延时3秒再查询状态


	/**
	 * Codes stored in qulity; stepQuality only ever produces QULITY_MIDDLE or QULITY_HIGHT, never
	 * QULITY_AUTO.
	 */
	public static final int QULITY_MIDDLE = 1;
	public static final int QULITY_HIGHT = 2;
	public static final int QULITY_AUTO = 3;

	public RtpPlayerOutputData() {
		playerOutputMidData = new RtpPlayerOutputMidData();
	}

	/**
	 * Restores only cameraSn; the models, the lists and playerOutputMidData remain null after
	 * unparcelling.
	 */
	public RtpPlayerOutputData(Parcel in) {
		cameraSn = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cameraSn);
	}

	public static final Creator<RtpPlayerOutputData> CREATOR = new Creator<RtpPlayerOutputData>() {
		@Override
		public RtpPlayerOutputData createFromParcel(Parcel in) {
			return new RtpPlayerOutputData(in);
		}

		@Override
		public RtpPlayerOutputData[] newArray(int size) {
			return new RtpPlayerOutputData[size];
		}
	};

	/**
	 * Returns the sn of cameraSettingModel, not the cameraSn field, so setCameraSettingModel must
	 * have been called first or this throws NullPointerException.
	 */
	public String getCameraSn() {
		return cameraSettingModel.getSn();
	}

	public boolean isDestroyed() {
		return isDestroyed;
	}

	public void setDestroyed(boolean destroyed) {
		isDestroyed = destroyed;
	}

	public List<VideoInfoModel> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<VideoInfoModel> videoList) {
		this.videoList = videoList;
	}

	public RtpDetailModel getRtpDetailModel() {
		return rtpDetailModel;
	}

	public void setRtpDetailModel(RtpDetailModel rtpDetailModel) {
		this.rtpDetailModel = rtpDetailModel;
	}

	/**
	 * Same precondition as getCameraSn: cameraSettingModel is dereferenced without a null check.
	 */
	public String getCameraName() {
		return cameraSettingModel.getCamera_name();
	}

	public RtpCameraInfoModel getCameraInfoModel() {
		return cameraInfoModel;
	}

	public void setCameraInfoModel(RtpCameraInfoModel cameraInfoModel) {
		this.cameraInfoModel = cameraInfoModel;
	}

	public int getQulity() {
		return qulity;
	}

	public void setQulity(int qulity) {
		this.qulity = qulity;
	}

	/**
	 * Toggles between high and middle: 2 becomes 1, while 1 or 3 (auto) becomes 2. The new value
	 * is stored and also returned.
	 */
	public int stepQuality() {
		if (qulity == QULITY_HIGHT) {
			qulity = QULITY_MIDDLE;
		} else {
			qulity = QULITY_HIGHT;
		}
		return qulity;
	}

	/**
	 * Connected only when camera info has loaded and its custom_status is 1 or 4; any other
	 * status, or no info yet, counts as not connected.
	 */
	public boolean isCameraConnected() {
		return cameraInfoModel != null && (cameraInfoModel.getCustom_status() == 1
				|| cameraInfoModel.getCustom_status() == 4);
	}

	public boolean isRtpOpen() {
		// The stream counts as open once RTP detail has loaded and its url passes
		// StringUtils.isNotBlank.
		return rtpDetailModel != null && StringUtils.isNotBlank(rtpDetailModel.getUrl());
	}

	public void setCameraSettingModel(CameraSettingModel cameraSettingModel) {
		this.cameraSettingModel = cameraSettingModel;
	}

	public CameraSettingModel getCameraSettingModel() {
		return cameraSettingModel;
	}

	public boolean isPlayFailed() {
		return isPlayFailed;
	}

	public void setPlayFailed(boolean playFailed) {
		isPlayFailed = playFailed;
	}

	public boolean isVideoListFailed() {
		return isVideoListFailed;
	}

	public void setVideoListFailed(boolean videoListFailed) {
		isVideoListFailed = videoListFailed;
	}

	public RtpPlayerOutputMidData getPlayerOutputMidData() {
		return playerOutputMidData;
	}

	public void setPlayerOutputMidData(RtpPlayerOutputMidData playerOutputMidData) {
		this.playerOutputMidData = playerOutputMidData;
	}

	public DelaySetModel getDelaySetModel() {
		return delaySetModel;
	}

	public void setDelaySetModel(DelaySetModel delaySetModel) {
		this.delaySetModel = delaySetModel;
	}

	/**
	 * Maps the delay model's integer status: 0 to ready, 1 to appointment, 2 to started, 3 to
	 * waiting start, 4 to waiting stop. A null model or any other value, e.g. 7, falls back to
	 * STATUS_READY.
	 */
	public RtpDelayStatus getDelayStatus() {
		RtpDelayStatus status = RtpDelayStatus.STATUS_READY;
		if (delaySetModel == null) {
			status = RtpDelayStatus.STATUS_READY;
		} else {
			switch (delaySetModel.getStatus()) {
				case 0:
					status = RtpDelayStatus.STATUS_READY;
					break;
				case 1:
					status = RtpDelayStatus.STATUS_APPOINTMENT;
					break;
				case 2:
					status = RtpDelayStatus.STATUS_STARTED;
					break;
				case 3:
					status = RtpDelayStatus.STATUS_WAITING_START;
					break;
				case 4:
					status = RtpDelayStatus.STATUS_WAITING_STOP;
					break;
				default:
					status = RtpDelayStatus.STATUS_READY;
			}
		}
		return status;
	}

	/**
	 * Compares the elapsed costTime with the model's duration using a strict greater-than, in
	 * whatever unit duration uses. With duration 600, a costTime of 600 gives false and 601 gives
	 * true. Without a delay model the answer is always false.
	 */
	public boolean shouldStopDelayRecord(long costTime) {
		return delaySetModel != null && costTime > delaySetModel.getDuration();
	}

	public CloudPackageInfo getCloudPackageInfo() {
		return cloudPackageInfo;
	}

	public void setCloudPackageInfo(CloudPackageInfo cloudPackageInfo) {
		this.cloudPackageInfo = cloudPackageInfo;
	}

	public VideoInfoModel getDemoVideo() {
		return demoVideo;
	}

	public void setDemoVideo(VideoInfoModel demoVideo) {
		this.demoVideo = demoVideo;
	}

	public boolean isCheckDelayStatusAfter3Sec() {
		return checkDelayStatusAfter3Sec;
	}

	public void setCheckDelayStatusAfter3Sec(boolean checkDelayStatusAfter3Sec) {
		this.checkDelayStatusAfter3Sec = checkDelayStatusAfter3Sec;
	}

	public CloudPackageFreeModel getCloudPackageFreeModel() {
		return cloudPackageFreeModel;
	}

	public void setCloudPackageFreeModel(CloudPackageFreeModel cloudPackageFreeModel) {
		this.cloudPackageFreeModel = cloudPackageFreeModel;
	}

	public boolean isUpdateCloudPackage() {
		return updateCloudPackage;
	}

	public void setUpdateCloudPackage(boolean updateCloudPackage) {
		this.updateCloudPackage = updateCloudPackage;
	}
	public boolean isUpdateVideoListData() {
		return updateVideoListData;
	}

	public void setUpdateVideoListData(boolean updateVideoListData) {
		this.updateVideoListData = updateVideoListData;
	}

	public boolean isCloudServiceEnableInDelay() {
		// Cloud service counts as enabled only when package info has loaded and its package_status
		// is 1.
		return cloudPackageInfo != null && cloudPackageInfo.getPackage_status() == 1;
	}

    public boolean isCanChangeOrientation() {
        return canChangeOrientation;
    }

    public void setCanChangeOrientation(boolean canChangeOrientation) {
        this.canChangeOrientation = canChangeOrientation;
    }

	public RtpDynModel getRtpDynModel() {
		return rtpDynModel;
	}

	public void setRtpDynModel(RtpDynModel rtpDynModel) {
		this.rtpDynModel = rtpDynModel;
	}
}
