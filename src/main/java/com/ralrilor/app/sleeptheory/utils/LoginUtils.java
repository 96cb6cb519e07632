/*
 * Reads the signed-in user's id and signs the user out, clearing local state and posting
 * LoginInfo(false) on the default EventBus.
 */
package com.ralrilor.app.sleeptheory.utils;

import com.ralrilor.app.sleeptheory.network.response.entity.model.LoginInfo;
import com.ralrilor.app.sleeptheory.sql.dao.UserInfo;
import com.ralrilor.app.sleeptheory.sql.manager.CollectedAlbumMgr;
import com.ralrilor.app.sleeptheory.sql.manager.CollectedHelpMusicMgr;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.sql.manager.UserMgr;
import com.ralrilor.app.sleeptheory.ui.login.fragment.LoginFragment;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class LoginUtils {

    /**
     * Returns an empty string when no user is stored.
     */
    public static String getUserId(){
        UserInfo userInfo = UserMgr.getUser();
        if(userInfo==null) return "";
        return userInfo.getUnionid();
    }

    public static void logoutUser() {
        HelpMusicConfig.deleteCollectedMusic();
        CollectedHelpMusicMgr.deleteAll();
        CollectedAlbumMgr.INSTANCE.resetCollect();
        UserMgr.deleteUser();
        ConfigMgr.delete();
        EventBus.getDefault().post(new LoginInfo(false));
    }

    /**
     * Clears only the user and the config and leaves collected music and albums in place, then
     * posts the signed-out event and opens the login screen from the given fragment.
     */
    public static void logoutUserToLogin(SupportFragment fragment) {
        UserMgr.deleteUser();
        ConfigMgr.delete();
        EventBus.getDefault().post(new LoginInfo(false));
        fragment.start(LoginFragment.newInstance(true));
    }
}
