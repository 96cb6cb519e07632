/*
 * Keeps the local help-sleep music catalogue and the user's collections in step with the server.
 * fetch pulls the app config and either rebuilds the catalogue outright or merges it, flagging
 * music not seen before as new. It then writes categories and their music through
 * saveHelpMusicList, which, for any non-null list, makes sure a category with id 99 holding the
 * local rings exists. Every path through fetch ends in syncCollectedMusicByUid, which downloads
 * the collect records and hands them to storeCollectedMusic to split into album, single-music and
 * group collections. A shared preference flag records that new music arrived until
 * refreshHelpMusicNewTag clears it.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.BaseCallBack;
import com.ralrilor.app.sleeptheory.network.NetworkManager;
import com.ralrilor.app.sleeptheory.network.response.CommonResponse;
import com.ralrilor.app.sleeptheory.network.response.entity.model.AppConfig;
import com.ralrilor.app.sleeptheory.network.response.entity.model.CollectInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.OnlineHelpMusicInfo;
import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList;
import com.ralrilor.app.sleeptheory.sql.dao.CollectedHelpMusicInfo;
import com.ralrilor.app.sleeptheory.sql.manager.CollectedAlbumMgr;
import com.ralrilor.app.sleeptheory.sql.manager.CollectedHelpMusicMgr;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.sql.manager.HelpMusicMgr;
import com.ralrilor.app.sleeptheory.sql.manager.HelpMusicTypeMgr;
import com.ralrilor.app.sleeptheory.ui.alarm.utils.AlarmMusicUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpMusicConfig {

    /**
     * Told once updateCollectedMusic is done, whether the request failed or succeeded.
     */
    public interface UpdataListener {
        void finish();
    }

    /**
     * Reads the stored uid and pulls the collections for it only when the uid is non-empty; with
     * no uid the local collection tables are left as they are.
     */
    public static void syncCollectedMusicByUid() {
        String uid = ConfigMgr.getString("uid", "");
        if (!TextUtils.isEmpty(uid)) {
            updateCollectedMusicSynch(uid);
        }
    }

    /**
     * Passes straight to storeCollectedMusic; the raw List is not checked, so its elements must be
     * CollectInfo.
     */
    public static void saveCollectedMusic(List collectedList) {
        storeCollectedMusic(collectedList);
    }

    /**
     * Writes categories and then their music to the database, first making sure a category with id
     * 99 carries the local rings. A null list is ignored, and the list passed in is changed in
     * place.
     */
    public static void saveHelpMusicList(List<OnlineHelpMusicInfo> helpMusicList) {
        if (helpMusicList == null) return;
        if (helpMusicList.size() > 0) {
            boolean isContainsLocalTag = false;
            for (int i = 0; i < helpMusicList.size(); i++) {
                OnlineHelpMusicInfo helpMusicInfo = helpMusicList.get(i);
                if (helpMusicInfo.getId() == 99l) {
                    // The local rings are put in front only when the category's music list is
                    // non-empty and its first entry has a non-zero id; either way the category
                    // counts as present, so no second one is added.
                    if (helpMusicInfo.getAssistantVoList() != null && helpMusicInfo.getAssistantVoList().size() > 0 && helpMusicInfo.getAssistantVoList().get(0).getId() != 0) {
                        ArrayList<AssistantVoList> listNew = helpMusicInfo.getAssistantVoList();
                        listNew.addAll(0, AlarmMusicUtil.getLocalHelpSleepRingArray(MyApplication.getContext()));
                        helpMusicInfo.setAssistantVoList(listNew);
                    }
                    isContainsLocalTag = true;
                }
            }
            // The server sent no id 99 category, so one is built from the local rings and put at
            // index 0 with order -1.
            if (!isContainsLocalTag) {
                OnlineHelpMusicInfo helpMusicInfo = new OnlineHelpMusicInfo();
                helpMusicInfo.setTitle(MyApplication.getContext().getString(R.string.local_help_sleep_music_title));
                helpMusicInfo.setId(99l);
                helpMusicInfo.setOrderNum(-1l);
                helpMusicInfo.setTypeLanguageImg("");
                helpMusicInfo.setDefaultTypeLanguageImg(R.drawable.help_music_default_top_bg);
                helpMusicInfo.setAssistantVoList(AlarmMusicUtil.getLocalHelpSleepRingArray(MyApplication.getContext()));
                ArrayList<Long> assistantIdList = new ArrayList<>();
                assistantIdList.add(99l);
                helpMusicInfo.setAssistantIdList(assistantIdList);
                helpMusicList.add(0, helpMusicInfo);
            }
            HelpMusicTypeMgr.insertHelpMusicTypeLists(helpMusicList);
            // Music is written after the categories, and a category with a null music list adds
            // none.
            for (int i = 0; i < helpMusicList.size(); i++) {
                if (helpMusicList.get(i).getAssistantVoList() != null) {
                    HelpMusicMgr.insertQuickSleep(helpMusicList.get(i).getAssistantVoList());
                }
            }
        } else {
            // An empty list gets only the local category, without the image name or id list that
            // the non-empty branch sets.
            OnlineHelpMusicInfo helpMusicInfo = new OnlineHelpMusicInfo();
            helpMusicInfo.setTitle(MyApplication.getContext().getString(R.string.local_help_sleep_music_title));
            helpMusicInfo.setId(99l);
            helpMusicInfo.setDefaultTypeLanguageImg(R.drawable.help_music_default_top_bg);
            helpMusicInfo.setOrderNum(-1l);
            helpMusicInfo.setAssistantVoList(AlarmMusicUtil.getLocalHelpSleepRingArray(MyApplication.getContext()));
            helpMusicList.add(helpMusicInfo);
            HelpMusicTypeMgr.insertHelpMusicTypeLists(helpMusicList);
            for (int i = 0; i < helpMusicList.size(); i++) {
                if (helpMusicList.get(i).getAssistantVoList() != null) {
                    HelpMusicMgr.insertQuickSleep(helpMusicList.get(i).getAssistantVoList());
                }
            }
        }
    }

    /**
     * Numbers categories by list position and music by position within its category, and stamps
     * each music entry with its category's id and UI type. The id 99 category gets -1 and its
     * music counts from 10000, so three local entries get 10000, 10001 and 10002, while the second
     * entry of any other category gets 1. The list is changed in place and returned.
     */
    public static List<OnlineHelpMusicInfo> assignOrderNums(List<OnlineHelpMusicInfo> typeList) {
        for (int i = 0; i < typeList.size(); i++) {
            OnlineHelpMusicInfo helpMusicInfo = typeList.get(i);
            helpMusicInfo.setOrderNum(helpMusicInfo.getId() == 99 ? -1L : i);
            List<AssistantVoList> mAssistantVoLists = helpMusicInfo.getAssistantVoList();
            if (mAssistantVoLists != null) {
                for (int j = 0; j < mAssistantVoLists.size(); j++) {
                    AssistantVoList assistantVoList = mAssistantVoLists.get(j);
                    assistantVoList.setTypeId(helpMusicInfo.getId());
                    assistantVoList.setUiType(helpMusicInfo.getUiType());
                    assistantVoList.setOrderNum((long) (helpMusicInfo.getId() == 99 ? (j + 10000) : j));
                    mAssistantVoLists.set(j, assistantVoList);
                }
                typeList.set(i, helpMusicInfo);
            }
        }
        return typeList;
    }

    /**
     * Replaces the local collection state with the given records. Type 1 records are single music
     * ids and must parse as a long, type 2 records are group id strings, types 0, 164 and 165 go
     * to the album table, and any other type is dropped.
     */
    public static void storeCollectedMusic(List<CollectInfo> destList) {
        List<Long> idList = new ArrayList<>();
        List<String> groupList = new ArrayList<>();
        List<String> albumList = new ArrayList<>();
        for (CollectInfo info : destList) {
            int type = (int) info.getType();
            switch (type) {
                case 1:
                    idList.add(Long.parseLong(info.getCollectIds()));
                    break;
                case 2:
                    groupList.add(info.getCollectIds());
                    break;
                case 0:
                case 164:
                case 165:
                    albumList.add(info.getCollectIds());
                    break;
                default:
                    break;
            }
        }
        // 1. 收藏专辑记录存表
        CollectedAlbumMgr.INSTANCE.collect(true, albumList);
        // 2. 收藏单个助眠音乐，并保存到收藏表
        List<AssistantVoList> collectedRingArrays;
        // Single music is marked collected in the music table, with collectedTime taken from the
        // position in the server list and not from query order. For example, ids [7, 3] queried
        // back as [3, 7] give music 7 the time 0 and music 3 the time 1. Ids with no local music
        // are skipped.
        if (idList.size() > 0) {
            collectedRingArrays = HelpMusicMgr.queryMusicsByIdList(idList);
            if (collectedRingArrays != null && collectedRingArrays.size() > 0) {
                Map<Long, AssistantVoList> collectedMap = new HashMap<>();
                for (int i = 0; i < collectedRingArrays.size(); i++) {
                    collectedMap.put(collectedRingArrays.get(i).getId(), collectedRingArrays.get(i));
                }
                collectedRingArrays = new ArrayList<>();
                for (int i = 0; i < idList.size(); i++) {
                    AssistantVoList assistantVoListTemp = collectedMap.get(idList.get(i));
                    if (assistantVoListTemp != null) {
                        assistantVoListTemp.setCollectedTime(i);
                        assistantVoListTemp.setIsCollected(1);
                        collectedRingArrays.add(assistantVoListTemp);
                    }
                }
                HelpMusicMgr.updataCollectedMusic(collectedRingArrays);
            }
        }
        // 3. 收藏混合歌单，并保存到收藏表
        List<CollectedHelpMusicInfo> collectedHelpMusicInfos = new ArrayList();
        List<AssistantVoList> collectedAssistantVoLists;
        if (groupList.size() > 0) {
            // Each group becomes one collected row whose title and file are the members' values
            // joined with '+', so members A, B and C give 'A+B+C'.
            for (int i = 0; i < groupList.size(); i++) {
                collectedAssistantVoLists = HelpMusicMgr.queryMusicByGroupIdString(groupList.get(i));
                StringBuilder assistantTitle = new StringBuilder();
                StringBuilder musicName = new StringBuilder();
                boolean isAllFree = false;
                boolean isHasPay = false;
                for (int j = 0; j < collectedAssistantVoLists.size(); j++) {
                    if (j == collectedAssistantVoLists.size() - 1) {
                        assistantTitle.append(collectedAssistantVoLists.get(j).getAssistantTitle());
                        musicName.append(collectedAssistantVoLists.get(j).getAssistantFile());
                    } else {
                        assistantTitle.append(collectedAssistantVoLists.get(j).getAssistantTitle() + "+");
                        musicName.append(collectedAssistantVoLists.get(j).getAssistantFile() + "+");
                    }
                    // Any member with access 2 makes the group 2; failing that, any member with
                    // access 3 makes it 3; otherwise it is 0, whatever order the members come in.
                    if (collectedAssistantVoLists.get(j).getUserAccess() == 2) {
                        isHasPay = true;
                    } else if (collectedAssistantVoLists.get(j).getUserAccess() == 3) {
                        isAllFree = true;
                    }
                }
                CollectedHelpMusicInfo musicInfo = new CollectedHelpMusicInfo();
                musicInfo.setId(groupList.get(i));
                musicInfo.setCollectedTime(i);
                musicInfo.setIsCollectedHybrid(1);
                musicInfo.setAssistantFile(musicName.toString());
                musicInfo.setIsCollected(1);
                musicInfo.setAssistantTitle(assistantTitle.toString());
                if (isHasPay) {
                    musicInfo.setIsVip(2);
                } else if (isAllFree) {
                    musicInfo.setIsVip(3);
                } else {
                    musicInfo.setIsVip(0);
                }
                collectedHelpMusicInfos.add(musicInfo);
            }
        }
        // 4. 收藏单个助眠音乐，并保存到收藏表（与第2步区别为保存格式）
        if (idList.size() > 0) {
            // The singles are queried again and placed after the groups: collectedTime starts at
            // groupList.size(), so with two groups the first single gets 2. Here the order comes
            // from the query result, not from the server list.
            collectedAssistantVoLists = HelpMusicMgr.queryMusicsByIdList(idList);
            for (int i = 0; i < collectedAssistantVoLists.size(); i++) {
                CollectedHelpMusicInfo musicInfo = new CollectedHelpMusicInfo();
                musicInfo.setId(collectedAssistantVoLists.get(i).getId() + "");
                musicInfo.setCollectedTime(groupList.size() + i);
                musicInfo.setIsCollectedHybrid(0);
                musicInfo.setIsCollected(1);
                musicInfo.setAssistantFile(collectedAssistantVoLists.get(i).getAssistantFile());
                musicInfo.setAssistantTitle(collectedAssistantVoLists.get(i).getAssistantTitle());
                musicInfo.setIsVip(collectedAssistantVoLists.get(i).getUserAccess());
                collectedHelpMusicInfos.add(musicInfo);
            }
        }
        // The collected table is cleared and rebuilt from this call's rows alone, so anything
        // missing from destList is dropped, and an empty destList leaves the table empty.
        CollectedHelpMusicMgr.deleteAll();
        CollectedHelpMusicMgr.insertCollectedHelpMusics(collectedHelpMusicInfos);
    }

    public static void deleteCollectedMusic() {
        HelpMusicMgr.deleteCollectedMusic();
    }

    /**
     * Fetches the collect records through a callback. On success a non-null list is stored before
     * finish runs; on failure nothing local changes. finish runs in both cases when a listener is
     * given.
     */
    public static void updateCollectedMusic(String unionId, final UpdataListener callback) {
        NetworkManager.getCollectAssistant2(unionId, new BaseCallBack<ArrayList<CollectInfo>>() {
            @Override
            public void onFail(int status, String msg) {
                super.onFail(status, msg);
                if (callback != null) {
                    callback.finish();
                }
            }

            @Override
            public void onSuccess(ArrayList<CollectInfo> collectInfos) {
                if (collectInfos != null) {
                    saveCollectedMusic(collectInfos);
                }
                if (callback != null) {
                    callback.finish();
                }

            }
        });
    }

    /**
     * The records come back as a return value, so storing runs on the calling thread as soon as
     * the network call returns; a null result leaves local data as it is.
     */
    public static void updateCollectedMusicSynch(String unionId) {
        ArrayList<CollectInfo> collectInfos = NetworkManager.getCollectAssistantSync(unionId);
        if (collectInfos != null) {
            storeCollectedMusic(collectInfos);
        }
    }

    public static void updateCollectedMusicByMusicId(long musicId, int isCollected) {
        HelpMusicMgr.updataCollectedMusicByMusicId(musicId, isCollected);
    }

    /**
     * Pulls the app config for the user and access level and refreshes the music catalogue. A null
     * response or a non-success code falls back to local data and seeds the local category only
     * when the stored type list is empty; a null list writes nothing.
     */
    public static void fetch(String uid, int userAccess) {
        CommonResponse<AppConfig> response = NetworkManager.getAppConfigVersion(uid, userAccess);
        if (null == response) {
            List<OnlineHelpMusicInfo> typeList = HelpMusicConfig.getHelpMusicTypeList();
            if (typeList == null || typeList.size() == 0) {
                HelpMusicConfig.saveHelpMusicList(typeList);
            }
            syncCollectedMusicByUid();
        } else if (response.getC() == CommonResponse.SUCCESS) {
            if (null != response.getD()) {
                Type type = new TypeToken<AppConfig>() {
                }.getType();
                // The payload is turned back into JSON and parsed as AppConfig, which converts
                // whatever object getD returns into the typed model.
                AppConfig res = GsonHolder.getGson().fromJson(GsonHolder.getGson().toJson(response.getD()), type);
                if (null != res) {
                    List<OnlineHelpMusicInfo> typeList = res.getAssistantConfig().getList();
                    // 排序
                    List<AssistantVoList> localExistRawMusicList = HelpMusicMgr.queryAllMusicsByLanguageCode();
                    if (localExistRawMusicList != null && localExistRawMusicList.size() > 0) {
                        // With exactly five stored entries the merge is skipped. Both tables are
                        // wiped, the server list is renumbered with assignOrderNums and saved, the
                        // version is stored and collections are synced before returning, so no
                        // music is flagged new.
                        if (localExistRawMusicList.size() == 5) {
                            HelpMusicMgr.deleteAll();
                            HelpMusicTypeMgr.deleteAll();
                            typeList = assignOrderNums(typeList);
                            saveHelpMusicList(typeList);
                            SPUtils.getInstance().put("app_config_version" + LanguageUtils.getSystemLanguage(), res.getAssistantConfig().getVersion());
                            syncCollectedMusicByUid();
                            return;
                        }
                        boolean isHasNewMusic;
                        // Entries are numbered as assignOrderNums does. Any server entry not found
                        // in the stored list by contains, which relies on AssistantVoList
                        // equality, is flagged new and also sets the shared new-music flag.
                        for (int i = 0; i < typeList.size(); i++) {
                            isHasNewMusic = false;
                            OnlineHelpMusicInfo helpMusicInfo = typeList.get(i);
                            helpMusicInfo.setOrderNum(helpMusicInfo.getId() == 99 ? -1L : i);
                            List<AssistantVoList> mAssistantVoLists = helpMusicInfo.getAssistantVoList();
                            for (int j = 0; mAssistantVoLists != null && j < mAssistantVoLists.size(); j++) {
                                AssistantVoList assistantVoList = mAssistantVoLists.get(j);
                                assistantVoList.setTypeId(helpMusicInfo.getId());
                                assistantVoList.setUiType(helpMusicInfo.getUiType());
                                if (helpMusicInfo.getId() == 99) {
                                    assistantVoList.setOrderNum(j + 10000);
                                } else {
                                    assistantVoList.setOrderNum(j);
                                }
                                boolean isContainsSelectTag = localExistRawMusicList.contains(mAssistantVoLists.get(j));
                                if (!isContainsSelectTag) {
                                    assistantVoList.setIsNew(1);
                                    isHasNewMusic = true;
                                    SPUtils.getInstance().put("is_has_new_help_music", true);
                                }
                                mAssistantVoLists.set(j, assistantVoList);
                            }
                            // A category with no new entry keeps the new flag it had in the
                            // database, so this lookup has to run before the deleteAll calls below
                            // wipe the type table.
                            if (!isHasNewMusic) {
                                int isNew = HelpMusicTypeMgr.queryIsNewByTypeId(helpMusicInfo.getId());
                                helpMusicInfo.setIsNew(isNew);
                            } else {
                                helpMusicInfo.setIsNew(1);
                            }
                            typeList.set(i, helpMusicInfo);
                        }
                        HelpMusicMgr.deleteAll();
                        HelpMusicTypeMgr.deleteAll();
                    } else {
                        // Nothing is stored yet, so the list is only renumbered and nothing is
                        // flagged new.
                        typeList = assignOrderNums(typeList);
                    }
                    HelpMusicConfig.saveHelpMusicList(typeList);
                    // The version is kept under 'app_config_version' plus the system language, so
                    // each language holds its own version.
                    SPUtils.getInstance().put("app_config_version" + LanguageUtils.getSystemLanguage(), res.getAssistantConfig().getVersion());
                    syncCollectedMusicByUid();
                } else {
                    syncCollectedMusicByUid();
                }
            } else {
                syncCollectedMusicByUid();
            }
        } else {
            List<OnlineHelpMusicInfo> typeList = HelpMusicConfig.getHelpMusicTypeList();
            if (typeList == null || typeList.size() == 0) {
                HelpMusicConfig.saveHelpMusicList(typeList);
            }
            syncCollectedMusicByUid();
        }
    }

    public static void updateHelpMusicConfig(OnlineHelpMusicInfo onlineHelpMusicInfo) {
        HelpMusicTypeMgr.updataNewTagById(onlineHelpMusicInfo);
    }

    /**
     * The manager's result is cast to ArrayList, so it has to return that type.
     */
    public static ArrayList<AssistantVoList> getHelpMusicByTypeId(long typeId) {
        return (ArrayList<AssistantVoList>) HelpMusicMgr.queryMusicsByTypeId(typeId);
    }

    public static List<OnlineHelpMusicInfo> getHelpMusicTypeList() {
        return HelpMusicTypeMgr.queryAllMusicsType();
    }

    /**
     * True once fetch has found server music missing from the stored list, until
     * refreshHelpMusicNewTag resets it.
     */
    public static boolean getIfNewHelpMusic() {
        return SPUtils.getInstance().getBoolean("is_has_new_help_music", false);
    }

    public static void refreshHelpMusicNewTag() {
        SPUtils.getInstance().put("is_has_new_help_music", false);
    }
}
