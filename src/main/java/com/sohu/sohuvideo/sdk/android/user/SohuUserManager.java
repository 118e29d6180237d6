/*
 * Holds the signed-in user for the whole process and offers accessors that tolerate a missing
 * user. Being logged in means only that a user object is set. The string getters return an empty
 * string instead of null when there is no user or the field is empty, and getPassportId returns -1
 * when there is no user.
 */
package com.sohu.sohuvideo.sdk.android.user;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.models.SohuUser;

public class SohuUserManager {
    private static String TAG = SohuUserManager.class.getSimpleName();

	private SohuUser mSohuUser;

    private SohuUserManager() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when Nested is first loaded, which happens on the
     * first getInstance call, and class-initialization locking replaces a synchronized method.
     */
    static class Nested {
        private static SohuUserManager INSTANCE = new SohuUserManager();
    }

    public static SohuUserManager getInstance() {
        return Nested.INSTANCE;
    }

    public void setUser(SohuUser sohuUser) {
        // A null user makes isLogin false. The current call stack is logged at info level so the
        // caller that cleared the user can be traced.
        if (sohuUser == null) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            for (StackTraceElement element : stackTraceElements) {
                LogUtils.i(TAG, element.toString());
            }
        }
        this.mSohuUser = sohuUser;
    }

    public SohuUser getUser() {
        return mSohuUser;
    }

    public boolean isLogin() {
        return mSohuUser == null ? false : true;
    }

    public long getPassportId() {
        return mSohuUser == null ? -1 : mSohuUser.getPassportId();
    }

    public String getPassport() {
        String passport = mSohuUser == null ? null : mSohuUser.getPassport();
        return StringUtils.isEmpty(passport) ? "" : passport;
    }

    public String getAuthToken() {
        String token = mSohuUser == null ? null : mSohuUser.getToken();
        return StringUtils.isEmpty(token) ? "" : token;
    }

    public String getNickname() {
        String nickname = mSohuUser == null ? null : mSohuUser.getNickname();
        return StringUtils.isEmpty(nickname) ? "" : nickname;
    }

    public String getHeadPic() {
        String headPic = mSohuUser == null ? null : mSohuUser.getHeadPic();
        return StringUtils.isEmpty(headPic) ? "" : headPic;
    }

    public String getTelephone() {
        String telePhone = mSohuUser == null ? null : mSohuUser.getTelephone();
        return StringUtils.isEmpty(telePhone) ? "" : telePhone;
    }
}
