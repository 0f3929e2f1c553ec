/*
 * Stand-in for the GL camera/filter library's preview view (com.zero.magicshow, not served; the
 * camera is a device). A plain surface: no device is opened and no preview is drawn here.
 */
package com.zero.magicshow.common.base;

import android.content.Context;
import android.view.SurfaceView;

public class MagicBaseView extends SurfaceView {

    public enum ScaleType {
        CENTER_INSIDE, CENTER_CROP, FIT_XY
    }

    public MagicBaseView(Context context) {
        super(context);
    }

    public void setGLScaleType(ScaleType scaleType) {
    }
}
