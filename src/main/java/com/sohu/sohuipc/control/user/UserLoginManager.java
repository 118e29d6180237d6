/*
 * Keeps the logged-in user held by SohuUserManager in step with a local database table and with
 * registered listeners, and calls the server for logout and token refresh. Every change goes
 * through updateUser, which compares the new user with the SDK's current one and passes real
 * changes to applyUser. applyUser clears the table, then either saves and sets the new user or
 * sets null for a logout. Listeners hear only about non-null users that were saved, and they are
 * called on the handler's thread. Network calls run asynchronously through one shared
 * OkhttpManager, and their callbacks feed back into updateUser. restoreUser reloads the stored row
 * into the SDK, and the table holds at most the one current user, because every insert follows a
 * clear.
 */
package com.sohu.sohuipc.control.user;

import android.os.Handler;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.database.DbManager;
import com.sohu.sohuipc.database.dao.user.SohuUserModelDao;
import com.sohu.sohuipc.database.dao.user.TaskDaoHandler;
import com.sohu.sohuipc.log.statistic.utils.UserActionStatUtil;
import com.sohu.sohuipc.model.SohuUserModel;
import com.sohu.sohuipc.model.UserDataModel;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.deviceinfo.GidTools;
import com.sohu.sohuvideo.sdk.android.interfaces.OnLogoutListener;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultNoStatusParser;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 用户终端个人信息管理
 */
public class UserLoginManager {
    public static final String TAG = UserLoginManager.class.getSimpleName();
    /**
     * Stays null until the first addOnUpdateUserListener call and is guarded by this object's
     * monitor. Adding the same listener twice stores it twice, so it is then called twice.
     */
    private ArrayList<OnUpdateUserListener> listeners;
    private OkhttpManager httpManager = new OkhttpManager();
    /**
     * A Handler built with no looper argument binds to the looper of the thread that first calls
     * getInstance, so all listener callbacks run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * The instance is built only when this holder class is first loaded, which happens on the
     * first getInstance call.
     */
    static class SingletonHolder {
        private static UserLoginManager INSTANCE = new UserLoginManager();
    }

    private UserLoginManager() {
    }

    public static UserLoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public interface OnUpdateUserListener {
        void onUserUpdated(SohuUser user, UpdateType type);
    }

    public enum UpdateType {
        LOGIN_TYPE, LOGOUT_TYPE, USER_UPDATE_TYPE
    }

    /**
     * A null listener is stored as given; notifyListeners skips null entries.
     */
    public synchronized void addOnUpdateUserListener(OnUpdateUserListener listener) {
        if(listeners == null) {
            listeners = new ArrayList<OnUpdateUserListener>();
        }
        listeners.add(listener);
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener added twice must be
     * removed twice.
     */
    public synchronized void removeOnUpdateUserListener(OnUpdateUserListener listener) {
        if(listener == null || CollectionUtils.isEmpty(listeners)) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * The emptiness check runs without the lock. The posted task copies the list under the same
     * monitor that add and remove use, so a callback can add or remove listeners without
     * disturbing the loop.
     */
    private void notifyListeners(final SohuUser user, final UpdateType type) {
        if(!CollectionUtils.isEmpty(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<OnUpdateUserListener> snapshot;
                    synchronized (UserLoginManager.this) {
                        snapshot = new ArrayList<OnUpdateUserListener>(listeners);
                    }
                    for (OnUpdateUserListener listener : snapshot) {
                        if(listener != null) {
                            listener.onUserUpdated(user, type);
                        }
                    }
                }
            });
        }
    }

    /**
     * With no old user, a non-null user is applied as LOGIN_TYPE whatever type was passed, and
     * null does nothing. An equal user (by SohuUser.equals) returns true and is not rewritten. Any
     * other value, null included, is applied with the given type. The result is false only when
     * the database insert fails.
     */
    public synchronized boolean updateUser(SohuUser user, UpdateType type) {
        SohuUser oldUser = SohuUserManager.getInstance().getUser();
        if(oldUser == null) {
            if(user != null) {
                return applyUser(user, UpdateType.LOGIN_TYPE);
            }
            return true;
        }
        if(oldUser.equals(user)) {
            return true;
        }
        //覆盖写入
        return applyUser(user, type);
    }

