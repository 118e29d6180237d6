/*
 * Runs a phone login against passport in steps. loadPicCaptcha fetches an image captcha, and
 * sendMsgCaptcha sends the text code using it. loginByGid chains gid, jsCode and a jv supplied by
 * the listener into the passport code-login request. A passport success then calls
 * loginWithUserInfo, which trades the passport id and session token for app user data and stores
 * it through UserLoginManager. Results reach the caller only through the single LoginListener. At
 * several failure points, a response code of 40008 clears the stored gid.
 */
package com.sohu.sohuipc.ui.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.sohu.sdk.common.encrypt.Base64Utils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.control.user.UserLoginManager;
import com.sohu.sohuipc.model.UserDataModel;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.deviceinfo.GidTools;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UserTools;
import com.sohu.sohuvideo.sdk.android.models.PassportDataModel;
import com.sohu.sohuvideo.sdk.android.models.PassportModel;
import com.sohu.sohuvideo.sdk.android.models.PicCaptchaData;
import com.sohu.sohuvideo.sdk.android.net.BaseAppRequestUtils;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultNoStatusParser;
import com.sohu.sohuvideo.sdk.android.user.IBaseListener;
import com.sohu.sohuvideo.sdk.android.user.IGidListener;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;

/**
 * 因为要处理图片验证码和短信验证码和登陆三个接口，所以写一个管理类。
 */
public class PassportLoginManager {

    public static final String TAG = PassportLoginManager.class.getSimpleName();

    /**
     * Keeps the application context rather than the one passed in, so the manager holds no
     * reference to a shorter-lived context.
     */
    private Context context;
    /**
     * Carries the passport code-login and user-info requests, and cancelRequests cancels what it
     * has queued; the captcha requests go through GidTools instead.
     */
    private OkhttpManager httpManager;
    /**
     * May be null. Every use is guarded, so with no listener set, results are dropped.
     */
    private LoginListener loginListener;
    /**
     * True while a text-code request is in flight. Both callbacks of sendMsgCaptcha reset it, so
     * repeated calls made before a reply are only logged.
     */
    private AtomicBoolean sendingCaptcha = new AtomicBoolean(false);

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public PassportLoginManager(Context context) {
        this.context = context.getApplicationContext();
        this.httpManager = new OkhttpManager();
    }

    public Context getContext() {
        return context;
    }

    public void cancelRequests() {
        httpManager.cancel();
    }

