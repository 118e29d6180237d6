/*
 * Collects the Wi‑Fi network name and password on one screen and packs them, with the signed-in
 * user's details, into a newline-separated payload for the next setup screen. onCreate runs
 * parseIntent, initView, initListener and initData in that order, and initData opens a Wi‑Fi list
 * straight away. The chosen SSID comes back in onActivityResult. There it fills the name field,
 * clears the password and looks up a cached password on a pool thread. The next button works only
 * while the name is non-empty. Pressing it builds the payload with assembleData, and the timeStamp
 * field is passed along with it.
 */
package com.sohu.sohuipc.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.SerializeUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ThreadPoolUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.wifi.Result;
import com.sohu.sohuipc.model.IpcConnectWifiModel;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.LocationUtils;
import com.sohu.sohuipc.system.StringCodec;
import com.sohu.sohuipc.system.SystemPreferenceTools;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.PermissionRequest;

public class WifiConnectActivity extends BaseSettingActivity implements View.OnClickListener {

    private static final String TAG                = "WifiConnectActivity";
    /**
     * Shuffled with StringCodec.shuffleChars and placed as the first line of the payload built in
     * assembleData.
     */
    private static final String IPC_VERSION        = "12";
    private static final int    REQUEST_CODE_APP_SETTING = 100;

    private Button              mBtnNext;
    private EditText            mtvName;
    private EditText            mEtPassword;
    private CheckBox            mIconHide;
    private View                mWifiTip;
    private View                mLighterTip;
    private View                mTvInput;
    private View                ivAccess;

