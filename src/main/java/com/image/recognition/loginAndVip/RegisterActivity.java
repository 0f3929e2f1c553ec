/*
 * Sign-up screen: it validates the account and the two password entries, then creates the user
 * through Bmob. On success it logs straight out and closes, so the new account still has to sign
 * in from the login screen. The same handler also opens the privacy page from the user-agreement
 * link.
 */
package com.image.recognition.loginAndVip;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.image.recognition.R;
import com.image.recognition.activty.PrivacyActivity;
import com.image.recognition.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class RegisterActivity extends BaseActivity {


    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.et_account)
    EditText account;
    @BindView(R.id.et_pass)
    EditText password;
    @BindView(R.id.et_pass1)
    EditText password1;

    @OnClick({R.id.register,R.id.userRule})
    public void registerAction(View view) {

        switch (view.getId()) {
            case R.id.register:
                // Checks stop at the first failure: account present and at least 6 characters;
                // password present and at least 6 characters; confirmation identical. For example,
                // the account "user1" (5 characters) is rejected before the password is examined.
                final String acc = account.getText().toString();
                String pass = password.getText().toString();
                String pass1 = password1.getText().toString();

                if (acc.isEmpty()) {
                    showHint(view, "请输入账号");
                    return;
                }
                if (acc.length() < 6) {
                    showHint(view, "账号的长度不能少于6个字符");
                    return;
                }
                if (pass.isEmpty()) {
                    showHint(view, "请输入密码");
                    return;
                }
                if (pass.length() < 6) {
                    showHint(view, "密码的长度不能少于6个字符");
                    return;
                }
                if (!pass.equals(pass1)) {
                    showHint(view, "密码不一致");
                    return;
                }

                showLoading("请稍后...");

                // A fresh user carrying only a username and password. signUp reports back through
                // the listener, which hides the loading overlay on both outcomes.
                BmobUser user = new BmobUser();
                user.setUsername(acc);
                user.setPassword(pass);
                user.signUp(new SaveListener<BmobUser>() {
                    @Override
                    public void done(BmobUser bmobUser, BmobException e) {
                        hideLoading();
                        if (e == null) {
                            // Logging out right after success ends any session the sign-up opened,
                            // so the closed screen leaves nobody signed in.
                            BmobUser.logOut();
                            Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Error code 202 is handled first and gets the account-already-exists
                            // message. Other errors show the server text, or a fixed text when
                            // that is empty. Unlike in LoginActivity, every error here goes
                            // through showFailure.
                            if (e.getErrorCode() == 202) {
                                showFailure(view, "账号已存在");
                                return;
                            }
                            if (e.getMessage().isEmpty()) {
                                showFailure(view, "注册失败");
                            } else {
                                showFailure(view, e.getMessage());
                            }
                        }
                    }
                });
                break;
            case R.id.userRule:
                //进入隐私页面
                PrivacyActivity.start(this, 1);
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_registeractivity;
    }

    @Override
    protected void initData() {
        topBar.s("注册");
        topBar.o(R.mipmap.login_backicon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
