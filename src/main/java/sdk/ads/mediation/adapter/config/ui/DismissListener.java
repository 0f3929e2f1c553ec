/*
 * Callback with no arguments for dismissal events.
 */
package sdk.ads.mediation.adapter.config.ui;

public interface DismissListener {
    void onDismiss();
}
