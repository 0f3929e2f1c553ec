/*
 * Defines the lifecycle of an ad request: configure it from a Bundle, then load, cancel or destroy
 * it. It also acts as a BaseAdSdk callback.
 */
package sdk.ads.mediation.adapter.config;

import sdk.ads.mediation.adapter.BaseAdSdk;

import android.os.Bundle;

public interface AdLoader extends BaseAdSdk.BaseAdCallback {
    void requestWithBundle(Bundle params);
    void onFailed(int code, String message);
    void load();
    void cancel();
    void destroy();
}
