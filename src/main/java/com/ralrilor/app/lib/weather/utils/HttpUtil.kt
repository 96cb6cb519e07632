/*
 * Sends a JSON body by HTTP POST on the IO dispatcher and reports the outcome as a pair of status
 * code and text. The response stream is read fully into a UTF-8 string by readStreamToString,
 * which closes both streams through StreamCloser. The connection is disconnected in every case,
 * and callers compare the first element with SUCCESS_RESULT or FAILURE_RESULT.
 */
package com.ralrilor.app.lib.weather.utils

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object HttpUtil {

    /**
     * Reads in 4 KB chunks until read returns -1. A 10 KB body takes three reads of 4096, 4096 and
     * 2048 bytes before the end marker.
     */
    private fun InputStream.readStreamToString(): String {
        return ByteArrayOutputStream().apply {
            try {
                val buf = ByteArray(1024 * 4)
                var length: Int = -1
                while (this@readStreamToString.read(buf).also { length = it } != -1) {
                    write(buf, 0, length)
                }
                flush()
            } finally {
                // Closing runs in finally so the input stream is released even if a read throws;
                // close failures are printed, not rethrown.
                StreamCloser.closeQuietly(this@readStreamToString)
                StreamCloser.closeQuietly(this)
            }
        }.toString(Charsets.UTF_8.name())
    }

    private object StreamCloser {
        fun closeQuietly(closeable: Closeable) {
            try {
                closeable.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only HTTP 200 counts as success, with the body as the second element. Any other status gives
     * "code_message", for example "404_Not Found", and an IOException gives its message. Redirects
     * are not followed, so a 301 is reported as a failure.
     */
    suspend fun sendPostRequest(
        postUrl: String,
        jsonStr: String,
    ): Pair<Int, String> {
        return withContext(Dispatchers.IO) {
            NoxWeatherLog.apply {
                logi("request->url: $postUrl")
                logi("request->body: $jsonStr")
            }
            val resByteArray = jsonStr.toByteArray(Charsets.UTF_8)
            var httpURLConnection: HttpURLConnection? = null
            try {
                val url = URL(postUrl)
                httpURLConnection = url.openConnection() as HttpURLConnection
                httpURLConnection.requestMethod = "POST"
                httpURLConnection.doOutput = true
                httpURLConnection.connectTimeout = 10000
                httpURLConnection.instanceFollowRedirects = false
                httpURLConnection.useCaches = false
                httpURLConnection.setRequestProperty("Accept", "application/json")
                httpURLConnection.setRequestProperty("Content-Type", "application/json")
                // Content-Length is the UTF-8 byte count, not the character count, so a
                // one-character body "é" sends 2.
                httpURLConnection.setRequestProperty("Content-Length", resByteArray.size.toString())
                httpURLConnection.outputStream.write(resByteArray)
                if (httpURLConnection.responseCode == HttpURLConnection.HTTP_OK) {
                    httpURLConnection.inputStream.readStreamToString().let {
                        NoxWeatherLog.apply {
                            logi("response->url: $postUrl")
                            logi("response->data: $it")
                        }
                        SUCCESS_RESULT to it
                    }
                } else {
                    NoxWeatherLog.loge("response->error: ${httpURLConnection.responseCode}" + "_" + "${httpURLConnection.responseMessage}")
                    FAILURE_RESULT to httpURLConnection.responseCode.toString() + "_" + "${httpURLConnection.responseMessage}"
                }
            } catch (e: IOException) {
                e.printStackTrace()
                NoxWeatherLog.loge("response->error:${e.message}")
                FAILURE_RESULT to e.message.toString()
            } finally {
                httpURLConnection?.disconnect()
            }
        }
    }
}
