package app.auth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Digests for the server's signed answers and the SMS service's checksum.
 */
public class SignUtils {

    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /** The signature the server puts in objKey for its data. */
    public static String sign(String data) {
        return md5Upper(data + SIGN_KEY);
    }

    public static String md5Upper(String text) {
        return hex("MD5", text).toUpperCase();
    }

    /**
     * The one-tap check's signature: the parameters sorted by name, each name followed by its
     * value, then the secret key, MD5 in lower-case hex.
     */
    public static String getSignature(String secretKey, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append(e.getValue() == null ? "" : e.getValue());
        }
        return hex("MD5", sb.append(secretKey).toString());
    }

    /** SHA-1 (lower-case hex) of the parts joined. */
    public static String sha1Concat(String... parts) {
        return hex("SHA-1", String.join("", parts));
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
