/*
 * Holds six web page URLs (buy, device, order, help, service agreement and legal notice), each
 * filled from an h5_url_ JSON key through fastjson's JSONField mapping. The getters and setters
 * only pass the strings through; no URL is checked or built here.
 */
package com.sohu.sohuipc.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * H5地址相关数据
 */
public class H5Model {
	// 购买摄像头界面
	@JSONField(name="h5_url_buy")
	private String buy_url;
	// 我的摄像头界面
	@JSONField(name="h5_url_device")
	private String device_url;
	// 我的订单界面
	@JSONField(name="h5_url_order")
	private String order_url;
	// 帮助界面
	@JSONField(name="h5_url_help")
	private String help_url;
	//服务协议界面
	@JSONField(name="h5_url_xieyi")
	private String rule_url;
	// 法律声明
	@JSONField(name="h5_url_law")
	private String law_url;

	public String getBuy_url() {
		return buy_url;
	}

	public void setBuy_url(String buy_url) {
		this.buy_url = buy_url;
	}

	public String getDevice_url() {
		return device_url;
	}

	public void setDevice_url(String device_url) {
		this.device_url = device_url;
	}

	public String getOrder_url() {
		return order_url;
	}

	public void setOrder_url(String order_url) {
		this.order_url = order_url;
	}

	public String getHelp_url() {
		return help_url;
	}

	public void setHelp_url(String help_url) {
		this.help_url = help_url;
	}

	public String getRule_url() {
		return rule_url;
	}

	public void setRule_url(String rule_url) {
		this.rule_url = rule_url;
	}

	public String getLaw_url() {
		return law_url;
	}

	public void setLaw_url(String law_url) {
		this.law_url = law_url;
	}

	/**
	 * Builds one line that labels each URL with its JSON key in field order, and law_url is left
	 * out of it.
	 */
	@Override
	public String toString() {
		return "h5_url_buy :" + buy_url + " ,h5_url_device :" + device_url + " ,h5_url_order :" + order_url + " ,h5_url_help :" + help_url+",h5_url_xieyi"+rule_url;
	}
}
