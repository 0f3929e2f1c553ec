/*
 * Wires ChangePasswordActivity to its layout. The constructor looks up the top bar and the three
 * password fields by id and stores them in the activity's package-visible fields. It then routes
 * clicks on the edit button to editAction.
 */
package com.image.recognition.loginAndVip;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.image.recognition.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'password'", EditText.class);
        target.password1 = Utils.findRequiredViewAsType(source, R.id.et_pass1, "field 'password1'", EditText.class);
        target.password2 = Utils.findRequiredViewAsType(source, R.id.et_pass2, "field 'password2'", EditText.class);
        // Required lookups throw an exception quoting the given description if the id is absent.
        // The debouncing listener drops taps that repeat too quickly.
        Utils.findRequiredView(source, R.id.edit, "method 'editAction'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editAction(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
