/*
 * Holds what the player needs to start one video: a numeric type code, the video model, start
 * position, quality level, speed and entry details such as from, channeled, permission and player
 * type. Instances are made either by the static build methods, which differ only in the type code
 * they set, or from a Parcel. The type code then drives the is*Type checks, the choice of video id
 * and the statistics codes. buildStatisticPlayData gathers those codes together with camera fields
 * from a DAO chosen by playerType. Parceling writes a fixed field order that the Parcel
 * constructor must read back in the same order.
 */
package com.sohu.sohuipc.player.model.playerdata;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.lib.media.control.Level;
import com.sohu.lib.media.core.PlayType;
import com.sohu.lib.media.model.VideoLevel;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.player.control.PlayerTypeResolver;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.dao.PlayerDao;
import com.sohu.sohuipc.player.factory.DaoFactory;
import com.sohu.sohuipc.player.model.enums.ActionFrom;
import com.sohu.sohuipc.player.model.enums.PlayerType;

import java.util.ArrayList;
import java.util.List;

public class SohuPlayData implements Parcelable {

	private static final String TAG = SohuPlayData.class.getSimpleName();

	private int duration;

	// 清晰度
	private VideoLevel currentPlayLevel;
	/**
	 * 1F is the starting speed, and clearData restores it.
	 */
	private float currentPlaySpeed = 1F;
	/**
	 * Has no initializer and no setter, so it stays null for built instances and is only filled
	 * when read from a Parcel.
	 */
	private List<VideoLevel> supportLevelList;

	// 类型：100 云端视频，101 异常，102 下载，103 运营，104 延时，106 云卡
	private int type;
	/**
	 * May be null; it crosses a Parcel as its ordinal, or -1 for null.
	 */
	private ActionFrom actionFrom;

	// 起始播放位置
	private int startPosition = 0;

	private String name;

	private VideoInfoModel videoInfo;

	// saveKey for app keep PlayInfor
	private String mKey;

	private String expireTime;

	/**
	 * Starts as PLAY_CDN; it is parceled as an ordinal, or -1 for null.
	 */
	private PlayType playType = PlayType.PLAY_CDN;

	private String finalPlayUrl;

	/**
	 * channeled, permission and playerType are copied from the input data by every builder but are
	 * not written to the Parcel.
	 */
	private int channeled;

	private int permission;
	/**
	 * Selects the DAO in buildStatisticPlayData; an unparceled copy keeps this default.
	 */
	private PlayerType playerType = PlayerType.PLAYER_TYPE_CLOUD;

	/**
	 * Private, so callers outside the class go through a build method or the Parcel constructor.
	 */
	private SohuPlayData() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so any change on one side must
	 * be mirrored on the other. Field initializers run first, so fields not read here keep their
	 * defaults.
	 */
	public SohuPlayData(Parcel in) {

		type = in.readInt();
		videoInfo = in.readParcelable(VideoInfoModel.class.getClassLoader());
		startPosition = in.readInt();
		name = in.readString();
		duration = in.readInt();
		currentPlayLevel = (VideoLevel) in.readParcelable(VideoLevel.class.getClassLoader());
		currentPlaySpeed = in.readFloat();

		// Always null at this point, because the field has no initializer, so a fresh list is made
		// for readList to fill.
		if (supportLevelList == null) {
			supportLevelList = new ArrayList<VideoLevel>();
		}
		in.readList(supportLevelList, VideoLevel.class.getClassLoader());

		int actionFromOrdinal = in.readInt();
		if (actionFromOrdinal == -1) {
			actionFrom = null;
		} else {
			// Decodes against values(), so reordering ActionFrom constants changes what an ordinal
			// means, and an out-of-range ordinal throws ArrayIndexOutOfBoundsException.
			actionFrom = ActionFrom.values()[actionFromOrdinal];
		}

		mKey = in.readString();
		expireTime = in.readString();

		int playTypeOrdinal = in.readInt();
		if (playTypeOrdinal == -1) {
			playType = null;
		} else {
			playType = PlayType.values()[playTypeOrdinal];
		}
		finalPlayUrl = in.readString();
	}

