/*
 * Encrypts and decrypts strings with AES under a 16-character key, exchanging ciphertext as Base64
 * text through Base64Utils. The one-argument encrypt derives its key from the SDK client secret
 * and passes down the overloads to the byte-array encrypt, which uses CBC when an IV is given and
 * ECB otherwise, while decrypt always uses ECB. Every path gets its key from getSecretKey, which
 * keeps one SecretKeySpec per key string in a static map shared by all callers.
 */
package com.gartelin.app.cas_login.util;

import android.text.TextUtils;

import com.gartelin.app.cas_login.CasClientSdk;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {


    /**
     * Created lazily by getSecretKey and never cleared here, so it keeps one entry per distinct
     * key string; the 10 is an initial capacity, not a limit.
     */
    public static LinkedHashMap<String, SecretKeySpec> secretKeyCache = null;

    /**
     * Matches only ciphertext made without an IV, since it always runs ECB; any failure, such as
     * bad Base64, a wrong key or bad padding, is rethrown as a plain Exception whose message
     * starts with "decrypt fail:".
     */
    public static String decrypt(String encryptedDataBase64, String secretKey) throws Exception {
        try {
            if (secretKey.length() != 16) {
                throw new Exception("key size not match.");
            }
            // 创建AES密码器
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            // 创建秘钥
            SecretKeySpec key = getSecretKey(secretKey);
            // 将解密设置为密码器的工作模式
            cipher.init(Cipher.DECRYPT_MODE, key);

            // 解码为base64字节数组
            byte[] encryptedDataBytes = Base64Utils.decodeStringToBytes(encryptedDataBase64);

            // 执行解密操作
            byte[] decryptedDataBytes = cipher.doFinal(encryptedDataBytes);

            // 返回结果字符串
            return new String(decryptedDataBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Exception("decrypt fail:" + e.getMessage());
        }
    }


    /**
     * Example: a 32-character client secret gives characters 8 through 23 as the key; a secret
     * shorter than 24 characters makes substring throw, the trace is printed and the whole secret
     * is used, which passes the later length check only if it is exactly 16 characters long.
     */
    public static String encrypt(String text) {
        String secProvider = CasClientSdk.getRequestVo().getClientSecret();
        try {
            //默认使用固定长度密钥，clientSecret从第9位开始，到24位
            secProvider = secProvider.substring(8, 24);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypt(text, secProvider);
    }

    /**
     * Passes no IV, so this path is always ECB, and it turns any failure into a null return
     * instead of an exception.
     */
    public static String encrypt(String content, String aesKey) {
        try {
            return encrypt(content, aesKey, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encrypt(String text, String secretKey, String iv) throws Exception {

        return encrypt(text.getBytes(StandardCharsets.UTF_8), secretKey, iv);

    }

    public static String encrypt(byte[] data, String secretKey, String iv) throws Exception {
        try {
            if (secretKey.length() != 16) {
                throw new Exception("key size not match.");
            }
            Cipher cipher = null;
            // A null or empty IV selects ECB; a non-empty IV is taken as UTF-8 bytes and must come
            // to 16 bytes for CBC, otherwise init throws and the error is rewrapped below.
            if(!TextUtils.isEmpty(iv)) {//使用CBC模式，需要一个向量iv
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // 创建一个支持AES加密算法、CBC模式、PKCS5填充的AES密码器
                SecretKeySpec keySpec = getSecretKey(secretKey); // 创建秘钥
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec); // 将加密设置为密码器的工作模式
            }else{
                // 创建一个支持AES加密算法、ECB模式、PKCS5填充的AES密码器
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                SecretKeySpec keySpec = getSecretKey(secretKey); // 创建秘钥
                cipher.init(Cipher.ENCRYPT_MODE, keySpec); // 将加密设置为密码器的工作模式
            }
            byte[] encryptedDataBytes = cipher.doFinal(data);// 执行加密操作
            return Base64Utils.encodeBytesToString(encryptedDataBytes);// 结果转换为base64字符串
        } catch (Exception e) {
            throw new Exception("encrypt fail:" + e.getMessage());
        }
    }

    /**
     * 获取 SecretKeySpec，按密钥缓存
     */
    public static synchronized SecretKeySpec getSecretKey(String aesKey) {
        if (secretKeyCache == null) {
            secretKeyCache = new LinkedHashMap<>(10);
        }
        SecretKeySpec keySpec = null;
        // Repeated calls with the same key string get back the same SecretKeySpec instance.
        if (secretKeyCache.containsKey(aesKey)) {
            keySpec = secretKeyCache.get(aesKey);
        } else {
            keySpec = new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES");
            secretKeyCache.put(aesKey, keySpec);
        }
        return keySpec;
    }
}
