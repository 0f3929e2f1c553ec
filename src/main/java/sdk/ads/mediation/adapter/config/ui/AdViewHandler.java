/*
 * Controls a shown ad view: it handles clicks by id and type, takes touch callbacks, and releases
 * the view.
 */
package sdk.ads.mediation.adapter.config.ui;

import sdk.ads.mediation.adapter.TouchHandler;

import android.view.View;

public interface AdViewHandler extends TouchHandler.TouchCallback {
    void show();
    void onClick(View view, String clickId, int clickType);
    void release();
}
