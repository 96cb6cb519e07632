/*
 * Keeps red-dot badge state in the Dot table, one row per key holding two JSON arrays of Long ids,
 * oldIds and newIds. insertNewIds compares an incoming id list with the stored row, sets or clears
 * a per-key update flag in SPUtils, hands the remaining new ids to DotUtil.updateList and saves
 * both lists. recommendClearDb folds newIds into oldIds for the recommend keys. convertList turns
 * the stored JSON back into lists for every reader.
 */
package com.ralrilor.app.sleeptheory.sql.manager

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.reflect.TypeToken
import com.ralrilor.app.sleeptheory.sql.dao.Dot
import com.ralrilor.app.sleeptheory.sql.dao.DotDao
import com.ralrilor.app.sleeptheory.utils.DotUtil

object DotMgr : BaseMgr() {

    val dotDao: DotDao
        get() = getDaoSession().dotDao

    /**
     * 转换List<Long>
     */
    fun convertList(str: String?): MutableList<Long>? {
        // Any parse exception yields null, so callers treat null as no usable list.
        return try {
            GsonUtils.fromJson<MutableList<Long>>(str, object : TypeToken<List<Long>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取所有小红点数据
     */
    fun getAllList(): List<Dot>? {
        return dotDao.queryBuilder().list()
    }

    /**
     * 根据key获取小红点
     */
    fun getDotByKey(key: String): Dot? {
        return dotDao.queryBuilder().where(DotDao.Properties.Key.eq(key)).unique()
    }

    /**
     * Null when no Dot has this key or its newIds cannot be parsed; getOldIdList does the same for
     * oldIds.
     */
    fun getNewIdList(key: String): List<Long>? {
        val dot = dotDao.queryBuilder().where(DotDao.Properties.Key.eq(key)).unique()
        if (dot != null) {
            try {
                return convertList(dot.newIds)
            } catch (e: Exception) {
            }
        }
        return null
    }

    fun getOldIdList(key: String): List<Long>? {
        val dot = dotDao.queryBuilder().where(DotDao.Properties.Key.eq(key)).unique()
        if (dot != null) {
            try {
                return convertList(dot.oldIds)
            } catch (e: Exception) {
            }
        }
        return null
    }

    /**
     * 插入小红点
     */
    fun insertDot(dot: Dot) {
        dotDao.insertOrReplace(dot)
    }

    /**
     * 插入小红点列表
     */
    fun insertNewIds(key: String, listNet: List<Long>) {
        val listNew = mutableListOf<Long>().apply {
            addAll(listNet)
        }
        val jsonNew = GsonUtils.toJson(listNew)
        var dot = dotDao.queryBuilder().where(DotDao.Properties.Key.eq(key)).unique()
        // The first call for a key records every incoming id as old and leaves newIds unset, so no
        // flag is touched on first sight.
        if (dot == null) {
            dot = Dot().apply { this.key = key }
            dot.oldIds = jsonNew
        } else {
            // Example: stored old [1,2,3], new [4], incoming [2,4,5]: list becomes [5], so the
            // flag is set; listNew becomes [4,5] and listNew2 becomes [2]. The row then stores new
            // [4,5] and old [2], dropping 1 because it is no longer sent.
            val listNew2 = mutableListOf<Long>().apply {
                addAll(listNet)
            }
            val listOld = convertList(dot.oldIds)
            val listN = convertList(dot.newIds)
            // If oldIds is null or unparseable, every incoming id stays new and the old list ends
            // up empty.
            if (listOld != null) {
                //对比显示更新标记
                val list = mutableListOf<Long>().apply {
                    addAll(listNet)
                    listN?.let { this.removeAll(it) }
                    this.removeAll(listOld)
                }
                // The flag is switched on only when an incoming id is in neither stored list, so
                // ids already pending in newIds do not raise it again.
                if (list.size != 0) {
                    // Only these three keys have flags; any other key only updates its stored
                    // lists.
                    when (key) {
                        "dot_guide" -> {
                            SPUtils.getInstance().put("is_guide_update", true)
                        }
                        "dot_topic" -> {
                            SPUtils.getInstance().put("is_topic_update", true)
                        }
                        "dot_story" -> {
                            SPUtils.getInstance().put("is_story_update", true)
                        }
                    }
                }
                listNew.removeAll(listOld)
            }
            //旧Id中只保留已存在的Id
            listNew2.removeAll(listNew)
            // Every id in list is also in listNew, so this never undoes a flag just set above; it
            // clears the flag only once no new id remains.
            if (listNew.size == 0) {
                when (key) {
                    "dot_guide" -> {
                        SPUtils.getInstance().put("is_guide_update", false)
                    }
                    "dot_topic" -> {
                        SPUtils.getInstance().put("is_topic_update", false)
                    }
                    "dot_story" -> {
                        SPUtils.getInstance().put("is_story_update", false)
                    }
                }
            }
            DotUtil.updateList(key, listNew)

            dot.newIds = GsonUtils.toJson(listNew)
            dot.oldIds = GsonUtils.toJson(listNew2)
        }
        dotDao.insertOrReplace(dot)
    }

    /**
     * For the four recommend keys, moves each pending new id into oldIds and clears newIds in one
     * transaction; ids found in both lists are kept twice because addAll does not deduplicate.
     */
    fun recommendClearDb() {
        val recommendList = dotDao.queryBuilder()
                .where(DotDao.Properties.Key.`in`("dot_music_recommend", "dot_guide_recommend"
                        ,"dot_story_recommend", "dot_topic_recommend"))
                .list()
        if (recommendList != null && recommendList.size > 0) {
            //将新Id合并到旧Id中
            recommendList.forEach {
                var listOld = convertList(it.oldIds)
                val listNew2 = convertList(it.newIds)
                if (listNew2 != null) {
                    // When oldIds cannot be parsed, the parsed new list simply becomes the old
                    // one.
                    listOld = listOld?.apply {
                        addAll(listNew2)
                    } ?: listNew2
                }
                it.oldIds = GsonUtils.toJson(listOld)
                it.newIds = null
            }
        }
        dotDao.insertOrReplaceInTx(recommendList)
    }

}
