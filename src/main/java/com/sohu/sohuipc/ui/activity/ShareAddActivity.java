/*
 * Hosts one share fragment chosen by a channel type: 0 PhoneShareFragment, 1 WeChatShareFragment,
 * 2 QfShareFragment, 3 QcodeShareFragment. The type and sn come from intent extras; a non-empty
 * "string_list" extra overrides both and can add a share permission. parseIntent runs before
 * setTitleView and initFragment because both read mShareChannelType. The fragment gets sn and the
 * permission under "string_list" and is tagged with its title string; getCurrentFragment finds it
 * by that tag so the title bar's right text can call onReset.
 */
package com.sohu.sohuipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.ui.fragment.BaseFragment;
import com.sohu.sohuipc.ui.fragment.PhoneShareFragment;
import com.sohu.sohuipc.ui.fragment.QcodeShareFragment;
import com.sohu.sohuipc.ui.fragment.QfShareFragment;
import com.sohu.sohuipc.ui.fragment.WeChatShareFragment;
import com.sohu.sohuipc.ui.view.TitleBar;

import java.util.ArrayList;

public class ShareAddActivity extends BaseSettingActivity {
    private static final String TAG = "ShareAddActivity";
    private String sn;
    /**
     * Third entry of the incoming "string_list"; stays 0 when that entry is absent.
     */
    private int sharePermission;
    private int mShareChannelType;
    /**
     * Indexed by channel type; the resolved strings serve as fragment tags, not as visible titles.
     */
    private final int titles[] = {
            R.string.share_via_address,
            R.string.share_via_wechat,
            R.string.share_via_qf,
            R.string.share_via_qcode};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTitleView comes after initView, which assigns mTitleBar. initFragment comes last,
        // once sn, type and permission are parsed.
        parseIntent();
        initView();
        setTitleView();
        initData();
        initListener();
        initFragment();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_share_add);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        // With no "share_channel_type" extra the type defaults to 0, which selects
        // PhoneShareFragment.
        this.mShareChannelType = intent.getIntExtra("share_channel_type", 0);
        this.sn = intent.getStringExtra("string_data");
        if (getIntent() != null) {
            // List layout is [sn, channel type, permission]; for example ["abc", "3", "1"] gives
            // sn "abc", type 3, permission 1. A non-numeric entry makes Integer.parseInt throw
            // NumberFormatException.
            ArrayList<String> shareinfo = getIntent().getStringArrayListExtra("string_list");
            if (CollectionUtils.isNotEmpty(shareinfo)) {
                this.sn = shareinfo.get(0);
                if (shareinfo.size() > 1) {
                    this.mShareChannelType = Integer.parseInt(shareinfo.get(1));
                }
                if (shareinfo.size() > 2) {
                    this.sharePermission = Integer.parseInt(shareinfo.get(2));
                }

            }
        }
    }

    /**
     * Adds the fragment for mShareChannelType to R.id.container, passing sn and the permission as
     * strings.
     */
    private void initFragment() {
        // A fragment restored with the activity's saved state is kept, not added a second time.
        if (getSupportFragmentManager().findFragmentByTag(getFragmentTag(this.mShareChannelType)) != null) {
            return;
        }
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        BaseFragment fragment = createFragment(this.mShareChannelType);
        Bundle bundle = new Bundle();
        // Same list layout the fragment reads: sn first, then the permission as text, for example
        // ["abc", "0"].
        ArrayList<String> shareinfo = new ArrayList<String>() {{
            add(sn);
            add(String.valueOf(sharePermission));
        }};
        bundle.putStringArrayList("string_list", shareinfo);
        fragment.setArguments(bundle);
        // This tag matches the one getCurrentFragment and the restore check look up.
        final String tag = getFragmentTag(this.mShareChannelType);
        if (fragment != null) {
            fragmentTransaction.add(R.id.container, fragment, tag);
            fragmentTransaction.commit();
        }
    }

    /**
     * Any type other than 1, 2 or 3 falls back to PhoneShareFragment.
     */
    private BaseFragment createFragment(int shareChannelType) {
        BaseFragment fragment;
        switch (shareChannelType) {
            case 0:
                fragment = new PhoneShareFragment();
                break;
            case 1:
                fragment = new WeChatShareFragment();
                break;
            case 2:
                fragment = new QfShareFragment();
                break;
            case 3:
                fragment = new QcodeShareFragment();
                break;
            default:
                fragment = new PhoneShareFragment();

        }
        return fragment;
    }

    private String getFragmentTag(int type) {
        // Valid for types 0 to 3, the indexes of titles.
        return getResources().getString(titles[type]);
    }

    /**
     * if mShareChannelType = 0-->地址分享
     * if mShareChannelType = 2-->千帆分享
     * if mShareChannelType = 3-->二维码分享
     */
    private void setTitleView() {
        // Type 1 sets no title info, and type 3 passes 0 for the right text, so only types 0 and 2
        // get the "ensure" label.
        switch (this.mShareChannelType) {
            case 0:
                mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                }, R.string.address_share_add, R.string.ensure);
                break;
            case 2:
                mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                }, R.string.qf_share_add, R.string.ensure);
                break;
            case 3:
                mTitleBar.setCenterTitleInfo(R.mipmap.return_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                }, R.string.qcode_share_add, 0);
                break;
            case 1:
            default:
                break;
        }

        // Registered for every type; it resets whichever fragment is found under the current
        // type's tag.
        mTitleBar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentFragment().onReset();
            }
        });
    }

    private BaseFragment getCurrentFragment() {
        return (BaseFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(this.mShareChannelType));
    }

    private void back() {
        if (this != null) {
            // The result code is set with no data Intent, the same on every close path.
            setResult(57824);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through back() so the same result code is set.
        back();
    }
}
