/*
 * Stand-in for MagicShow's MagicBaseView (com.zero.magicshow, not served here; the real one is
 * a GL camera preview). A camera is a device and is not rebuilt: this is a plain surface that
 * shows no picture. It keeps its scale type and sizes itself to the height/width ratio it is
 * given.
 */
package com.zero.magicshow.common.base;

import android.content.Context;
import android.view.SurfaceView;

public class MagicBaseView extends SurfaceView {

    public enum ScaleType {
        CENTER_CROP
    }

    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private float ratio;

    public MagicBaseView(Context context) {
        super(context);
    }

    public void setGLScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /** Height to width; a ratio that is not a positive number is ignored. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0 && !Float.isInfinite(ratio)) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width * ratio));
        }
    }
}