    /**
     * 登出，并更新sdk缓存数据状态
     */
    public void logout(final OnLogoutListener listener) {
        // When offline, the listener fails at once and no local state changes.
        boolean isNetOk = NetworkUtils.isOnline(SohuIPCApplication.getInstance().getApplicationContext());
        if (!isNetOk) {
            if (listener != null) {
                listener.onLogoutFailed("当前无网络连接");
            }
            return;
        }

        SohuUser user = SohuUserManager.getInstance().getUser();
        // Without a valid user, local state is cleared without a server call, and the listener is
        // not called on this path.
        if (user == null || !user.isVaildate()) {
            updateUser(null, UpdateType.LOGOUT_TYPE);
            return;
        }

        Request request = ApiRequests.logout();
        DefaultResultNoStatusParser parser = new DefaultResultNoStatusParser(UserDataModel.class);
        httpManager.enqueue(request, new DefaultDataResponse() {
            @Override
            public void onSuccess(final Object data, OkHttpSession responseSession) {
                final UserDataModel model = (UserDataModel) data;
                LogUtils.d(TAG, "USER--- 退出登录：" + model);
                if (model != null) {
                    if (model != null && model.getStatus() == 200) {
                        //退出登录成功，需要更新数据！
                        UserActionStatUtil.sendUserCenterLog(1006, SohuUserManager.getInstance().getPassport(),
                                SohuUserManager.getInstance().getTelephone(), String.valueOf(SohuUserManager.getInstance().getPassportId()));
                        // Clearing happens after the stat log above, because that log reads the
                        // passport and phone from the user that is about to be removed.
                        updateUser(null, UpdateType.LOGOUT_TYPE);
                        if (listener != null) {
                            listener.onLogoutSuccess();
                            LogUtils.d(TAG, "USER--- 退出登录成功！");
                        }
                        return;
                    }

                    // For the listed codes, handleLoginErrorCode has already cleared the local
                    // user, so the listener is only told the session expired.
                    if (getInstance().handleLoginErrorCode(model.getStatus())) {
                        if (listener != null) {
                            listener.onLogoutUserExpired(model.getStatusText());
                        }
                        return;
                    }
                }
                // Reached for a null model or for any status that is neither 200 nor a listed
                // login error.
                notifyLogoutFailed(listener, model);
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession responseSession) {
                notifyLogoutFailed(listener, null);
            }
        }, parser);
    }

    /**
     * Prefers the server's non-blank statusText and falls back to a generic message.
     */
    private void notifyLogoutFailed(OnLogoutListener listener, UserDataModel model) {
        if (listener != null) {
            if(model != null && StringUtils.isNotBlank(model.getStatusText())) {
                listener.onLogoutFailed(model.getStatusText());
            } else {
                listener.onLogoutFailed("退出登录失败,请重试");
            }
            LogUtils.d(TAG, "USER--- 退出登录失败！");
        }
    }

    /**
     * 保存并更新用户信息,保存失败时返回false
     */
    private boolean applyUser(SohuUser user, UpdateType type) {
        // The table is cleared before either branch, so a failed save leaves the table empty while
        // the SDK keeps its previous user.
        clearUserDb();
        if(user == null) {
            // Logout path: the SDK user becomes null, and listeners are not notified here.
            SohuUserManager.getInstance().setUser(user);
            return true;
        }
        // The SDK user and listeners change only after the insert succeeds.
        boolean saveResult = saveUser(user);
        if(saveResult) {
            SohuUserManager.getInstance().setUser(user);
            notifyListeners(user, type);
            return true;
        }
        return false;
    }

    /**
     * 使用token刷新登录状态
     */
    public void loginWithToken(final String phoneNumber) {
        // Needs a valid current user, because the request is built from its passport id, passport
        // and token. Otherwise it returns without a request or a callback.
        SohuUser user = SohuUserManager.getInstance().getUser();
        if (user == null || !user.isVaildate()) {
            return;
        }
        final Request request = ApiRequests.loginWithToken(user.getPassportId(), user.getPassport(), user.getToken());
        DefaultResultNoStatusParser parser = new DefaultResultNoStatusParser(UserDataModel.class);
        httpManager.enqueue(request, new DefaultDataResponse() {
            @Override
            public void onSuccess(final Object data, OkHttpSession responseSession) {
                final UserDataModel model = (UserDataModel) data;
                LogUtils.d(TAG, "USER--- loginWithToken刷新：" + model);
                if (model != null && model.getStatus() == 200 && model.getData() != null) {
                    SohuUser user = model.getData();
                    // A non-blank phone number passed in replaces the telephone returned by the
                    // server; refreshLogin passes null, so the server's value is kept.
                    if(!StringUtils.isBlank(phoneNumber)) {
                        user.setTelephone(phoneNumber);
                    }
                    // isLogin is checked again when the response arrives, so if the user logged
                    // out while the request was running, the refreshed user is dropped rather than
                    // logging them back in.
                    if(user.isVaildate() && SohuUserManager.getInstance().isLogin()) {
                        //更新缓存字段
                        updateUser(user, UpdateType.USER_UPDATE_TYPE);
                        LogUtils.d(TAG, "USER--- loginWithToken刷新成功！");
                    }
                }
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession responseSession) {
                LogUtils.d(TAG, "USER--- loginWithToken刷新失败！");
            }
        }, parser);
    }

