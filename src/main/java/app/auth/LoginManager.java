package app.auth;

import androidx.lifecycle.MutableLiveData;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.ralnoza.hua.App;
import com.ralnoza.hua.loginAndVip.model.MobileLoginModel;

/**
 * One-tap number login: pre-fetches this phone's number through the one-tap SDK, then asks it for
 * the login token. prefetchModel holds the last pre-fetch outcome, and prefetchResult publishes it
 * (null after clearState).
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private final MutableLiveData<MobileLoginModel> prefetchResult = new MutableLiveData<>();
    private MobileLoginModel prefetchModel = new MobileLoginModel();
    private boolean initialized;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public MutableLiveData<MobileLoginModel> getPrefetchResult() {
        return prefetchResult;
    }

    public MobileLoginModel getPrefetchModel() {
        return prefetchModel;
    }

    public void initQuickLogin() {
        if (initialized) {
            return;
        }
        QuickLogin.getInstance().init(App.getInstance(), SupportConfig.MobileBusinessId);
        initialized = true;
    }

    public void prefetch() {
        initQuickLogin();
        QuickLogin.getInstance().prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                MobileLoginModel model = new MobileLoginModel();
                model.setToken(YDToken == null ? "" : YDToken);
                model.setMobile(mobileNumber == null ? "" : mobileNumber);
                model.setPrefetchResult(true);
                publish(model);
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                MobileLoginModel model = new MobileLoginModel();
                model.setPrefetchResult(false);
                model.setMsg(msg == null ? "" : msg);
                publish(model);
            }
        });
    }

    private void publish(MobileLoginModel model) {
        prefetchModel = model;
        prefetchResult.postValue(model);
    }

    public void requestOnePass(QuickLoginTokenListener listener) {
        initQuickLogin();
        QuickLogin.getInstance().onePass(listener);
    }

    public void quitQuickLogin() {
        QuickLogin.getInstance().quitActivity();
    }

    /** Forgets the pre-fetched number, so the next one-tap login fetches it again. */
    public void clearState() {
        prefetchModel = new MobileLoginModel();
        prefetchResult.postValue(null);
    }

    /** On logout: the pre-fetched number belonged to the session that ended. */
    public void reset() {
        clearState();
    }
}
