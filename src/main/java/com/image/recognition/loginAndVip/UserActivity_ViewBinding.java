/*
 * Connects UserActivity's fields to views in its layout and sends clicks on three of those views
 * to its btnClick method. The constructor must run after the layout exists, because each
 * findRequired call throws if the id is absent or the view has the wrong type, with a message
 * naming the field or method. continueVip is stored as a field and also gets a listener, while
 * changePassword and loginOut only get listeners, so btnClick must tell them apart by the view it
 * receives.
 */
package com.image.recognition.loginAndVip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.image.recognition.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class UserActivity_ViewBinding implements Unbinder {
    public UserActivity_ViewBinding(final UserActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
        target.nick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nick'", TextView.class);
        target.vipState = Utils.findRequiredViewAsType(source, R.id.vipState, "field 'vipState'", TextView.class);
        target.vipType = Utils.findRequiredViewAsType(source, R.id.vipType, "field 'vipType'", TextView.class);
        target.vipAvailableDays = Utils.findRequiredViewAsType(source, R.id.vipAvailableDays, "field 'vipAvailableDays'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.continueVip, "field 'continueVip' and method 'btnClick'");
        target.continueVip = Utils.castView(view, R.id.continueVip, "field 'continueVip'", TextView.class);
        // DebouncingOnClickListener ignores further clicks until the main thread has processed its
        // next message, so a quick double tap reaches btnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
        Utils.findRequiredView(source, R.id.changePassword, "method 'btnClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
        Utils.findRequiredView(source, R.id.loginOut, "method 'btnClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
    }

    /**
     * Empty, so the bound fields and click listeners stay attached after unbind is called.
     */
    @Override
    public void unbind() {
    }
}
