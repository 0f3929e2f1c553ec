/*
 * Stand-in for the ad SDK's touch handling (the mediation layer, not served): only the callback
 * type that sdk.ads.mediation.adapter.config.ui.AdViewHandler extends. Nothing calls its members,
 * so it declares none.
 */
package sdk.ads.mediation.adapter;

public final class TouchHandler {
    private TouchHandler() {
    }

    public interface TouchCallback {
    }
}
