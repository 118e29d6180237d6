/*
 * Builds the personal tab of the bottom navigation. It shows the login header (avatar and
 * nickname) and entry points for cloud service, device management, sharing, cache cleaning, app
 * update checks and a camera auto-update switch, plus a list of web plugin rows supplied by the
 * server. onViewCreated runs the setup in order: initView binds the views, initListener wires
 * clicks and registers a user-change listener, initData starts the network and background loads,
 * and updateLoginState fills the header. Network callbacks and AsyncTask results write straight
 * into the views bound in initView. The user listener is added in initListener and removed in
 * onDestroy, and mContext is held from onAttach until onDestroy.
 */
package com.sohu.sohuipc.ui.homepage.navigation.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.control.appupdate.AppUpdateManager;
import com.sohu.sohuipc.control.appupdate.AppVersionHelper;
import com.sohu.sohuipc.control.appupdate.AppVersionStore;
import com.sohu.sohuipc.control.user.UserLoginManager;
import com.sohu.sohuipc.model.ActionProtocolInfo;
import com.sohu.sohuipc.model.AppVersion;
import com.sohu.sohuipc.model.IpcAutoUpdateDataModel;
import com.sohu.sohuipc.model.IpcAutoUpdateModel;
import com.sohu.sohuipc.model.NoResultDataModel;
import com.sohu.sohuipc.model.PersonalPlugin;
import com.sohu.sohuipc.system.ActivityIntents;
import com.sohu.sohuipc.system.CacheManager;
import com.sohu.sohuipc.system.H5Manager;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuipc.ui.activity.LogCollectorActivity;
import com.sohu.sohuipc.ui.callback.TwoButtonAdapter;
import com.sohu.sohuipc.ui.callback.TwoButtonListener;
import com.sohu.sohuipc.ui.fragment.BaseFragment;
import com.sohu.sohuipc.ui.fragment.LoginFragment;
import com.sohu.sohuipc.ui.view.DialogFactory;
import com.sohu.sohuipc.ui.view.MyCenterItemView;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;
import com.sohu.sohuvideo.sdk.android.tools.PropertiesHelper;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 底部导航栏 “my” tab fragment
 *
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach and cleared in onDestroy. Used to build intents, look up resources and
     * create the plugin row views.
     */
    private Context mContext;
    private SimpleDraweeView ivUserIcon;
    private TextView tvNickname;
    private TextView tvCloud;
    private TextView tvDevice;
    private TextView tvShare;
    private MyCenterItemView vwAppCache;
    private MyCenterItemView vwAppUpdate;
    private MyCenterItemView vwIpcAutoUpdate;
    private LinearLayout llPlugin;

    /**
     * Bound to the main looper so login callbacks, whatever thread they arrive on, update the
     * header views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private RelativeLayout rlSetting;

    /**
     * 用户登陆信息变化
     */

    private UserLoginManager.OnUpdateUserListener mUpdateUserListener = new UserLoginManager.OnUpdateUserListener() {
        @Override
        public void onUserUpdated(SohuUser sohuUser, UserLoginManager.UpdateType updateType) {
            LogUtils.d("USER", "MyFragment user change will refresh ui");
            // The update is posted instead of run inline, so the header views are only touched on
            // the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The post may run after the fragment is detached or its activity is
                    // finishing. updateLoginState touches views and mContext, so it is skipped in
                    // that case.
                    if (MyFragment.this.getContext() == null || getActivity().isFinishing()) {
                        return;
                    }
                    updateLoginState();
                }
            });
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_homepage_my, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. initListener, initData and updateLoginState all use the fields that
        // initView binds. updateLoginState runs last so the header is filled at once instead of
        // waiting for a listener callback.
        initView(view);
        initListener(view);
        initData();
        updateLoginState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume asks the login manager to refresh. Any change it reports reaches
        // mUpdateUserListener, which redraws the header.
        UserLoginManager.getInstance().refreshLogin();
    }

    @Override
    public void onDestroy() {
        mContext = null;
        // Matches the add in initListener, so the login manager stops calling back into this
        // fragment once it is destroyed.
        UserLoginManager.getInstance().removeOnUpdateUserListener(mUpdateUserListener);
        super.onDestroy();
    }

    private void initView(View view) {
        ivUserIcon = (SimpleDraweeView) view.findViewById(R.id.iv_user_icon);
        rlSetting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        tvNickname = (TextView) view.findViewById(R.id.tv_nick_name);
        tvCloud = (TextView) view.findViewById(R.id.tv_cloud);
        tvDevice = (TextView) view.findViewById(R.id.tv_device);
        tvShare = (TextView) view.findViewById(R.id.tv_share);
        vwAppCache = (MyCenterItemView) view.findViewById(R.id.vw_app_cache);
        vwAppUpdate = (MyCenterItemView) view.findViewById(R.id.vw_app_update);
        vwIpcAutoUpdate = (MyCenterItemView) view.findViewById(R.id.vw_ipc_autoupgrage);
        llPlugin = (LinearLayout) view.findViewById(R.id.ll_plugin);
        // Boolean.valueOf is true only for the text "true" in any case, so a null or other value
        // from the property hides the setting entry.
        if (Boolean.valueOf(PropertiesHelper.getInstance().getShowLog())) {
            ViewUtils.setVisibility(rlSetting, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(rlSetting, View.GONE);
        }
    }

    private void initListener(View view) {
        ivUserIcon.setOnClickListener(this);
        tvNickname.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        tvCloud.setOnClickListener(this);
        tvDevice.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        vwAppCache.setOnClickListener(this);
        // vwIpcAutoUpdate is not registered as a whole view here. Only its checkbox is wired, at
        // the end of this method.
        vwAppUpdate.setOnClickListener(this);
        //添加登陆状态监听
        UserLoginManager.getInstance().addOnUpdateUserListener(mUpdateUserListener);
        //日志收集
        ivUserIcon.setLongClickable(true);
        // A long press on the avatar asks for confirmation. Only the second button opens the log
        // collector. Returning true consumes the press, so no click (login) follows it.
        ivUserIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                DialogFactory.showContentDialog(getActivity(), R.drawable.default_icon, getString(R.string.log_feedback_title), getString(R.string.log_feedback_prompt),
                        getString(R.string.cancel), getString(R.string.ok), new TwoButtonListener() {
                            @Override
                            public void onFirstBtnClick() {

                            }

                            @Override
                            public void onSecondBtnClick() {
                                Intent intent = new Intent(getActivity(), LogCollectorActivity.class);
                                startActivity(intent);
                            }
                        },true).show();
                return true;
            }
        });
        vwIpcAutoUpdate.setCheckboxOnClickListener(this);
    }


    private synchronized void updateLoginState() {
        SohuUser user;
        boolean isLogin = SohuUserManager.getInstance().isLogin();
        if (isLogin) {
            user = SohuUserManager.getInstance().getUser();
            tvNickname.setText(user.getNickname());
            String url = user.getHeadPic();
            if (!TextUtils.isEmpty(url)) {
                ImageRequestManager.getInstance().startImageRequest(ivUserIcon, url);
            }
        } else {
            tvNickname.setText("点击登录");
            ImageRequestManager.getInstance().startImageRequest(ivUserIcon, Uri.parse("res://" + mContext.getPackageName() + "/2131361846"));
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onClick(View v) {
        // A null view is ignored.
        if (null != v) {

            int id = v.getId();
            // Any ActivityNotFoundException thrown by the startActivity calls below is logged
            // instead of crashing the tab.
            try {
                //点击登录
                if (id == R.id.iv_user_icon) {
                    clickLogin();
                } else if (id == R.id.tv_nick_name) {
                    clickLogin();
                }
                //点击设置入口
                else if (id == R.id.rl_setting) {
                    clickSetting();
                }
                //点击云服务
                else if (id == R.id.tv_cloud) {
                    clickCloud();
                }
                //点击设备管理
                if (id == R.id.tv_device) {
                    startActivity(ActivityIntents.deviceManageIntent(mContext));
                }
                //点击分享
                else if (id == R.id.tv_share) {
                    clickDownload();
                }
                //点击清除缓存
                else if (id == R.id.vw_app_cache) {
                    clickClean();
                }
                //点击检查更新
                else if (id == R.id.vw_app_update) {
                    clickCheck();
                }
                // 自动更新开关
                else if (id == R.id.switch_auto_update) {
                    clickAutoUpdate();
                }
            } catch (ActivityNotFoundException exp) {
                LogUtils.e(exp);
            }
        }
    }


    /**
     * 进入个人信息/登录页面
     */
    private void clickLogin() {
        // PERSONAL tells the info/login screen that it was opened from this tab.
        startActivity(ActivityIntents.myInfoIntent(mContext, LoginFragment.LoginFrom.PERSONAL));
    }

    /**
     * 进入测试入口页面
     */
    private void clickSetting() {
        startActivity(ActivityIntents.appTestEntranceIntent(mContext));
    }

    /**
     * 进入分享页面
     */
    private void clickDownload() {
        startActivity(ActivityIntents.downloadIntent(mContext));
    }


    /**
     * 我的云服务（h5页）
     * 1.已绑定摄像机设备 跳转云服务h5
     * 2.未绑定摄像机设备 弹出提示框，确认后跳转设备购买h5
     */
    private void clickCloud() {
        // With a camera bound, the buy URL opens directly. Without one, a dialog appears, and only
        // its second button leads to the device URL.
        if (SohuIPCApplication.getInstance().isCameraBound()) {
            // The flag is a string key matched in go2H5Cloud. Any other value opens nothing.
            go2H5Cloud("h5_url_buy");
        } else {//未绑定

            // TwoButtonAdapter is used so that only the second button needs an override here.
            DialogFactory.showContentDialog(getContext(), R.drawable.default_icon, getString(R.string.title_no_bind_camera), getString(R.string.content_cloud_tip),
                    getString(R.string.cancel), getString(R.string.buy_camera), new TwoButtonAdapter() {
                        @Override
                        public void onSecondBtnClick() {
                            go2H5Cloud("h5_url_device");
                        }
                    },true).show();
        }
    }

    //跳转云服务/购买 H5的url
    private void go2H5Cloud(String flag) {
        // The H5 model is loaded on demand before it is read. If it is still null afterwards, the
        // user gets an error toast instead of a page.
        H5Manager.getInstance().ensureLoaded();
        if (H5Manager.getInstance().getH5Model() != null) {
            Intent intent = null;
            // "h5_url_buy" maps to the buy URL titled my_cloud with the number argument 1.
            // "h5_url_device" maps to the device URL with an empty title and 0. A null or unknown
            // flag leaves intent null, so nothing starts.
            if (flag != null && flag.equals("h5_url_buy")) {
                intent = ActivityIntents.webViewBasicIntent(mContext, H5Manager.getInstance().getH5Model().getBuy_url(), getString(R.string.my_cloud), 1, false);
            } else if (flag != null && flag.equals("h5_url_device")) {
                intent = ActivityIntents.webViewBasicIntent(mContext, H5Manager.getInstance().getH5Model().getDevice_url(), "", 0, false);
            }

            if (intent != null) {
                mContext.startActivity(intent);
            }
        } else {
            ToastUtils.show(SohuIPCApplication.getInstance().getApplicationContext(), R.string.webview_url_error_tip);
        }
    }

    /**
     * 帮助页面（h5）
     */
    private void clickH5Help() {
        // Follows the same pattern as go2H5Cloud: make sure the model is loaded, then open the
        // help URL titled my_help, or show the error toast when no model is available.
        H5Manager.getInstance().ensureLoaded();
        if (H5Manager.getInstance().getH5Model() != null) {
            String url = H5Manager.getInstance().getH5Model().getHelp_url();
            Intent intent = ActivityIntents.webViewBasicIntent(mContext, url, getString(R.string.my_help), 0, false);
            if (intent != null) {
                mContext.startActivity(intent);
            }
        } else {
            ToastUtils.show(SohuIPCApplication.getInstance().getApplicationContext(), R.string.webview_url_error_tip);
        }
    }

    /**
     * 设置（清缓存）
     */
    private void clickClean() {
        // Nothing happens until the second button confirms. The cache is then cleared in
        // doInBackground, off the main thread, and onPostExecute updates the label and shows a
        // toast on the main thread.
        DialogFactory.showCleanCacheDialog(getActivity(), new TwoButtonListener() {
                    @Override
                    public void onFirstBtnClick() {

                    }

                    @Override
                    public void onSecondBtnClick() {
                        //执行清除缓存操作
                        new AsyncTask<Object, Object, Object>() {
                            @Override
                            protected Object doInBackground(Object... params) {
                                CacheManager.clearCache();
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                super.onPostExecute(o);
                                // Shows a fixed "0KB" after clearing instead of measuring the
                                // cache again.
                                vwAppCache.setTvRightText("0KB");
                                ToastUtils.show(SohuIPCApplication.getInstance().getApplicationContext(), R.string.settings_clear_cache_success);
                            }
                        }.execute(null, null, null);
                    }
                }
                , true).show();
    }

    /**
     * 检查更新
     */
    private void clickCheck() {
        // The update manager runs the whole check against the hosting activity. This tab only
        // passes the activity and 0.
        AppUpdateManager.getInstance().startVersionCheck(getActivity(), 0);
    }

    /**
     * 页面数据初始化
     */
    private void initData() {

        // Runs asynchronously. The switch is shown only after a successful response and hidden on
        // failure.
        getIpcAutoUpdate();//获取自动更新开关状态

        // The right-hand text always shows the running version. The info line says an update is
        // needed only when a stored version exists and is higher than the running one, and it is
        // hidden otherwise, including when nothing is stored.
        vwAppUpdate.setTvRightText(AppVersionHelper.getVersionText(mContext));
        AppVersion appVersion = AppVersionStore.getInstance().loadWrapper(mContext);
        if (appVersion != null && appVersion.isHigherVersionThanRunning(mContext)) {
            vwAppUpdate.setTvInfo(getString(R.string.need_update));
        } else {
            ViewUtils.setVisibility(vwAppUpdate.getTvInfo(), View.GONE);
        }

        // The cache size is measured on a background thread. An empty or null result leaves the
        // label unchanged.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                return CacheManager.getCacheSizeText();
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                String cacheSize = (String) o;
                if (StringUtils.isNotEmpty(cacheSize)) {
                    vwAppCache.setTvRightText(cacheSize);
                }
            }
        }.execute(null, null, null);

        sendPluginListRequest();
    }


    /**
     * *********************关于插件拉取********************************************************************
     */

    /**
     * 拉取插件列表
     */
    private void sendPluginListRequest() {
        // On success, a null body or null data returns without touching visibility. A non-empty
        // list shows the container and rebuilds it from the type-0 items. An empty list or a
        // failed request hides the container.
        Request request = ApiRequests.getPluginList();
        DefaultResultParser dataResultParser = new DefaultResultParser(PersonalPlugin.class);
        new OkhttpManager().enqueue(request, new DefaultDataResponse() {
            @Override
            public void onSuccess(Object data, OkHttpSession ohs) {
                PersonalPlugin bean = (PersonalPlugin) data;
                if (bean == null || bean.getData() == null) {
                    return;
                }
                if (CollectionUtils.isNotEmpty(bean.getData().getVideos())) {
                    ViewUtils.setVisibility(llPlugin, View.VISIBLE);
                    // Clearing first keeps a repeated response from stacking a second set of rows.
                    llPlugin.removeAllViews();//先清空已有的插件view
                    ArrayList<ActionProtocolInfo> videos = bean.getData().getVideos();
                    ArrayList<ActionProtocolInfo> videoslist = new ArrayList<>();
                    // Only items whose type is 0 are kept. For example, types [0, 1, 0] give two
                    // rows.
                    for (int i = 0; i < videos.size(); i++) {
                        ActionProtocolInfo model = videos.get(i);
                        if (model.getType() == 0) {
                            videoslist.add(model);
                        }
                    }
                    // If no item has type 0, createH5PluginView returns early and the container
                    // stays visible but empty.
                    createH5PluginView(videoslist);
                } else {
                    ViewUtils.setVisibility(llPlugin, View.GONE);
                }
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession ohs) {
                ViewUtils.setVisibility(llPlugin, View.GONE);
            }
        }, dataResultParser, null);
    }

    /**
     * 创建H5页面 cell 布局
     *
     * @param models 服务拉取的model集合中 type = 0 的项
     */
    private void createH5PluginView(ArrayList<ActionProtocolInfo> models) {
        // The response can arrive after the fragment is detached or while the activity is
        // finishing. Building views then would use a dead context.
        if (getContext() == null || getActivity().isFinishing()) {
            return;//如果当前界面已销毁 不再继续
        }
        if (CollectionUtils.isEmpty(models)) {
            return;
        }
        // The layout is an 8dp strip in color c_f7f7f7 on top, followed by a white vertical
        // container that holds every row.
        View divider = new View(mContext);
        divider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_f7f7f7));
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(mContext, 8)));
        llPlugin.addView(divider);
        //创建白色基地
        LinearLayout llWhiteBase = new LinearLayout(mContext);

        llWhiteBase.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llWhiteBase.setBackgroundColor(getResources().getColor(R.color.white));
        llWhiteBase.setOrientation(LinearLayout.VERTICAL);
        llPlugin.addView(llWhiteBase);

        // Only the last index passes true. With 3 models, i = 2 hides that row's bottom line, so
        // the list ends without a separator.
        for (int i = 0; i < models.size(); i++) {
            addPluginItem(models.get(i), llWhiteBase, i == models.size() - 1);
        }
    }

    /**
     * 拼接每个插件view
     *
     * @param model     插件数据
     * @param addedView 插件view要添加到的容器
     * @param isFinish  当前拼接的已是最后一个，需隐藏其底部分割线
     */
    private void addPluginItem(final ActionProtocolInfo model, LinearLayout addedView, boolean isFinish) {

        // Each row is a new item view added at full width and 65dp high.
        final MyCenterItemView convertView = new MyCenterItemView(mContext);
        if (isFinish) {//去除最后一个分割线
            ViewUtils.setVisibility(convertView.getIvBottomLine(), View.GONE);
        }

        // A null or empty name becomes an empty label.
        convertView.getTvName().setText(StringUtils.isNotEmpty(model.getName()) ? model.getName() : "");
        if (TextUtils.isEmpty(model.getIcon())) {
            ImageRequestManager.getInstance().startImageRequest(convertView.getIvIcon(), Uri.parse("res://" + mContext.getPackageName() + "/2131361858"));
        } else {
            ImageRequestManager.getInstance().startImageRequest(convertView.getIvIcon(), model.getIcon());
        }

        addedView.addView(convertView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(mContext, 65)));
        //协议
        String ptl = null;
        // Only a protocol whose URL passes isValidUrl gets a click listener. Other rows are drawn
        // but do nothing when tapped.
        if (null != model.getAction_protocol() && StringUtils.isValidUrl(model.getAction_protocol().getUrl())) {
            ptl = model.getAction_protocol().getUrl();
        }
        if (ptl != null) {
            // Copied into a final local so the anonymous listener can capture it.
            final String url = ptl;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //协议处理
                    pluginItemJumpH5(url);
                }
            });
        }
    }
    /*********************************************************************/

    /**
     * 跳转H5页面
     */
    private void pluginItemJumpH5(String url) {
        // Opens the plugin URL in the basic web view with an empty title and 0.
        startActivity(ActivityIntents.webViewBasicIntent(mContext, url, "", 0, false));
    }

    /**
     * 设置IPC自动更新
     */
    private void clickAutoUpdate(){
        // getChecked already reflects the user's new position. Switching on needs confirmation:
        // the first button or a cancel resets the switch, and the second sends true. Switching off
        // sends false at once with no dialog.
        if(vwIpcAutoUpdate.getChecked()){//开关处于滑动开启状态，需要弹窗提示用户确认
            Dialog dialog = DialogFactory.showAutoUpdateDialog(getActivity(), new TwoButtonListener() {
                @Override
                public void onFirstBtnClick() {
                    resetSwitch();
                }

                @Override
                public void onSecondBtnClick() {
                    updateIpcAutoUpdate(true);
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    resetSwitch();
                }
            });
            // A touch outside the dialog cancels it, which fires the cancel listener above and
            // resets the switch.
            dialog.setCanceledOnTouchOutside(true);
        }
        else{//开关处于滑动关闭状态 直接发送更改请求
            updateIpcAutoUpdate(false);
        }
    }



    /**
     * 更新IPC自动更新状态
     * @param status 要修改的目标状态
     */
    private void updateIpcAutoUpdate(final boolean status){
        // Without a network, the request is never sent. The user gets a toast and the switch is
        // flipped back.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {//没有网络时
            ToastUtils.show(getActivity(), getString(R.string.netConnectError));
            resetSwitch();
            return;
        }
        // The loading indicator stays on until one of the callbacks hides it.
        vwIpcAutoUpdate.showLoad();
        Request taskRequest = ApiRequests.putUpdateSchedule(status);
        //解析器
        DefaultResultParser dataResultParser = new DefaultResultParser(NoResultDataModel.class);
        new OkhttpManager().enqueue(taskRequest, new DefaultDataResponse() {
            @Override
            public void onSuccess(Object data, OkHttpSession ohs) {
                vwIpcAutoUpdate.hideLoad();
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession ohs) {
                vwIpcAutoUpdate.hideLoad();
                // On failure, the switch returns to !status, the position it had before the user's
                // change. For example, a failed request to enable leaves it unchecked. The
                // server's message is shown when the session has one, and a generic failure text
                // otherwise.
                vwIpcAutoUpdate.setChecked(!status);
                if (ohs != null && StringUtils.isNotEmpty(ohs.getMsg())) {
                    ToastUtils.show(SohuIPCApplication.getInstance().getApplicationContext(), ohs.getMsg());
                } else {
                    ToastUtils.show(SohuIPCApplication.getInstance().getApplicationContext(), R.string.request_failure);
                }
            }
        }, dataResultParser, null);
    }

    /**
     * 获取设置IPC自动更新状态
     */
    private void getIpcAutoUpdate() {
        // On success with non-null data, the switch is set from the server flag and then shown. On
        // failure it stays hidden, so the user never sees an unknown state.
        Request request = ApiRequests.getUpdateSchedule();
        DefaultResultParser dataResultParser = new DefaultResultParser(IpcAutoUpdateDataModel.class);
        new OkhttpManager().enqueue(request, new DefaultDataResponse() {
            @Override
            public void onSuccess(Object data, OkHttpSession ohs) {
                IpcAutoUpdateDataModel dataModel = (IpcAutoUpdateDataModel) data;
                if (dataModel.getData() != null) {
                    IpcAutoUpdateModel model = dataModel.getData();
                    // Only the value 1 means on. For example, 0 or 2 both leave the switch
                    // unchecked.
                    vwIpcAutoUpdate.setChecked(model.getAuto_update_switch() == 1);
                    ViewUtils.setVisibility(vwIpcAutoUpdate, View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession ohs) {
                ViewUtils.setVisibility(vwIpcAutoUpdate, View.GONE);
            }
        }, dataResultParser, null);
    }

    /**
     * 重置自动更新开关
     * 1.请求失败时
     * 2.用户取消自动更新弹窗 回调时
     */
    private void resetSwitch(){
        // Flips the current state instead of setting a fixed one. The switch is expected to still
        // sit at the user's unconfirmed position, so a switch just turned on (true) goes back to
        // false. The loader is also hidden in case a request had shown it.
        vwIpcAutoUpdate.hideLoad();
        vwIpcAutoUpdate.setChecked(!vwIpcAutoUpdate.getChecked());
    }

}
