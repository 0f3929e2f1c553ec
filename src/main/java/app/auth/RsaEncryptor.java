package app.auth;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a form value with the server's RSA public key (PKCS#1 padding, one block), as Base64.
 */
public class RsaEncryptor {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDV3oCqouCc3s78FYhFIBVz2ZNFYVjAyJE3XiCQ1+GGpQJlGTKiXzT1SYHIHAIsfP/KhvuvjLG/YZkp69U0qEtlBlvsG9EJrqhLjOnNlzWbiLvXHnuJjs3p+8EmJnLuTuqcPHOZ3R2bYkHPliH+gQLM8vHsUuuEUs4YXzkbKxwWjQIDAQAB";

    /** The encrypted value, or null when it cannot be encrypted (the caller then drops the field). */
    public static String encrypt(String value) {
        try {
            byte[] der = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
