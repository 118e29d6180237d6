/*
 * Holds one HTTP failure as an error category, a text description and an optional underlying
 * Throwable, with a toString that shows the throwable's message rather than its stack trace.
 */
package com.common.sdk.net.connect.http.model;

import com.common.sdk.net.connect.http.center.ErrorType;

public class HttpError {
	private ErrorType errorType;
	private String    desc;
	private Throwable cause;

	public HttpError(ErrorType errorType, String desc)
	{
		this.errorType = errorType;
		this.desc = desc;
	}

	public HttpError(ErrorType errorType, String desc, Throwable cause)
	{
		this.errorType = errorType;
		this.desc = desc;
		this.cause = cause;
	}

	public ErrorType getErrorType() {
		return errorType;
	}

	public void setErrorType(ErrorType errorType) {
		this.errorType = errorType;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Returns the cause field, which stays null when the two-argument constructor was used and
	 * setE was never called.
	 */
	public Throwable getE() {
		return cause;
	}

	/**
	 * Accepts only an Exception even though the field and the three-argument constructor take any
	 * Throwable.
	 */
	public void setE(Exception e) {
		this.cause = e;
	}

	@Override
	public String toString() {
		return "desc=" + desc + ", errorType=" + errorType + ", e=" + (cause == null ? "null" : cause.getMessage());
	}
}
