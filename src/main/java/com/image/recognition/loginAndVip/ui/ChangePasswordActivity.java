/*
 * Lets the current user from UserManager change their password. init wires the top bar's back
 * button and the change button. checkAndUpdate validates the three password fields in order and
 * stops at the first failure with a tip. update then sends the username and the old and new
 * passwords, each passed through PasswordEncoder.encode. On code 200 the returned User is saved
 * with the encoded new password and the screen closes; any other code or an error shows a tip and
 * keeps it open.
 */
package com.image.recognition.loginAndVip.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.image.recognition.R;
import com.image.recognition.ViewIds;
import com.image.recognition.base.BaseActivity;
import com.image.recognition.util.PasswordEncoder;
import com.image.recognition.util.UserManager;
import com.image.recognition.loginAndVip.model.ApiModel;
import com.image.recognition.loginAndVip.model.User;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.h_2;

import g.a.a.e.c;

import java.util.HashMap;

import k.f.i.v;
import k.f.i.x;

/**
 * 修改密码
 */
public final class ChangePasswordActivity extends BaseActivity {
    /**
     * Created lazily by findViewCached and keyed by view id; a null lookup is stored but looked up
     * again next time, since get also returns null for it.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_change_password;
    }

    /**
     * Returns the same View instance for an id on every call once found, so callers can compare
     * views with == and repeat lookups cheaply.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).u("修改密码");
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).p(R.mipmap.login_back, R.id.top_bar_left_image)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the screen without saving anything.
                        finish();
                    }
                });
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).g(0);
        ((QMUIAlphaImageButton) findViewCached(ViewIds.btnChangePassword)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndUpdate();
            }
        });
    }

    /**
     * Checks run in this order and stop at the first failure: old password non-empty, new password
     * non-empty, new password at least 6 characters, confirmation equal to the new one. For
     * example, a new password "abc12" (5 characters) gets the length tip and the confirmation is
     * never compared. The old password has no length rule, and spaces count as characters.
     */
    private void checkAndUpdate() {
        String oldPassword = ((EditText) findViewCached(ViewIds.etPassword)).getText().toString();
        if (oldPassword.length() == 0) {
            showNormalTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), "请输入旧密码");
            return;
        }
        String password = ((EditText) findViewCached(ViewIds.etPassword1)).getText().toString();
        if (password.length() == 0) {
            showNormalTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), "请输入新密码");
            return;
        }
        if (password.length() < 6) {
            showNormalTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), "新密码的长度不能少于6个字符");
            return;
        }
        String str2 = ((EditText) findViewCached(ViewIds.etPassword2)).getText().toString();
        if (!str2.equals(password)) {
            showNormalTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), "密码不一致");
            return;
        }
        update(oldPassword, password);

    }

    /**
     * The new password is encoded once so that the value sent as newPsw is exactly the value later
     * stored on the user.
     */
    private void update(String oldPassword, final String newPassword) {
        showLoading("请稍后...");
        final String password = PasswordEncoder.encode(newPassword);
        x request = v.q("api/updatePsw");
        request.t("appid", "YOUR_APP_ID");
        request.t("username", UserManager.getInstance().getCurUser().getUsername());
        request.t("oldPsw", PasswordEncoder.encode(oldPassword));
        request.t("newPsw", password);
        request.b(ApiModel.class).g(h_2.c(this)).a(new c<ApiModel>() {
            @Override
            public void a(ApiModel apiModel) {
                hideLoading();
                // Only code 200 counts as success; any other code falls through to the error tip.
                if (apiModel.getCode() == 200) {
                    Toast toast = Toast
                            .makeText(ChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT);
                    toast.show();
                    User user = apiModel.getObj();
                    // The returned User gets the encoded new password before saveUser stores it.
                    user.setPassword(password);
                    UserManager.getInstance().saveUser(user);
                    finish();
                } else {
                    // A null or empty msg falls back to a generic network message; otherwise the
                    // server's msg is shown.
                    if (TextUtils.isEmpty(apiModel.getMsg())) {
                        showErrorTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), "网络异常，请重试！");
                    } else {
                        showErrorTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), apiModel.getMsg());
                    }
                }
            }
        }, new c<Throwable>() {
            @Override
            public void a(Throwable throwable) {
                // Every outcome hides the loading indicator started in update, so it never stays
                // on screen.
                hideLoading();
                showErrorTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), "密码修改失败");
            }
        });

    }
}
