/*
 * Holds the data for one share: text fields, a page link, an image URL, in-memory thumbnail
 * bitmaps, a news flag, a source tag and an untyped extra. The description and name getters cut
 * over-long text in place. Parcelable support carries only the strings and the news flag, so
 * bitmaps and the extra arrive as null on the receiving side.
 */
package com.sohu.sohuvideo.sdk.android.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微信分享Model
 * 
 */
public class ShareModel implements Parcelable {

	private Bitmap bitmap;// 分享图片
	private Bitmap bitmap_high;// 分享图片

	private String picUrl;// 分享网络图片路径
	private String videoDesc;// 专辑描述
	private String videoName; // 专辑还是视频名称
	private String videoHtml;// 视频/专辑页面地址
	private String from; // 从哪个渠道过来的

	private boolean isNews; // 是否是资讯

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	// 添加额外数据字段，用以携带额外数据
	private Object extraInfo;

	public ShareModel() {
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap_high() {
		return bitmap_high;
	}

	public void setBitmap_high(Bitmap bitmap_high) {
		this.bitmap_high = bitmap_high;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getVideoDesc() {
		// Truncates the stored field, not just the result: a 1500-char description becomes its
		// first 1024 chars for every later read and for writeToParcel.
		if (this.videoDesc != null && this.videoDesc.length() > 1024) {
			this.videoDesc = videoDesc.substring(0, 1024);
		}
		return videoDesc;
	}

	public void setVideoDesc(String videoDesc) {
		this.videoDesc = videoDesc;
	}

	public String getVideoName() {
		// Same in-place cut at 512 chars; until a getter runs, the full name is what gets
		// parceled.
		if (this.videoName != null && this.videoName.length() > 512) {
			this.videoName = videoName.substring(0, 512);
		}
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoHtml() {
		return videoHtml;
	}

	public void setVideoHtml(String videoHtml) {
		this.videoHtml = videoHtml;
	}

	public Object getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Object extraInfo) {
		this.extraInfo = extraInfo;
	}

	public boolean isNews() {
		return isNews;
	}

	public void setNews(boolean isNews) {
		this.isNews = isNews;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here must match the private Parcel constructor exactly; the boolean travels
		// as one byte, 1 for true and 0 for false.
		dest.writeString(this.picUrl);
		dest.writeString(this.videoDesc);
		dest.writeString(this.videoName);
		dest.writeString(this.videoHtml);
		dest.writeByte(this.isNews ? (byte) 1 : (byte) 0);
		dest.writeString(this.from);
	}

	public static final Parcelable.Creator<ShareModel> CREATOR = new Parcelable.Creator<ShareModel>() {
		@Override
		public ShareModel createFromParcel(Parcel source) {
			return new ShareModel(source);
		}

		@Override
		public ShareModel[] newArray(int size) {
			return new ShareModel[size];
		}
	};

	private ShareModel(Parcel in) {
		this.picUrl = in.readString();
		this.videoDesc = in.readString();
		this.videoName = in.readString();
		this.videoHtml = in.readString();
		this.isNews = in.readByte() != 0;
		this.from = in.readString();
	}
}
