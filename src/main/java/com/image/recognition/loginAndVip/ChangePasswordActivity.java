/*
 * Screen for changing the signed-in user's password. It checks the three input fields locally,
 * then asks Bmob to replace the old password with the new one, and closes on success. The field
 * views are assigned by the matching view-binding class before it attaches the click listener that
 * leads to editAction. initData sets the title and a back button that finishes the screen.
 */
package com.image.recognition.loginAndVip;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.image.recognition.R;
import com.image.recognition.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.et_pass)
    EditText password;
    @BindView(R.id.et_pass1)
    EditText password1;
    @BindView(R.id.et_pass2)
    EditText password2;

    @OnClick({R.id.edit})
    public void editAction(View view) {

        // Checks run in order and stop at the first failure: old password present; new password
        // present and at least 6 characters (for example "abc12" is rejected); confirmation equal
        // to the new one. The old password gets no length check.
        String pass = password.getText().toString();
        String pass1 = password1.getText().toString();
        String pass2 = password2.getText().toString();

        if (pass.isEmpty()) {
            showHint(view, "请输入旧密码");
            return;
        }
        if (pass1.isEmpty()) {
            showHint(view, "请输入新密码");
            return;
        }
        if (pass1.length() < 6) {
            showHint(view, "新密码的长度不能少于6个字符");
            return;
        }
        if (!pass2.equals(pass1)) {
            showHint(view, "密码不一致");
            return;
        }

        // The loading overlay stays up until the callback hides it on either outcome. A null
        // exception means the server accepted the change.
        showLoading("请稍后...");

        BmobUser.updateCurrentUserPassword(pass, pass1, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                hideLoading();
                if (e == null) {
                    Toast.makeText(ChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // An empty error message falls back to a fixed failure text. Otherwise the
                    // server's own message is shown.
                    if (e.getMessage().isEmpty()) {
                        showFailure(view, "密码修改失败");
                    } else {
                        showMessage(view, e.getMessage());
                    }
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.login_changepasswordactivity;
    }

    @Override
    protected void initData() {
        topBar.s("修改密码");
        topBar.o(R.mipmap.login_backicon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