	/**
	 * 为云端视频构造一个SohuPlayData对象.
	 * 
	 * @param playPosition
	 *            播放位置
	 * @param info
	 *            视频信息
	 * @param inputData
	 *            入口数据
	 */
	public static SohuPlayData buildCloudData(int playPosition, VideoInfoModel info, AbsPlayerInputData inputData) {
		// Every builder runs these same steps and differs only in the type code. inputData must be
		// non-null because its getters are called directly.
		SohuPlayData data = new SohuPlayData();
		data.setType(100);
		data.setStartPosition(playPosition);
		LogUtils.d(TAG, "setPlayPosition, buildOnlineData, playPosition is " + playPosition);
		// Each builder starts from the same level, with an empty name and the value 11.
		data.setCurrentLevel(new VideoLevel("", 11));
		// 设置from参数
		data.setActionFrom(inputData.getFrom());
		data.setVideoInfo(info);
		data.setChanneled(inputData.getChanneled());
		data.setPermission(inputData.getPermission());
        data.setPlayerType(inputData.getPlayerType());
		return data;
	}
	
	/**
     * 为云卡视频构造一个SohuPlayData对象.
     * 
     * @param playPosition
     *            播放位置
     * @param info
     *            视频信息
     * @param inputData
     *            入口数据
     */
    public static SohuPlayData buildCardData(int playPosition, VideoInfoModel info, AbsPlayerInputData inputData) {
        SohuPlayData data = new SohuPlayData();
        // Type 106 makes isCardType and isOnlineType true; getVideoType maps it to the default 1.
        data.setType(106);
        data.setStartPosition(playPosition);
        LogUtils.d(TAG, "setPlayPosition, buildOnlineData, playPosition is " + playPosition);
        data.setCurrentLevel(new VideoLevel("", 11));
        // 设置from参数
        data.setActionFrom(inputData.getFrom());
        data.setVideoInfo(info);
        data.setChanneled(inputData.getChanneled());
        data.setPermission(inputData.getPermission());
        data.setPlayerType(inputData.getPlayerType());
        return data;
    }

	public static SohuPlayData buildAbnormalData(int playPosition, VideoInfoModel info, AbsPlayerInputData inputData) {
		SohuPlayData data = new SohuPlayData();
		// Type 101 makes isAbnormalType true, so getVideoId returns the drid.
		data.setType(101);
		data.setStartPosition(playPosition);
		LogUtils.d(TAG, "setPlayPosition, buildOnlineData, playPosition is " + playPosition);
		data.setCurrentLevel(new VideoLevel("", 11));
		// 设置from参数
		data.setActionFrom(inputData.getFrom());
		data.setVideoInfo(info);
		data.setChanneled(inputData.getChanneled());
		data.setPermission(inputData.getPermission());
		data.setPlayerType(inputData.getPlayerType());
		return data;
	}

	public static SohuPlayData buildDownloadData(int playPosition, VideoInfoModel info, AbsPlayerInputData inputData) {
		SohuPlayData data = new SohuPlayData();
		// Type 102 is the only builder type that isOnlineType rejects, and the only one for which
		// getWatchType returns 2.
		data.setType(102);
		data.setStartPosition(playPosition);
		LogUtils.d(TAG, "setPlayPosition, buildDownloadData, playPosition is " + playPosition);
		data.setCurrentLevel(new VideoLevel("", 11));
		// 设置from参数
		data.setActionFrom(inputData.getFrom());
		data.setVideoInfo(info);
		data.setChanneled(inputData.getChanneled());
		data.setPermission(inputData.getPermission());
		data.setPlayerType(inputData.getPlayerType());
		return data;
	}

