/*
 * Stand-in for the ad SDK's mediation base (not served): only the callback type that
 * sdk.ads.mediation.adapter.config.AdLoader extends. Nothing calls its members, so it declares none.
 */
package sdk.ads.mediation.adapter;

public final class BaseAdSdk {
    private BaseAdSdk() {
    }

    public interface BaseAdCallback {
    }
}
