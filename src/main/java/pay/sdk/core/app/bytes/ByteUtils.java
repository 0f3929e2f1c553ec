/*
 * Low-level byte helpers: Base64 output, array concatenation, fixed-width little-endian packing of
 * numbers and chars, and random bytes drawn from one lazily created SecureRandom shared by all
 * callers.
 */
package pay.sdk.core.app.bytes;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

public class ByteUtils {
    public static volatile SecureRandom secureRandom;

    static {
        "0123456789ABCDEF".toCharArray();
    }

    public static String toBase64(byte[] bArr) {
        // Flag 3 combines NO_PADDING (1) and NO_WRAP (2), so the output has no trailing '=' and no
        // line breaks.
        return Base64.encodeToString(bArr, 3);
    }

    public static byte[] concat(byte[]... bArr) {
        // The first pass sums the lengths to size the result; for example, {1,2} and {3} give a
        // length of 3.
        int length = 0;
        for (byte[] bArr2 : bArr) {
            length += bArr2.length;
        }
        int i = 0;
        byte[] bArrCopyOf = null;
        for (byte[] bArr3 : bArr) {
            // The first array is copied with Arrays.copyOf, padded to the full length, and each
            // later one is appended at offset i; with no arguments the result is null.
            if (bArrCopyOf == null) {
                bArrCopyOf = Arrays.copyOf(bArr3, length);
                i = bArr3.length;
            } else {
                System.arraycopy(bArr3, 0, bArrCopyOf, i, bArr3.length);
                i += bArr3.length;
            }
        }
        return bArrCopyOf;
    }

    public static byte[] shortToBytes(short s) {
        // Low byte first: 0x1234 gives {0x34, 0x12}.
        return new byte[]{(byte) s, (byte) (s >> 8)};
    }

    public static byte[] wrapByte(byte b) {
        return new byte[]{b};
    }

    public static byte[] charsToBytes(char c, char c2) {
        // Keeps only the low 8 bits of each char, so 0x0141 becomes 0x41.
        return new byte[]{(byte) (c & 255), (byte) (c2 & 255)};
    }

    // Little-endian encoding of the long.
    public static byte[] longToBytes(long j) {
        return new byte[]{(byte) j, (byte) (j >> 8), (byte) (j >> 16), (byte) (j >> 24), (byte) (j >> 32), (byte) (j >> 40), (byte) (j >> 48), (byte) (j >> 56)};
    }

    public static byte[] randomBytes2() {
        byte[] bArr = new byte[2];
        getSecureRandom().nextBytes(bArr);
        return bArr;
    }

    public static byte[] randomBytes4() {
        byte[] bArr = new byte[4];
        getSecureRandom().nextBytes(bArr);
        return bArr;
    }

    public static SecureRandom getSecureRandom() {
        // Double-checked locking: the volatile field makes the instance created inside the lock
        // visible to other threads.
        if (secureRandom != null) {
            return secureRandom;
        }
        synchronized (ByteUtils.class) {
            if (secureRandom == null) {
                secureRandom = new SecureRandom();
            }
        }
        return secureRandom;
    }
}
