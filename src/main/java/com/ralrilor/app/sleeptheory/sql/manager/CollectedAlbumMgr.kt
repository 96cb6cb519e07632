/*
 * Keeps album and topic rows in one greenDAO table and tracks which are collected. The insert
 * methods rebuild one category's rows from a fetched list, carry over each row's collected flag,
 * then delete rows no longer listed; topics use category 0. The other methods flip, count, look up
 * or reset that flag through the DAO, which is read from the shared DaoSession on every access.
 */
package com.ralrilor.app.sleeptheory.sql.manager

import android.text.TextUtils
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundAlbum
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundTopic
import com.ralrilor.app.sleeptheory.sql.dao.CollectedAlbumInfo
import com.ralrilor.app.sleeptheory.sql.dao.CollectedAlbumInfoDao
import com.ralrilor.app.sleeptheory.utils.LoginUtils

/**
 * 收藏专辑数据库管理
 */
object CollectedAlbumMgr : BaseMgr() {

    val collectedAlbumInfoDao: CollectedAlbumInfoDao
        get() = getDaoSession().collectedAlbumInfoDao

    fun deleteList(list: List<CollectedAlbumInfo>) {
        collectedAlbumInfoDao.deleteInTx(list)
    }

    /**
     * Only rows already in the table are updated; ids with no row are ignored, and an empty match
     * writes nothing.
     */
    fun collect(isCollect: Boolean, ids: List<String>) {
        val list = collectedAlbumInfoDao.queryBuilder()
                .where(CollectedAlbumInfoDao.Properties.Id.`in`(ids))
                .list()
        list?.forEach {
            it.isCollect = isCollect
        }
        collectedAlbumInfoDao.insertOrReplaceInTx(list)
    }

    /**
     * limit(1) keeps unique() from ever seeing more than one row; the result is null when no row
     * has this id.
     */
    fun getAlbumInfoById(id: String): CollectedAlbumInfo? {
        return collectedAlbumInfoDao.queryBuilder()
                .where(CollectedAlbumInfoDao.Properties.Id.eq(id))
                .limit(1)
                .unique()
    }

    /**
     * 获取全部专辑列表
     */
    fun getAllList(): List<CollectedAlbumInfo>? {
        return collectedAlbumInfoDao.queryBuilder()
                .list()
    }

    /**
     * Counts collected rows across every category, topics included.
     */
    fun getCollectCount(): Long {
        return collectedAlbumInfoDao.queryBuilder()
                .where(CollectedAlbumInfoDao.Properties.IsCollect.eq(true))
                .count()
    }

    /**
     * 插入专辑列表数据
     */
    fun insertAlbumList(categoryId: Long, list: List<SoundAlbum>) {
        val userId = LoginUtils.getUserId()
        val oldList = collectedAlbumInfoDao.queryBuilder()
                .where(CollectedAlbumInfoDao.Properties.CategoryId.eq(categoryId))
                .list()
        val newList = MutableList(list.size) { index ->
            val item = list[index]
            // A collected flag survives a refresh only for a logged-in user; with an empty user id
            // every row is written as not collected. singleOrNull also gives null when several old
            // rows share the id, so that case becomes not collected too.
            val isSelect = if (!TextUtils.isEmpty(userId)) {
                oldList.singleOrNull { it.id == item.id.toString() }?.let { it.isCollect } ?: false
            } else false
            CollectedAlbumInfo().apply {
                id = item.id.toString()
                title = item.title
                userAccess = item.userAccess
                count = item.count
                typeLanguageImg = item.typeLanguageImg
                this.categoryId = categoryId
                isCollect = isSelect
            }
        }
        // Rows are written before stale ones are removed, so an old row whose id is still listed
        // is replaced here rather than deleted.
        collectedAlbumInfoDao.insertOrReplaceInTx(newList)
        val deleteList = arrayListOf<CollectedAlbumInfo>()
        // Example: old rows 1, 2, 3 and incoming 2, 3, 4 write 2, 3, 4, with 2 and 3 keeping their
        // flags, and then delete 1.
        oldList.forEach { old ->
            list.singleOrNull { old.id == it.id.toString() && old.categoryId == categoryId } ?: run {
                //未找到，表示专辑需要删除
                deleteList.add(old)
            }
        }
        deleteList(deleteList)
    }

    /**
     * 插入专题列表数据
     */
    fun insertTopicList(list: List<SoundTopic>) {
        val userId = LoginUtils.getUserId()
        // Same steps as insertAlbumList, with the category fixed at 0, which keeps topics apart
        // from album categories.
        val oldList = collectedAlbumInfoDao.queryBuilder()
                .where(CollectedAlbumInfoDao.Properties.CategoryId.eq(0L))
                .list()
        val newList = MutableList(list.size) { index ->
            val item = list[index]
            val isSelect = if (!TextUtils.isEmpty(userId)) {
                oldList.singleOrNull { it.id == item.id.toString() }?.let { it.isCollect } ?: false
            } else false
            CollectedAlbumInfo().apply {
                id = item.id.toString()
                title = item.title
                userAccess = item.userAccess
                count = item.count
                typeLanguageImg = item.typeLanguageImg
                this.categoryId = 0
                isCollect = isSelect
            }
        }
        collectedAlbumInfoDao.insertOrReplaceInTx(newList)
        val deleteList = arrayListOf<CollectedAlbumInfo>()
        oldList.forEach { old ->
            list.singleOrNull { old.id == it.id.toString() && old.categoryId == 0L } ?: run {
                //未找到，表示专题需要删除
                deleteList.add(old)
            }
        }
        deleteList(deleteList)
    }

    /**
     * 是否已收藏
     */
    fun isSelect(id: Long): Boolean {
        // Unlike getAlbumInfoById there is no limit, so several rows with one id would make
        // unique() fail; a missing row counts as not collected.
        val topic = collectedAlbumInfoDao.queryBuilder()
                .where(CollectedAlbumInfoDao.Properties.Id.eq(id.toString()))
                .unique()
        return topic?.isCollect == true
    }

    /**
     * 重置收藏状态
     */
    fun resetCollect() {
        // Clears the flag on every row in one transaction while keeping the rows themselves.
        val list = collectedAlbumInfoDao.queryBuilder()
                .list()
        list?.forEach { it.isCollect = false }
        collectedAlbumInfoDao.insertOrReplaceInTx(list)
    }

}
