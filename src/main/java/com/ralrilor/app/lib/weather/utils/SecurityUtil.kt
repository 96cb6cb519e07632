/*
 * Provides two encodings of request text: AES-CBC encryption returned as Base64, and an
 * HMAC-SHA256 digest returned as lowercase hex. Both keys come from system properties, with
 * built-in defaults when unset, so the server must use the same values. Failures are printed and
 * reported as an empty string.
 */
package com.ralrilor.app.lib.weather.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal object SecurityUtil {

    /**
     * 二进制转字符串
     */
    private fun ByteArray.toHexString(): String {
        val sb = StringBuilder()
        for (b in this) {
            var hex = Integer.toHexString((b.toInt() and 0xFF))
            if (hex.length == 1) {
                sb.append("0").append(hex)
            } else {
                sb.append(hex)
            }
        }
        return sb.toString()
    }

    /**
     * aes的加密解密操作是一个可逆的过程，即加密和解密的过程中key和偏移向量一样
     */
    fun aesEncrypt(value: String): String? {
        try {
            //偏移向量 必须是16位字节
            val ivByteArray = "1201230125462244".toByteArray(Charsets.UTF_8)
            //偏移量
            val iv = IvParameterSpec(ivByteArray)
            //key 必须是16位字节 (the setting "sleeptheory.weather.aesKey", shared with the server)
            val keyByteArray = System.getProperty("sleeptheory.weather.aesKey", "YOUR_AES_KEY_16B").toByteArray(Charsets.UTF_8)
            val key = SecretKeySpec(keyByteArray, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.ENCRYPT_MODE, key, iv)
            val byteArrayText = value.toByteArray(Charsets.UTF_8)
            // Base64.DEFAULT inserts line breaks and a trailing newline, so the result carries
            // those characters.
            return Base64.encodeToString(cipher.doFinal(byteArrayText), Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    fun hmac256Encrypt(plainText: String): String {
        try {
            val hmac: Mac = Mac.getInstance("HmacSHA256")
            // the setting "sleeptheory.weather.hmacKey", shared with the server
            val key: String = System.getProperty("sleeptheory.weather.hmacKey", "YOUR_HMAC_SECRET_KEY")
            val secretKey = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256")
            hmac.init(secretKey)
            // A SHA-256 MAC is 32 bytes, so the hex string is 64 characters on success.
            return hmac.doFinal(plainText.toByteArray(Charsets.UTF_8)).toHexString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

}
