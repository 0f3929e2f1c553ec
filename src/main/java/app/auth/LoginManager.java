package app.auth;

import com.ralnoza.hua.loginAndVip.model.MobileLoginModel;

/**
 * The one-tap (local number) login state: the number prefetched for the login hub. A logout
 * resets it, so the next login prefetches again.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public MobileLoginModel prefetchModel = new MobileLoginModel();

    public static LoginManager getInstance() {
        return instance;
    }

    public void reset() {
        prefetchModel = new MobileLoginModel();
    }
}
