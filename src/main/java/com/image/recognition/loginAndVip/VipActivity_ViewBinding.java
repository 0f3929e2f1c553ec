/*
 * Connects VipActivity's @BindView fields to views in its layout and wires the three plan tiles
 * and the submit button to viewClick. Each lookup throws if the id is missing or the view has the
 * wrong type, with a message naming the field or method, so the layout must contain every one of
 * these ids. The tiles are stored as fields and also given listeners, while submit only gets a
 * listener, so viewClick tells them apart by view id.
 */
package com.image.recognition.loginAndVip;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.image.recognition.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class VipActivity_ViewBinding implements Unbinder {
    public VipActivity_ViewBinding(final VipActivity target, View source) {
        // Fields without a click handler are found and cast in one step. Fields that also get a
        // handler are first found as a View and then cast, so the same view receives the listener.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
        target.vipState = Utils.findRequiredViewAsType(source, R.id.vipState, "field 'vipState'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.vip1, "field 'vip1' and method 'viewClick'");
        target.vip1 = Utils.castView(view, R.id.vip1, "field 'vip1'", RelativeLayout.class);
        // DebouncingOnClickListener ignores further clicks until the main thread has processed its
        // next message, so a quick double tap on a tile reaches viewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        target.name1 = Utils.findRequiredViewAsType(source, R.id.name1, "field 'name1'", TextView.class);
        target.price1 = Utils.findRequiredViewAsType(source, R.id.price1, "field 'price1'", TextView.class);
        target.originalPrice1 = Utils.findRequiredViewAsType(source, R.id.originalPrice1, "field 'originalPrice1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vip2, "field 'vip2' and method 'viewClick'");
        target.vip2 = Utils.castView(view, R.id.vip2, "field 'vip2'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        target.name2 = Utils.findRequiredViewAsType(source, R.id.name2, "field 'name2'", TextView.class);
        target.price2 = Utils.findRequiredViewAsType(source, R.id.price2, "field 'price2'", TextView.class);
        target.originalPrice2 = Utils.findRequiredViewAsType(source, R.id.originalPrice2, "field 'originalPrice2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vip3, "field 'vip3' and method 'viewClick'");
        target.vip3 = Utils.castView(view, R.id.vip3, "field 'vip3'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        target.name3 = Utils.findRequiredViewAsType(source, R.id.name3, "field 'name3'", TextView.class);
        target.price3 = Utils.findRequiredViewAsType(source, R.id.price3, "field 'price3'", TextView.class);
        target.originalPrice3 = Utils.findRequiredViewAsType(source, R.id.originalPrice3, "field 'originalPrice3'", TextView.class);
        target.payPrice = Utils.findRequiredViewAsType(source, R.id.payPrice, "field 'payPrice'", TextView.class);
        // Submit has no field, only a listener; a debounced tap here is what starts a payment.
        Utils.findRequiredView(source, R.id.submit, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
    }

    /**
     * Empty, so the bound fields and listeners are not released when the activity goes away.
     */
    @Override
    public void unbind() {
    }
}
