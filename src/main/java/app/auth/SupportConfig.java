package app.auth;

/**
 * Customer-service and sign-in settings. The service rows show only once the service is set up.
 */
public class SupportConfig {
    public static boolean initialized = false;
    public static String serviceQq = "";
}
