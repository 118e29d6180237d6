/*
 * Describes one user entry tied to a camera binding: name, bind id, creation time, permission,
 * avatar and phone, each a plain field with a getter and setter.
 */
package com.sohu.sohuipc.model;

public class ShareUserModel {

    private String username;
    /**
     * An int, so it reads 0 when the payload leaves it out.
     */
    private int camera_bind_id;
    /**
     * Kept as a string, so any date parsing or ordering by time is left to callers.
     */
    private String create_time;
    private String sn; //摄像机唯一标识
    /**
     * A bare int; no constants or checks here limit which values it may hold.
     */
    private int permission;
    private String head_pic; //用户头像
    private String phone;

    public String getUsername() {
        return username;
    }

    public int getCamera_bind_id() {
        return camera_bind_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSn() {
        return sn;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCamera_bind_id(int camera_bind_id) {
        this.camera_bind_id = camera_bind_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
