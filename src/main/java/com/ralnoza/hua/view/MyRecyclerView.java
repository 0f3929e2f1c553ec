/*
 * A RecyclerView that suppresses the fading shadow drawn at its bottom edge.
 */
package com.ralnoza.hua.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 禁止滑到底部的时候，出现阴影部分
     */
    @Override
    public float getBottomFadingEdgeStrength(){
        // A strength of zero draws no bottom fade; the top edge keeps the default behavior.
        return 0.0f;
    }
}
