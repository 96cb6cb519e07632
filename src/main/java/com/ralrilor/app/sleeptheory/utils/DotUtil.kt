/*
 * Tracks which content ids are still unseen for each red-dot type. An in-memory copy lives in
 * newIds, and a persisted copy goes through DotMgr, where each Dot stores JSON lists of new and
 * old ids. initNewIds loads the persisted lists and updateList replaces one key's list. clickId
 * and moveNewIdToOld retire a single id from both copies, and recommendClear drops the four
 * recommend types. Screens query isNew and showRecommendDot and receive a DotClickEvent on
 * EventBus after a click.
 */
package com.ralrilor.app.sleeptheory.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.ralrilor.app.sleeptheory.network.response.entity.model.DotClickEvent
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundAlbum
import com.ralrilor.app.sleeptheory.sql.manager.DotMgr
import org.greenrobot.eventbus.EventBus

object DotUtil {

    /**
     * story
     */
    const val DOT_TYPE_STORY = "dot_story"

    /**
     * music recommend
     */
    const val DOT_TYPE_MUSIC_RECOMMEND = "dot_music_recommend"
    const val DOT_TYPE_MUSIC_RECOMMEND_All = "dot_music_recommend_all"

    /**
     * story recommend
     */
    const val DOT_TYPE_STORY_RECOMMEND = "dot_story_recommend"

    /**
     * guide update
     */
    const val DOT_TYPE_GUIDE = "dot_guide"

    /**
     * guide recommend
     */
    const val DOT_TYPE_GUIDE_RECOMMEND = "dot_guide_recommend"

    /**
     * topic update
     */
    const val DOT_TYPE_TOPIC = "dot_topic"

    /**
     * topic recommend
     */
    const val DOT_TYPE_TOPIC_RECOMMEND = "dot_topic_recommend"

    /**
     * all new ids
     */
    val newIds = mutableMapOf<String, MutableList<Long>>()

    /**
     * Acts only when a stored Dot exists for key and its new list contains id. The id then moves
     * to the old list without being duplicated, both lists are written back as JSON, and the Dot
     * is saved with insertDot.
     */
    fun moveNewIdToOld(key: String, id: Long) {
        DotMgr.getDotByKey(key)?.let {
            DotMgr.convertList(it.newIds)?.apply {
                if (this.contains(id)) {
                    this.remove(id)
                    val oldIds = DotMgr.convertList(it.oldIds)
                    oldIds?.apply {
                        if (!this.contains(id)) {
                            this.add(id)
                        }
                    }
                    it.newIds = GsonUtils.toJson(this)
                    it.oldIds = GsonUtils.toJson(oldIds)
                    DotMgr.insertDot(it)
                }
            }
        }
    }

    /**
     * Ids missing from the in-memory list are ignored, so a repeated click posts no second event.
     */
    fun clickId(key: String, id: Long) {
        if (newIds.containsKey(key)) {
            newIds[key]?.let {
                if (it.contains(id)) {
                    it.remove(id)
                    moveNewIdToOld(key, id)
                    // The event carries false only when this click emptied the list of the story,
                    // guide or topic type, and that case also clears the matching preference.
                    // Recommend types, and lists with ids left, send true.
                    var isUpdate = false
                    if (it.size == 0) {
                        when (key) {
                            DOT_TYPE_STORY -> {
                                SPUtils.getInstance().put("is_story_update", false)
                            }
                            DOT_TYPE_GUIDE -> {
                                SPUtils.getInstance().put("is_guide_update", false)

                            }
                            DOT_TYPE_TOPIC -> {
                                SPUtils.getInstance().put("is_topic_update", false)
                            }
                            else -> {
                                isUpdate = true
                            }
                        }
                    } else {
                        isUpdate = true
                    }
                    EventBus.getDefault().post(DotClickEvent(key, isUpdate))
                }
            }
        }
    }

    /**
     * Persists only non-empty lists and leaves newIds unchanged, since the in-memory map is filled
     * by updateList or initNewIds.
     */
    fun insertList(key: String, list: List<Long>?) {
        if (list != null && list.isNotEmpty()) DotMgr.insertNewIds(key, list)
    }

    fun isNew(key: String, id: Long): Boolean {
        if (newIds.containsKey(key)) {
            newIds[key]?.let {
                if (it.contains(id)) return true
            }
        }
        return false
    }

    /**
     * Returns the albums whose id appears in listRecommend, in listRecommend order. For example,
     * ids [7, 3] over albums 3, 5, 7 give album 7 then album 3. Null inputs give an empty list,
     * never null.
     */
    fun <T : SoundAlbum> getNewList(listAll: List<T>?, listRecommend: List<Long>?): List<T>? {
        val retList = mutableListOf<T>()
        listRecommend?.forEach { recommendId ->
            listAll?.forEach { album ->
                if (album.id == recommendId) {
                    retList.add(album)
                }
            }

        }
        return retList
    }

    /**
     * 清除所有推荐音
     */
    fun recommendClear() {
        newIds.remove(DOT_TYPE_MUSIC_RECOMMEND)
        newIds.remove(DOT_TYPE_STORY_RECOMMEND)
        newIds.remove(DOT_TYPE_GUIDE_RECOMMEND)
        newIds.remove(DOT_TYPE_TOPIC_RECOMMEND)
        DotMgr.recommendClearDb()
    }


    fun updateList(key: String, list: MutableList<Long>?) {
        if (list != null) newIds[key] = list
    }

    fun initNewIds() {
        DotMgr.getAllList()?.apply {
            if (this.size > 0) {
                this.forEach { dot ->
                    val list = DotMgr.convertList(dot.newIds)
                    // A null stored list keeps whatever entry the map already held for that key.
                    if (list != null) newIds[dot.key] = list
                    if (list == null || list.size == 0) {
                        when (dot.key) {
                            DOT_TYPE_STORY -> {
                                SPUtils.getInstance().put("is_story_update", false)
                            }
                            DOT_TYPE_GUIDE -> {
                                SPUtils.getInstance().put("is_guide_update", false)

                            }
                            DOT_TYPE_TOPIC -> {
                                SPUtils.getInstance().put("is_topic_update", false)
                            }
                        }
                    }
                }
            }
        }
    }


    //红点是否显示
    fun showRecommendDot(): Boolean {
        var isDular = false

        // True when any of the four recommend types holds at least one id. With no recommend keys
        // present the mapped list is empty, all() is true, and the dot stays hidden. For example,
        // music recommend [5] alone gives sizes [1] and returns true.
        isDular = !newIds.filter {
            (it.key == DOT_TYPE_MUSIC_RECOMMEND
                    || it.key == DOT_TYPE_STORY_RECOMMEND
                    || it.key == DOT_TYPE_GUIDE_RECOMMEND
                    || it.key == DOT_TYPE_TOPIC_RECOMMEND) && it.value != null
        }.map { it.value.size }
            .all { it == 0 }
        return isDular
    }
}
