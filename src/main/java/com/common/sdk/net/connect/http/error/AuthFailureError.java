package com.common.sdk.net.connect.http.error;

import android.content.Intent;

import com.common.sdk.net.connect.http.NetworkResponseEx;

/**
 * Error indicating that there was an authentication failure when performing a
 * Request.
 */
public class AuthFailureError extends VolleyError {
	/** An intent that can be used to resolve this exception. */
	private Intent resolutionIntent;

	/**
	 * Only this constructor sets the intent, and it leaves the message unset.
	 */
	public AuthFailureError(Intent intent) {
		resolutionIntent = intent;
	}

	public AuthFailureError() {
	}

	public AuthFailureError(NetworkResponseEx response) {
		super(response);
	}

	public AuthFailureError(String message) {
		super(message);
	}

	public AuthFailureError(String message, Exception reason) {
		super(message, reason);
	}

	public Intent getResolutionIntent() {
		return resolutionIntent;
	}

	@Override
	public String getMessage() {
		// While an intent is present, this fixed text replaces any other message.
		if (resolutionIntent != null) {
			return "User needs to (re)enter credentials.";
		}
		return super.getMessage();
	}

}
