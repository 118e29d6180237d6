/*
 * Screen for managing who may view one camera, identified by the sn string read from the launching
 * intent's "string_data" extra. ShareUserPresenter loads the user list and answers through
 * addItemList or showErrorView, which fill the owner row, the shared-user list via
 * ShareUserAdapter and a count headline. showBottomView, called with a chosen user, opens a
 * ShareListBottomPop whose actions toggle that user's permission, delete the user or open the
 * remark dialog. ShareCodePresenter handles the share-code route, and its success builds a
 * WeiXinShareClient share. The other share modes open a separate add screen whose
 * CODE_IPC_SHARE_BACK result reloads the list, and onCreate must parse the intent before initData
 * because the first load uses sn.
 */
package com.sohu.sohuipc.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.ShareCodeModel;
import com.sohu.sohuipc.model.ShareUserModel;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.NameValidator;
import com.sohu.sohuipc.ui.adapter.ShareUserAdapter;
import com.sohu.sohuipc.ui.callback.ShareCodeView;
import com.sohu.sohuipc.ui.callback.ShareUserView;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.presenter.ShareCodePresenter;
import com.sohu.sohuipc.ui.presenter.ShareUserPresenter;
import com.sohu.sohuipc.ui.view.CustomLinearLayout;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.ShareListBottomPop;
import com.sohu.sohuipc.ui.view.ShareModeView;
import com.sohu.sohuipc.ui.view.SharePermissionView;
import com.sohu.sohuipc.ui.view.TitleBar;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipePresenter;
import com.sohu.sohuipc.ui.view.recyclerview.SuperSwipeRefreshLayout;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.sohuvideo.sdk.android.share.ShareResultListener;
import com.sohu.sohuvideo.sdk.android.share.client.BaseShareClient;
import com.sohu.sohuvideo.sdk.android.share.client.WeiXinShareClient;

import java.util.List;

/**
 * Description : 分享
 */
public class ShareManageActivity extends BaseSettingActivity implements View.OnClickListener, ShareCodeView, ShareUserView {

    /**
     * Request code for the add-user screens opened from onClick; onActivityResult reloads the list
     * only when this request comes back with CODE_IPC_SHARE_BACK as its result code.
     */
    public static final int CODE_IPC_SHARE_REQUEST = 0xe1df;
    public static final int CODE_IPC_SHARE_BACK = 0xe1e0;

    private static final String TAG = "ShareManageActivity";

    // 摄像头中分享用户列表
    private CustomLinearLayout mShareList;

    /**
     * Shared by the adapter, the popup actions and the remark dialog; its getShareUser() supplies
     * the user those actions apply to.
     */
    private ShareUserPresenter mShareListPresenter;

    private ShareUserAdapter mShareListAdapter;

    private View mLayoutShareList;

    private ShareCodePresenter mSharePresenter;

    private SharePermissionView mSharePermissionView;

    private ShareModeView mShareModeView;

    /**
     * Bottom sheet for one shared user; the click listener built in initView dismisses it after
     * acting on any non-null view.
     */
    private ShareListBottomPop mPopupWindow;
    // 传递SN
    private String sn;

    /**
     * Latest intent seen, replaced in onNewIntent so parseIntent reads the current one rather than
     * the launch intent.
     */
    private Intent intent;
    // 所有者
    private SimpleDraweeView ivOwner;

    private TextView tvOwner;

    private TextView tvShareTitle;

