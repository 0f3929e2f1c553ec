/*
 * Stand-in for the ad SDK's entry point (the ad SDK behind adsdk.config is not served). No ad is
 * ever shown: init succeeds, and every load answers "no ad" through the listener the caller
 * registered, as the SDK does when it has nothing to fill, so the caller's own fallback runs.
 */
package adsdk.config;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class AdSdk {

    public static final int NO_AD = -1;
    public static final String NO_AD_MSG = "no ad";

    public interface Action {
        void onSuccess();

        void onError(int code, String msg);
    }

    private static boolean initialized;
    private static final List<Action> waiting = new ArrayList<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private AdSdk() {
    }

    public static boolean init(Context context, AdConfigImpl config) {
        initialized = true;
        List<Action> ready = new ArrayList<>(waiting);
        waiting.clear();
        for (Action action : ready) {
            action.onSuccess();
        }
        return true;
    }

    public static boolean isInit() {
        return initialized;
    }

    /** Runs the action once init has happened (at once if it has). */
    public static void waitForInit(Action action) {
        if (initialized) {
            action.onSuccess();
        } else {
            waiting.add(action);
        }
    }

    /** Settings such as the personalised-ads switch; with no ads served they change nothing. */
    public static void applyRequest(AdConfigImpl config) {
    }

    public static AdProvider getAdProvider() {
        return PROVIDER;
    }

    private static final AdProvider PROVIDER = new AdProvider() {
        @Override
        public <T> T getExtra(Class<T> clazz, Bundle bundle) {
            return null;
        }

        @Override
        public AdLoader createAdNative(Context context) {
            return LOADER;
        }
    };

    /** Answers each request on the main thread, as the SDK's callbacks arrive, with "no ad". */
    private static final AdLoader LOADER = new AdLoader() {
        @Override
        public void loadBannerExpressAd(AdSlot adSlot, AdListCallback callback) {
            main.post(() -> callback.onError(NO_AD, NO_AD_MSG));
        }

        @Override
        public void loadSplashAd(AdSlot adSlot, AdEventListener listener, int timeout) {
            main.post(() -> listener.onSplashFailed(new AdError() {
                @Override
                public int getCode() {
                    return NO_AD;
                }

                @Override
                public String getMsg() {
                    return NO_AD_MSG;
                }
            }));
        }
    };
}
