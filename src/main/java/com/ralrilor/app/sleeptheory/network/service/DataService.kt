/*
 * Retrofit POST endpoints: one fetches an OSSToken and one uploads sleep data; each sends its map
 * as the request body and returns a CommonResponse-wrapped Call.
 */
package com.ralrilor.app.sleeptheory.network.service

import com.ralrilor.app.oss.model.OSSToken
import com.ralrilor.app.sleeptheory.network.response.CommonResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface DataService {
    @POST("/resource/getOtsToken")
    fun getOssToken(@Body map: HashMap<String, Any>): Call<CommonResponse<OSSToken>>

    @POST("/sleepData/add")
    fun uploadData(@Body map: HashMap<String, Any>): Call<CommonResponse<Any>>

}
