/*
 * Horizontal scroll view that reports its horizontal offset to one optional listener each time a
 * touch gesture ends with a finger lift. It never reports during dragging, and motion after
 * release is not reported either.
 */
package com.image.recognition.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ObservableScrollView extends HorizontalScrollView {
	
	public interface ScrollViewListener {

		void onScrollChanged(int scrollX);

	}
	
	/**
	 * Only one listener is held; setting another replaces it, and null stops reports.
	 */
	private ScrollViewListener scrollViewListener = null;

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context) {
		super(context);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The offset is read before the superclass handles the lift, so it is the position at
		// release, before any continued scrolling.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (scrollViewListener != null) {
            	scrollViewListener.onScrollChanged(getScrollX());
            }
		}
		return super.onTouchEvent(ev);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

}