    /**
     * Succeeds only when the reply has status 200 and non-empty content that Base64-decodes into
     * bytes BitmapFactory can read; onSuccessPic then gets the bitmap. Any other reply, including
     * a decode error, is only logged, and the listener is not told.
     */
    public void loadPicCaptcha() {
        cancelRequests();
        Request request = BaseAppRequestUtils.getImageCaptcha(getContext());
        DefaultResultNoStatusParser parser = new DefaultResultNoStatusParser(PicCaptchaData.class);
        GidTools.getInstance().startGidDataRequestAsync(getContext(), request, new DefaultDataResponse() {
            @Override
            public void onSuccess(Object data, OkHttpSession responseInfo) {
                PicCaptchaData imageData = (PicCaptchaData) data;
                if (imageData != null && imageData.getStatus() == 200 && imageData.getData() != null && StringUtils.isNotEmpty(
                        imageData.getData().getContent())) {
                    LogUtils.d(TAG, "USER--- passport获取图片验证码成功：onSuccess 200");
                    byte[] b = null;
                    try {
                        String content = imageData.getData().getContent();
                        b = Base64Utils.decode(content);
                        Bitmap bm = BitmapFactory.decodeByteArray(b, 0, b.length);
                        if (bm != null) {
                            if (loginListener != null) {
                                loginListener.onSuccessPic(bm);
                            }
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.e("TAG", e);
                    }
                }
                LogUtils.d(TAG, "USER--- passport获取图片验证码失败：onSuccess not 200");
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession responseInfo) {
                LogUtils.d(TAG, "USER--- passport获取图片验证码失败：" + (responseInfo == null ? null : responseInfo.getMsg()));
                // A missing response is passed as -1, which never matches the gid-clearing code.
                clearGidOnError(responseInfo == null ? -1 : responseInfo.getCode());
            }
        }, parser, null);
    }

    public void sendMsgCaptcha(final String imgCode, final String phoneNumber, final boolean isReSend) {
        // compareAndSet checks and sets in one atomic step, so only one caller starts a request
        // until a callback resets the flag.
        if (sendingCaptcha.compareAndSet(false, true)) {
            LogUtils.d(TAG, "sendMsgCaptcha");
            cancelRequests();
            Request request = BaseAppRequestUtils.getMsgCaptcha(getContext(), imgCode, phoneNumber, "signin", isReSend);
            DefaultResultNoStatusParser parser = new DefaultResultNoStatusParser(PicCaptchaData.class);
            GidTools.getInstance().startGidDataRequestAsync(getContext(), request, new DefaultDataResponse() {
                        @Override
                        public void onSuccess(Object data, OkHttpSession responseInfo) {
                            // Reset before the reply is read, so the next send is allowed whatever
                            // the reply holds.
                            sendingCaptcha.set(false);
                            PicCaptchaData imageData = (PicCaptchaData) data;

                            if (imageData != null && imageData.getStatus() == 200) {
                                LogUtils.d(TAG, "USER--- passport发送短信成功：onSuccess 200");
                                if (loginListener != null) {
                                    loginListener.onSuccessMsg(isReSend);
                                }
                            } else {
                                // A null reply gives status -1 and an empty message. Otherwise the
                                // server status and message go through resolveSendMsgError: status
                                // 40201 is replaced by its string resource, while an unlisted
                                // status keeps the server message.
                                int status = imageData == null ? -1 : imageData.getStatus();
                                String message = imageData == null ? "" : imageData.getMessage();
                                clearGidOnError(responseInfo != null ? responseInfo.getCode() : -1);

                                if (loginListener != null) {
                                    loginListener.onFailureMsg(status, resolveSendMsgError(status, message), phoneNumber);
                                }
                                LogUtils.d(TAG, "USER--- passport发送短信失败：status = " + status + ", message =  " + message);
                            }
                        }

                        @Override
                        public void onFailure(HttpError error, OkHttpSession responseInfo) {
                            sendingCaptcha.set(false);
                            clearGidOnError(responseInfo == null ? -1 : responseInfo.getCode());
                            if (loginListener != null) {
                                // Transport failures always report status -1 with the fixed
                                // network-error text, never a resolved message.
                                loginListener.onFailureMsg(-1, "网络连接错误", phoneNumber);
                            }
                            LogUtils.d(TAG, "USER--- passport发送短信失败：" + (responseInfo == null ? null : responseInfo.getMsg()));
                        }
                    }, parser, null
            );
        } else {
            LogUtils.d(TAG, "repeat sendMsgCaptcha");
        }
    }

    /**
     * Each step starts only after the previous one succeeds: gid, then jsCode, then the listener's
     * onFetchLoginJv must call back with a jv before the passport request is queued on
     * httpManager. A failure at any step ends in onFailureLogin with -1 and the network-error
     * text. The jsCode and jv failures also pass their status to clearGidOnError.
     */
    public void loginByGid(final String telephone, final String code) {
        cancelRequests();
        GidTools.getInstance().getGid(getContext(), new IGidListener() {
            @Override
            public void onSuccessGid() {
                //2.拿到gid后获取用户jsCode
                LogUtils.d(TAG, "USER--- 获取Gid成功");
                UserTools.getInstance().getJsCode(getContext(), new IBaseListener() {
                    @Override
                    public void onSuccess(int statusCode, Object data) {
                        String jsCode = (String) data;
                        LogUtils.d(TAG, "USER--- 获取jsCode成功");

                        // 3.获取passport请求所需的jv信息
                        if (loginListener != null) {
                            // With no listener set here, the chain stops silently, since only the
                            // listener can supply jv.
                            loginListener.onFetchLoginJv(jsCode, new IBaseListener() {
                                @Override
                                public void onSuccess(int statusCode, Object data) {
                                    String jv = (String) data;

                                    ///4.使用jv、手机号、验证码调用passport登录接口
                                    Request request = BaseAppRequestUtils.passportByCodeRequest(getContext(), jv, telephone, code);
                                    DefaultResultNoStatusParser parser = new DefaultResultNoStatusParser(PassportDataModel.class);
                                    // PassportLoginCallback keeps the phone number so that
                                    // loginWithUserInfo can set it on the stored user.
                                    httpManager.enqueue(request, new PassportLoginCallback(telephone), parser);

                                    LogUtils.d(TAG, "USER--- 获取jv成功，发送请求：passportByCodeRequest");
                                }

                                @Override
                                public void onFailure(int statusCode, String message) {
                                    clearGidOnError(statusCode);
                                    notifyNetworkError();
                                    LogUtils.d(TAG, "USER--- 获取jv失败：" + message);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        clearGidOnError(statusCode);
                        notifyNetworkError();
                        LogUtils.d(TAG, "USER--- 获取jsCode失败：" + message);
                    }
                });
            }

            @Override
            public void onFailureGid(String message) {
                notifyNetworkError();
                LogUtils.d(TAG, "USER--- 获取Gid失败：" + message);
            }
        });
    }

    //通过passport的userId，和session登录
    public void loginWithUserInfo(final String phone, final String userId, final String session) {
        // Unlike the other entry points, this does not cancel pending requests first.
        Request request = ApiRequests.passportLogin(userId, session, phone);
        DefaultResultNoStatusParser parser = new DefaultResultNoStatusParser(UserDataModel.class);
        httpManager.enqueue(request, new DefaultDataResponse() {
            @Override
            public void onSuccess(Object object, OkHttpSession response) {
                UserDataModel obj = (UserDataModel) object;
                LogUtils.d(TAG, "USER--- userInfo登录：" + obj);

                // Computed up front so every failure path below can report them; a null reply
                // gives -1 and the network-error text.
                int status = obj == null ? -1 : obj.getStatus();
                String statusText = obj == null ? "网络连接错误" : obj.getStatusText();
                // Success needs status 200, non-null data, a user that passes isVaildate after its
                // phone number is set, and updateUser returning true. If any check fails,
                // onFailureLogin gets the reply's own status and text. So a 200 reply whose user
                // is rejected is reported with status 200.
                if (obj != null && status == 200
                        && obj.getData() != null) {
                    SohuUser user = obj.getData();
                    user.setTelephone(phone);
                    if (user.isVaildate()) {
                        boolean isSuccess = UserLoginManager.getInstance().updateUser(user, UserLoginManager.UpdateType.LOGIN_TYPE);
                        //成功更新用户信息后回调
                        if (isSuccess) {
                            //获取用户数据，返回正确的数据
                            if (loginListener != null) {
                                loginListener.onSuccessLogin(obj.getStatus(), user);
                                LogUtils.d(TAG, "USER--- userInfo登录成功！");
                            }
                            return;
                        }
                    }
                }

                if (loginListener != null) {
                    loginListener.onFailureLogin(status, statusText);
                    LogUtils.d(TAG, "USER--- userInfo登录失败 ：status = " + status + ", statusText =  " + statusText);
                }
            }

            @Override
            public void onFailure(HttpError errorMsg, OkHttpSession response) {
                notifyNetworkError();
                LogUtils.d(TAG, "USER--- userInfo登录失败 ：" + (response == null ? null : response.getMsg()));
            }
        }, parser);
    }

    /**
     * Handles the passport code-login reply. Usable data moves on to loginWithUserInfo with the
     * passport id and app session token; anything else is reported through resolveLoginError.
     */
    private class PassportLoginCallback extends DefaultDataResponse {
        private String account;

        public PassportLoginCallback(String account) {
            this.account = account;
        }

        @Override
        public void onSuccess(Object object, OkHttpSession response) {
            PassportDataModel obj = (PassportDataModel) object;
            // getData() is dereferenced for its passport and token only after checkPassportData
            // has accepted it.
            if (obj != null && obj.getStatus() == 200 && PassportModel.checkPassportData(obj.getData())) {
                LogUtils.d(TAG, "USER--- passport登录成功：" + obj.getData().toString());
                loginWithUserInfo(account, obj.getData().getPassport(), obj.getData().getAppSessionToken());
            } else {
                int status = obj == null ? -1 : obj.getStatus();
                String message = obj == null ? "" : obj.getMessage();
                clearGidOnError(response != null ? response.getCode() : -1);

                if (loginListener != null) {
                    loginListener.onFailureLogin(status, resolveLoginError(status, message));
                }
                LogUtils.d(TAG, "USER--- passport登录失败：status = " + status + ", message =  " + message);
            }
        }

        @Override
        public void onFailure(HttpError errorMsg, OkHttpSession response) {
            notifyNetworkError();
            LogUtils.d(TAG, "USER--- passport登录失败：" + (response == null ? null : response.getMsg()));
        }
    }

    /**
     * Maps the two listed send-code statuses to local strings. Any other status returns msg
     * unchanged, which is empty when the reply was null.
     */
    private String resolveSendMsgError(int code, String msg) {
        String errorMsg = msg;
        if (code == 40201) {
            errorMsg = context.getString(R.string.passport_send_msg_40201);
        } else if (code == 40105) {
            errorMsg = context.getString(R.string.passport_send_msg_40105);
        }
        return errorMsg;
    }

    /**
     * Four statuses map to string resources, and every other status, including -1, keeps msg. For
     * example, 40102 returns the passport_login_40102 text, while 500 returns msg as given.
     */
    private String resolveLoginError(int code, String msg) {
        String errorMsg = msg;
        if (code == 40101) {
            errorMsg = context.getString(R.string.passport_login_40101);
        } else if (code == 40102) {
            errorMsg = context.getString(R.string.passport_login_40102);
        } else if (code == 40104) {
            errorMsg = context.getString(R.string.passport_login_40104);
        } else if (code == 40301) {
            errorMsg = context.getString(R.string.passport_login_40301);
        }
        return errorMsg;
    }

    /**
     * Used by every transport or step failure in the login chain; it always reports status -1 with
     * the fixed network-error text.
     */
    private void notifyNetworkError() {
        if (loginListener != null) {
            loginListener.onFailureLogin(-1, "网络连接错误");
        }
    }

    /**
     * Only code 40008 clears the stored gid, using the application's context; any other code,
     * including -1 for a missing response, leaves it in place.
     */
    private void clearGidOnError(int errorCode) {
        if (errorCode == 40008) {
            GidTools.getInstance().clearGid(SohuIPCApplication.getInstance().getApplicationContext());
        }
    }

    /**
     * onFetchLoginJv is not a result. It asks the caller to produce jv from jsCode and hand it to
     * the given listener, which continues the login.
     */
    public interface LoginListener {
        void onSuccessPic(Bitmap image);

        void onSuccessMsg(boolean isReSend);

        void onFetchLoginJv(String jsCode, IBaseListener listener);

        void onSuccessLogin(int status, SohuUser user);

        void onFailureMsg(int status, String msg, String phone);

        void onFailureLogin(int status, String msg);
    }
}
