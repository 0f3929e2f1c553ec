/*
 * Stand-in for BannerViewPager (com.zhpan.bannerview, not served here): a banner on AndroidX
 * ViewPager2 that shows the pages of a BaseBannerAdapter, turns them by itself every interval
 * (paused while touched and while off screen), and marks the current page with a row of dots.
 * The scroll duration is kept but ViewPager2 uses its own.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {

    private final ViewPager2 viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> adapter;
    private boolean autoPlay = true;
    private int interval = 3000;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.isLooping()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, interval);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                markDot(adapter == null ? 0 : adapter.realPosition(position));
            }
        });
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    /** ViewPager2.ORIENTATION_HORIZONTAL or ORIENTATION_VERTICAL. */
    public BannerViewPager<T> setOrientation(int orientation) {
        viewPager.setOrientation(orientation);
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        indicator.setVisibility(visibility);
        return this;
    }

    /** Time each page stays, in ms. */
    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /** Length of a page turn in ms; kept, ViewPager2 turns at its own pace. */
    public BannerViewPager<T> setScrollDuration(int scrollDuration) {
        // The value is neither stored nor used, so page turns keep ViewPager2's own speed, unlike
        // the library, which applies the given duration to its page turns.
        return this;
    }

    /** How much of the neighbouring pages shows on each side, in px. */
    public BannerViewPager<T> setRevealWidth(int revealWidth) {
        // The padding is set at once from the orientation current at this call, so setOrientation
        // has to come first; the library instead keeps the width and applies it when create runs.
        RecyclerView rv = (RecyclerView) viewPager.getChildAt(0);
        if (viewPager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
            rv.setPadding(revealWidth, 0, revealWidth, 0);
        } else {
            rv.setPadding(0, revealWidth, 0, revealWidth);
        }
        rv.setClipToPadding(false);
        return this;
    }

    /** Gap between pages, in px. */
    public BannerViewPager<T> setPageMargin(int margin) {
        viewPager.setPageTransformer(new MarginPageTransformer(margin));
        return this;
    }

    /** Shows these items, from the first, and starts turning the pages if auto play is on. */
    public void create(List<T> list) {
        if (adapter == null) throw new IllegalStateException("setAdapter first");
        adapter.setData(list);
        viewPager.setAdapter(adapter);
        int size = adapter.data.size();
        if (adapter.isLooping()) {
            int middle = BaseBannerAdapter.LOOP_PAGES / 2;
            viewPager.setCurrentItem(middle - middle % size, false);
        }
        indicator.removeAllViews();
        for (int i = 0; i < size && size > 1; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        markDot(0);
        startLoop();
    }

    private void markDot(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable shape = (GradientDrawable) indicator.getChildAt(i).getBackground();
            shape.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
        }
    }

    private void startLoop() {
        stopLoop();
        if (autoPlay && adapter != null && adapter.isLooping() && isAttachedToWindow()) {
            handler.postDelayed(turnPage, interval);
        }
    }

    private void stopLoop() {
        handler.removeCallbacks(turnPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    /** Stops turning the pages; call when the screen goes. */
    public void onDestroy() {
        stopLoop();
    }
}
