/*
 * Keeps Google Fit sync state and writes sleep sessions. A shared-preferences flag
 * "google_fit_authed" records whether sync is on; authGoogleFitLocal sets it and backfills all
 * reported nights, each night becoming a Fit sleep session inserted with an account scoped to
 * write sleep sessions. authGoogleFit starts the permission flow, whose result returns to
 * GoogleFit.googleFitAuthComplete by request code.
 */
package com.ralrilor.app.sleeptheory.fit

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessActivities
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.Session
import com.google.android.gms.fitness.request.SessionInsertRequest
import com.ralrilor.app.sleeptheory.MyApplication
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.utils.SleepQualityCache
import java.util.concurrent.TimeUnit

/**
 * Request code matched in googleFitAuthComplete to recognize this permission result.
 */
const val GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 1


fun authGoogleFitLocal() {
    SPUtils.getInstance().put("google_fit_authed", true)
    updateAllSleepData()
}

/**
 * Only clears the local flag; granted Fit permissions and already inserted sessions stay as they
 * are.
 */
fun cancelGoogleFitAuth() {
    SPUtils.getInstance().put("google_fit_authed", false)
}

fun googleFitAuthed(): Boolean {
    return SPUtils.getInstance().getBoolean("google_fit_authed", false)
}

fun updateAllSleepData() {
    // An empty list writes nothing; each entry issues its own asynchronous insert.
    var sleepQualityList = SleepQualityCache.getHasReportSleepQuality()
    if (sleepQualityList.size > 0) {
        sleepQualityList.forEach {
            updateSingleSleepData(it.startRecordTamp, it.endRecordTamp)
        }
    }
}

/**
 * Times are epoch milliseconds, and the session is named after the app.
 */
fun updateSingleSleepData(startSleepTime: Long, endSleepTime: Long) {
    val sleepSession = Session.Builder()
        .setName(MyApplication.getContext().getString(R.string.app_name))
        .setStartTime(startSleepTime, TimeUnit.MILLISECONDS)
        .setEndTime(endSleepTime, TimeUnit.MILLISECONDS)
        .setActivity(FitnessActivities.SLEEP)
        .build()
    val insertRequest =
        SessionInsertRequest.Builder().setSession(sleepSession).build()
    (ActivityUtils.getTopActivity() ?: return)?.let {
        Fitness.getSessionsClient(
            it,
            getGoogleFitAccout()
        )
            .insertSession(insertRequest)
            .addOnSuccessListener(SessionSuccessListener)
            .addOnFailureListener(SessionFailureListener)
    }
}

/**
 * Builds an account bound to getFitnessOptions, so inserts and permission requests share the same
 * scope.
 */
fun getGoogleFitAccout(): GoogleSignInAccount {
    return GoogleSignIn.getAccountForExtension(
        MyApplication.getContext(),
        getFitnessOptions()
    )
}

fun authGoogleFit() {
    (ActivityUtils.getTopActivity() ?: return)?.let {
        GoogleSignIn.requestPermissions(
            ActivityUtils.getTopActivity(),
            GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
            getGoogleFitAccout(),
            getFitnessOptions()
        )
    }
}


/**
 * Requests write access to sleep sessions only, with no read scope.
 */
fun getFitnessOptions(): FitnessOptions {
    return FitnessOptions.builder()
        .accessSleepSessions(FitnessOptions.ACCESS_WRITE)
        .build()
}
