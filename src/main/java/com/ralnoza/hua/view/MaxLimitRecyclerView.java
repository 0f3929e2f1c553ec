/*
 * A RecyclerView that caps its own measured height and width at limits read from XML attributes.
 * Every constructor chains into init, which reads both limits once. onMeasure then lets
 * RecyclerView measure normally and only shrinks the result, and a limit that stays 0 or is
 * non-positive imposes no cap.
 */
package com.ralnoza.hua.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.image.recognition.R;

public class MaxLimitRecyclerView extends RecyclerView {

    private int mMaxHeight;
    private int mMaxWidth;

    public MaxLimitRecyclerView(Context context) {
        this(context, null);
    }

    public MaxLimitRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxLimitRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Views built without attributes keep both limits at 0, so no cap applies; a read failure
        // is printed and leaves any limit not yet read at 0.
        if (getContext() != null && attrs != null) {
            TypedArray a = null;
            try {
                a = getContext().obtainStyledAttributes(attrs, R.styleable.MaxLimitRecyclerView);
                // index 0: max height, index 1: max width
                if (a.hasValue(0)) {
                    mMaxHeight = a.getDimensionPixelOffset(0, -1);
                }
                if (a.hasValue(1)) {
                    mMaxWidth = a.getDimensionPixelOffset(1, -1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (a != null) {
                    // Recycled in finally so the TypedArray is released even when reading throws.
                    a.recycle();
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        boolean needResetMeasure = (mMaxHeight > 0 || mMaxWidth > 0);
        if (needResetMeasure) {
            int height = getMeasuredHeight();
            int width = getMeasuredWidth();
            if (mMaxHeight > 0) {
                height = getMeasuredHeight() > mMaxHeight ? mMaxHeight : height;
            }
            if (mMaxWidth > 0) {
                width = getMeasuredWidth() > mMaxWidth ? mMaxWidth : width;
            }
            // Example: max height 300px with a measured 500 gives 300, while a measured 200 stays
            // 200; only this view's size is clamped and children are not measured again.
            setMeasuredDimension(width, height);
        }
    }

}
