/*
 * Pairs each decoder kind with an integer code; getInstance turns a code back into its constant.
 */
package com.sohu.sohuipc.player.vod.model;

/**
 * 解码器类型
 *
 */
public enum  DecoderType {

	/** 解码器类型未知*/
	DECODER_TYPE_UNKNOWN(-1),
	/** 解码器类型普通*/
	DECODER_TYPE_NORMAL(0),
	/** 解码器类型硬解*/
	DECODER_TYPE_HARDWARE(1);

	private int value;
	
	private DecoderType(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Scans every constant in turn; a code with no match, such as 2, returns null.
	 */
	public static DecoderType getInstance(int value) {
		for (DecoderType type : DecoderType.values()) {
			if (value == type.getValue()) {
				return type;
			}
		}
		
		return null;
	}
}
