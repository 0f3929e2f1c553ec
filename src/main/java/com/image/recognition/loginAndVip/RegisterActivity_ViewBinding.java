/*
 * Connects RegisterActivity to its layout. The constructor stores the top bar, the account field
 * and both password fields found by id. It then points the register button and the user-agreement
 * link at registerAction.
 */
package com.image.recognition.loginAndVip;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.image.recognition.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class RegisterActivity_ViewBinding implements Unbinder {
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'account'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'password'", EditText.class);
        target.password1 = Utils.findRequiredViewAsType(source, R.id.et_pass1, "field 'password1'", EditText.class);
        // Both listeners call the same method, which switches on the clicked view's id. Debouncing
        // drops rapid repeats, and a missing view makes the required lookup throw an exception
        // naming the field or method.
        Utils.findRequiredView(source, R.id.register, "method 'registerAction'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.registerAction(v);
            }
        });
        Utils.findRequiredView(source, R.id.userRule, "method 'registerAction'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.registerAction(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
