/*
 * Holds mutable static settings read by the rest of the code: an on/off flag, two gateway endpoint
 * addresses and a Base64-encoded public key.
 */
package pay.sdk.core.app.GatewayConstants;

public class SdkConfig {

    /**
     * Starts false; like every field here it is public and non-final, so any code can reassign it
     * at runtime.
     */
    public static boolean enabled = false;

    public static String mobileGatewayUrl = "https://mobilegw.alipay.com/mgw.htm";

    public static String cashierUrl = "https://mclient.alipay.com/wapcashier/api/cashierMainMergeRequest.htm";

    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB";
}
