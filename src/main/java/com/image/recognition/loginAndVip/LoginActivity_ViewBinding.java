/*
 * Connects LoginActivity to its layout. It assigns the top bar, account and password views found
 * by id. It then sends clicks from the login, register and user-agreement buttons to the single
 * loginAction method, which tells them apart by view id.
 */
package com.image.recognition.loginAndVip;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.image.recognition.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class LoginActivity_ViewBinding implements Unbinder {
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'account'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'password'", EditText.class);
        // Each of the three buttons gets its own debouncing listener, so rapid repeat taps on one
        // button are dropped. A missing id makes the lookup throw an exception carrying the quoted
        // description.
        Utils.findRequiredView(source, R.id.login, "method 'loginAction'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginAction(v);
            }
        });
        Utils.findRequiredView(source, R.id.register, "method 'loginAction'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginAction(v);
            }
        });
        Utils.findRequiredView(source, R.id.userRule, "method 'loginAction'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginAction(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
