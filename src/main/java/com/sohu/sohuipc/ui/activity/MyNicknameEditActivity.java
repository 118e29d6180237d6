/*
 * Edits the signed-in user's nickname and saves it to the server. The field starts with the
 * current nickname. Saving requires a changed value that passes local checks, and the
 * AtomicBoolean lets only one request run at a time, with the save button greyed until the
 * response, failure or cancellation resets it. On success a clone of the user carrying the new
 * nickname goes to UserLoginManager.updateUser, then the keyboard is closed and the screen
 * finishes.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.control.user.UserLoginManager;
import com.sohu.sohuipc.model.UserDataModel;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultNoStatusParser;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;

public class MyNicknameEditActivity extends BaseActivity implements
		View.OnClickListener {
	private TitleBar mTitleBar;
	private EditText etNickname;
	private RelativeLayout rlClear;
	/**
	 * False means no save is running. compareAndSet(false, true) in clickSaveNickname claims the
	 * button, and resetClick releases it.
	 */
	private AtomicBoolean clickAble = new AtomicBoolean(false);

	public static Intent buildIntent(Context context) {
		return new Intent(context, MyNicknameEditActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nikename_edit);
		initView();
		updateView();
		initListener();
	}

	@Override
	protected void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mTitleBar.setCenterTitleInfo(0, this, R.string.nickname, R.string.save);

		etNickname = (EditText) findViewById(R.id.et_nickname);
		rlClear = (RelativeLayout) findViewById(R.id.rl_nikename_clear);
	}

	@Override
	protected void initListener() {
		mTitleBar.getRightTextView().setOnClickListener(this);
		rlClear.setOnClickListener(this);
		etNickname.addTextChangedListener(mETNicknameWatcher);
	}

	private TextWatcher mETNicknameWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The clear button is visible only while the field has text.
			String letter = s.toString();
			ViewUtils.setVisibility(rlClear, letter.length() > 0 ? View.VISIBLE
					: View.GONE);
		}
	};

	private void updateView() {
		SohuUser user = SohuUserManager.getInstance().getUser();
		if (user != null) {
			synchronized (user) {
				if (!TextUtils.isEmpty(user.getNickname())) {
					etNickname.setText(user.getNickname());
					ViewUtils.setVisibility(rlClear, View.VISIBLE);
				} else {
					etNickname.setText("");
					ViewUtils.setVisibility(rlClear, View.GONE);
				}
				// Puts the cursor after the last character of the loaded nickname.
				etNickname.setSelection(etNickname.getText().toString()
						.length());
			}
		}
	}

	/**
	 * Offline, the button is released and a network toast is shown without any request. Online,
	 * every response path calls resetClick so the button becomes usable again.
	 */
	private void sendNicknameUpdate(String nickname) {
		if (NetworkUtils.isOnline(getContext())) {
			Request request = ApiRequests.updateNickname(nickname);
			DefaultResultNoStatusParser parser = new DefaultResultNoStatusParser(
					UserDataModel.class);
			new OkhttpManager().enqueue(request,
					new DefaultDataResponse() {
						@Override
						public void onSuccess(Object result,
								OkHttpSession okHttpSession) {
							resetClick();
							UserDataModel data = (UserDataModel) result;
							if (data != null) {
								// Success needs status 200 and a non-blank nickname in the
								// returned data. Any other status is first checked as a login
								// error, which goes to onUserExpried, and otherwise the server's
								// status text is shown.
								if (data.getStatus() == 200
										&& data.getData() != null && StringUtils.isNotBlank(data.getData().getNickname()))
									onSuccessSave(data.getData().getNickname());
								else {
									if (UserLoginManager.getInstance()
											.handleLoginErrorCode(
													data.getStatus())) {
										MyNicknameEditActivity.this.onUserExpried(data.getStatusText());
									} else
										onFailureSave(data.getStatusText());
								}
							} else {
								// A null parsed result falls back to the generic error toast.
								onFailureSave("");
							}
						}

						@Override
						public void onFailure(HttpError httpError,
								OkHttpSession okHttpSession) {
							resetClick();
							onFailureSave("");
						}

						@Override
						public void onCancelled(OkHttpSession session) {
							super.onCancelled(session);
							resetClick();
						}
					}, parser);
		} else {
			resetClick();
			ToastUtils.show(getApplicationContext(),
					R.string.netConnectError);
		}
	}

	private void onSuccessSave(String newNickname) {
		LogUtils.d(BaseActivity.class.getSimpleName(), "昵称修改成功：newNickname = " + newNickname);
		try {
			if (SohuUserManager.getInstance().isLogin()) {
				// Sets the nickname on a clone of the current user and passes it to updateUser,
				// instead of changing the object getUser returns.
				SohuUser user = SohuUserManager.getInstance().getUser()
						.clone();
				if (StringUtils.isNotBlank(newNickname)) {
					user.setNickname(newNickname);
				}
				UserLoginManager.getInstance().updateUser(user,
						UserLoginManager.UpdateType.USER_UPDATE_TYPE);
				ToastUtils.show(getApplicationContext(),
						R.string.update_nickname_info_ok);
			}
		} catch (CloneNotSupportedException e) {
			LogUtils.e(e);
			ToastUtils.show(getApplicationContext(),
					R.string.update_nickname_info_error);
		}

		// Runs after success and also after a clone failure, so the screen closes in both cases.
		nextHandler();
	}

	private void onFailureSave(String toastStr) {
		// A null message becomes "", which leads to the generic error resource.
		toastStr = null == toastStr ? "" : toastStr;
		LogUtils.d(BaseActivity.class.getSimpleName(), "昵称修改失败：toastStr = " + toastStr);
		if (StringUtils.isNotBlank(toastStr)) {
			ToastUtils.show(SohuIPCApplication.getInstance().getApplicationContext(),
					toastStr);
		} else {
			ToastUtils.show(SohuIPCApplication.getInstance().getApplicationContext(),
					R.string.update_nickname_info_error);
		}
	}

	private void nextHandler() {
		if (!isFinishing()) {
			closeInputMethod();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.titlebar_leftbutton:
				closeInputMethod();
				finish();
				break;
			case R.id.rl_nikename_clear:
				etNickname.setText("");
				ViewUtils.setVisibility(rlClear, View.GONE);
				break;
			case R.id.tv_rightbutton:
				clickSaveNickname();
				break;
			default:
				break;
			}
		}
	}

	private void clickSaveNickname() {
		String nickNameUrl = "";

		boolean isSet = false;
		// An unchanged nickname, or a missing user or nickname, just closes the screen. A changed
		// one is sent only if it passes uploadNickNameIsValid.
		if (checkUpdateNickName()) {
			if (uploadNickNameIsValid()) {
				nickNameUrl = etNickname.getText().toString().trim();
				isSet = true;
			}
		} else {
			if (!isFinishing()) {
				closeInputMethod();
				finish();
			}
		}

		// A second tap while a request is running fails compareAndSet and sends nothing.
		if (isSet && clickAble.compareAndSet(false, true)) {
			// 提交期间将保存按钮置灰
			mTitleBar.getRightTextView().setTextColor(
					ContextCompat.getColor(
							this,
							R.color.c_999999));
			sendNicknameUpdate(nickNameUrl);
		}
	}

	private boolean checkUpdateNickName() {
		SohuUser user = SohuUserManager.getInstance().getUser();
		String edNickName = etNickname.getText().toString().trim();
		if (user != null && user.getNickname() != null) {
			// Both sides are trimmed, so "Tom " and "Tom" count as the same nickname and nothing
			// is sent.
			return !edNickName.equals(user.getNickname().trim());
		}
		return false;
	}

	private boolean uploadNickNameIsValid() {
		String nickname = etNickname.getText().toString().trim();
		if (TextUtils.isEmpty(nickname)) {
			ToastUtils.show(this,
					getString(R.string.name_invalidate));
			return false;
		}
		// Length is counted after trimming: "a" (1) and a 17-character name both fail, while 2 to
		// 16 characters pass this check.
		if (nickname.length() < 2 || nickname.length() > 16) {
			ToastUtils.show(this,
					getString(R.string.nickname_length_error));
			return false;
		}
		if (!StringUtils.isLegalName(nickname)) {
			ToastUtils.show(this,
					getString(R.string.name_invalidate));
			return false;
		}
		if (StringUtils.containsForbiddenWord(nickname) || StringUtils.containsIllegalCharacter(nickname)) {
			ToastUtils
					.show(this,
							getString(R.string.nickname_contains));
			return false;
		}

		return true;
	}

	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard from the focused view's window, and only while the input method is
		// active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void resetClick() {
		// Restores the normal button colour only when a save actually claimed the button.
		if (clickAble.get()) {
			clickAble.set(false);
			mTitleBar.getRightTextView().setTextColor(ContextCompat.getColor(
					this, R.color.c_ee9861));
		}
	}
}
