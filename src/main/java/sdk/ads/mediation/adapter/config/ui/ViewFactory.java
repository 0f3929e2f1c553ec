/*
 * Builds an Android View for an ad from a given ClickGuard.
 */
package sdk.ads.mediation.adapter.config.ui;

import android.view.View;

public interface ViewFactory {
    View create(ClickGuard clickGuard);
}
