/*
 * ButterKnife view binding for MainActivity. The constructor looks up bannerView as a required
 * FrameLayout and gives ivMe, iv1, iv2, iv21, iv22 and iv23 debouncing click listeners. All of
 * these forward to onViewClick, which tells the tiles apart by view id. unbind clears the held
 * references and may run only once.
 */
package com.image.recognition;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity_ViewBinding(final MainActivity target, View view) {
        this.target = target;
        target.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        // findRequiredView fails at bind time when the layout lacks the id, so every listed tile
        // must exist in activity_main.
        Utils.findRequiredView(view, R.id.ivMe, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        Utils.findRequiredView(view, R.id.iv1, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        Utils.findRequiredView(view, R.id.iv2, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        Utils.findRequiredView(view, R.id.iv21, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        Utils.findRequiredView(view, R.id.iv22, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        Utils.findRequiredView(view, R.id.iv23, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    public void unbind() {
        final MainActivity target = this.target;
        // A second unbind finds target already null and throws. Only the field references are
        // cleared; the click listeners stay set on their views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.bannerView = null;
    }

    /**
     * Set to null by unbind, and doubles as the already-unbound flag.
     */
    private MainActivity target;
}
