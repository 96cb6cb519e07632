/*
 * Sends collect and uncollect requests for help-sleep music to the server and, once the server
 * answers, mirrors the change in the local collected-music tables. collectMusic covers every
 * collection type through one endpoint, while sendToServiceCollectedGroup and
 * sendToServiceCollectedInfo handle a mixed group or a single track. In each method, the tapped
 * ImageView flips its selected state only in onSuccess. Local records are deleted for the cancel
 * code 1 and built from HelpMusicMgr data otherwise, and onFail shows a toast chosen by whether
 * the request was a collect (0) or a cancel.
 */
package com.ralrilor.app.sleeptheory.ui.alarm.utils;

import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.BaseCallBack;
import com.ralrilor.app.sleeptheory.network.NetworkManager;
import com.ralrilor.app.sleeptheory.network.response.entity.model.CollectCountEvent;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HelpMusicCollectedInfo;
import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList;
import com.ralrilor.app.sleeptheory.sql.dao.CollectedHelpMusicInfo;
import com.ralrilor.app.sleeptheory.sql.manager.CollectedAlbumMgr;
import com.ralrilor.app.sleeptheory.sql.manager.CollectedHelpMusicMgr;
import com.ralrilor.app.sleeptheory.sql.manager.HelpMusicMgr;
import com.ralrilor.app.sleeptheory.utils.HelpMusicConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HelpMusicCollectUtils {

    /**
     * opType 1 takes the removal branch and any other value takes the adding branch.
     * collectionType is cast to int and picks which local store changes, with 0, 164 and 165 all
     * going to CollectedAlbumMgr.
     */
    public static void collectMusic(final String accessToken, final ImageView button, final String id, final int opType, long collectionType) {

        // Nothing local changes until the server answers through this callback.
        NetworkManager.collectAssistantV2(accessToken, opType, id, collectionType,new BaseCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                // Any exception from here on is swallowed. If a step fails, for example
                // Long.valueOf on a non-numeric id, the count event and the button toggle already
                // made stay in place and the later local updates are skipped.
                try {
                    EventBus.getDefault().post(new CollectCountEvent());
                    button.setSelected(!button.isSelected());
                    if (opType == 1) {
                        switch ((int) collectionType) {
                            case 1:
                                // Inside this branch opType is 1, so the status written and posted
                                // is 0.
                                HelpMusicConfig.updateCollectedMusicByMusicId(Long.valueOf(id),opType==0?1:0);
                                CollectedHelpMusicMgr.deleteByMusicId(id);
                                EventBus.getDefault().post(new HelpMusicCollectedInfo(Long.valueOf(id),opType==0?1:0));
                                break;
                            case 2:
                                // A group removal only deletes the local row; no config update or
                                // event is posted for it.
                                CollectedHelpMusicMgr.deleteByMusicId(id);
                                break;
                            case 0:
                            case 165:
                            case 164:
                                List<String> collections = new ArrayList<>();
                                collections.add(id);
                                // The album manager takes a list, so the single id is wrapped;
                                // false removes it here and true adds it in the branch below.
                                CollectedAlbumMgr.INSTANCE.collect(false, collections);
                                break;
                        }
                    } else {
                        switch ((int) collectionType) {
                            case 0:
                            case 165:
                            case 164:
                                List<String> collections = new ArrayList<>();
                                collections.add(id);
                                CollectedAlbumMgr.INSTANCE.collect(true, collections);
                                break;
                            case 1:
                                // The status is 1 for opType 0 and 0 for any other value that
                                // reaches this branch.
                                HelpMusicConfig.updateCollectedMusicByMusicId(Long.valueOf(id),opType==0?1:0);
                                if (opType == 1) {
                                    CollectedHelpMusicMgr.deleteByMusicId(id);
                                } else {
                                    // When the track is not in the local table, the method returns
                                    // here: after the config update, but before the insert and the
                                    // event post.
                                    AssistantVoList assistantVoList = HelpMusicMgr.queryMusicsById(Long.valueOf(id));
                                    if (assistantVoList == null) return;
                                    CollectedHelpMusicInfo collectedMusicInfo = new CollectedHelpMusicInfo();
                                    collectedMusicInfo.setId(id);
                                    collectedMusicInfo.setIsVip(assistantVoList.getUserAccess());
                                    collectedMusicInfo.setAssistantTitle(assistantVoList.getAssistantTitle());
                                    collectedMusicInfo.setAssistantFile(assistantVoList.getAssistantFile());
                                    collectedMusicInfo.setIsCollectedHybrid(0);
                                    collectedMusicInfo.setCollectedTime(System.currentTimeMillis());
                                    collectedMusicInfo.setIsCollected(1);
                                    // Single-track records get volume -1.0f; the group records
                                    // built below do not set it.
                                    collectedMusicInfo.setVolume(-1.0f);
                                    CollectedHelpMusicMgr.insertCollectedMusic(collectedMusicInfo);
                                }
                                EventBus.getDefault().post(new HelpMusicCollectedInfo(Long.valueOf(id),opType==0?1:0));
                                break;
                            case 2:
                                // Builds one hybrid record for the whole group from its member
                                // tracks.
                                List<AssistantVoList> assistantVoListArrayList = HelpMusicMgr.queryMusicByGroupIdString(id);
                                int isCollected = 0;
                                int isVip = 0;
                                StringBuilder titles = new StringBuilder();
                                StringBuilder files = new StringBuilder();
                                // Titles and files are joined with + and no trailing separator, so
                                // members A, B and C give A+B+C. An empty group gives empty
                                // strings.
                                for (int i = 0; i < assistantVoListArrayList.size(); i++) {
                                    if (i == assistantVoListArrayList.size() - 1) {
                                        titles.append(assistantVoListArrayList.get(i).getAssistantTitle());
                                        files.append(assistantVoListArrayList.get(i).getAssistantFile());
                                    } else {
                                        titles.append(assistantVoListArrayList.get(i).getAssistantTitle() + "+");
                                        files.append(assistantVoListArrayList.get(i).getAssistantFile() + "+");
                                    }
                                    // A member with access 2 sets isVip and one with access 3 sets
                                    // isCollected; other values set neither.
                                    if (assistantVoListArrayList.get(i).getUserAccess() == 2) isVip = 1;
                                    else if (assistantVoListArrayList.get(i).getUserAccess() == 3)
                                        isCollected = 1;
                                }
                                CollectedHelpMusicInfo collectedMusicInfo = new CollectedHelpMusicInfo();
                                collectedMusicInfo.setId(id);
                                collectedMusicInfo.setCollectedTime(System.currentTimeMillis());
                                collectedMusicInfo.setIsCollectedHybrid(1);
                                collectedMusicInfo.setIsCollected(1);
                                collectedMusicInfo.setAssistantFile(files.toString());
                                collectedMusicInfo.setAssistantTitle(titles.toString());
                                // Access 2 wins over 3 whatever the member order, so accesses 3
                                // then 2 store 2. With neither present the record stores 0.
                                if (isVip != 0) collectedMusicInfo.setIsVip(2);
                                else if (isCollected != 0) collectedMusicInfo.setIsVip(3);
                                else collectedMusicInfo.setIsVip(0);
                                CollectedHelpMusicMgr.insertCollectedMusic(collectedMusicInfo);
                                break;
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFail(int code, String des) {
                super.onFail(code, des);
                // The toast text follows opType: 0 is a failed collect and anything else a failed
                // cancel. The button is not toggled on failure.
                ToastUtils.showShort(MyApplication.getContext().getString(opType == 0 ? R.string.collected_fail : R.string.cancel_collected_fail));
            }
        });
    }

    /**
     * Group-only variant: it neither updates HelpMusicConfig nor posts HelpMusicCollectedInfo, and
     * any code other than 1 inserts a record.
     */
    public static void sendToServiceCollectedGroup(final String accessToken, final ImageView imageView, final String groupId, final int collectType) {
        NetworkManager.collectAssistantGroup(accessToken, collectType, groupId,new BaseCallBack<Object>() {
            @Override
            public void onSuccess(Object object) {
                imageView.setSelected(!imageView.isSelected());
                if (collectType == 1) {
                    // The group id serves as the row id, matching setId(groupId) on insert.
                    CollectedHelpMusicMgr.deleteByMusicId(groupId);
                } else {
                    List<AssistantVoList> assistantVoListArrayList = HelpMusicMgr.queryMusicByGroupIdString(groupId);
                    int isCollected = 0;
                    int isVip = 0;
                    StringBuilder titles = new StringBuilder();
                    StringBuilder files = new StringBuilder();
                    // Same merge as in collectMusic: titles and files separated by +, with access
                    // 2 taking priority over 3 for the stored flag.
                    for (int i = 0; i < assistantVoListArrayList.size(); i++) {
                        if (i == assistantVoListArrayList.size() - 1) {
                            titles.append(assistantVoListArrayList.get(i).getAssistantTitle());
                            files.append(assistantVoListArrayList.get(i).getAssistantFile());
                        } else {
                            titles.append(assistantVoListArrayList.get(i).getAssistantTitle() + "+");
                            files.append(assistantVoListArrayList.get(i).getAssistantFile() + "+");
                        }
                        if (assistantVoListArrayList.get(i).getUserAccess() == 2) isVip = 1;
                        else if (assistantVoListArrayList.get(i).getUserAccess() == 3) isCollected = 1;
                    }
                    CollectedHelpMusicInfo collectedMusicInfo = new CollectedHelpMusicInfo();
                    collectedMusicInfo.setId(groupId);
                    collectedMusicInfo.setCollectedTime(System.currentTimeMillis());
                    collectedMusicInfo.setIsCollectedHybrid(1);
                    collectedMusicInfo.setIsCollected(1);
                    collectedMusicInfo.setAssistantFile(files.toString());
                    collectedMusicInfo.setAssistantTitle(titles.toString());
                    if (isVip != 0) collectedMusicInfo.setIsVip(2);
                    else if (isCollected != 0) collectedMusicInfo.setIsVip(3);
                    else collectedMusicInfo.setIsVip(0);
                    CollectedHelpMusicMgr.insertCollectedMusic(collectedMusicInfo);
                }

            }

            @Override
            public void onFail(int code, String des) {
                super.onFail(code, des);
                ToastUtils.showShort(MyApplication.getContext().getString(collectType == 0 ? R.string.collected_fail : R.string.cancel_collected_fail));
            }
        });
    }

    /**
     * 单个音乐的收藏
     *
     * @param accessToken
     * @param id
     * @param collectType
     */
    public static void sendToServiceCollectedInfo(final String accessToken, final ImageView imageView, final String id, final int collectType) {
        // id must parse as a long, since it is converted before the request is sent; a non-numeric
        // id throws here and no callback is registered.
        NetworkManager.collectAssistant(accessToken, collectType, Long.valueOf(id),new BaseCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                imageView.setSelected(!imageView.isSelected());
                // The status written is 1 for collectType 0 and 0 otherwise.
                HelpMusicConfig.updateCollectedMusicByMusicId(Long.valueOf(id),collectType==0?1:0);
                if (collectType == 1) {
                    CollectedHelpMusicMgr.deleteByMusicId(id);
                } else {
                    AssistantVoList assistantVoList = HelpMusicMgr.queryMusicsById(Long.valueOf(id));
                    // A track missing locally returns before the event post below, though the
                    // toggle and the config update above have already run.
                    if (assistantVoList == null) return;
                    CollectedHelpMusicInfo collectedMusicInfo = new CollectedHelpMusicInfo();
                    collectedMusicInfo.setId(id);
                    collectedMusicInfo.setIsVip(assistantVoList.getUserAccess());
                    collectedMusicInfo.setAssistantTitle(assistantVoList.getAssistantTitle());
                    collectedMusicInfo.setAssistantFile(assistantVoList.getAssistantFile());
                    collectedMusicInfo.setIsCollectedHybrid(0);
                    collectedMusicInfo.setCollectedTime(System.currentTimeMillis());
                    collectedMusicInfo.setIsCollected(1);
                    collectedMusicInfo.setVolume(-1.0f);
                    CollectedHelpMusicMgr.insertCollectedMusic(collectedMusicInfo);
                }
                // Posted only after the local insert or delete has finished.
                EventBus.getDefault().post(new HelpMusicCollectedInfo(Long.valueOf(id),collectType==0?1:0));
            }

            @Override
            public void onFail(int code, String des) {
                super.onFail(code, des);
                ToastUtils.showShort(MyApplication.getContext().getString(collectType == 0 ? R.string.collected_fail : R.string.cancel_collected_fail));
            }
        });
    }

}
