/*
 * Transforms a byte array against the static READ_ONLY_BYTES key and returns the result as a
 * string.
 */
package app.telecom.log;

import java.nio.charset.Charset;

public abstract class XorCipher {

    public static byte[] READ_ONLY_BYTES;

    static {
        Charset.forName("UTF-8");
        READ_ONLY_BYTES = new byte[]{0, 0, 0, 0, 0, 0};
    }

    public static String decrypt(byte[] w) {
        try {
            int length = w.length;
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = w[i];
                // each byte is XORed with every key byte in turn
                for (byte b : READ_ONLY_BYTES) {
                    bytes[i] = (byte) (b ^ bytes[i]);
                }
            }
            // The String constructor uses the platform default charset; a null input throws inside
            // the try and yields an empty string.
            String value = new String(bytes);
            return value;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}
