/*
 * Stand-in for the GL camera library's camera view (com.zero.magicshow, not served; the camera is
 * a device). It opens no camera: there is no engine (getCameraEngine2 is null), so no photo is
 * ever taken and the settings calls change nothing.
 */
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.zero.magicshow.common.base.MagicBaseView;

public class MagicCameraView2 extends MagicBaseView {

    public interface TakePhotoListener {
        void onTakePhoto(Bitmap bitmap);
    }

    public interface FocusCallback {
        void onFocused();
    }

    /** The camera engine of an opened device. */
    public interface CameraEngine2 {
        boolean isCameraReady();

        boolean setFlashMode(boolean on);

        void focusAt(int width, int height, float x, float y, FocusCallback callback);

        void takePhoto();

        void stopPreview();

        void releaseCamera();
    }

    public MagicCameraView2(Context context) {
        super(context);
    }

    /** Null: no camera device is opened here. */
    public CameraEngine2 getCameraEngine2() {
        return null;
    }

    public void setRatio(float ratio) {
    }

    public void setIsBackCamera(boolean back) {
    }

    public void setTakePhotoListener(TakePhotoListener listener) {
    }

    public void switchCamera() {
    }

    public void startPreview() {
    }
}
