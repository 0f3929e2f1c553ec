/*
 * Empty marker type passed to ViewFactory when a view is created.
 */
package sdk.ads.mediation.adapter.config.ui;

public interface ClickGuard {
}
