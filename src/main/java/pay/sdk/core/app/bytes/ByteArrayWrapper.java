/*
 * Holds a byte array and renders it as Base64 through ByteUtils.
 */
package pay.sdk.core.app.bytes;

public class ByteArrayWrapper {
    /**
     * Keeps the caller's array itself, so later changes to that array show through.
     */
    public final byte[] bytes;

    public ByteArrayWrapper(byte[] bArr) {
        this.bytes = bArr;
    }

    public final String toBase64() {
        return ByteUtils.toBase64(this.bytes);
    }
}
