/*
 * Holds the ticker, title and tap intent that DownloadNotifier reads when it first builds its
 * notification; only the title can change after construction.
 */
package com.sohu.sohuipc.control.notification;

import android.content.Intent;

import com.sohu.sohuipc.R;

public class NotificationInfo {
	private String ticker;// 状态栏标题
	private String title;// 通知栏标题(contentTitle)
	private int icon = R.drawable.push_icon;
	private Intent intent;

	public NotificationInfo(String ticker, String title, Intent intent) {
		super();
		this.ticker = ticker;
		this.title = title;
		this.intent = intent;
	}

	public String getTicker() {
		return ticker;
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public Intent getIntent() {
		return intent;
	}
	
	
	
}
