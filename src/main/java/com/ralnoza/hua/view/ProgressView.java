/*
 * A flat horizontal progress bar. It fills a rectangle from the left edge whose width is the given
 * percentage of the view's width. onSizeChanged caches the size, setProgress stores the value and
 * requests a redraw, and onDraw paints the bar.
 */
package com.ralnoza.hua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
    private int mWidth;

    private int mHeight;

    private Paint mPaint;



    private int progress;

    public ProgressView(Context context) {
        this(context,null);
    }


    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10f);
        mPaint.setColor(Color.RED);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Float division keeps fractions; e.g. width 400 and progress 25 gives a 100-pixel bar.
        // Progress is not clamped, so values outside 0–100 give a bar that is empty or wider than
        // the view.
        canvas.drawRect(0,0,mWidth*progress/100.f,mHeight,mPaint);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }


    public void setColor(int mColor){
        // Does not call invalidate, so a new color appears only on the next redraw.
        mPaint.setColor(mColor);
    }

    public void setProgress(int progress){
        this.progress = progress;
        invalidate();
    }
}