    private View viewOwner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field must be set before parseIntent, and sn must be parsed before initData issues
        // the first load with it.
        intent = getIntent();
        parseIntent();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
        parseIntent();
        // Reloads only once initData has created the presenter and the new extra is not blank;
        // true is passed here as in onActivityResult, unlike the false used for the first load and
        // retries.
        if(mShareListPresenter != null && StringUtils.isNotBlank(sn)) {
            mShareListPresenter.loadUsers(sn, true);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_share_manage);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        }, R.string.share_manage, 0);

        mSuperSwipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.share_listview);
        mSuperSwipeRefreshLayout.setInfoViewBackgroundColor(getResources().getColor(R.color.white));

        mSuperSwipePresenter = new SuperSwipePresenter(mSuperSwipeRefreshLayout);

        mShareList = (CustomLinearLayout) findViewById(R.id.view_share_list);
        mLayoutShareList = findViewById(R.id.ll_container_share_list);
        mSharePermissionView = (SharePermissionView) findViewById(R.id.view_share_permission);

        mShareModeView = (ShareModeView) findViewById(R.id.view_share_mode);
        ivOwner = (SimpleDraweeView) findViewById(R.id.iv_owner);
        tvOwner = (TextView) findViewById(R.id.tv_name_owner);
        tvShareTitle = (TextView) findViewById(R.id.tv_share_title);
        viewOwner = findViewById(R.id.ll_owner_info);

        mPopupWindow = new ShareListBottomPop(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    switch (v.getId()) {
                        case R.id.layout_permisson_set:
                            ShareUserModel shareUser = mShareListPresenter.getShareUser();
                            if (shareUser != null) {
                                // Toggles between the two share levels: 1 becomes 2, and any other
                                // value, including 2, becomes 1. For example, a user at 2 is sent
                                // to updateUser with 1 and an empty name.
                                int perm = shareUser.getPermission() == 1 ? 2 : 1;
                                mShareListPresenter.updateUser("", perm);
                            }

                            break;

                        case R.id.layout_share_cancel:
                            mShareListPresenter.deleteUser();
                            break;
                        case R.id.tv_remark:
                            showShareRemarkDialog();
                            break;
                        default:
                            break;
                    }

                    // Runs after every handled or unhandled id, so the sheet never stays open
                    // after a tap.
                    mPopupWindow.dismiss();
                }
            }
        });
    }


    @Override
    protected void initData() {
        mShareListPresenter = new ShareUserPresenter(this);
        mShareListAdapter = new ShareUserAdapter(this, mShareList, mShareListPresenter);
        // Uses the sn parsed in onCreate; the retry and empty-state listeners below repeat this
        // exact call.
        mShareListPresenter.loadUsers(sn, false);
        mSharePresenter = new ShareCodePresenter(this);
    }

    @Override
    protected void initListener() {
        mSuperSwipeRefreshLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareListPresenter.loadUsers(sn, false);
            }
        });

        mSuperSwipeRefreshLayout.setEmptyCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareListPresenter.loadUsers(sn, false);
            }
        });

        // The activity's own onClick handles the share-mode buttons.
        mShareModeView.setClickListener(this);
    }

    /**
     * 解析IntentData
     */
    @Override
    protected void parseIntent() {
        if (intent != null) {
            // May be null when the extra is absent; onNewIntent then skips reloading, but initData
            // still passes the value to loadUsers.
            sn = intent.getStringExtra("string_data");
            LogUtils.d(TAG, "parseIntent(),SN = " + sn);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            // Read on every click so each share mode uses the level selected at that moment.
            int permission = mSharePermissionView.getPermission();
            switch (id) {
                case R.id.view_share_wechat:
                    // Share-code route: type 1 with two empty strings and the chosen permission;
                    // the outcome arrives through getCodeSuccess or getCodeFailure.
                    mSharePresenter.requestShareCode(sn, 1, "", "", permission);
                    break;

                case R.id.view_share_address:
                    // The other three modes open the same add screen with mode 0, 2 or 3; a
                    // CODE_IPC_SHARE_BACK result triggers a reload in onActivityResult.
                    startActivityForResult(ActivityIntents.shareAddIntent(this, 0, sn, permission), CODE_IPC_SHARE_REQUEST);
                    break;

                case R.id.view_share_qf:
                    startActivityForResult(ActivityIntents.shareAddIntent(this, 2, sn, permission), CODE_IPC_SHARE_REQUEST);
                    break;
                case R.id.view_share_qcode:
                    startActivityForResult(ActivityIntents.shareAddIntent(this, 3, sn, permission), CODE_IPC_SHARE_REQUEST);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void showLoadingView() {
        // 不做处理
    }

    @Override
    public void showErrorView(int errorType) {
        // Type 2 shows the no-network view; every other error type falls back to the empty view.
        if (errorType == 2) {
            showNoNet();
        } else {
            showEmpty();
        }
    }

    @Override
    public void hideLoadingView() {
        hideLoad();
    }

    @Override
    public void addItemList(List<ShareUserModel> list) {
        // A null or empty list shows the empty view and leaves the previous owner row and list as
        // they were.
        if (CollectionUtils.isNotEmpty(list)) {
            // 所有者
            ShareUserModel owner = getOwner(list);
            setOwnerView(owner);
            if (CollectionUtils.isNotEmpty(list)) {
                mShareListAdapter.setUsers(list);
                // The adapter receives the whole list, owner included, but the total excludes the
                // owner. Example: owner plus users with permissions 1, 1 and 2 gives size 3, p1 2
                // and p2 1 for share_num_total.
                int size = owner != null ? list.size() -1 : list.size();
                int p1 = getShareNum(list, 1);
                int p2 = getShareNum(list, 2);
                tvShareTitle.setText(String.format(getString(R.string.share_num_total), size, p1, p2));
                ViewUtils.setVisibility(mLayoutShareList, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(mLayoutShareList, View.GONE);
            }
        } else {
            showEmpty();
        }
    }

    @Override
    public void showBottomView(ShareUserModel shareUser, int position) {
        // Permission 1 and 2 choose the title variant passed to setSetTitle, and 3 hides the top
        // section; any other value, such as the owner's 0, keeps the top shown with the title last
        // set.
        if (shareUser != null) {
            mPopupWindow.showTop(true);
            if (shareUser.getPermission() == 1) {
                mPopupWindow.setSetTitle(false);
            } else if (shareUser.getPermission() == 2) {
                mPopupWindow.setSetTitle(true);
            } else if (shareUser.getPermission() == 3) {
                mPopupWindow.showTop(false);
            }
            // Anchored to the root container at bottom centre with no offset.
            mPopupWindow.showAtLocation((View) findViewById(R.id.ll_container_share_manager), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void updateUserItem(int position, ShareUserModel mShareUser) {

    }


    /**
     * Pending remark: seeded with the user's current name when the dialog opens and replaced by
     * the watcher with each non-blank trimmed input, so clearing the field keeps the last
     * non-blank text here.
     */
    private String modifyUserName;

    /**
     * Accepts a trimmed remark of 2 to 16 characters that NameValidator also accepts; for example
     * "A" fails the length check, toasts nickname_length_error and never reaches the validator.
     */
    private boolean remarkIsValid() {
        boolean remarkIsValid = false;
        String remark = this.modifyUserName.trim();
        if (remark.length() < 2 || remark.length() > 16) {
            ToastUtils.showLong(this, getString(R.string.nickname_length_error));
        } else if (!NameValidator.isValidName(remark)) {
            ToastUtils.showLong(this, R.string.name_invalidate);
        } else {
            remarkIsValid = true;
        }
        return remarkIsValid;
    }

    /**
     * 显示修改备注对话框.
     */
    public void showShareRemarkDialog() {
        // The dialog edits whichever user the presenter holds at the moment it opens.
        final ShareUserModel user = mShareListPresenter.getShareUser();
        modifyUserName = user.getUsername();
        Dialog dialog = DialogFactory.showShareRemarkDialog(this, new TwoButtonListener() {

            @Override
            public void onSecondBtnClick() {
                if (user != null && remarkIsValid()) {
                    // Passes -1 as the permission together with the new name, the reverse of the
                    // popup toggle, which passes an empty name with a new permission.
                    mShareListPresenter.updateUser(modifyUserName.trim(), -1);
                }
            }

            @Override
            public void onFirstBtnClick() {

            }
        });
        // These views are looked up on the returned dialog, so its layout must contain these ids.
        final Button dcmfBtn = (Button) dialog.findViewById(R.id.dialog_button_second);
        final EditText remarkEditText = (EditText) dialog.findViewById(R.id.tv_share_remark_input);
        final ImageView allEditTextDel = (ImageView) dialog.findViewById(R.id.tv_info);
        allEditTextDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                remarkEditText.setText("");
            }
        });
        remarkEditText.setText(user.getUsername());
        // Places the cursor after the prefilled name; the watcher is added afterwards, so
        // prefilling does not run it.
        remarkEditText.setSelection(remarkEditText.getText().length());
        remarkEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank input greys out and disables the confirm button and hides the clear icon;
                // otherwise the button is re-enabled and the trimmed text becomes the pending
                // remark.
                String editText = remarkEditText.getText().toString().trim();
                if (StringUtils.isBlank(editText)) {
                    dcmfBtn.setTextColor(getResources().getColor(R.color.c_999999));
                    dcmfBtn.setEnabled(false);
                    allEditTextDel.setVisibility(View.GONE);
                } else {
                    dcmfBtn.setTextColor(ContextCompat.getColorStateList(ShareManageActivity.this, R.color.selector_orange_textcolor));
                    dcmfBtn.setEnabled(true);
                    modifyUserName = editText;
                    allEditTextDel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private Bitmap getDefaultImage() {
        // Decoded again from the logo resource on each share.
        return BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
    }

    @Override
    public void getCodeSuccess(ShareCodeModel shareCodeModel) {
        // Share payload: logo bitmap, fixed title and description strings, and the URL returned
        // with the share code.
        ShareModel model = new ShareModel();
        model.setBitmap(getDefaultImage());
        model.setVideoDesc(getString(R.string.share_wx_des));
        model.setVideoName(getString(R.string.share_wx_title));
        model.setVideoHtml(shareCodeModel.getShare_url());
        BaseShareClient client = new WeiXinShareClient(this, model, 0);
        // 使用者在分享回调方法中进行相关的处理
        client.setShareResultListener(new ShareResultListener() {
            @Override
            public void onShareResponse(ShareResponse shareResponse) {
                // 使用者可以根据shareResponse中的状态在此方法中进行相关的处理
                if (shareResponse != null && shareResponse.getResCode() == 0) {

                }
            }
        });
        client.share();
    }

    @Override
    public void getCodeFailure(int errorCode) {
        // 不做处理
    }

    @Override
    public void toast(int message) {
        ToastUtils.showShort(ShareManageActivity.this, getString(message));
    }

    @Override
    public void toast(String message) {
        ToastUtils.showShort(ShareManageActivity.this, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_IPC_SHARE_REQUEST && resultCode == CODE_IPC_SHARE_BACK) {
            if (mShareListPresenter != null) {
                // Reloads the list after an add screen reports that users were added.
                mShareListPresenter.loadUsers(sn, true);
            }
        }
    }


    //==============================
    // 所有者


    private ShareUserModel getOwner(List<ShareUserModel> list) {
        // Returns a new model holding only the username and head picture of the first entry with
        // permission 0, or null when no entry has it.
        ShareUserModel owner = null;
        for (int i = 0; i < list.size(); i++) {
            ShareUserModel share = list.get(i);
            if (share.getPermission() == 0) {
                owner = new ShareUserModel();
                owner.setUsername(share.getUsername());
                owner.setHead_pic(share.getHead_pic());
                break;
            }
        }
        return owner;
    }

    /**
     * Without an owner the owner row is hidden; otherwise the name is shown and the head picture
     * is requested into the drawee view.
     */
    private void setOwnerView(ShareUserModel owner) {
        if (owner != null) {
            ViewUtils.setVisibility(viewOwner, View.VISIBLE);
            tvOwner.setText(owner.getUsername());
            ImageRequestManager.getInstance().startImageRequest(ivOwner, owner.getHead_pic());
        } else {
            ViewUtils.setVisibility(viewOwner, View.GONE);
        }
    }

    /**
     * Counts entries whose permission equals shareType; addItemList calls it for types 1 and 2.
     */
    private int getShareNum(List<ShareUserModel> list, int shareType) {
        int num = 0;
        for (ShareUserModel m : list) {
            if (m.getPermission() == shareType) {
                num ++;
            }
        }
        return num;
    }

}
