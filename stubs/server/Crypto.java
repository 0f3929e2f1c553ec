/*
 * The server side of the app's account encryption (part of the server stand-in, see
 * StandInServer): form values that app.auth.RsaEncryptor encrypted are opened with the private
 * half of its RSA pair, and answers are signed the way app.auth.SignUtils checks them. The keys
 * are in server-data.json ("crypto").
 */
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

final class Crypto {
    private static PrivateKey key;

    private Crypto() {
    }

    /** The plain text of an RSA-encrypted Base64 value (one block); any other value as it came. */
    static String openParam(JsonObject data, String value) {
        if (value.length() < 100 || value.length() > 700 || !value.matches("[A-Za-z0-9+/]+=*")) return value;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey(data));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    private static synchronized PrivateKey privateKey(JsonObject data) throws Exception {
        if (key == null) {
            byte[] der = Base64.getDecoder().decode(data.getAsJsonObject("crypto").get("rsaPrivateKey").getAsString());
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        }
        return key;
    }

    static String sign(JsonObject data, String text) {
        return md5Upper(text + data.getAsJsonObject("crypto").get("signKey").getAsString());
    }

    static String md5Upper(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
