/*
 * Stand-in for MagicShow's MagicCameraView2 (com.zero.magicshow, not served here): the camera
 * preview view. A camera is a device and is not rebuilt: no camera is opened, the preview stays
 * blank, and its engine (getCameraEngine2) is never ready and takes no picture, so the photo
 * listener is never called.
 */
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.zero.magicshow.common.base.MagicBaseView;
import com.zero.magicshow.core.camera.CameraEngine2;

public class MagicCameraView2 extends MagicBaseView {

    public interface TakePhotoListener {
        void onTakePhoto(Bitmap bitmap);
    }

    private final CameraEngine2 engine = new CameraEngine2();
    private boolean backCamera = true;
    private TakePhotoListener takePhotoListener;

    public MagicCameraView2(Context context) {
        super(context);
    }

    public void setIsBackCamera(boolean backCamera) {
        this.backCamera = backCamera;
    }

    public void setTakePhotoListener(TakePhotoListener listener) {
        this.takePhotoListener = listener;
    }

    public CameraEngine2 getCameraEngine2() {
        return engine;
    }

    /** Starts the preview; there is no camera to show. */
    public void startPreview() {
    }

    /** Switches between the back and front camera. */
    public void switchCamera() {
        backCamera = !backCamera;
    }
}
