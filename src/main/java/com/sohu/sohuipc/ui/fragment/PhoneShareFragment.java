/*
 * Collects a phone number, either typed or picked from the contacts, and sends a share request for
 * the device sn with the permission value given in the arguments. The contacts button runs a
 * READ_CONTACTS check: below API 21 it probes the contacts directly, otherwise it uses a
 * permission flow with a dispatcher and a stored preference flag. The picked contact comes back
 * through onActivityResult and is reduced to digits in the input. Submitting is wired to the right
 * text of the host ShareAddActivity's title bar, gated by checkCellPhone. A successful request
 * finishes the host with a result code.
 */
package com.sohu.sohuipc.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ShareCodeModel;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.activity.ShareAddActivity;
import com.sohu.sohuipc.ui.callback.ShareCodeView;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.presenter.ShareCodePresenter;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.SettingInputItemView;
import com.sohu.sohuipc.ui.view.TitleBar;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Phone share
 */

public class PhoneShareFragment extends BaseFragment implements ShareCodeView {

    private final static String TAG = "PhoneShareFragment";

    private static final int REQUEST_CODE_APP_SETTING = 100;//跳转设置界面获取权限的请求码

    private static final int REQUEST_CONTACT = 10086;//调用通讯录请求码

    // 输入控件
    private SettingInputItemView inputItemView;

    // modle and presenter
    private ShareCodePresenter mPresenter;

    // title
    private TitleBar mTitleBar;

    /**
     * Both come from the arguments and go unchanged into every share request; permission stays 0
     * when only sn is given.
     */
    private String sn;
    private int permission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments under "string_list": the first entry is sn, and an optional second entry is
        // parsed as an int. A non-numeric second entry makes parseInt throw here.
        Bundle bundle = getArguments();
        if (bundle != null) {
            List<String> listString = (List<String>) bundle.getStringArrayList("string_list");
            if (CollectionUtils.isNotEmpty(listString)) {
                sn = listString.get(0);
                if (listString.size() > 1) {
                    permission = Integer.parseInt(listString.get(1));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_share_address, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        inputItemView = (SettingInputItemView) view.findViewById(R.id.view_address);
        inputItemView.setRightTvListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 21 the check reads the first contact's _ID. Success opens the picker.
                // Any exception, such as a null cursor or an empty result (reading at position -1
                // throws), opens the settings dialog instead.
                if (Build.VERSION.SDK_INT < 21) {
                    // 低版本无运行时权限，通过试读通讯录判断是否有权限
                    Cursor cursor = null;
                    try {
                        cursor = getActivity().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null, null);
                        cursor.moveToFirst();
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        startContact();
                    } catch (Exception e) {
                        showNeverAskDialog();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    // On API 21 and above the runtime permission flow decides whether the picker
                    // opens.
                    checkReadContactsPermission();
                }
            }
        });
        inputItemView.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        initData();
        initListener();
        showKeyboard();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onReset() {

    }

    private void initData() {
        mPresenter = new ShareCodePresenter(this);
    }