    /**
     * Set by assembleData to the current epoch milliseconds each time a payload is built. onClick
     * passes it next to that payload, so the value sent separately matches the one inside the
     * payload and its checksum.
     */
    private String              timeStamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        initView();
        // initListener must attach the name row's click listener before initData simulates a tap
        // on it, or that tap would do nothing.
        initListener();
        initData();
    }

    @Override
    protected void parseIntent() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wifi_connect);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, 0, 0);

        mtvName = (EditText) findViewById(R.id.tv_wifi);
        mTvInput = findViewById(R.id.view_wifi_name);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        // The password starts out shown as plain text; the checkbox listener switches between this
        // and masked input.
        mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mIconHide = (CheckBox) findViewById(R.id.icon_hide);
        mWifiTip = findViewById(R.id.tv_wifi_help);
        mLighterTip = findViewById(R.id.tv_connect_tip2);
        mBtnNext = (Button) findViewById(R.id.btn_next_step);
        ivAccess = findViewById(R.id.iv_wifi);
        // The next button starts disabled. It is enabled by setInputStatus once the name field has
        // text, or by a Wi‑Fi selection result.
        setNextAvailable(false);
    }

    @Override
    protected void initData() {
        setNextAvailable(false);
        if (mTvInput != null) {
            // Simulates a tap on the name row, so the Wi‑Fi list opens as soon as the screen
            // appears, through onClick and checkLocationPermission.
            mTvInput.performClick();
        }
    }

    @Override
    protected void initListener() {
        mTvInput.setOnClickListener(this);
        mWifiTip.setOnClickListener(this);
        mLighterTip.setOnClickListener(this);
        mIconHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked means visible: HideReturnsTransformationMethod shows the characters and
                // PasswordTransformationMethod masks them.
                if (b) {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                } else {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the text.
                mEtPassword.setSelection(mEtPassword.length());

            }
        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mtvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change to the name field, including the setText from a Wi‑Fi
                // selection, so the next button stays enabled only while the name is non-empty.
                setInputStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivAccess.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reached only while the button is enabled, because setNextAvailable(false) removes
            // this activity as its click listener.
            case R.id.btn_next_step:
                // assembleData refreshes timeStamp, so it must run before timeStamp is read below.
                // A null result (empty name, or no signed-in user with a nonzero passport id)
                // starts nothing.
                String data = assembleData();
                if (StringUtils.isNotEmpty(data)) {
                    startActivity(ActivityIntents.connectTutorIntent(this, data, timeStamp));
                }
                break;
            case R.id.iv_wifi:
                checkLocationPermission();
                break;
            case R.id.tv_connect_tip2:
                startActivity(ActivityIntents.webViewBasicIntent(this,
                        "https://help.example/upload/touch/feedback/detail.html?id=6720&parentId=6580&plat=6",
                        "", 0, false));
                break;
            case R.id.tv_wifi_help:
                startActivity(ActivityIntents.webViewBasicIntent(this,
                        "https://help.example/upload/touch/feedback/detail.html?id=9460&parentId=6580&plat=6",
                        "", 0, false));
                break;
            // Tapping the name row and tapping the Wi‑Fi icon both open the same Wi‑Fi list.
            case R.id.view_wifi_name:
                checkLocationPermission();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 789 is the request code checkLocationPermission uses to open the Wi‑Fi list, and 790 is
        // the result code that comes back with a selection; any other pair, including a cancel, is
        // ignored.
        if (requestCode == 789
                && resultCode == 790) {
            if (data != null) {
                Result result = data.getParcelableExtra("wifi_selected");
                if (mtvName != null && result != null) {
                    // Any selection enables the next button, even when the SSID equals the one
                    // already shown.
                    setNextAvailable(true);
                    // Picking the same network again keeps the typed password. For example, with
                    // "Home" shown, picking "Office" replaces the name, clears the password and
                    // searches the cache for "Office".
                    if (!mtvName.getText().toString().equals(result.getSSID())) {
                        mtvName.setText(result.getSSID());
                        mtvName.setSelection(mtvName.length());
                        clearPassword();
                        savedWifiMatch(result.getSSID());
                    }
                }
            }
        }
    }

    /**
     * Returns null unless the name field is non-empty and a user with a nonzero passport id is
     * signed in. Otherwise it returns newline-separated lines: shuffled IPC_VERSION, shuffled
     * checksum, shuffled telephone and shuffled time-zone name, then the plain timestamp, the
     * plain SSID and, if non-empty, the plain password.
     */
    private String assembleData() {
        String ssid = mtvName.getText().toString();
        String shuffledPassportId = null;
        String shuffledTimeCode = null;
        if (!StringUtils.isEmpty(ssid)) {
            SohuUser sohuUser = SohuUserManager.getInstance().getUser();
            if (sohuUser != null && sohuUser.getPassportId() != 0) {
                // The value taken here is the user's telephone, not the passport id checked above;
                // it feeds both the checksum and the shuffled payload line.
                String passportId = sohuUser.getTelephone();
                LogUtils.d(TAG, "passportid origin is " + passportId);
                shuffledPassportId = StringCodec.shuffleChars(passportId);
                LogUtils.d(TAG, "passportid after is " + shuffledPassportId);
                // Short standard-time display name of the default zone in English. The first
                // argument is false, so daylight saving is not reflected.
                String timeCode = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
                LogUtils.d(TAG, "timeCode origin is " + timeCode);
                shuffledTimeCode = StringCodec.shuffleChars(timeCode);
                LogUtils.d(TAG, "timeCode after is " + shuffledTimeCode);
                long l = System.currentTimeMillis();
                timeStamp = l + "";
                LogUtils.d(TAG, "timestamp origin is " + l);
                LogUtils.d(TAG, "ssid before is " + ssid);
                String password = mEtPassword.getText().toString();

                StringBuilder crc32String = new StringBuilder();
                // The checksum covers the unshuffled values in this order, with a leading newline,
                // so reordering fields or changing separators changes the crc16Hex result.
                crc32String.append("\n").append(passportId).append("\n")
                        .append(timeCode).append("\n").append(timeStamp).append("\n").append(ssid);
                // An empty password adds neither a separator nor a line, here or in the payload.
                // For example, SSID "Home" with no password gives checksum input
                // "\n<tel>\n<zone>\n<ms>\nHome" and a six-line payload ending "<ms>\nHome".
                if (StringUtils.isNotEmpty(password)) {
                    crc32String.append("\n").append(password);
                }
                String result = StringCodec.crc16Hex(crc32String.toString());
                String shuffledCrc32 = StringCodec.shuffleChars(result);

                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(StringCodec.shuffleChars(IPC_VERSION)).append("\n").append(shuffledCrc32).append("\n")
                        .append(shuffledPassportId).append("\n").append(shuffledTimeCode)
                        .append("\n").append(timeStamp).append("\n").append(ssid);
                if (StringUtils.isNotEmpty(password)) {
                    stringBuffer.append("\n").append(password);
                }
                return stringBuffer.toString();
            }
        }
        return null;
    }

    private void clearPassword() {
        if (mEtPassword != null) {
            mEtPassword.setText("");
            // Resets the cursor to the start of the now-empty field.
            mEtPassword.setSelection(0);
        }
    }

    /**
     * Opens the Wi‑Fi list for a result under request code 789, the code onActivityResult matches;
     * the selection comes back there.
     */
    public void checkLocationPermission() {
        startActivityForResult(ActivityIntents.wifiListIntent(this),
                789);
    }

    private void showNeverAskDialog() {
        DialogFactory.showAuthorityDialog(this, getResources().getString(
                R.string.permission_storage), new TwoButtonListener() {
            @Override
            public void onFirstBtnClick() {
            }

            @Override
            public void onSecondBtnClick() {
                Intent intent = ActivityIntents.appDetailsSettingsIntent(WifiConnectActivity.this);
                startActivityForResult(intent, REQUEST_CODE_APP_SETTING);
            }
        }, true).show();
    }

    protected void callLocationMethod() {
        if (PermissionUtils.hasSelfPermissions((Context) this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE})) {
            LogUtils.d(TAG, "callLocationMethod() called with: hasSelfPermissions");
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                if (!LocationUtils.isLocationEnabled(this)) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent,0);
                } else {
                    startActivityForResult(ActivityIntents.wifiListIntent(this),
                            789);
                }
            } else {
                startActivityForResult(ActivityIntents.wifiListIntent(this),
                        789);
            }
        }
    }

    /**
     * Continues the permission request at once, without showing any explanation to the user.
     */
    void showRationale(PermissionRequest request) {
        LogUtils.p(TAG, "showRationale() called with: request = [" + request + "]");
        request.proceed();
    }

    void showDenied() {
        LogUtils.d(TAG, "showDenied() called with: ");

    }

    /**
     * Only informs the user with a toast; no settings screen is opened from here.
     */
    void showNeverAsk() {
        LogUtils.d(TAG, "showNeverAsk() called with: ");
        ToastUtils.showToast(this, R.string.permission_never_ask);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the request code and grant results to WifiConnectActivityPermissionsDispatcher;
        // the permissions array is not passed on.
        WifiConnectActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
                grantResults);
    }

    /**
     * Enabling and disabling also attach or remove this activity as the click listener, so a
     * disabled button never reaches onClick; text colour and background change with it.
     */
    private void setNextAvailable(boolean enable) {
        if (enable) {
            mBtnNext.setClickable(true);
            mBtnNext.setOnClickListener(this);
            mBtnNext.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_white_textcolor));
            mBtnNext.setBackground(ContextCompat.getDrawable(this,
                    R.drawable.bg_button_nextstep_availble));
        } else {
            mBtnNext.setClickable(false);
            mBtnNext.setOnClickListener(null);
            mBtnNext.setTextColor(getResources().getColor(R.color.c_999999));
            mBtnNext.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_button_nextstep_unavailble));
        }
    }

    private void setInputStatus() {
        if (StringUtils.isEmpty(mtvName.getText().toString())) {
            setNextAvailable(false);
        } else {
            setNextAvailable(true);
        }
    }

    /**
     * Fills in a cached password and shows it as plain text. Checking the box keeps it in step
     * with that state, and if the box was unchecked its listener also moves the cursor to the end.
     */
    private void putPassword(String value) {
        mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mEtPassword.setText(value);
        mIconHide.setChecked(true);
    }

    private String makeEngyptString(String passportid, String mTvTimeZone, String timeSoap, String timeCode,
                                    String password) {
        String crcString = "\n" + passportid + "\n" + mTvTimeZone + "\n" + timeSoap + "\n" + timeCode + "\n" + password;
        String crc32 = StringCodec.crc16Hex(crcString);
        StringBuilder sb = new StringBuilder();
        String version = StringCodec.xorByteHex(18);
        String shuffledCrc32 = StringCodec.xorDecode(crc32);
        String shuffledPassportId = StringCodec.xorEncode(passportid);
        String timezone = StringCodec.xorEncode(mTvTimeZone);
        String timestamp = StringCodec.xorEncode(timeSoap);
        String shuffledTimeCode = StringCodec.xorEncode(timeCode);
        String shuffledPassword = StringCodec.xorEncode(password);
        String seperator = StringCodec.xorByteHex(10);

        sb.append(version).append(seperator).append(shuffledCrc32).append(seperator)
                .append(shuffledPassportId).append(seperator).append(timezone)
                .append(seperator).append(timestamp)
                .append(seperator).append(shuffledTimeCode)
                .append(seperator).append(shuffledPassword);
        return sb.toString();
    }


    /**
     * Does nothing when the cached string from SystemPreferenceTools.getCachedTitle is empty.
     * Deserialisation and matching run on a pool thread. The first model whose wifi name equals
     * ssid exactly has its password posted to the UI thread, since views are changed only there.
     */
    private void savedWifiMatch(final String ssid) {
        final String jsonString = SystemPreferenceTools.getCachedTitle(this);
        if (!StringUtils.isEmpty(jsonString)) {
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<IpcConnectWifiModel> list = (List<IpcConnectWifiModel>) SerializeUtils.deserialize(jsonString);
                        if (CollectionUtils.isNotEmpty(list)) {
                            for (final IpcConnectWifiModel model : list) {
                                if (model.getWifi_name().equals(ssid)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            putPassword(model.getWifi_password());
                                        }
                                    });
                                    // Stops at the first match, so later entries with the same
                                    // SSID are ignored.
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
            });
        }
    }
}
