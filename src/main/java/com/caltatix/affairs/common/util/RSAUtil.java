/*
 * Encrypts a string with the server's RSA public key, read from a string resource, and returns the
 * ciphertext as single-line Base64. A missing key, a bad key or too long an input reaches the
 * caller as an exception.
 */
package com.caltatix.affairs.common.util;

import android.text.TextUtils;
import android.util.Base64;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加密（订餐登录的手机号）。服务端公钥（X.509、Base64）放在设置 R.string.rsa_public_key 里。
 */
public class RSAUtil {

    /**
     * 用公钥加密，返回 Base64。没有配置公钥时抛异常（调用处捕获）。
     */
    public static String getEncryptString(String plain) throws Exception {
        String key = MyApplication.getInstance().getString(R.string.rsa_public_key);
        if (TextUtils.isEmpty(key)) {
            throw new IllegalStateException("rsa_public_key is not set");
        }
        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding limits the input to the key size in bytes minus 11, for example 245
        // bytes for a 2048-bit key.
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the result on one line with no newlines.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
