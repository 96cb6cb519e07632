/*
 * Wraps the OSS client, where init must run first to register OSSGetToken as the credential
 * source, and uploadFile then stores a JSON file under a per-date folder.
 */
package com.ralrilor.app.sleeptheory.common.oss

import android.content.Context
import com.blankj.utilcode.util.DeviceUtils
import com.ralrilor.app.oss.NoxOSSClient
import com.ralrilor.app.oss.NoxOSSManager
import com.ralrilor.app.oss.callback.NoxOSSUploadListener
import java.io.File

object OSSManager {
    fun init(context: Context) {
        NoxOSSClient.setLogEnable(false)
        NoxOSSClient.init(context,OSSGetToken())
    }

    fun uploadFile(date: String, file:File,uploadListener: NoxOSSUploadListener?){

        // The object name joins device id and current millis, so repeated uploads from one device
        // on one date stay distinct, e.g. sleepData/android/<date>/<id>_1700000000000.json.
        NoxOSSManager.create("sleepData/android/" + date, file)
            .setFileName(DeviceUtils.getUniqueDeviceId() + "_" + System.currentTimeMillis() + ".json")
            .setUploadListener(uploadListener)
            .upload()
    }
}
