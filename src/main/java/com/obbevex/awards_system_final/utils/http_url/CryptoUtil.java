package com.obbevex.awards_system_final.utils.http_url;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口参数与返回数据的加解密（AES/CBC/PKCS5Padding，Base64 文本）。
 * encryptionEnabled 为 true 时请求参数合并为加密的 code 提交，返回数据需先解密。
 */
public class CryptoUtil {

    /**
     * 是否启用加密；当前服务端按明文收发
     */
    public static boolean encryptionEnabled = false;

    private static final byte[] KEY = "jsjf-app-aes-key".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "jsjf-app-aes-iv0".getBytes(StandardCharsets.UTF_8);

    /**
     * 加密，失败时返回空字符串
     */
    public static String encrypt(String plain) {
        if (plain == null) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 解密，失败时返回空字符串
     */
    public static String decrypt(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
