/*
 * Runs a phone-number login screen: the user types a mobile number, asks for an SMS code, and
 * typing a four-digit code logs in through PassportLoginManager, which reports results back
 * through the LoginListener callbacks here. Asking for a code starts a 60-second countdown driven
 * by CountDownHandler messages, and a failed send can open a picture-captcha popup or a voice-code
 * dialog, depending on the error code. A hidden WebView loads HTML the manager supplies and hands
 * the "jv" cookie it reads back to the manager's listener. Views must be bound in onViewCreated
 * before any callback arrives, and onDestroy detaches the listener and tears down the WebView.
 */
package com.sohu.sohuipc.ui.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.rtp.RtpConnectionManager;
import com.sohu.sohuipc.log.statistic.utils.UserActionStatUtil;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.RedDotManager;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.ui.activity.LoginActivity;
import com.sohu.sohuipc.ui.callback.SoftKeyboardWatcher;
import com.sohu.sohuipc.ui.callback.TwoButtonAdapter;
import com.sohu.sohuipc.ui.presenter.PassportLoginManager;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.PicCodePopupWindow;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UserTools;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sdk.android.user.IBaseListener;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginFragment extends BaseFragment implements View.OnClickListener,
		PassportLoginManager.LoginListener {
	
	public static String TAG = LoginFragment.class.getSimpleName();

	public enum LoginFrom {
		/**
		 * Each constant carries a fixed integer in index: 0, 1 and 2 in declaration order.
		 */
		UNKNOW(0), PERSONAL(1), USER_EXPIRED(2);
		public int index;

		LoginFrom(int index) {
			this.index = index;
		}
	}

	/**
	 * Starting value, in seconds, of the SMS resend countdown; it is also what resetCountDownTimer
	 * restores.
	 */
	private static final int SMS_CODE_TIME_INTERVAL = 60;
	/**
	 * The what-code of the delayed message that drives each one-second countdown tick.
	 */
	private static final int DEFINE_MESSAGE_COUNT_TIME = 100;
	/** 登录界面父类 **/
	private RelativeLayout llLogin;
	/**
	 * The input block whose top margin moves when the soft keyboard shows or hides.
	 */
	private LinearLayout loginView;
	/** 登录界面的输入框清除按钮 **/
	private RelativeLayout rlPhoneClear;
	/** 登录手机号输入框 **/
	private EditText etPhoneInput;
	/** 短信验证码输入框 **/
	private EditText etMsgCodeInput;
	/** 短信验证码倒计时 **/
	private TextView tvMsgCodeTimer;
	/** 短信验证码倒计时 **/
	private AtomicInteger mCutDownTimer = new AtomicInteger(SMS_CODE_TIME_INTERVAL);
	/** 倒计时 **/
	private CountDownHandler mHandler = new CountDownHandler();
	/**
	 * True while a countdown is running; the phone watcher then leaves the timer's text colour
	 * alone so the grey countdown look is kept.
	 */
	private boolean isCounting;
	/** 手机号 **/
	private String mPhoneNum;

	/** 登录协议 **/
	private TextView tvProtocol;
	/** APP版本号 **/
	private TextView tvAppVersion;
	/** 联系我们 **/
	private TextView tvLinkman;
	
	
	/** 图形验证码 **/
	private PicCodePopupWindow popupWindow;

	/** 登录管理 **/
	private PassportLoginManager mPresenter;
	/**
	 * Container of the cookie WebView; destroyWebView clears its children before the WebView
	 * itself is destroyed.
	 */
	private RelativeLayout rlJvWebView;
	private WebView jvWebView;
	/**
	 * Listener from the latest onFetchLoginJv call; the WebViewClient reports the cookie result to
	 * it once the page loads or fails.
	 */
	private IBaseListener jvListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_login, container, false);
	}

	@Override
	public void onViewCreated(View contentView, Bundle savedInstanceState) {
		super.onViewCreated(contentView, savedInstanceState);
		
		// Views are bound before listeners are attached, because initListener registers on the
		// fields that initView fills in.
		initView(contentView);
		initListener(contentView);
		
		// The manager is created last, so mPresenter stays null until the views exist.
		mPresenter = new PassportLoginManager(getContext());
		mPresenter.setLoginListener(this);
	}
	
	@Override
	public void onDestroy() {
		mPresenter.cancelRequests();
		// Drops pending countdown ticks so no message runs countDownTimer after the fragment is
		// gone.
		mHandler.removeCallbacksAndMessages(null);
		if (mPresenter != null) {
			mPresenter.setLoginListener(null);
			mPresenter = null;
		}
		// The WebView is destroyed before super.onDestroy so no page callback reaches a released
		// listener.
		destroyWebView();
		super.onDestroy();
	}

	/**
	 * 初始化View
	 * 
	 * @param contentView
	 */
	private void initView(View contentView) {
		// 登录
		llLogin = (RelativeLayout) contentView.findViewById(R.id.ll_login);
		loginView = (LinearLayout)contentView.findViewById(R.id.rl_login_input_view);
		rlPhoneClear = (RelativeLayout) contentView.findViewById(R.id.rl_phone_clear);
		etPhoneInput = (EditText) contentView.findViewById(R.id.et_phone_input);
		etMsgCodeInput = (EditText) contentView.findViewById(R.id.et_msg_code_input);
		tvMsgCodeTimer = (TextView) contentView.findViewById(R.id.tv_msg_code_timer);
		
		tvProtocol = (TextView) contentView.findViewById(R.id.tv_register_tip);
		tvLinkman = (TextView) contentView.findViewById(R.id.tv_linkman);
		tvAppVersion = (TextView) contentView.findViewById(R.id.tv_protocol);
		// Shows the app version from DeviceConstants, prefixed with "V ".
		tvAppVersion.setText("V " + DeviceConstants.getAppVersion(SohuIPCApplication.getInstance()));
		SimpleDraweeView drawee = (SimpleDraweeView) contentView.findViewById(R.id.iv_logo_gif);
		Uri logoUri = Uri.parse("asset:///logo.gif");
		// The logo is an animated GIF bundled in assets, played automatically through a Fresco
		// controller.
		PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setUri(logoUri).setAutoPlayAnimations(true);
		drawee.setController(controller.build());
		
		initJvWebView(contentView);
	}

	/**
	 * 初始化监听应用
	 * 
	 * @param contentView
	 */
	private void initListener(View contentView) {
		etPhoneInput.addTextChangedListener(mETPhoneWatcher);
		etMsgCodeInput.addTextChangedListener(mETMsgCodeWatcher);
		rlPhoneClear.setOnClickListener(this);
		tvMsgCodeTimer.setOnClickListener(this);
		tvProtocol.setOnClickListener(this);
		tvLinkman.setOnClickListener(this);
		
		// Moves the input block up to an 80dp top margin while the keyboard is open and back to
		// 140dp when it closes, so the fields stay visible above the keyboard.
		SoftKeyboardWatcher.attach(getActivity(), new SoftKeyboardWatcher.OnSoftKeyBoardChangeListener() {
			@Override
			public void onKeyboardShown(int height) {
				LogUtils.d(TAG, "键盘显示 高度 = " + height);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loginView.getLayoutParams();
				params.topMargin = ScreenUtils.dip2px(getContext(), 80.0F);
				params.bottomMargin = 0;
				loginView.setLayoutParams(params);
			}
			
			@Override
			public void onKeyboardHidden(int height) {
				LogUtils.d(TAG, "键盘隐藏 高度 = " + height);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loginView.getLayoutParams();
				params.topMargin = ScreenUtils.dip2px(getContext(), 140.0F);
				params.bottomMargin = 0;
				loginView.setLayoutParams(params);
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		// The clear button empties the phone field and hides itself; the phone watcher hides it
		// again on the now-empty text anyway.
		if (view.getId() == R.id.rl_phone_clear) {
			etPhoneInput.setText("");
			ViewUtils.setVisibility(rlPhoneClear, View.GONE);
		} else if (view.getId() == R.id.tv_msg_code_timer) {
			// Tapping the timer text asks for a code with no picture code, as a text message
			// rather than a voice call.
			sendSmsCode("", false);
		} else if (view.getId() == R.id.tv_register_tip) {
			clickProtocol();
		} else if (view.getId() == R.id.tv_linkman) {
			clickLinkMan();
		}
	}

	/**
	 * 显示图形验证码弹出框
	 */
	private void showPicCodeDialog() {
		// The phone number and the network are checked before a new popup replaces popupWindow, so
		// an invalid number never opens the captcha.
		if (!checkCellPhone()) {
			return;
		}
		if (!NetworkUtils.isOnline(getContext())) {
			ToastUtils.showToast(getContext().getApplicationContext(), R.string.netConnectError);
			return;
		}
		popupWindow = new PicCodePopupWindow(getActivity(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.rl_close) {
					if (popupWindow != null && popupWindow.isShowing ()) {
						popupWindow.dismiss();
					}
				} else if (v.getId() == R.id.image_code_view) {
					if (popupWindow != null) {
						popupWindow.cleanInput();
					}
					sendPicCode();
				}
			}
		});
		popupWindow.showAtLocation(llLogin, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 校验手机号和短信验证码后登录
	 */
	private void clickVerifyLogin() {
		// If either check fails the code field is cleared; that fires the code watcher again with
		// length 0, which does not log in again.
		if (checkCellPhone() && checkMsgCode()) {
			sendLoginBySmsCode();
		} else {
			etMsgCodeInput.setText("");
		}
	}

	/**
	 * 发送图片
	 */
	public void sendPicCode() {
		if (!NetworkUtils.isOnline(getContext())) {
			ToastUtils.showToast(getContext().getApplicationContext(), R.string.netConnectError);
			return;
		}
		if (popupWindow == null) {
			return;
		}
		if (popupWindow.getImageCodeView() != null) {
			ViewUtils.setVisibility(popupWindow.getImageCodeView(), View.VISIBLE);
			// While loading, a GIF is shown centred; onSuccessPic switches the scale type to
			// FIT_XY when the real captcha bitmap arrives.
			popupWindow.getImageCodeView().setScaleType (ImageView.ScaleType.CENTER);
			ImageRequestManager.getInstance().startGifRequest(popupWindow.getImageCodeView(), Uri.parse("res://" + getContext ().getPackageName() + "/" + R.drawable.pic_code_loading));
		}
		// The result comes back through onSuccessPic.
		mPresenter.loadPicCaptcha();
	}

	/**
	 * 发送短信
	 * 
	 * @param picCode
	 *            : String
	 */
	public void sendSmsCode(String picCode, boolean isSendVoiceFormat) {
		if (!checkCellPhone()) {
			return;
		}
		if (NetworkUtils.isOnline(getContext())) {
			// The countdown starts before the request is sent, so repeated taps are blocked at
			// once; onFailureMsg resets it if sending fails.
			countDownTimer ();
			mPresenter.sendMsgCaptcha(picCode, getPhoneNumber(), isSendVoiceFormat);
		} else {
			ToastUtils.showToast(getContext().getApplicationContext(), R.string.netConnectError);
		}
	}

	/**
	 * 短信验证码登录
	 */
	private void sendLoginBySmsCode() {
		if (NetworkUtils.isOnline(getContext())) {
			// Uses mPhoneNum, the number saved by the last successful checkCellPhone, not a fresh
			// read of the field.
			mPresenter.loginByGid(mPhoneNum, getSmsCode());
		} else {
			ToastUtils.showToast(getContext().getApplicationContext(), R.string.netConnectError);
		}
	}

	/**
	 * 开始计时
	 */
	private void countDownTimer() {
		// Each tick shows the current value, then decrements it and posts the next tick one second
		// later. Starting from 60, the texts show 60 down to 1; on the tick after 1 the value is
		// 0, so the timer resets instead.
		if (mCutDownTimer.get() <= 0) {
			resetCountDownTimer();
			return;
		}
		String cutDownText = getString(R.string.phone_login_time_left_send, mCutDownTimer.getAndDecrement());
		tvMsgCodeTimer.setTextColor(getResources().getColor(R.color.c_999999));
		tvMsgCodeTimer.setText(cutDownText);
		tvMsgCodeTimer.setEnabled (false);
		isCounting = true;
		mHandler.sendEmptyMessageDelayed(DEFINE_MESSAGE_COUNT_TIME, 1000);
	}

	/**
	 * 重置计时器
	 */
	private void resetCountDownTimer() {
		tvMsgCodeTimer.setText(getResources().getString(R.string.phone_login_msg_code_text));
		// After a reset the "get code" text is orange only when the field holds exactly 11
		// characters, matching the phone watcher's rule.
		if (getPhoneNumber() == null || getPhoneNumber().length() != 11){
			tvMsgCodeTimer.setTextColor(getResources().getColor(R.color.c_999999));
		} else {
			tvMsgCodeTimer.setTextColor(getResources().getColor(R.color.c_ee9861));
		}
		tvMsgCodeTimer.setEnabled (true);
		isCounting = false;
		// Removing queued ticks and restoring 60 lets the next request start a fresh countdown.
		mHandler.removeMessages(DEFINE_MESSAGE_COUNT_TIME);
		mCutDownTimer.set(SMS_CODE_TIME_INTERVAL);
	}

	/**
	 * 验证手机号码有效性
	 */
	private boolean checkCellPhone() {
		// Returns true only for a trimmed 11-digit number starting with 13, 15, 17 or 18, and
		// saves it in mPhoneNum. For example "13812345678" passes, while "16612345678" has 11
		// characters but fails the pattern and shows the format error.
		String phoneNum = getPhoneNumber();
		if (StringUtils.isEmpty(phoneNum)) {
			ToastUtils.showMessage(SohuIPCApplication.getInstance().getApplicationContext(), R.string.phone_number_empty);
			return false;
		} else if (phoneNum.length() != 11) {
			ToastUtils.showMessage(SohuIPCApplication.getInstance().getApplicationContext(), R.string.phone_number_error);
			return false;
		} else {
			Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");
			Matcher m = p.matcher(phoneNum);
			if (m.matches()) {
				mPhoneNum = phoneNum;
				return true;
			} else {
				ToastUtils.showMessage(SohuIPCApplication.getInstance().getApplicationContext(), R.string.phone_number_error);
				return false;
			}
		}
	}

	@Override
	public void onSuccessPic(Bitmap bitmap) {
		if (popupWindow != null) {
			// Shows the captcha stretched to fill the image view and re-enables the timer text.
			popupWindow.getImageCodeView().setScaleType (ImageView.ScaleType.FIT_XY);
			popupWindow.getImageCodeView().setImageBitmap (bitmap);
			tvMsgCodeTimer.setEnabled (true);
		}
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onSuccessMsg(boolean isSendVoiceFormat) {
		LogUtils.d(TAG, "发送短信成功");
		// A successful send closes any captcha popup, clears the old code and focuses the code
		// field so the user can type the new one.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		etMsgCodeInput.setText("");
		if (isSendVoiceFormat) {
			ToastUtils.showToast (getContext().getApplicationContext(), R.string.phone_try_voice_succsss);
		}
		etMsgCodeInput.requestFocus();
		showKeyboard();
	}

	@Override
	public void onFailureMsg(int errorCode, String errorMsg, String picCode) {
		LogUtils.d(TAG, "发送短信失败：errorMsg = " + (errorMsg == null ? "" : errorMsg));
		// The countdown is reset first so the user can ask again at once, whatever the error.
		resetCountDownTimer ();
		etMsgCodeInput.setText("");
		if (errorCode == 40108) {
			// 需要图形验证码
			if (popupWindow == null || !popupWindow.isShowing()) {
				showPicCodeDialog();
			}
		} else if (errorCode == 40105) {
			// 图形验证码错误，重新获取
			if (popupWindow != null) {
				popupWindow.cleanInput();
			}
			sendPicCode();
			ToastUtils.showMessage(SohuIPCApplication.getInstance().getApplicationContext(), R.string.phone_login_pic_code_error);
		} else {
			// For every other error the popup is closed before the voice dialog or a toast
			// appears.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			if (errorCode == 40109) { // 短信接口需要改为语音接口
				buildSendVoiceMsgDialog(picCode);
			} else if (StringUtils.isNotEmpty(errorMsg)) {
				ToastUtils.showMessage(SohuIPCApplication.getInstance().getApplicationContext(), errorMsg);
			} else {
				// A captcha image is hidden only when no server message is available and the
				// generic failure toast is used.
				if (popupWindow != null) {
					ViewUtils.setVisibility (popupWindow.getImageCodeView(), View.GONE);
				}
				ToastUtils.showMessage(SohuIPCApplication.getInstance().getApplicationContext(), R.string.phone_login_msg_code_fail);
			}
		}
	}
	
	// 改为语音接口确认
	private void buildSendVoiceMsgDialog(final String picCode) {
		// Confirming the second button sends the same request again as a voice code, passing along
		// the picture code that came with the failure.
		DialogFactory.showVoiceVerifyDialog(getActivity(), new TwoButtonAdapter() {
            @Override
            public void onSecondBtnClick() {
                sendSmsCode(picCode, true);
            }
        }, true).show();
	}
	
	private void handleSohuUser(SohuUser sohuUser) {
		// The host activity must be a LoginActivity; the user object itself is not used here.
		LoginActivity loginActivity = (LoginActivity) getActivity();
		loginActivity.onLoginSuccessNext();
	}

	@Override
	public void onSuccessLogin(int statusCode, SohuUser sohuUser) {
		// sohuUser is only null-checked for the log line; the statistics call below reads it
		// directly.
		LogUtils.d(TAG, "登录成功, " + (sohuUser == null ? "sohuUser == null" : sohuUser.toString()));
		
		/**统计登录成功 事件*/
        UserActionStatUtil.sendUserCenterLog(1005
        		, sohuUser.getPassport()
        		, sohuUser.getTelephone()
        		, String.valueOf (sohuUser.getPassportId()));
        
		ToastUtils.showMessage(SohuIPCApplication.getInstance().getApplicationContext(), R.string.login_success);
		
		// After login, red-dot data is requested, and the RTP connection is opened only when it
		// has no stream URL yet.
		RedDotManager.getInstance().requestRedDotData();
		if (!RtpConnectionManager.getInstance().hasStreamUrl()) {
			RtpConnectionManager.getInstance().connect();
		}
		
		// toggleSoftInput flips the current keyboard state rather than forcing it open.
		showKeyboard();
		handleSohuUser(sohuUser);
	}

	@Override
	public void onFailureLogin(int statusCode, String toastStr) {
		LogUtils.d(TAG, "登录失败, toastStr = " + (toastStr == null ? "" : toastStr));
		// The server's text is preferred; a generic login-failed message is used when it is empty.
		if (StringUtils.isNotEmpty(toastStr)) {
			ToastUtils.showMessage(SohuIPCApplication.getInstance().getApplicationContext(), toastStr);
		} else {
			ToastUtils.showMessage(SohuIPCApplication.getInstance().getApplicationContext(), R.string.login_failed);
		}
		// Clearing the code lets the user type a new one, which triggers another login once four
		// characters are entered.
		etMsgCodeInput.setText("");
		closeInputMethod();
	}

	/**
	 * 验证短信验证码
	 */
	private boolean checkMsgCode() {
		String msgCode = getSmsCode();
		if (StringUtils.isEmpty(msgCode)) {
			ToastUtils.showMessage(getContext().getApplicationContext(), R.string.msg_code_empty);
			return false;
		}
		LogUtils.d(TAG, "----------msgCode = " + msgCode);
		return true;
	}
	
	/**
	 * 获取手机号码
	 * @return
	 */
	private String getPhoneNumber() {
		// Returns null for an empty field; otherwise the text is trimmed, so " 13812345678 "
		// yields the 11-digit number.
		String phoneNum = null;
		if (etPhoneInput != null) {
			String inputNum = etPhoneInput.getText().toString();
			if (!StringUtils.isEmpty(inputNum)) {
				phoneNum = inputNum.trim();
			}
		}
		return phoneNum;
	}
	
	/**
	 * 获取短信验证码
	 * @return
	 */
	private String getSmsCode() {
		// Like getPhoneNumber: null when the field is empty, else the trimmed text.
		String msgCode = null;
		if (etMsgCodeInput != null) {
			String inputCode = etMsgCodeInput.getText().toString();
			if (!StringUtils.isEmpty(inputCode)) {
				msgCode = inputCode.trim();
			}
		}
		return msgCode;
	}

	/**
	 * 电话号码输入监听
	 */
	private TextWatcher mETPhoneWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable edit) {
			String editStr = edit.toString ();
			// The clear button is shown whenever the field has any text.
			ViewUtils.setVisibility (rlPhoneClear, editStr.length () > 0 ? View.VISIBLE : View.GONE);
            if (isCounting) {
                return;
            }
            // The timer text turns orange only at exactly 11 characters, hinting that a code can
            // be requested; the full pattern check waits until a request is made.
            if (editStr.length() != 11) {
                tvMsgCodeTimer.setTextColor(getResources().getColor(R.color.c_999999));
            } else {
                tvMsgCodeTimer.setTextColor(getResources().getColor(R.color.c_ee9861));
            }
		}
	};

	/**
	 * 短信验证码监听
	 */
	private TextWatcher mETMsgCodeWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable edit) {
			String editStr = edit.toString();
			// Login starts automatically as soon as the code reaches four characters; longer or
			// shorter input does nothing.
			if (editStr.length() == 4 ) {
				clickVerifyLogin();
			}
		}
	};

	/**
	 * 关闭键盘
	 */
	public void closeInputMethod() {
		InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard from the window of the view that currently has focus.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private class CountDownHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each tick runs countDownTimer, which posts the next tick until the count reaches
			// zero.
			case DEFINE_MESSAGE_COUNT_TIME:
				countDownTimer();
				break;
			}
		}
	}

	/**
	 * Reports the back key as handled by returning true and every other key as not handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}
	
	private void clickProtocol(){
		String err_page_site = "https://m.portal.example//upload/clientapp/agreement.html";
        // Opens the agreement page in the app's web view screen, titled with the protocol string,
        // only if an intent was built.
        Intent notifIntent = ActivityIntents.webViewBasicIntent(getContext(), err_page_site, getString(R.string.sohu_protocol), 0, false);
        if (notifIntent != null) {
            startActivity(notifIntent);
        }
	}
	
	
	private void clickLinkMan(){
		// The contact link shows the login-failure dialog with no extra message.
		DialogFactory.showLoginFailureDialog(getActivity(), null, true);
	}
	
	/**
	 * Stores the listener first so the WebViewClient callbacks can report to it, then loads the
	 * HTML that UserTools builds under a fixed base URL so cookies set by the page belong to that
	 * origin.
	 */
	@Override
	public void onFetchLoginJv(String html, IBaseListener listener) {
		jvListener = listener;
		jvWebView.loadDataWithBaseURL("http://portal.example", UserTools.getInstance().getHtml(html), "text/html", "utf-8", null);
		LogUtils.d(TAG, "loadDataWithBaseURL ---");
	}
	
	private void initJvWebView(View view) {
		// Cookies must be accepted, or the page could not set the jv cookie that onPageFinished
		// reads back.
		CookieSyncManager.createInstance(getContext());
		CookieManager.getInstance().setAcceptCookie(true);
		rlJvWebView = (RelativeLayout) view.findViewById(R.id.rl_jv_webview);
		jvWebView = (WebView)view.findViewById(R.id.jv_webview);
		WebSettings webSettings = jvWebView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 开启JS支持
		jvWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				// Reads the jv cookie for the finished URL and reports code 200 with its value, or
				// -1 when it is blank.
				String jv = UserTools.getInstance().getCookieJv(url);
				LogUtils.d(TAG, "loadHtml : onPageFinished() , jv = " + jv);
				if (jvListener != null) {
					if (StringUtils.isNotBlank(jv)) {
						jvListener.onSuccess(200, jv);
					} else {
						jvListener.onFailure(-1, "Html Load cookie no jv!");
					}
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				LogUtils.d(TAG, "loadHtml : onReceivedError()");
		        super.onReceivedError(view, errorCode, description, failingUrl);
				// A load error reports -1 to the listener; onPageFinished may still report a
				// result for the same load afterwards.
				if (jvListener != null) {
					jvListener.onFailure(-1, "Html Load Error!");
				}
		    }
		});
	}
	
	/**
	 * Clears the container, pauses and destroys the WebView and drops the listener; any exception
	 * is logged so onDestroy still reaches super.onDestroy.
	 */
	private void destroyWebView() {
		try {
			if (rlJvWebView != null) {
				rlJvWebView.removeAllViews();
			}
			if (jvWebView != null) {
				pauseWebView();
				jvWebView.removeAllViews();
				jvWebView.destroy();
				jvWebView = null;
			}
			if (jvListener != null) {
				jvListener = null;
			}
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}

	/**
	 * WebView.onPause exists only from API 11, so it is skipped on older devices.
	 */
	@TargetApi(11)
	private void pauseWebView() {
		if (null != jvWebView && android.os.Build.VERSION.SDK_INT >= 11) {
			jvWebView.onPause();
		}
	}
	
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) SohuIPCApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
