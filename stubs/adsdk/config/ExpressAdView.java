/*
 * Stand-in for the ad SDK's express (template) ad (the ad SDK behind adsdk.config is not served):
 * the members the banner code calls on a loaded ad. The stand-in never loads one.
 */
package adsdk.config;

import android.app.Activity;
import android.view.View;

public interface ExpressAdView {

    interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);
    }

    void setSlideIntervalTime(int millis);

    void setExpressInteractionListener(InteractionListener listener);

    View getExpressAdView();

    void setDislikeCallback(Activity activity, DialogCallbacks.DialogListener listener);

    void render();
}