    /**
     * 使用token刷新登录状态
     */
    public void refreshLogin() {
        loginWithToken(null);
    }

    /**
     * Empty or null string fields are stored as "", so the row never holds nulls for them. A null
     * user gives a model with only default values.
     */
    private SohuUserModel toUserModel(SohuUser user) {
        SohuUserModel userModel = new SohuUserModel();
        if(user != null) {
            userModel.setPassportId(user.getPassportId());
            userModel.setPassport(StringUtils.isNotEmpty(user.getPassport()) ? user.getPassport() : "");
            userModel.setToken(StringUtils.isNotEmpty(user.getToken()) ? user.getToken() : "");
            userModel.setNickname(StringUtils.isNotEmpty(user.getNickname()) ? user.getNickname() : "");
            userModel.setHeadPic(StringUtils.isNotEmpty(user.getHeadPic()) ? user.getHeadPic() : "");
            userModel.setTelephone(StringUtils.isNotEmpty(user.getTelephone()) ? user.getTelephone() : "");
        }
        return userModel;
    }

    /**
     * The reverse of toUserModel: empty or null stored strings become "" on the rebuilt SohuUser.
     */
    private SohuUser toSohuUser(SohuUserModel userModel) {
        SohuUser user = new SohuUser();
        if(user != null) {
            user.setPassportId(userModel.getPassportId());
            user.setPassport(StringUtils.isNotEmpty(userModel.getPassport()) ? userModel.getPassport() : "");
            user.setToken(StringUtils.isNotEmpty(userModel.getToken()) ? userModel.getToken() : "");
            user.setNickname(StringUtils.isNotEmpty(userModel.getNickname()) ? userModel.getNickname() : "");
            user.setHeadPic(StringUtils.isNotEmpty(userModel.getHeadPic()) ? userModel.getHeadPic() : "");
            user.setTelephone(StringUtils.isNotEmpty(userModel.getTelephone()) ? userModel.getTelephone() : "");
        }
        return user;
    }

    /**
     * 更新登录用户信息
     */
    private boolean saveUser(SohuUser user) {
        SohuUserModelDao sohuUserModelDao = DbManager.getInstance(SohuIPCApplication.getInstance().getApplicationContext()).getUserModelDao();
        SohuUserModel userModel = toUserModel(user);
        long insertRow = TaskDaoHandler.getInstance().insertEntity(sohuUserModelDao, userModel);
        // insertEntity signals failure with -1, and any other row id counts as saved.
        return insertRow != -1 ? true : false;
    }

    /**
     * 清空表数据
     */
    private void clearUserDb() {
        SohuUserModelDao sohuUserModelDao = DbManager.getInstance(SohuIPCApplication.getInstance().getApplicationContext()).getUserModelDao();
        TaskDaoHandler.getInstance().clearTable(sohuUserModelDao);
    }

    /**
     * 从DB，初始化user对象
     */
    private SohuUser loadUser() {
        SohuUser user = null;
        SohuUserModelDao sohuUserModelDao = DbManager.getInstance(SohuIPCApplication.getInstance().getApplicationContext()).getUserModelDao();
        QueryBuilder<SohuUserModel> dbQueryBuilder = sohuUserModelDao.queryBuilder();
        List<SohuUserModel> userList = TaskDaoHandler.getInstance().executeQuery(dbQueryBuilder);
        // A null or empty result returns null. If several rows exist, only the first is used.
        if (!CollectionUtils.isNotEmpty(userList)) { // 存在默认用户、更新用户,库里应该只存在一个
            return user;
        }
        user = toSohuUser(userList.get(0));
        return user;
    }

    /**
     * 从DB，恢复user对象到SDK，用于SDK跨应用、重启维持登录状态
     */
    public void restoreUser() {
        //重启，从db加载
        SohuUser user = getInstance().loadUser();
        // When nothing is stored, the SDK's current user is left unchanged.
        if(user != null) {
            SohuUserManager.getInstance().setUser(user);
        }
    }

    /**
     * 处理登录错误码，若是登录重要错误码，重置环境
     */
    public boolean handleLoginErrorCode(int status) {
        // The six listed codes clear the local user through updateUser and return true. Code 37
        // also clears the stored GID first. Every other status returns false and changes nothing.
        switch (status) {
            case 100006:
            case 100019:
            case 100020:
            case 100036:
            case 100037:
            case 37:
                if(status == 37) {
                    //清空本地GID
                    GidTools.getInstance().clearGid(SohuIPCApplication.getInstance().getApplicationContext());
                }
                updateUser(null, UpdateType.LOGOUT_TYPE);
                return true;
            default:
                break;
        }
        return false;
    }
}
