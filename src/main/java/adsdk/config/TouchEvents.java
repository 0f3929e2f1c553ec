/*
 * Groups three callback interfaces for touch-driven views: JSON request progress, drag tracking
 * and single touches.
 */
package adsdk.config;

import android.view.View;

import org.json.JSONObject;

public interface TouchEvents {
    /**
     * getParams is the only method that returns data to the caller; each of the others receives a
     * JSONObject.
     */
    interface JsonResponseCallback {
        void onStart();
        void onSuccess(JSONObject jsonObject);
        void onFailure(JSONObject jsonObject);
        void onRetry(JSONObject jsonObject);
        JSONObject getParams();
    }

    /**
     * onDragStart and onDragEnd also receive the dragged View, while onDrag gets only the
     * TouchEvents.
     */
    interface DragCallback {
        void onDragStart(View view, TouchEvents touchEvents);
        void onDrag(TouchEvents touchEvents);
        void onDragEnd(View view, TouchEvents touchEvents);
    }

    interface TouchCallback {
        void onTouch(View view, float x, float y, boolean isLongPress);
    }
}
