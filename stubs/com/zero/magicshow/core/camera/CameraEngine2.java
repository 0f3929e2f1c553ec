/*
 * Stand-in for MagicShow's camera engine (com.zero.magicshow, not served here). No camera device
 * is opened here, so the engine is never ready: the flash does not turn on, a focus request
 * ends at once, and takePhoto takes no picture (the photo listener is not called).
 */
package com.zero.magicshow.core.camera;

import android.util.Log;

public class CameraEngine2 {

    private static final String TAG = "CameraEngine2";

    public interface FocusCallback {
        void onFocusDone();
    }

    public boolean isCameraReady() {
        return false;
    }

    /** Turns the flash on or off; returns whether it is on (never, with no camera). */
    public boolean setFlashMode(boolean on) {
        return false;
    }

    /** Focuses at (x, y) of a view of the given size; with no camera it is done at once. */
    public void focusAt(int viewWidth, int viewHeight, float x, float y, FocusCallback callback) {
        if (callback != null) callback.onFocusDone();
    }

    public void takePhoto() {
        Log.w(TAG, "no camera: no picture taken");
    }

    public void stopPreview() {
    }

    public void releaseCamera() {
    }
}
