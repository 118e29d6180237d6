/*
 * Lets the user get a share code for one device by typing digits into the input view. The host
 * activity's title-bar right button checks that the input is not empty and shows a confirmation
 * dialog. On confirm, the button asks ShareCodePresenter for a code, and the result comes back
 * through the ShareCodeView callbacks. On success the input is hidden and the code, a filled-in
 * instruction text and a copy button are shown. The device sn and permission are read from the
 * arguments in onCreate, before any request can be sent.
 */
package com.sohu.sohuipc.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ShareCodeModel;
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

public class QfShareFragment extends BaseFragment implements ShareCodeView {

    private static final String TAG = "QfShareFragment";

    private TitleBar mTitleBar;
    private SettingInputItemView mInputItemView;

    private View mResultView;
    private TextView mTvCode;
    private TextView mTvTip; //分享操作提示
    private TextView mTvCopy; //复制按钮

    private ShareCodePresenter mPresenter;

    /**
     * Both stay at their defaults (null and 0) when the arguments hold no list or hold only one
     * entry, and the request is then sent with those values.
     */
    private String sn;
    private int permission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // first entry is the device sn, optional second entry is the permission level
            List<String> params = bundle.getStringArrayList("string_list");
            if (CollectionUtils.isNotEmpty(params)) {
                sn = params.get(0);
                if (params.size() > 1) {
                    // Integer.parseInt throws NumberFormatException unless the second entry is a
                    // decimal integer string.
                    permission = Integer.parseInt(params.get(1));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_share_qf, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
    }

    private void initView(View view) {
        mInputItemView = (SettingInputItemView) view.findViewById(R.id.input_view);
        // Switching to a number input type makes the soft keyboard offer digits.
        mInputItemView.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        mResultView = view.findViewById(R.id.ll_result);
        mTvCode = (TextView) view.findViewById(R.id.tv_share_code);
        mTvTip = (TextView) view.findViewById(R.id.tv_operate_tip);
        mTvCopy = (TextView) view.findViewById(R.id.text_copy);
        mPresenter = new ShareCodePresenter(this);
    }

    private void initListener() {
        // The submit button is only wired when the fragment sits in ShareAddActivity; in any other
        // host mTitleBar stays null and this fragment starts no request.
        if (getActivity() instanceof ShareAddActivity) {
            mTitleBar = ((ShareAddActivity) getActivity()).getTitleBar();
            if (mTitleBar != null) {
                mTitleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String text = mInputItemView.getTv_input().getText().toString();
                        if (StringUtils.isEmpty(text)) {
                            toast(R.string.tip_qfroom_uesrname);
                        } else {
                            DialogFactory.showQianfanShareDialog(getActivity(), new TwoButtonListener() {
                                @Override
                                public void onFirstBtnClick() {

                                }

                                @Override
                                public void onSecondBtnClick() {
                                    // Runs only after the user confirms the dialog; the first
                                    // button does nothing. The literal 3 and the empty string are
                                    // passed unchanged, and the reply arrives in getCodeSuccess or
                                    // getCodeFailure.
                                    mPresenter.requestShareCode(sn, 3, "", text, permission);
                                }
                            }, true).show();
                        }
                    }
                });
            }
        }
        mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever mTvCode currently shows, labelled with TAG; before a successful
                // request that is the layout's initial text.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(TAG, mTvCode.getText()));
                ToastUtils.show(getActivity(), getString(R.string.copy_success));
            }
        });
        // Opening the keyboard here, after the views and listeners are set up, puts focus on
        // entering the number as soon as the screen appears.
        showKeyboard();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void getCodeSuccess(ShareCodeModel result) {
        mTvCode.setText(result.getShare_code());
        // The entered text fills the placeholder in the instruction template, so input 12345
        // yields that template with 12345 inserted.
        mTvTip.setText(String.format(getString(R.string.qfshare_operate_desc), mInputItemView.getTv_input().getText().toString()));
        ViewUtils.setVisibility(mInputItemView, View.GONE);
        ViewUtils.setVisibility(mResultView, View.VISIBLE);
        // Hiding the right button stops another request once a code is on screen.
        ViewUtils.setVisibility(mTitleBar.getRightTextView(), View.GONE);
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
        ToastUtils.show(getActivity(), text);
    }

    @Override
    public void toast(int text) {
        ToastUtils.show(getActivity(), text);
    }

    private void showKeyboard() {
        // The 500 ms delay gives the view time to be laid out before showSoftInput. The task runs
        // on the Timer's own thread and cancels the timer first, so it fires once and the thread
        // ends. It returns early if the fragment is no longer attached.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Context context = getActivity();
                if (context == null) {
                    return;
                }
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mInputItemView.getEditText(), 0);
            }
        }, 500);
    }
}
