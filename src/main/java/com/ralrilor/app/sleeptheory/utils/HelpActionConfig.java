/*
 * Keeps the help-action list in SP as JSON and merges each fresh server list into it.
 * initHelpAction fetches the list and copies each known item's isNew value from the stored copy,
 * marking unknown items new. It then replaces the stored JSON and raises the new tag when anything
 * was unseen. getHelpActionLists reads the stored list back, and setNewTag writes the flag on its
 * own key.
 */
package com.ralrilor.app.sleeptheory.utils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.sleeptheory.network.BaseCallBack;
import com.ralrilor.app.sleeptheory.network.NetworkManager;
import com.ralrilor.app.sleeptheory.network.response.entity.RetDate;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HelpActionListInfo;

import java.util.List;

/**
 * The help actions kept on the device (SP "help_action_list" as JSON): fetched at start, with the
 * actions the device hasn't seen marked new.
 */
public class HelpActionConfig {

    public static void initHelpAction() {
        NetworkManager.getMovementConfig(new BaseCallBack<RetDate<HelpActionListInfo>>() {
            @Override
            public void onSuccess(RetDate<HelpActionListInfo> data) {
                if (data == null || data.list == null) {
                    return;
                }
                List<HelpActionListInfo> local = getHelpActionLists();
                boolean hasNew = false;
                for (HelpActionListInfo info : data.list) {
                    // indexOf matches server items to stored ones through
                    // HelpActionListInfo.equals. With no stored list, every item counts as new.
                    int index = local == null ? -1 : local.indexOf(info);
                    // Example: stored [A with isNew 0] and server [A, B] give A isNew 0 and B
                    // isNew 1, and hasNew becomes true.
                    info.setIsNew(index < 0 ? 1 : local.get(index).getIsNew());
                    hasNew |= index < 0;
                }
                // The server list replaces the stored one wholesale, so items the server no longer
                // sends disappear locally.
                reSetLocalHelpAction(data.list);
                // The tag is only raised here, never cleared. A fetch with nothing new leaves it
                // as it was.
                if (hasNew) {
                    setNewTag(true);
                }
            }
        });
    }

    public static List<HelpActionListInfo> getHelpActionLists() {
        String json = SPUtils.getInstance().getString("help_action_list", "");
        // Missing or empty JSON yields null rather than an empty list, so callers must check for
        // null.
        if (json.isEmpty()) {
            return null;
        }
        return GsonHolder.getGson().fromJson(json, new TypeToken<List<HelpActionListInfo>>() { }.getType());
    }

    public static void reSetLocalHelpAction(List<HelpActionListInfo> list) {
        if (list != null) {
            SPUtils.getInstance().put("help_action_list", GsonHolder.getGson().toJson(list));
        }
    }

    public static void setNewTag(boolean isNew) {
        SPUtils.getInstance().put("help_action_new_tag", isNew);
    }
}
