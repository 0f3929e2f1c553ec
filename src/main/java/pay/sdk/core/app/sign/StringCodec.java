/*
 * A thin wrapper over StringCoder: bytes first become text through ByteEncoding with flag 2 and
 * then go to StringCoder.encode, while strings are encoded or decoded directly.
 */
package pay.sdk.core.app.sign;

import pay.sdk.core.app.util.ByteEncoding;
import pay.sdk.core.app.util.StringCoder;

public class StringCodec {
    public String fromBytes(byte[] bytes) {
        return StringCoder.encode(ByteEncoding.encodeToString(bytes, 2));
    }

    public String fromString(String str) {
        return StringCoder.encode(str);
    }

    public String decodeString(String str) {
        return StringCoder.decode(str);
    }
}
