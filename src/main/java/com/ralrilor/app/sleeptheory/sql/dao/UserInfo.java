/*
 * A plain holder for one user's profile for the USER_INFO mapping, with public fields and matching
 * getters and setters. Every field is a reference type, gender included, so any of them can be
 * null when a value is absent.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

/**
 * Entity mapped to table "USER_INFO".
 */
public class UserInfo {

    public String id;
    public String unionid;
    public String nickName;
    /**
     * Boxed Integer, so an unknown gender is null rather than 0.
     */
    public Integer gender;
    public String avatar;
    public String openId;

    public UserInfo() {
    }

    /**
     * The arguments follow the declaration order of the fields.
     */
    public UserInfo(String id, String unionid, String nickName, Integer gender, String avatar, String openId) {
        this.id = id;
        this.unionid = unionid;
        this.nickName = nickName;
        this.gender = gender;
        this.avatar = avatar;
        this.openId = openId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

}
