/*
 * Signs a user in with account and password. loginBtnClick handles clicks by comparing the clicked
 * view with cached views, toggling password visibility or the agreement checkbox, opening the
 * privacy policy or user agreement, or calling checkAndLogin. checkAndLogin requires an account, a
 * password and a ticked agreement before login sends the username, the encoded password and the
 * app's package name. On code 200 the user is saved with the encoded password, a UserEvent is
 * posted, and the screen finishes with RESULT_OK. When started with isBuy true for a user whose
 * isVip is 0, a call with VipActivity.class is made first.
 */
package com.image.recognition.loginAndVip.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.image.recognition.App;
import com.image.recognition.R;
import com.image.recognition.ViewIds;
import com.image.recognition.activity.PrivacyActivity;
import com.image.recognition.base.BaseActivity;
import com.image.recognition.util.PasswordEncoder;
import com.image.recognition.util.UserManager;
import com.image.recognition.loginAndVip.model.ApiModel;
import com.image.recognition.loginAndVip.model.User;
import com.image.recognition.loginAndVip.model.UserEvent;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.h_2;

import g.a.a.e.c;
import h.i_2;

import java.util.HashMap;

import k.f.i.v;
import k.f.i.x;

/**
 * 登录
 */
public final class LoginActivity extends BaseActivity {
    
    /**
     * Read from the "isBuy" extra in init; consulted only after a successful login.
     */
    private boolean fromBuy;
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_login;
    }


    @Override
    protected boolean isFullScreen() {
        return true;
    }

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
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).p(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).g(0);
        // A missing extra gives false, so the VipActivity call after login is skipped.
        fromBuy = getIntent().getBooleanExtra("isBuy", false);
    }


    /**
     * Matching uses == against cached views, which works because findViewCached returns one
     * instance per id; a view that matches no branch is ignored.
     */
    public final void loginBtnClick(View v) {
        if (v == findViewCached(ViewIds.passwordOp)) {
            // The button's selected state is the single record of visibility: it is flipped first,
            // and the icon and transformation then follow the new state.
            findViewCached(ViewIds.passwordOp).setSelected(!findViewCached(ViewIds.passwordOp).isSelected());
            if (findViewCached(ViewIds.passwordOp).isSelected()) {
                ((QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_show);
                ((EditText) findViewCached(ViewIds.etPassword)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_hide);
                ((EditText) findViewCached(ViewIds.etPassword)).setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            ((EditText) findViewCached(ViewIds.etPassword)).setSelection(((EditText) findViewCached(ViewIds.etPassword)).length());

        } else if (v == findViewCached(ViewIds.btnLogin)) {
            checkAndLogin();

        } else if (v == findViewCached(ViewIds.agreeLayout)) {
            // The checkbox state lives in the view's selected flag, which checkAndLogin reads
            // before allowing a login.
            findViewCached(ViewIds.agree).setSelected(!findViewCached(ViewIds.agree).isSelected());
            boolean selected = findViewCached(ViewIds.agree).isSelected();
            ((ImageView) findViewCached(ViewIds.agree)).setImageResource(selected ? R.mipmap.login_checkbox_sel
                    : R.mipmap.login_checkbox_nor);
        } else if (v == findViewCached(ViewIds.privacyPolicy)) {
            // The privacy policy passes 0 and the user agreement passes 1 to the same start
            // method.
            PrivacyActivity.Companion.start(this, 0);
        } else if (v == findViewCached(ViewIds.userAgreement)) {
            PrivacyActivity.Companion.start(this, 1);
        }

    }

    /**
     * Stops at the first failure: empty account, empty password, then an unticked agreement. Input
     * is not trimmed, so an account of a single space passes.
     */
    private void checkAndLogin() {
        String en = ((EditText) findViewCached(ViewIds.etAccount)).getText().toString();
        if (en.length() == 0) {
            showNormalTip((LinearLayout) findViewCached(ViewIds.agreeLayout), "请输入账号");
            return;
        }
        String password = ((EditText) findViewCached(ViewIds.etPassword)).getText().toString();
        if (password.length() == 0) {
            showNormalTip((LinearLayout) findViewCached(ViewIds.agreeLayout), "请输入密码");
            return;
        }

        if (!((ImageView) findViewCached(ViewIds.agree)).isSelected()) {
            showNormalTip((LinearLayout) findViewCached(ViewIds.agreeLayout), "请阅读并勾选用户协议");
            return;
        }
        login(en, password);

    }

    private void login(String username, String password) {
        showLoading("正在登录...");
        // Encoded once so the sent pwd and the stored user password are the same value.
        final String p = PasswordEncoder.encode(password);
        x request = v.q("api/dologin");
        request.t("appid", "YOUR_APP_ID");
        request.t("username", username);
        request.t("pwd", p);
        request.t("packageName", App.getContext().getPackageName());
        request.b(ApiModel.class).g(h_2.c(this)).a(new c<ApiModel>() {
            @Override
            public void a(ApiModel apiModel) {
                hideLoading();
                if (apiModel.getCode() == 200) {
                    Toast toast = Toast
                            .makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT);
                    toast.show();
                    User user = apiModel.getObj();
                    user.setPassword(p);
                    UserManager.getInstance().saveUser(user);
                    org.greenrobot.eventbus.c.c().l(new UserEvent());

                    // For example, fromBuy true with isVip 0 makes the VipActivity call; isVip 1
                    // or fromBuy false skips it, and the screen finishes either way.
                    if (fromBuy && user.getIsVip() == 0) {
                        org.jetbrains.anko.c.a.c(LoginActivity.this, VipActivity.class, new i_2[0]);
                    }
                    // RESULT_OK is set only here, so a failed or abandoned login leaves the
                    // default cancelled result.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // A null or empty msg shows a generic network message; otherwise the server's
                    // msg is shown.
                    if (TextUtils.isEmpty(apiModel.getMsg())) {
                        showErrorTip((LinearLayout) findViewCached(ViewIds.agreeLayout), "网络异常，请重试！");
                    } else {
                        showErrorTip((LinearLayout) findViewCached(ViewIds.agreeLayout), apiModel.getMsg());
                    }
                }
            }
        }, new c<Throwable>() {
            @Override
            public void a(Throwable throwable) {
                // Any error ends the loading indicator and shows a generic login failure tip.
                hideLoading();
                showErrorTip((LinearLayout) findViewCached(ViewIds.agreeLayout), "登录失败");
            }
        });

    }

}
