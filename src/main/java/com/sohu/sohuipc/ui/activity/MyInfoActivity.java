/*
 * Shows the signed-in user's avatar, nickname and masked phone number, and lets the user change
 * the avatar, open the nickname and account screens, or log out. Changing the avatar runs through
 * AvatarUploader: camera or gallery, then crop, then save and upload, with each step returned here
 * through onActivityResult. The camera path first checks the CAMERA permission and, after a
 * lasting denial, offers the app settings page. AvatarUploader and the logout call report back
 * through updateStart/updateFinish and the OnLogoutListener methods, which toggle a loading
 * overlay. A UserLoginManager listener redraws the user fields whenever the user is updated.
 */
package com.sohu.sohuipc.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.user.UserLoginManager;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.H5Utils;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.callback.TwoButtonAdapter;
import com.sohu.sohuipc.ui.presenter.AvatarUploader;
import com.sohu.sohuipc.ui.view.BottomPopupWindow;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.MyCenterItemView;
import com.sohu.sohuipc.ui.view.NewRotateImageView;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.interfaces.OnLogoutListener;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class MyInfoActivity extends BaseActivity implements
		View.OnClickListener, AvatarUploader.UpdateListener, OnLogoutListener {
	private static final String TAG = MyInfoActivity.class.getSimpleName();

	// 拍照获取图片
	public static final int REQUEST_CAMERA = 31;
	//选择图库图片
	public static final int REQUEST_GALLERY = 30;
	//裁剪图片
	public static final int REQUEST_RESIZE = 32;

	//跳转至设置界面
	private static final int REQUEST_CODE_APP_SETTING = 33;

	/**
	 * Kept so the anonymous dialog listeners can use the activity as their Context.
	 */
	private Context mContext;

	/**
	 * Created only when a user is logged in, and set back to null in onDestroy, so any path that
	 * uses it depends on onCreate having taken the logged-in branch.
	 */
	private AvatarUploader mPresenter;
	private TitleBar mTitleBar;
	private RelativeLayout rlIcon;
	private SimpleDraweeView ivIcon;
	private MyCenterItemView vwNick, vwAccount;
	private TextView tvLogout;

	/**
	 * Full-screen loading overlay shown while an avatar upload or a logout is running.
	 */
	private View vwLoading;
	private NewRotateImageView mProgress;

	private PopupWindow popupWindow;

	public static Intent buildIntent(Context context) {
		return new Intent(context, MyInfoActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		mContext = this;

		// When nobody is logged in, only a toast is shown: no views are bound, no presenter is
		// created and no listeners are registered.
		if (!SohuUserManager.getInstance().isLogin()) {
			ToastUtils.show(SohuIPCApplication.getInstance().getApplicationContext(),
					R.string.please_login);
		} else {
			mPresenter = new AvatarUploader(this);
			mPresenter.setIMyInfoListener(this);

			initView();
			updateUserView();
			initListener();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the login state each time the screen comes to the front, so a changed user
		// reaches the update listener.
		UserLoginManager.getInstance().refreshLogin();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the user listener and detaches the presenter's callback, so late upload
		// callbacks do not reach a destroyed activity.
		UserLoginManager.getInstance().removeOnUpdateUserListener(
				mUpdateUserListener);
		if (mPresenter != null) {
			mPresenter.setIMyInfoListener(null);
			mPresenter = null;
		}
		super.onDestroy();
	}

	// 检查相机权限；已请求过且被拒绝时引导用户去应用设置页
	public void checkCameraPermission() {
		boolean hasCameraPermissions = PermissionUtils.hasSelfPermissions(this,
				new String[]{Manifest.permission.CAMERA});
		if (!hasCameraPermissions) {
			// Not granted, but the system says a rationale may be shown, so the user has denied
			// once: the preference flag is set and the request is made again.
			if (PermissionUtils
					.shouldShowRequestPermissionRationale(this,
							new String[]{Manifest.permission.CAMERA})) {
				LogUtils.d(TAG, "checkCameraPermission() called with: shouldShowRequestPermissionRationale");
				SystemPreferenceTools.setNotifyEnabled(this, true);
				MyInfoCameraPermissions.requestCameraPermission(this);
			} else {
				boolean hasChecked = SystemPreferenceTools
						.isNotifyEnabled(MyInfoActivity.this);
				LogUtils.d(TAG, "checkCameraPermission() called with: hasChecked = " + hasChecked);
				// The preference flag marks that a request was already made. When it is false this
				// is a first request. When it is true and no rationale is offered, the denial is
				// treated as permanent and the user is sent to the app settings page instead.
				if (!hasChecked) {
					SystemPreferenceTools.setNotifyEnabled(this, true);
					MyInfoCameraPermissions.requestCameraPermission(this);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage(R.string.permission_camera)
							.setPositiveButton(R.string.ensure,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											Intent intent = ActivityIntents
													.appDetailsSettingsIntent(mContext);
											startActivityForResult(
													intent,
													REQUEST_CODE_APP_SETTING);
										}
									})
							.setNegativeButton(R.string.cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											dialog.dismiss();
										}
									});
					builder.show();
				}
			}
		} else {
			// Already granted: the request still goes through MyInfoCameraPermissions, so the
			// camera opens on the same path as after a fresh grant.
			SystemPreferenceTools.setNotifyEnabled(this, true);
			MyInfoCameraPermissions.requestCameraPermission(this);
		}
	}

	/**
	 * Checks the permission again before opening the camera and skips the call when the presenter
	 * has already been cleared.
	 */
	protected void callCameraMethod() {
		boolean hasSelfPermissions = PermissionUtils.hasSelfPermissions(this,
				new String[]{Manifest.permission.CAMERA});
		if (hasSelfPermissions) {
			LogUtils.d(TAG, "callCameraMethod() called with: hasSelfPermissions");
			if (mPresenter != null) {
				mPresenter.openCamera();
			}
		}
	}

	/**
	 * Continues the pending request straight away instead of showing an explanation first.
	 */
	void showRationale(PermissionRequest request) {
		LogUtils.p(TAG, "showRationale() called with: request = [" + request + "]");
		request.proceed();
	}

	void showDenied() {
		LogUtils.d(TAG, "showDenied() called with: ");
	}

	void showNeverAsk() {
		LogUtils.d(TAG, "showNeverAsk() called with: ");
		ToastUtils.show(this,
				R.string.permission_never_ask);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the grant results to MyInfoCameraPermissions, which decides which of the
		// callbacks above to run.
		MyInfoCameraPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * Redraws the user fields on any user update, whatever the update type.
	 */
	private UserLoginManager.OnUpdateUserListener mUpdateUserListener = new UserLoginManager.OnUpdateUserListener() {
		@Override
		public void onUserUpdated(SohuUser sohuUser,
				UserLoginManager.UpdateType type) {
			updateUserView();
		}
	};

	private void updateUserView() {
		SohuUser user = SohuUserManager.getInstance().getUser();
		if (user != null) {
			// Locks the shared user object so the picture, nickname and phone are read as one
			// consistent set.
			synchronized (user) {
				String iconUrl = user.getHeadPic();
				if (StringUtils.isNotBlank(iconUrl)) {
					ImageRequestManager.getInstance().startImageRequest(ivIcon,
							iconUrl);
				}

				// A blank nickname leaves the text that is already shown in place.
				if (StringUtils.isNotBlank(user.getNickname())) {
					vwNick.setTvRightText(user.getNickname());
				}

				String account = user.getTelephone();
				if (StringUtils.isNotBlank(account)) {
					// Spaces are removed first, so a number such as "138 1234 5678" still counts
					// as 11 characters.
					account = account.replaceAll(" ", "");
					// 11位手机号时隐藏中间六位
					if (account.length() == 11) {
						// Example: "13812345678" has substring(3, 9) equal to "123456", so the
						// label becomes "138******78". Any other length shows an empty label.
						account = account.replace(account.substring(3, 9),
								"******");
						vwAccount.setTvRightText(account);
					} else {
						vwAccount.setTvRightText("");
					}
				} else {
					vwAccount.setTvRightText("");
				}
			}
		}
	}

	@Override
	protected void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mTitleBar.setCenterTitleInfo(0, this, R.string.my_info, 0);
		rlIcon = (RelativeLayout) findViewById(R.id.rl_icon);
		ivIcon = (SimpleDraweeView) findViewById(R.id.iv_icon);
		vwNick = (MyCenterItemView) findViewById(R.id.vw_nickname);
		vwAccount = (MyCenterItemView) findViewById(R.id.vw_account);
		tvLogout = (TextView) findViewById(R.id.tv_logout);

		mProgress = (NewRotateImageView) findViewById(R.id.pb_loading);
		vwLoading = findViewById(R.id.ic_loading);
		// A clickable overlay consumes touches, so the controls under it cannot be pressed while
		// it is visible.
		vwLoading.setClickable(true);
	}

	@Override
	protected void initListener() {
		rlIcon.setOnClickListener(this);
		vwNick.setOnClickListener(this);
		vwAccount.setOnClickListener(this);
		tvLogout.setOnClickListener(this);

		// Registered only here, on the logged-in path, and removed in onDestroy.
		UserLoginManager.getInstance()
				.addOnUpdateUserListener(mUpdateUserListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera result: the photo is at the URI the presenter chose earlier. Gallery result: the
		// picked URI comes back in the Intent. Both go to cropping, and a successful crop
		// (REQUEST_RESIZE) triggers saveAndUpload.
		switch (requestCode) {
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				Uri uri = mPresenter.getOriginUri();
				mPresenter.cropImage(uri);
			}
			break;
		case REQUEST_GALLERY:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri uri = data.getData();
					mPresenter.cropImage(uri);
				} else {
					// A gallery result without data returns early, so super.onActivityResult is
					// not called for it.
					return;
				}
			}
			break;
		case REQUEST_RESIZE:
			if (resultCode == RESULT_OK) {
				mPresenter.saveAndUpload();
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			// The title bar was given this activity as its listener in initView, so its back
			// button arrives here.
			case R.id.titlebar_leftbutton:
				finish();
				break;
			case R.id.rl_icon:
				showUserIconDialog();
				break;
			case R.id.vw_nickname:
				startActivity(MyNicknameEditActivity.buildIntent(getContext()));
				break;
			case R.id.vw_account:
				// The account page is a web page, so it is opened only when the device is online.
				if (!NetworkUtils.isOnline(this)) {
					ToastUtils.show(this,
							R.string.netConnectError);
				} else {
					startActivity(ActivityIntents.webViewBasicIntent(
							getContext(), H5Utils.getPassportCenterUrl(),
							getString(R.string.sohu_account_pass), 0, false));
				}
				break;
			case R.id.tv_logout:
				clickLogout();
				break;
			default:
				break;
			}
		}
	}

	private void showUserIconDialog() {
		// The option texts go to BottomPopupWindow in this order; the first and third entries
		// match the ll_one and ll_two rows handled below.
		String[] texts = new String[] { getString(R.string.photograph), "",
				getString(R.string.choose_from_gallery), "",
				getString(R.string.cancel) };

		popupWindow = new BottomPopupWindow(this, texts, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.ll_one) {
					checkCameraPermission();
				} else if (v.getId() == R.id.ll_two) {
					mPresenter.openGallery();
				}
				// Every tap dismisses the popup, including the cancel row, which has no other
				// action.
				popupWindow.dismiss();
			}
		});

		popupWindow.showAtLocation((View) findViewById(R.id.ll_container_my_info),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void clickLogout() {
		// Only the second button confirms. It shows the overlay before logout starts, and the
		// result comes back through onLogoutSuccess or onLogoutFailed, because this activity is
		// passed as the listener.
		DialogFactory.showLogoutDialog(this, new TwoButtonAdapter() {
			@Override
			public void onSecondBtnClick() {
				super.onSecondBtnClick();
				updateStart();
				UserLoginManager.getInstance().logout(MyInfoActivity.this);
			}
		}, true).show();
	}

	@Override
	public void onLogoutSuccess() {
		LogUtils.d(TAG, "退出成功");
		updateFinish();
		onUserLogout();
	}

	@Override
	public void onLogoutFailed(String error) {
		// Does nothing if the activity is already closing, so no overlay change or toast reaches a
		// finishing screen.
		if (!isFinishing()) {
			updateFinish();

			// A null error becomes "", which then falls through to the generic failure message.
			error = null == error ? "" : error;
			LogUtils.d(TAG, "退出失败, error = " + error);
			if (StringUtils.isNotBlank(error)) {
				ToastUtils.show(SohuIPCApplication.getInstance().getApplicationContext(),
						error);
			} else {
				ToastUtils.show(SohuIPCApplication.getInstance().getApplicationContext(),
						R.string.account_logout_failed);
			}
		}
	}

	@Override
	public void onLogoutUserExpired(String errorStr) {
		onUserExpried(errorStr);
	}

	public void updateUserNickname(String nickname) {
		vwNick.setTvRightText(nickname);
	}

	public void updateUserIcon(Bitmap icon) {
		ivIcon.setImageBitmap(icon);
	}

	@Override
	public void updateStart() {
		// Shown together with the rotating progress image; updateFinish reverses both.
		ViewUtils.setVisibility(vwLoading,
				View.VISIBLE);
		mProgress.startRotate();
	}

	@Override
	public void updateFinish() {
		ViewUtils.setVisibility(vwLoading,
				View.GONE);
		mProgress.stopRotate();
	}
}
