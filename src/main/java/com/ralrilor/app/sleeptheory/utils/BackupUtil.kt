/*
 * Turns one night's SleepQuality samples into a JSON backup file and uploads it through
 * OSSManager. It then reports the returned URL to the server together with that night's start
 * time, end time, quality and mood. Data flows from exportByDate or exportToFile into uploadToOss,
 * and uploadSleepTime runs from the upload success callback, so the server report always waits for
 * the file upload. Dates are yyyyMMdd strings throughout, and uploadFile and uploadFileByDate are
 * the two entry points.
 */
package com.ralrilor.app.sleeptheory.utils

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.ralrilor.app.oss.callback.NoxOSSUploadListener
import com.ralrilor.app.sleeptheory.common.oss.OSSManager
import com.ralrilor.app.sleeptheory.network.NetworkManager
import com.ralrilor.app.sleeptheory.network.BaseCallBack
import com.ralrilor.app.sleeptheory.network.response.entity.model.BackupInfo
import com.ralrilor.app.sleeptheory.sql.dao.SleepQuality
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityMgr
import com.ralrilor.app.sleeptheory.sql.manager.SleepQualityStartEndTimeMgr
import java.io.File

object BackupUtil {

    fun exportByDate(date: String): File {
        val sleepQuality = SleepQualityMgr.querySleepQuality(date)
        return exportToFile(sleepQuality)
    }

    /**
     * Keeps only the timestamp and audioValue of each sample, and an empty list still writes a
     * file holding an empty JSON array. Each call deletes and recreates backup.json in the backup
     * directory, so the file holds only the latest export.
     */
    fun exportToFile(list: List<SleepQuality>): File {
        val data = arrayListOf<BackupInfo>()
        for (info in list) {
            data.add(BackupInfo(info.timestamp, info.audioValue))
        }
        val json = GsonUtils.toJson(data)
        val path = SDUtil.getFilePath("backup")
        val file = File(path, "backup.json")
        FileUtils.createFileByDeleteOldFile(file)
        FileIOUtils.writeFileFromString(file, json)
        return file
    }

    fun uploadToOss(date: String, file: File) {
        // Parses the yyyyMMdd date into millis and formats it again as yyyy/MM/dd, which
        // OSSManager receives as the upload path.
        val pathDate = TimeUtils.millis2String(TimeUtils.string2Millis(date, "yyyyMMdd"), "yyyy/MM/dd")
        OSSManager.uploadFile(pathDate, file, object : NoxOSSUploadListener {
            override fun onProgress(current: Long, total: Long) {

            }

            // The server report starts only here, after the file upload has succeeded.
            override fun onSuccess(url: String) {
                uploadSleepTime(url, date)
            }

            override fun onFailure() {
            }

        })
    }

    fun uploadSleepTime(url: String, date: String) {
        val sleepQualityStartEndTime = SleepQualityStartEndTimeMgr.getSleepQualityStartEndTime(date)
        // Nothing is sent when no start/end record exists for the date. The date itself is sent as
        // the millis parsed from its yyyyMMdd form.
        sleepQualityStartEndTime?.let {
            NetworkManager.uploadData(TimeUtils.string2Millis(date, "yyyyMMdd"),url, sleepQualityStartEndTime.startRecordTamp, sleepQualityStartEndTime.endRecordTamp, sleepQualityStartEndTime.sleepQuality, sleepQualityStartEndTime.sleepMood
            ,object : BaseCallBack<Any?>() {

                override fun onSuccess(body: Any?) {
                }

                override fun onError(errorMsg: String?) {
                    super.onError(errorMsg)
                }
            })
        }
    }

    fun uploadFile(date: String, data: List<SleepQuality>) {
        uploadToOss(date, exportToFile(data))
    }

    fun uploadFileByDate(date: String) {
        uploadToOss(date, exportByDate(date))
    }

}
