/*
 * Login screen: it checks that account and password are filled in, signs in through Bmob, then
 * calls LoginSessionHelper and closes. One click handler serves the login, register and
 * user-agreement buttons, switching on the view id. When the screen is started with the isBuy
 * extra set to true, a successful login also opens VipActivity before this screen finishes.
 */
package com.image.recognition.loginAndVip;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;

import com.image.recognition.R;
import com.image.recognition.activty.PrivacyActivity;
import com.image.recognition.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.et_pass)
    EditText password;
    @BindView(R.id.et_account)
    EditText account;

    /**
     * Read from the isBuy intent extra in initData, defaulting to false. It decides whether a
     * successful login continues to the VIP screen.
     */
    private boolean openedFromBuy=false;

    //登录
    @OnClick({R.id.login, R.id.register,R.id.userRule})
    public void loginAction(View view) {

        switch (view.getId()) {
            case R.id.login:
                String acc = account.getText().toString();
                String pass = password.getText().toString();

                if (acc.isEmpty()) {
                    showHint(view, "请输入账号");
                    return;
                }
                if (pass.isEmpty()) {
                    showHint(view, "请输入密码");
                    return;
                }

                showLoading("正在登录...");

                BmobUser.loginByAccount(acc, pass, new LogInListener<BmobUser>() {
                    @Override
                    public void done(BmobUser bmobUser, BmobException e) {
                        hideLoading();
                        // On success, LoginSessionHelper.onLogin runs before syncUserState, and
                        // the toast is shown before any navigation.
                        if (e == null) {
                            LoginSessionHelper.onLogin();
                            LoginSessionHelper.syncUserState();
                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();

                            // VipActivity is started before finish(), so the user lands on it
                            // instead of on the screen that opened login.
                            if (openedFromBuy) {
                                Intent intent = new Intent(context, VipActivity.class);
                                startActivity(intent);
                            }
                            finish();
                        } else {
                            // An empty error message falls back to a fixed failure text. Otherwise
                            // the server's message is shown through showMessage rather than
                            // showFailure.
                            if (e.getMessage().isEmpty()) {
                                showFailure(view, "登录失败");
                            } else {
                                showMessage(view, e.getMessage());
                            }
                        }
                    }
                });
                break;
            case R.id.register:
                // Registration opens on top of this screen, which stays open underneath.
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.userRule:
                //进入隐私页面
                PrivacyActivity.start(this, 1);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_loginactivity;
    }

    @Override
    protected void initData() {

        openedFromBuy = getIntent().getBooleanExtra("isBuy", false);

        topBar.s("登录");
        topBar.o(R.mipmap.login_backicon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