	/**
	 * 为运营视频构造一个SohuPlayData对象
	 * 
	 * @param playPosition
	 *            播放位置
	 * @param info
	 *            视频信息
	 * @param inputData
	 *            入口数据
	 */
	public static SohuPlayData buildOperatioData(int playPosition, VideoInfoModel info, AbsPlayerInputData inputData) {
		SohuPlayData data = new SohuPlayData();
		// Type 103 maps to statistics video type 5.
		data.setType(103);
		data.setStartPosition(playPosition);
		LogUtils.d(TAG, "setPlayPosition, buildDownloadData, playPosition is " + playPosition);
		data.setCurrentLevel(new VideoLevel("", 11));
		// 设置from参数
		data.setActionFrom(inputData.getFrom());
		data.setVideoInfo(info);
		data.setChanneled(inputData.getChanneled());
		data.setPermission(inputData.getPermission());
		data.setPlayerType(inputData.getPlayerType());
		return data;
	}

	/**
	 * 为延时视频构造一个SohuPlayData对象.
	 * 
	 * @param playPosition
	 *            播放位置
	 * @param info
	 *            视频信息
	 * @param inputData
	 *            入口数据
	 */
	public static SohuPlayData buildDelayData(int playPosition, VideoInfoModel info, AbsPlayerInputData inputData) {
		SohuPlayData data = new SohuPlayData();
		// Type 104 maps to statistics video type 4.
		data.setType(104);
		data.setStartPosition(playPosition);
		LogUtils.d(TAG, "setPlayPosition, buildOnlineData, playPosition is " + playPosition);
		data.setCurrentLevel(new VideoLevel("", 11));
		// 设置from参数
		data.setActionFrom(inputData.getFrom());
		data.setVideoInfo(info);
		data.setChanneled(inputData.getChanneled());
		data.setPermission(inputData.getPermission());
		data.setPlayerType(inputData.getPlayerType());
		return data;
	}

	public String getPlayPath() {
		// Requires videoInfo, so this throws NullPointerException after clearData.
		return videoInfo.getUrl();
	}

	/**
	 * 是否为云视频类型.
	 */
	public boolean isCloudType() {
		return type == 100;
	}
	
	/**
     * 是否为云卡类型.
     */
    public boolean isCardType() {
        return type == 106;
    }


	/**
	 * 是否为在线类型.
	 */
	public boolean isOnlineType() {
		// Type 102 is excluded, and so is 105 even though getVideoType has a case for it.
		return type == 100 || type == 101 || type == 103 || type == 104 || type == 106;
	}

	/**
	 * 是否为异常视频.
	 */
	public boolean isAbnormalType() {
		return type == 101;
	}

	/**
	 * 是否为下载视频类型.<br>
	 */
	public boolean isDownloadType() {
		return type == 102;
	}

	/**
	 * 返回当前正在播放的清晰度对象.
	 */
	public VideoLevel getCurrentLevel() {
		return currentPlayLevel;
	}

	/**
	 * 获取当前播放的速度
	 */
	public float getCurrentPlaySpeed() {
		return currentPlaySpeed;
	}

	/**
	 * 设置当前播放的速度
	 * 
	 * @param currentPlaySpeed
	 */
	public void setCurrentPlaySpeed(float currentPlaySpeed) {
		this.currentPlaySpeed = currentPlaySpeed;
	}

	/**
	 * 获取支持的流集合
	 */
	public List<VideoLevel> getSupportLevelList() {
		return supportLevelList;
	}

	/**
	 * 获取视频类型
	 */
	public int getType() {
		return type;
	}

	/**
	 * 设置视频类型
	 * 
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	public ActionFrom getActionFrom() {
		return actionFrom;
	}

	public void setActionFrom(ActionFrom actionFrom) {
		this.actionFrom = actionFrom;
	}

	/**
	 * 获取给定起始播放时间.
	 */
	public int getStartPosition() {
		return startPosition;
	}

