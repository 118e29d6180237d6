/*
 * Runs QQ login through the Tencent SDK and reports the result to an OnSnsLoginListener. startAuth
 * opens the SDK login, the host passes its activity result to authorizeCallBack, and the SDK then
 * calls BaseUiListener. A complete response is validated, cached in fields and set on the Tencent
 * instance, then a second request fetches the nickname and avatar before onLoginSuccess fires.
 * Each failure or cancel ends in onLoginFailed.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentSsoClient {
	public static final String TENCENT_APP_KEY = "YOUR_QQ_APP_ID";
	public static final int TENCENT_REQUEST_CODE = 11101;

	/**
	 * One listener serves both the direct login callback and the activity-result dispatch, so both
	 * paths get the same validation.
	 */
	IUiListener loginListener = new BaseUiListener();
	private Activity mActivity;
	private Tencent mTencent;

	private String mNickName;
	private String mOpenId;
	private String mAccessToken;
	private long mRemainExpiredTime;

	private OnSnsLoginListener mListener;

	public TencentSsoClient(Activity activity) {
		mActivity = activity;

		mTencent = Tencent.createInstance(TENCENT_APP_KEY, mActivity);

		if (mActivity == null) {
			throw new NullPointerException("activity is null!!!");
		}
	}

	public void setLoginListener(OnSnsLoginListener listener) {
		mListener = listener;
	}

	/**
	 * The SDK decodes the result and calls loginListener; once destroy has nulled mTencent,
	 * results are dropped.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (mTencent != null) {
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
	}
	
	public void destroy() {
		if (mTencent != null) {
			mTencent.releaseResource();
			mTencent = null;
		}

		mNickName = null;
		mAccessToken = null;
		mRemainExpiredTime = 0;
		mOpenId = null;
	}

	/**
	 * A still-valid session is logged out first, so every call starts a fresh login with the "all"
	 * scope.
	 */
	public void startAuth() {
		if (!mTencent.isSessionValid()) {
			mTencent.login(mActivity, "all", loginListener);
		} else {
			mTencent.logout(mActivity);
			mTencent.login(mActivity, "all", loginListener);
		}
	}

	public void logout() {
		if (mTencent.isSessionValid()) {
			mTencent.logout(mActivity);
		}
	}

	private class BaseUiListener implements IUiListener {

		@Override
		public void onCancel() {
			responseAuthCancelled();
		}

		@Override
		public void onComplete(Object response) {
			// Validation has two stages: the three keys must exist, then the values must be
			// non-blank with expires_in above zero; for example expires_in 0 passes the first
			// stage and fails the second.
			JSONObject jObjResp = (JSONObject) response;
			boolean isParamsValid = jObjResp != null && jObjResp.has("openid")
					&& jObjResp.has("expires_in") && jObjResp.has("access_token");
			if (!isParamsValid) {
				responseAuthFailed();
				return;
			}
			try {
				mOpenId = jObjResp.getString("openid");
				mRemainExpiredTime = jObjResp.getLong("expires_in");
				mAccessToken = jObjResp.getString("access_token");

				isParamsValid = StringUtils.isNotBlank(mOpenId)
						&& mRemainExpiredTime > 0
						&& StringUtils.isNotBlank(mAccessToken);

				if (!isParamsValid) {
					responseAuthFailed();
					return;
				}

				// The token must be on the SDK before updateUserInfo, which checks isSessionValid
				// and builds UserInfo from getQQToken.
				initOpenidAndToken(jObjResp);
				updateUserInfo();
			} catch (JSONException e) {
				LogUtils.e(e);
				responseAuthFailed();
			}
		}

		@Override
		public void onError(UiError e) {
			responseAuthFailed();
		}
	}

	private void updateUserInfo() {
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
					responseAuthFailed();
				}

				@Override
				public void onComplete(final Object response) {
					JSONObject jObjResp = (JSONObject) response;
					// The figureurl_qq_2 value is passed on unchanged as the avatar URL; the
					// cached credentials are checked again before success is reported.
					boolean isParamsValid = jObjResp != null
							&& jObjResp.has("nickname")
							&& jObjResp.has("figureurl_qq_2");
					if (!isParamsValid) {
						responseAuthFailed();
						return;
					}

					String headPicUrl = null;
					try {
						mNickName = jObjResp.getString("nickname");
						headPicUrl = jObjResp.getString("figureurl_qq_2");

						isParamsValid = StringUtils.isNotBlank(mNickName)
								&& StringUtils.isNotBlank(mOpenId)
								&& StringUtils.isNotBlank(mAccessToken)
								&& mRemainExpiredTime > 0;

						if (!isParamsValid) {
							responseAuthFailed();
							return;
						}

						responseAuthSuccess(mNickName, mOpenId,
								mRemainExpiredTime, mAccessToken, headPicUrl);
					} catch (JSONException e2) {
						LogUtils.e(e2);
						responseAuthFailed();
					}
				}

				@Override
				public void onCancel() {
					responseAuthCancelled();
				}
			};
			// The listener learns that a profile fetch is under way before the async request
			// starts.
			responseFetchingUsername();
			new UserInfo(mActivity, mTencent.getQQToken()).getUserInfo(listener);
		} else {
			responseAuthFailed();
		}
	}

	private void responseAuthFailed() {
		// Failure and cancel both call onLoginFailed and differ only in the message, which is
		// empty when mActivity is null.
		String msg = mActivity == null ? ""
				: "QQ授权失败";
		if (mListener != null) {
			mListener.onLoginFailed(msg);
		}
	}

	private void responseAuthCancelled() {
		String msg = mActivity == null ? ""
				: "QQ授权取消";
		if (mListener != null) {
			mListener.onLoginFailed(msg);
		}
	}

	private void responseAuthSuccess(String nickName, String openId,
			long remainExpiredTime, String accessToken, String headPicUrl) {
		if (mListener != null) {
			// The last argument, which WxSsoClient fills with a unionid, is always null for QQ.
			mListener.onLoginSuccess(nickName, openId, remainExpiredTime,
					accessToken, headPicUrl, null);
		}
	}

	private void responseFetchingUsername() {
		if (mListener != null) {
			mListener.onFetchingUsernick();
		}
	}

	/**
	 * expires_in is read as a string for setAccessToken; if any value is empty the SDK is left
	 * unchanged, and any exception is ignored.
	 */
	private void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}
}
