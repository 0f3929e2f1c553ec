package app.auth;

/**
 * The app's server. baseUrl is a setting: App reads it from R.string.base_url when it starts.
 */
public class UrlConfig {

    public static String baseUrl = "";

    /**
     * Account calls whose form fields go out RSA-encrypted and whose answer comes back signed.
     */
    private static final String[] ENCRYPTED_PATHS = {"api/doLoginOnNew", "api/doRegisterOnNew", "api/updatePswOnNew"};

    public static boolean isEncryptedUrl(String url) {
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        for (String p : ENCRYPTED_PATHS) {
            if (path.endsWith(p)) return true;
        }
        return false;
    }
}
