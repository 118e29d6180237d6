/*
 * Entity bean whose full constructor fills the seven persisted fields. daoSession is transient, so
 * field-based serializers such as Java serialization or Gson skip it, and it stays null on objects
 * built with either constructor until __setDaoSession attaches one.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuipc.database.dao.user.SohuUserDaoSession;

/**
 * The logged-in user as kept in the sohu_user table (SohuUserModelDao).
 */
public class SohuUserModel {

    /**
     * Boxed so it can be null, which a primitive int cannot be.
     */
    private Integer id;
    /**
     * A primitive long, so it reads 0 rather than null when never set.
     */
    private long passportId;
    private String passport;
    private String token;
    private String nickname;
    private String headPic;
    private String telephone;

    private transient SohuUserDaoSession daoSession;

    public SohuUserModel() {
    }

    /**
     * Arguments are assigned in parameter order. Swapping two of the five String arguments still
     * compiles but stores each value in the wrong field.
     */
    public SohuUserModel(Integer id, long passportId, String passport, String token, String nickname, String headPic, String telephone) {
        this.id = id;
        this.passportId = passportId;
        this.passport = passport;
        this.token = token;
        this.nickname = nickname;
        this.headPic = headPic;
        this.telephone = telephone;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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

    /** Called by the DAO when it attaches this entity. */
    public void __setDaoSession(SohuUserDaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
