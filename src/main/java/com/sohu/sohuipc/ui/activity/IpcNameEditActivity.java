/*
 * Edits the camera name. The serial, current name and a permission value arrive as a string array
 * extra. The trimmed text is checked locally, then sent through a CameraInfoSource. On success it
 * goes back to the caller as the "camera_name" result extra. The title bar's save text works as a
 * status light: it is grey while the field is empty or a save is pending, and the accent colour
 * otherwise. An AtomicBoolean gate allows one save at a time, and resetClick releases it after a
 * failed check or a failed request.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.system.NameValidator;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.command.CameraInfoDao;
import com.sohu.sohuipc.ui.command.CameraInfoSource;
import com.sohu.sohuipc.ui.view.TitleBar;

import java.util.concurrent.atomic.AtomicBoolean;

public class IpcNameEditActivity extends BaseSettingActivity implements StatusView {
    private EditText mEtName;
    private View mViewClear;
    /**
     * Save gate, where false means idle. compareAndSet in the save listener lets one tap through
     * until resetClick clears the gate; a successful save finishes the activity instead.
     */
    private AtomicBoolean clickAble = new AtomicBoolean(false);
    private String sn;
    private String name;
    /**
     * Stays 0 when the extra has fewer than three elements, which selects the camera_name title
     * rather than camera_remark.
     */
    private int permission;
    private CameraInfoSource dao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // parseIntent must run before initView, which reads permission for the title. initView
        // must run before initListener and initData, which use the views and mTitleBar.
        parseIntent();
        initView();
        initListener();
        initData();
    }

    @Override
    protected void parseIntent() {
        if (getIntent() != null) {
            String[] stringList = getIntent().getStringArrayExtra("string_list");
            if (stringList != null && stringList.length > 0) {
                sn = stringList[0];
                if (stringList.length > 1) {
                    name = stringList[1];
                }
                if (stringList.length > 2) {
                    // A non-numeric third element makes Integer.valueOf throw
                    // NumberFormatException here, during onCreate.
                    permission = Integer.valueOf(stringList[2]);
                }
            }
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_name_edit);

        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, permission == 0 ? R.string.camera_name : R.string.camera_remark, R.string.save);

        mTitleBar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap while a save is pending fails compareAndSet and is ignored.
                if (clickAble.compareAndSet(false, true)) {
                    if (isValidate()) {
                        mTitleBar.getRightTextView().setTextColor(ContextCompat.getColor(mContext, R.color.c_999999));
                        sendHttpRequest();
                    } else {
                        // Releases the gate so the user can correct the text and tap again.
                        resetClick();
                    }
                }
            }

        });
        mEtName = (EditText) findViewById(R.id.tv_input);
        mViewClear = findViewById(R.id.tv_info);

    }

    @Override
    protected void initData() {
        mEtName.setText(name);
        setInputStatus();
        // Places the cursor after the prefilled name.
        mEtName.setSelection(mEtName.length());
        dao = new CameraInfoDao();
    }

    @Override
    protected void initListener() {
        mViewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtName.setText("");
            }
        });
        mEtName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setInputStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    //命名
    private void sendHttpRequest() {
        // Sends the trimmed text under the key "camera_name" whichever title was shown, along with
        // the serial and this activity as its StatusView.
        dao.setCameraInfo(this, sn, "camera_name", mEtName.getText().toString().trim());
    }

    /**
     * Trims the text, then rejects an empty result or one longer than 10 characters before
     * consulting NameValidator. For example, "  front door " trims to 10 characters and passes the
     * length check, while 11 characters fail. Every rejection shows the same name_invalidate toast
     * and returns false.
     */
    private boolean isValidate() {
        String name = mEtName.getText().toString().trim();
        boolean bFlag = false;
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show(this, R.string.name_invalidate);
        } else if (name.length() > 10) {
            ToastUtils.show(this, R.string.name_invalidate);
        } else {
            bFlag = NameValidator.validate(name);
            if (!bFlag) {
                ToastUtils.show(this, R.string.name_invalidate);
            }
        }

        return bFlag;
    }

    private void setInputStatus() {
        // Compares the untrimmed text, so a field holding only spaces counts as non-empty here,
        // even though isValidate would reject it.
        if (mEtName.getText().toString().equals("")) {
            ViewUtils.setVisibility(mViewClear, View.GONE);
            mTitleBar.getRightTextView().setTextColor(getResources().getColor(R.color.c_999999));
        } else {
            ViewUtils.setVisibility(mViewClear, View.VISIBLE);
            mTitleBar.getRightTextView().setTextColor(getResources().getColor(R.color.c_ee9861));
        }
    }

    @Override
    public void showNormalView() {
        Intent resultIntent = new Intent();
        // Returns the saved, trimmed name to the caller with RESULT_OK.
        resultIntent.putExtra("camera_name", mEtName.getText().toString().trim());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void showUnNormalView(int flag, String message) {
        // Releases the gate first, so every failure path leaves Save usable.
        resetClick();
        // Flag 2 takes priority over any message. Flag 5 reaches onUserExpried only with a
        // non-blank message. A blank message with any flag other than 2 falls through to the
        // generic request_failure toast.
        if (flag == 2) {
            ToastUtils.show(this, R.string.netConnectError);
        } else if (StringUtils.isNotBlank(message)) {
            if (flag == 5) {
                onUserExpried(message);
            } else {
                ToastUtils.show(this, message);
            }
        } else {
            ToastUtils.show(this, R.string.request_failure);
        }
    }

    private void resetClick() {
        // Does nothing unless a save is pending, so it never recolours Save while idle.
        if (clickAble.get()) {
            clickAble.set(false);
            mTitleBar.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.c_ee9861));
        }
    }

}
