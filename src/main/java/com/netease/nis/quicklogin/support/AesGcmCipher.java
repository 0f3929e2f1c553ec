/*
 * Encrypts and decrypts strings with AES in GCM mode. The key string's bytes are the raw AES key
 * and the salt string's bytes are the nonce. encrypt returns URL-safe Base64 with no line breaks.
 * decrypt maps that alphabet back before decoding, so it accepts encrypt's output. Both methods
 * keep no state and build a new Cipher on each call.
 */
package com.netease.nis.quicklogin.support;

import android.os.Build;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * AES-GCM 加解密算法
 */
public class AesGcmCipher {

    public static String encrypt(String value, String secretKey, String salt) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException {
        // The key bytes are used as they are, so they must be 16, 24 or 32 bytes long; any other
        // length makes init throw InvalidKeyException.
        SecretKeySpec sksSpec = new SecretKeySpec(secretKey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // GCMParameterSpec exists only from API 19, so older devices pass the salt as a plain IV.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 手机版本不低于Android 4.4
            // doFinal appends the 128-bit tag, so the result is 16 bytes longer than the input;
            // for example, a 10-byte value gives 26 bytes, which is 36 Base64 characters.
            cipher.init(Cipher.ENCRYPT_MODE, sksSpec, new GCMParameterSpec(128, salt.getBytes()));
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, sksSpec, new IvParameterSpec(salt.getBytes()));
        }

        byte[] clearData = value.getBytes();
        byte[] pseudoRand = cipher.doFinal(clearData);
        return Base64.encodeToString(pseudoRand, Base64.NO_WRAP | Base64.URL_SAFE);

    }


    public static String decrypt(String value, String secretKey, String salt) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException,BadPaddingException {
        SecretKeySpec sksSpec = new SecretKeySpec(secretKey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 手机版本不低于Android 4.4
            cipher.init(Cipher.DECRYPT_MODE, sksSpec, new GCMParameterSpec(128, salt.getBytes()));
        } else {
            cipher.init(Cipher.DECRYPT_MODE, sksSpec, new IvParameterSpec(salt.getBytes()));
        }

        // '-' and '_' go back to '+' and '/' because this decode call does not use the URL-safe
        // flag.
        byte[] crypted = Base64.decode(value.replace('-', '+').replace('_', '/'), Base64.NO_WRAP);
        // On the GCM path the tag is checked here, so changed text or a wrong key or salt throws
        // AEADBadTagException, a BadPaddingException.
        byte[] pseudoRand = cipher.doFinal(crypted);
        return new String(pseudoRand);
    }
}
