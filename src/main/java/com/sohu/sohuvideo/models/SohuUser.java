/*
 * Holds a user's id, passport, token and profile strings with value equality. equals compares all
 * six fields, while hashCode uses only passportId and passport, which equals also requires to
 * match, so equal users always hash alike.
 */
package com.sohu.sohuvideo.models;

import com.android.sohu.sdk.common.toolbox.StringUtils;

/**
 * The logged-in user as the user service returns it and as it is kept in the user table.
 */
public class SohuUser implements Cloneable {

    private long passportId;
    private String passport;
    private String token;
    private String nickname;
    private String headPic;
    private String telephone;

    public long getPassportId() {
        return passportId;
    }

    public void setPassportId(long passportId) {
        this.passportId = passportId;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * A user can act only with a passport and a token.
     */
    public boolean isVaildate() {
        return StringUtils.isNotBlank(passport) && StringUtils.isNotBlank(token);
    }

    @Override
    public SohuUser clone() throws CloneNotSupportedException {
        // super.clone copies the fields one by one; they are a long and Strings, which are
        // immutable, so the clone shares nothing that can change.
        return (SohuUser) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SohuUser)) {
            return false;
        }
        SohuUser u = (SohuUser) o;
        return passportId == u.passportId && same(passport, u.passport) && same(token, u.token)
                && same(nickname, u.nickname) && same(headPic, u.headPic) && same(telephone, u.telephone);
    }

    @Override
    public int hashCode() {
        // The 64-bit id is folded into 32 bits by xoring its halves, then mixed with the passport:
        // passportId 1 and a null passport give 31.
        return (int) (passportId ^ (passportId >>> 32)) * 31 + (passport == null ? 0 : passport.hashCode());
    }

    private static boolean same(String a, String b) {
        // Null-safe comparison in which two nulls count as equal.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        // Only passportId and nickname are printed; the other fields are left out.
        return "SohuUser{passportId=" + passportId + ", nickname='" + nickname + "'}";
    }
}