    private void initListener() {
        if (getActivity() instanceof ShareAddActivity) {
            mTitleBar = ((ShareAddActivity) getActivity()).getTitleBar();
            if (mTitleBar != null) {
                mTitleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkCellPhone()) {
                            // Sends mode 0 with the typed number and an empty fourth argument; the
                            // QR screen sends mode 2 with no number.
                            mPresenter.requestShareCode(sn, 0, inputItemView.getTv_input().getText().toString(), "", permission);
                        }
                    }
                });
            }
        }
        inputItemView.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * 跳转到联系人界面
     */
    private void startContact() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        // The picked contact's URI returns through onActivityResult under REQUEST_CONTACT.
        startActivityForResult(intent, REQUEST_CONTACT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact-pick result is handled; a return from the app settings screen
        // (REQUEST_CODE_APP_SETTING) does nothing here.
        if (requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK && data != null) {
            String number = getPhoneContacts(data.getData());
            if (StringUtils.isNotEmpty(number)) {
                // Keeps digits only. For example "138 0013-8000" becomes "13800138000", while "+86
                // 138..." keeps the 86 and later fails the 11-digit check.
                String formatNumber = number.replaceAll("[^0-9]", "");
                inputItemView.setEditText(formatNumber);
            }
        }
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    private String getPhoneContacts(Uri uri) {
        // Returns null when the contact query yields no cursor or no rows, "" when the contact has
        // no phone rows or a read throws, and otherwise the first phone number.
        String phoneNumber = null;
        ContentResolver resolver = getActivity().getContentResolver();

        // 取得电话本中开始一项的光标
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            Cursor phone = null;
            try {
                // 取得联系人ID
                cursor.moveToFirst();
                // The picked URI points at a contact row; its _ID selects that contact's rows in
                // the phone table.
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                // 取得电话号码(可能存在多个号码)
                phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
                if (phone != null && phone.getCount() > 0) {
                    phone.moveToFirst();
                    // "data1" is the column that Phone.NUMBER names; when a contact has several
                    // numbers, only the first row is used.
                    phoneNumber = phone.getString(phone.getColumnIndex("data1"));
                } else {
                    phoneNumber = "";
                }
                return phoneNumber;
            } catch (Exception e) {
                LogUtils.e(e);
                return "";
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (phone != null) {
                    phone.close();
                }
            }
        }
        return null;
    }


    /**
     * 请求读取联系人
     */
    public void checkReadContactsPermission() {
        // The preference set through setVibrateEnabled records that a request has been made. When
        // the permission is neither granted nor due a rationale, this flag separates "never asked"
        // (request now) from "denied with never ask again" (send the user to settings).
        if (PermissionUtils.hasSelfPermissions((Context) getActivity(),
                Manifest.permission.READ_CONTACTS)) {
            SystemPreferenceTools.setVibrateEnabled(getActivity(), true);
            PhoneSharePermissionsPermissionsDispatcher.requestContactsPermission(this);
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_CONTACTS)) {
            LogUtils.d(TAG, "checkReadContactsPermission() called with: shouldShowRequestPermissionRationale");
            SystemPreferenceTools.setVibrateEnabled(getActivity(), true);
            PhoneSharePermissionsPermissionsDispatcher.requestContactsPermission(this);
        } else {
            //申请读取联系人权限
            boolean hasChecked = SystemPreferenceTools.isVibrateEnabled(getActivity());
            LogUtils.d(TAG, "checkReadContactsPermission() called with: hasChecked = " + hasChecked);
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after "never ask again", so the stored flag is what tells these two cases apart.
            if (!hasChecked) {
                SystemPreferenceTools.setVibrateEnabled(getActivity(), true);
                PhoneSharePermissionsPermissionsDispatcher.requestContactsPermission(this);
            } else {
                //权限被拒绝，用户点击拒绝的时候勾选了"不再询问"
                showNeverAskDialog();
            }
        }
    }

    private void showNeverAskDialog(){
        // The first button only closes the dialog; the second opens this app's system settings
        // page so the permission can be granted there.
        DialogFactory.showAuthorityDialog(getActivity(), getString(R.string.permission_read_contacts), new TwoButtonListener() {
            @Override
            public void onFirstBtnClick() {

            }

            @Override
            public void onSecondBtnClick() {
                Intent intent = ActivityIntents.appDetailsSettingsIntent(PhoneShareFragment.this.getContext());
                startActivityForResult(intent,REQUEST_CODE_APP_SETTING);
            }
        }, true).show();
    }

    /**
     * Checks the grant again so the picker opens only while READ_CONTACTS is actually held.
     */
    protected void callReadContactsMethod() {
        if (PermissionUtils.hasSelfPermissions((Context) getActivity(),
                Manifest.permission.READ_CONTACTS)) {
            LogUtils.d(TAG, "callReadContactsMethod() called with: hasSelfPermissions");
            startContact();
        }
    }

    /**
     * Continues the pending request at once, with no explanation shown to the user.
     */
    void showRationale(final PermissionRequest request) {
        LogUtils.p(TAG, "showRationale() called with: request = [" + request + "]");
        request.proceed();
    }

    void showDenied() {
        LogUtils.d(TAG, "showDenied() called with: ");
    }

    void showNeverAsk() {
        LogUtils.d(TAG, "showNeverAsk() called with: ");
        ToastUtils.showLongToast(getContext().getApplicationContext(),R.string.permission_never_ask);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on so the dispatcher sees the outcome of requestContactsPermission.
        PhoneSharePermissionsPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void getCodeSuccess(ShareCodeModel model) {
        toast(R.string.share_success);
        if (getActivity() != null) {
            // Gives the caller the fixed result code 57824 before closing the host.
            getActivity().setResult(57824);
            getActivity().finish();
        }
    }

    @Override
    public void getCodeFailure(int errorCode) {
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void toast(String text) {
        // Toasts are skipped once the fragment is detached.
        if (getActivity() != null)
            ToastUtils.showToast(getActivity(), text);
    }

    @Override
    public void toast(int resId) {
        if (getActivity() != null)
            ToastUtils.showToast(getActivity(), getString(resId));
    }

    private void showKeyboard() {
        // The keyboard is requested 500 ms later on the timer's own thread. Cancelling first ends
        // that thread after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) SohuIPCApplication.getInstance().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputItemView.getEditText(), 0);
            }
        }, 500);
    }

    /**
     * 检查输入的是否为手机号码
     */
    private boolean checkCellPhone() {
        // Checks run in order: empty input, then a length other than 11, then the prefix pattern.
        // For example, "1380013800" fails on length and "14800138000" fails the pattern, while
        // "13800138000" passes.
        String codeStr = inputItemView.getTv_input().getText().toString();
        if (StringUtils.isEmpty(codeStr)) {
            toast(R.string.phone_number_empty);
            return false;
        }
        // The pattern also demands exactly 11 digits; this check just fails earlier with the same
        // message.
        if (codeStr.length() != 11) {
            toast(R.string.share_phone_number_error);
            return false;
        }
        // Accepts 11 digits that start with 13, 15, 17 or 18 and contain nothing else.
        String mobile = "^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(mobile);
        Matcher m = p.matcher(codeStr);
        if (!m.matches()) {
            toast(R.string.share_phone_number_error);
            return false;
        }
        return true;
    }
}
