/*
 * Gson reads this account from the d of the user info call, filling each field from the JSON key
 * of the same name; a missing key leaves its field null.
 */
package com.gartelin.app.cas_login.network.beans;

import java.io.Serializable;
import java.util.Map;

/**
 * The CAS account; bindVoMap holds the platforms bound to it, by platform name.
 */
public class UserVo implements Serializable {

    public String id;
    public String unionid;
    public String openId;
    public String userName;
    public String nickName;
    public String avatar;
    /**
     * An Integer, so an absent gender stays null instead of reading as 0.
     */
    public Integer gender;
    /**
     * Null when the answer carries no bindVoMap, so callers check before reading it.
     */
    public Map<String, PlatformInfo> bindVoMap;

    public String getId() {
        return id;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getGender() {
        return gender;
    }

    public Map<String, PlatformInfo> getBindVoMap() {
        return bindVoMap;
    }

    /**
     * One bound platform account.
     */
    public static class PlatformInfo implements Serializable {
        public String platform;
        public String openId;
        public long bindTime;
    }
}