	/**
	 * 设置起始播放时间.
	 * 
	 * @param startPosition
	 */
	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	/**
	 * 返回视频名称.<br>
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置视频名称.
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 在线视频信息.
	 */
	public VideoInfoModel getVideoInfo() {
		return videoInfo;
	}

	public void setVideoInfo(VideoInfoModel videoInfo) {
		this.videoInfo = videoInfo;
	}

	public String getmKey() {
		return mKey;
	}

	public void setmKey(String mKey) {
		this.mKey = mKey;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	/**
	 * 获取finalPlayUrl
	 */
	public String getFinalPlayUrl() {
		return finalPlayUrl;
	}

	/**
	 * 设置finalPlayUrl
	 * 
	 * @param finalPlayUrl
	 */
	public void setFinalPlayUrl(String finalPlayUrl) {
		this.finalPlayUrl = finalPlayUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order: type, videoInfo, startPosition, name, duration, level, speed, level list,
		// actionFrom, mKey, expireTime, playType, finalPlayUrl.
		dest.writeInt(type);
		dest.writeParcelable(videoInfo, flags);
		dest.writeInt(startPosition);
		dest.writeString(name);
		dest.writeInt(duration);
		dest.writeParcelable(currentPlayLevel, flags);
		dest.writeFloat(currentPlaySpeed);
		dest.writeList(supportLevelList);

		// -1 marks null so the reader can restore null instead of indexing values().
		if (actionFrom == null) {
			dest.writeInt(-1);
		} else {
			dest.writeInt(actionFrom.ordinal());
		}

		// save data for app put play info
		dest.writeString(mKey);
		dest.writeString(expireTime);

		if (playType == null) {
			dest.writeInt(-1);
		} else {
			dest.writeInt(playType.ordinal());
		}
		// channeled, permission and playerType are not written, so the reader ends with 0, 0 and
		// PLAYER_TYPE_CLOUD.
		dest.writeString(finalPlayUrl);
	}

	public static final Parcelable.Creator<SohuPlayData> CREATOR = new Parcelable.Creator<SohuPlayData>() {

		@Override
		public SohuPlayData[] newArray(int size) {
			return new SohuPlayData[size];
		}

		@Override
		public SohuPlayData createFromParcel(Parcel source) {
			return new SohuPlayData(source);
		}
	};

	public boolean needRequestVideoDetail() {
		// Always answers false in this class.
		return false;
	}

	public void clearData() {
		// Only the video, level, speed, level list and position are reset. type, name, keys, URLs,
		// playType, channeled and permission stay as they were.
		videoInfo = null;
		currentPlayLevel = null;
		currentPlaySpeed = 1F;
		// The null check is needed because built instances never get a list.
		if (supportLevelList != null) {
			supportLevelList.clear();
			supportLevelList = null;
		}
		startPosition = 0;
	}

	public void setCurrentLevel(VideoLevel level) {
		this.currentPlayLevel = level;
	}

	public boolean changePlayLevel(Level level) {
		// Always answers false here and ignores the level.
		return false;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getChanneled() {
		return channeled;
	}

	public void setChanneled(int channeled) {
		this.channeled = channeled;
	}

	/**
	 * 当前权限控制
	 */
	public int getPermission() {
		return permission;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	public int getDecodeType() {
		// Decode type comes from the current level alone, which may be null after clearData.
		return PlayerTypeResolver.resolveLevel(currentPlayLevel);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SohuPlayData [");
		builder.append("type=");
		builder.append(type);
		builder.append(", name=");
		builder.append(name);
		builder.append(", channeled=");
		builder.append(channeled);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes only videoInfo, to match equals.
		result = prime * result + ((videoInfo == null) ? 0 : videoInfo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SohuPlayData other = (SohuPlayData) obj;
		// Equality rests on videoInfo alone. For example, cloud data and download data that wrap
		// equal models are equal, whatever their positions or types.
		if (videoInfo == null) {
			if (other.videoInfo != null)
				return false;
		} else if (!videoInfo.equals(other.videoInfo))
			return false;
		return true;
	}

	/**
	 * 获取播放类型.
	 * 
	 * @see PlayType
	 */
	public PlayType getPlayType() {
		return playType;
	}

	/**
	 * 设置播放类型.
	 * 
	 * @param playType
	 * @see PlayType
	 */
	public void setPlayType(PlayType playType) {
		this.playType = playType;
	}

	/**
	 * 获取视频id
	 */
	public String getVideoId() {
		// Needs videoInfo. Type 100 always returns crid, even when blank, and type 101 always
		// returns drid. Any other type takes the first non-blank of crid, drid, trid, else null.
		// For example, download data with a blank crid and drid "x" yields "x".
		return isCloudType() ? videoInfo.getCrid()
				: isAbnormalType() ? videoInfo.getDrid()
				: (StringUtils.isNotBlank(videoInfo.getCrid()) ? videoInfo.getCrid()
				: (StringUtils.isNotBlank(videoInfo.getDrid()) ? videoInfo.getDrid()
				: (StringUtils.isNotBlank(videoInfo.getTrid()) ? videoInfo.getTrid() : null)));
	}

	/**
	 * 获取统计需要的视频类型
	 */
	public int getVideoType() {
		int sdkVideoType = 1;
		// Maps the type code to a statistics code: 100→2, 102→3, 103→5, 104→4, 105→6, and 101, 106
		// or any other value→1.
		switch (type) {
		case 100:
			sdkVideoType = 2;
			break;
		case 102:
			sdkVideoType = 3;
			break;
		case 103:
			sdkVideoType = 5;
			break;
		case 104:
			sdkVideoType = 4;
			break;
		case 105:
			sdkVideoType = 6;
			break;
		}

		return sdkVideoType;
	}

	/**
	 * 获取统计需要的观看类型
	 */
	public int getWatchType() {
		// Download (102) gives 2; every other type gives 1.
		return type == 102 ? 2 : 1;
	}

	/**
	 * 获取统计需要的权限类型
	 */
	public int getStatisticPermission() {
		int sdkPermission = 1;
		// Permissions 1, 2 and 3 shift up by one to 2, 3 and 4; any other value, including 0,
		// gives 1.
		switch (permission) {
		case 1:
			sdkPermission = 2;
			break;
		case 2:
			sdkPermission = 3;
			break;
		case 3:
			sdkPermission = 4;
			break;
		}

		return sdkPermission;
	}
	
	// 返回小屏模式
	private int getScreenType() {
		// 1 when the player manager reports lite screen mode, otherwise 0.
		return SohuPlayerManager.isLiteScreenMode() ? 1 : 0;
	}

	public IpcPlayData buildStatisticPlayData() {
		// The DAO may be null for this playerType, and then the three camera fields are sent as
		// empty strings.
		PlayerDao dao = DaoFactory.getDetailDao(playerType);
		
		// 统计需要添加ipc_sn等字段
		String ipcSn = "";
		String cameraModel ="";
		String cameraVersion = "";
		if(dao != null) {
			ipcSn = dao.getOutputData().getCameraSn();
			cameraModel = dao.getOutputData().getCamera_model();
			cameraVersion = dao.getOutputData().getCamera_version();
		}
		

		// Requires videoInfo. The length is cast to int, and the second argument is always 1.
		return IpcPlayData.buildIpcPlayData(getVideoType(), 1, (int) videoInfo.getLength(), getVideoId(),
				String.valueOf(channeled), getWatchType(), getStatisticPermission(), getScreenType(), ipcSn, cameraModel, cameraVersion);
	}
	
	public PlayerType getPlayerType() {
		return playerType;
	}

	public void setPlayerType(PlayerType playerType) {
		this.playerType = playerType;
	}
}
