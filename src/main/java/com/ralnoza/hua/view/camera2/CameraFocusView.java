/*
 * Overlay that draws an outlined square centred on a touch point; setTouchFoucusRect shows it and
 * disDrawTouchFocusRect hides it, each forcing a redraw.
 */
package com.ralnoza.hua.view.camera2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the tap-to-focus square over the camera preview where it was touched, until focusing
 * ends.
 */
public class CameraFocusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF focusRect = new RectF();
    private boolean drawFocusRect;

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke in pixels, e.g. 4 px at density 2.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void setTouchFoucusRect(float x, float y) {
        // Half the side, so the square is 72 dp wide, e.g. 216 px across at density 3.
        float half = 36 * getResources().getDisplayMetrics().density;
        focusRect.set(x - half, y - half, x + half, y + half);
        drawFocusRect = true;
        invalidate();
    }

    public void disDrawTouchFocusRect() {
        drawFocusRect = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawFocusRect) canvas.drawRect(focusRect, paint);
    }
}
