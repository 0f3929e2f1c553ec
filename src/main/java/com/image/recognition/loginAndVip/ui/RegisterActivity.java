/*
 * Drives an account registration screen with two routes: a username/password form and a WeChat
 * authorization flow. The form route runs checkRegisterForm, which validates the fields and the
 * agreement checkbox before registerAccount sends the request. The WeChat route chains
 * startWechatAuth, requestAccessToken, requestWechatUserInfo and registerWithWechat, and falls
 * back to loginWithPassword when the server reports that the account exists. Every successful
 * outcome saves the returned User with the encoded password, may open VipActivity in buy mode, and
 * finishes the screen. Views are read through the shared getViewById cache, and init sets buyMode
 * from the isBuy extra.
 */
package com.image.recognition.loginAndVip.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.image.recognition.App;
import com.image.recognition.R;
import com.image.recognition.ViewIds;
import com.image.recognition.activity.PrivacyActivity;
import com.image.recognition.base.BaseActivity;
import com.image.recognition.loginAndVip.model.ApiModel;
import com.image.recognition.loginAndVip.model.User;
import com.image.recognition.loginAndVip.model.UserEvent;
import com.image.recognition.loginAndVip.wechatpay.WechatLoginModel;
import com.image.recognition.loginAndVip.wechatpay.WechatUserInfo;
import com.image.recognition.util.PasswordEncoder;
import com.image.recognition.util.UserManager;
import com.image.recognition.util.WechatAuthHelper;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import h.i_2;
import h.m;

import java.util.HashMap;

import k.f.i.v;
import k.f.i.x;

public final class RegisterActivity extends BaseActivity {

    /**
     * Single shared entry point used by the static launch method; the private constructor means
     * this is the only Launcher created in the shown code.
     */
    public static final Launcher launcher = new Launcher();

    // Caches views looked up by id.
    private HashMap viewCache;
    /**
     * True when the screen was opened with isBuy set. It is read when a sign-in succeeds, to
     * decide whether a non-VIP user goes on to VipActivity, and it is forwarded to LoginActivity.
     */
    private boolean buyMode;

    /**
     * Checks the fields in a fixed order and stops at the first failure with a notice, so only one
     * message shows at a time. The account and password each need at least 6 characters: "user1"
     * (5) is rejected and "user01" passes. The confirm field must match, and the agreement must be
     * selected, before registerAccount receives the raw password.
     */
    private void checkRegisterForm() {
        EditText etAccount = (EditText) getViewById(ViewIds.et_account);
        String username = etAccount.getText().toString();
        if (TextUtils.isEmpty(username)) {
            showNotice((LinearLayout) getViewById(ViewIds.notice), "请输入账号");
            return;
        }
        if (username.length() < 6) {
            showNotice((LinearLayout) getViewById(ViewIds.notice), "账号的长度不能少于6个字符");
            return;
        }
        EditText etPassword = (EditText) getViewById(ViewIds.et_password);
        String pwd = etPassword.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            showNotice((LinearLayout) getViewById(ViewIds.notice), "请输入密码");
            return;
        }
        if (pwd.length() < 6) {
            showNotice((LinearLayout) getViewById(ViewIds.notice), "密码的长度不能少于6个字符");
            return;
        }
        EditText etPassword1 = (EditText) getViewById(ViewIds.et_password1);
        String pwd1 = etPassword1.getText().toString();
        // equals is exact, so "abc123" against "abc123 " with a trailing space is reported as a
        // mismatch.
        if (!pwd.equals(pwd1)) {
            showNotice((LinearLayout) getViewById(ViewIds.notice), "密码不一致");
            return;
        }
        ImageView agree = (ImageView) getViewById(ViewIds.agree);
        // The agree view's selected state is flipped by clicking the notice container in
        // registerBtnClick.
        if (!agree.isSelected()) {
            showNotice((LinearLayout) getViewById(ViewIds.notice), "请阅读并勾选用户协议");
            return;
        }
        registerAccount(username, pwd);
    }

    /**
     * Second step of the WeChat route: it trades the authorization code for an openid and an
     * access token. The loading indicator shown here stays up through requestWechatUserInfo and
     * registerWithWechat and is hidden only when one of them ends the chain.
     */
    private void requestAccessToken(final String code) {
        showLoading("正在登录...");
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);
        ((f_2) v.l(url)
                .b(WechatLoginModel.class)
                .g(h_2.c(this)))
                .a(new g.a.a.e.c<WechatLoginModel>() {
                    // Passes both values to the next request without hiding the loading indicator,
                    // because the chain is still running.
                    @Override
                    public final void a(WechatLoginModel response) {
                        RegisterActivity registerActivity = RegisterActivity.this;
                        String openid = response.openid;
                        String accessToken = response.access_token;
                        registerActivity.requestWechatUserInfo(openid, accessToken);
                    }
                }, new g.a.a.e.c<Throwable>() {
                    // The error callback ends the chain here, so loading is hidden before the
                    // notice appears.
                    @Override
                    public final void a(Throwable throwable) {
                        RegisterActivity.this.hideLoading();
                        RegisterActivity registerActivity = RegisterActivity.this;
                        LinearLayout notice = (LinearLayout) registerActivity.getViewById(ViewIds.notice);
                        registerActivity.showNotice(notice, "登录失败，请重试");
                    }
                });
    }

    /**
     * Fetches the WeChat profile for the openid. Success moves on to registerWithWechat with the
     * profile; otherwise the chain stops with a notice.
     */
    private void requestWechatUserInfo(final String openid, String accesstoken) {
        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN", accesstoken, openid);
        ((f_2) v.l(url)
                .b(WechatUserInfo.class)
                .g(h_2.c(this)))
                .a(new g.a.a.e.c<WechatUserInfo>() {
                    @Override
                    public final void a(WechatUserInfo response) {
                        CharSequence errcode = response.errcode;
                        // A null or zero-length errcode counts as success; any content, even a
                        // single character, leads to the failure notice.
                        if (errcode == null || errcode.length() == 0) {
                            RegisterActivity.this.registerWithWechat(response);
                        } else {
                            RegisterActivity.this.hideLoading();
                            RegisterActivity registerActivity = RegisterActivity.this;
                            LinearLayout notice = (LinearLayout) registerActivity.getViewById(ViewIds.notice);
                            registerActivity.showNotice(notice, "登录失败，请重试");
                        }
                    }
                }, new g.a.a.e.c<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        RegisterActivity.this.hideLoading();
                        RegisterActivity registerActivity = RegisterActivity.this;
                        LinearLayout notice = (LinearLayout) registerActivity.getViewById(ViewIds.notice);
                        registerActivity.showNotice(notice, "登录失败，请重试");
                    }
                });
    }

    /**
     * Signs in to an existing account; registerWithWechat calls it when the openid is already
     * registered. It shows no loading indicator of its own and relies on the one left up by the
     * WeChat chain, hiding it once a response or an error arrives.
     */
    private void loginWithPassword(String username, String pwd) {
        // The caller passes the raw value and the encoding happens here. On the WeChat fallback,
        // the openid goes through the same PasswordEncoder.encode as in registerWithWechat, so
        // both requests send the same pwd.
        final String encodePwd = PasswordEncoder.encode(pwd);
        x request = v.q("api/dologin");
        request.t("appid", "YOUR_APP_ID");
        request.t("username", username);
        request.t("pwd", encodePwd);
        String packageName = App.getContext().getPackageName();
        request.t("packageName", packageName);
        ((f_2) request.b(ApiModel.class)
                .g(h_2.c(this)))
                .a(new g.a.a.e.c<ApiModel>() {
                    @Override
                    public final void a(ApiModel apiModel) {
                        RegisterActivity.this.hideLoading();
                        // Only code 200 counts as success. Any other code shows the server
                        // message, or a generic network notice when that message is empty.
                        if (apiModel.getCode() == 200) {
                            Toast toast = Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_SHORT);
                            toast.show();
                            User user = apiModel.getObj();
                            // The stored User carries the encoded password, not the raw one.
                            user.setPassword(encodePwd);
                            UserManager.getInstance().saveUser(user);
                            org.greenrobot.eventbus.c.c().l(new UserEvent());
                            // The VipActivity call runs only in buy mode and only when getIsVip()
                            // is 0; finish() follows in every success case.
                            if (buyMode && user.getIsVip() == 0) {
                                org.jetbrains.anko.c.a.c(RegisterActivity.this, VipActivity.class, new i_2[0]);
                            }
                            RegisterActivity.this.finish();
                        } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                            RegisterActivity registerActivity = RegisterActivity.this;
                            LinearLayout notice = (LinearLayout) registerActivity.getViewById(ViewIds.notice);
                            registerActivity.showError(notice, "网络异常，请重试！");
                        } else {
                            RegisterActivity registerActivity = RegisterActivity.this;
                            LinearLayout notice = (LinearLayout) registerActivity.getViewById(ViewIds.notice);
                            registerActivity.showError(notice, apiModel.getMsg());
                        }
                    }
                }, new g.a.a.e.c<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        RegisterActivity.this.hideLoading();
                        RegisterActivity registerActivity = RegisterActivity.this;
                        LinearLayout notice = (LinearLayout) registerActivity.getViewById(ViewIds.notice);
                        registerActivity.showError(notice, "登录失败");
                    }
                });
    }

    /**
     * Registers a form account with the encoded password. Response code 200 signs the user in
     * locally, code 1 means the username is taken, and any other code shows the server message, or
     * a generic notice when that message is empty.
     */
    private void registerAccount(String username, String pwd) {
        showLoading("请稍后...");

        final String encodePwd = PasswordEncoder.encode(pwd);
        x request = v.q("api/doRegister");
        request.t("appid", "YOUR_APP_ID");
        request.t("username", username);
        request.t("pwd", encodePwd);
        // loginType 1 marks a form registration; registerWithWechat sends 2.
        request.t("loginType", "1");
        String packageName = App.getContext().getPackageName();
        request.t("packageName", packageName);
        ((f_2) request.b(ApiModel.class)
                .g(h_2.c(this)))
                .a(new g.a.a.e.c<ApiModel>() {
                    @Override
                    public final void a(ApiModel apiModel) {
                        // Loading is hidden before branching, so every outcome, success or error,
                        // clears it.
                        RegisterActivity.this.hideLoading();
                        if (apiModel.getCode() == 200) {
                            Toast toast = Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT);
                            toast.show();
                            User user = apiModel.getObj();
                            user.setPassword(encodePwd);
                            UserManager.getInstance().saveUser(user);
                            org.greenrobot.eventbus.c.c().l(new UserEvent());
                            if (buyMode && user.getIsVip() == 0) {
                                org.jetbrains.anko.c.a.c(RegisterActivity.this, VipActivity.class, new i_2[0]);
                            }
                            RegisterActivity.this.finish();
                        } else if (apiModel.getCode() == 1) {
                            RegisterActivity registerActivity = RegisterActivity.this;
                            LinearLayout notice = (LinearLayout) registerActivity.getViewById(ViewIds.notice);
                            registerActivity.showError(notice, "账号已存在");
                        } else if (!TextUtils.isEmpty(apiModel.getMsg())) {
                            RegisterActivity registerActivity = RegisterActivity.this;
                            LinearLayout notice = (LinearLayout) registerActivity.getViewById(ViewIds.notice);
                            registerActivity.showError(notice, apiModel.getMsg());
                        } else {
                            RegisterActivity registerActivity = RegisterActivity.this;
                            LinearLayout notice = (LinearLayout) registerActivity.getViewById(ViewIds.notice);
                            registerActivity.showError(notice, "网络异常，请重试！");
                        }
                    }
                }, new g.a.a.e.c<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        RegisterActivity.this.hideLoading();
                        RegisterActivity registerActivity = RegisterActivity.this;
                        LinearLayout notice = (LinearLayout) registerActivity.getViewById(ViewIds.notice);
                        registerActivity.showError(notice, "网络异常，请重试！");
                    }
                });
    }

    /**
     * Registers the WeChat user with the openid as username, its encoded form as pwd, and the
     * nickname, under loginType 2. Code 1 does not end the chain: it calls loginWithPassword with
     * the openid in both arguments, which encodes it again into the same pwd.
     */
    private void registerWithWechat(final WechatUserInfo userInfo) {
        final String encodePwd = PasswordEncoder.encode(userInfo.openid);
        x request = v.q("api/doRegister");
        request.t("appid", "YOUR_APP_ID");
        request.t("username", userInfo.openid);
        request.t("pwd", encodePwd);
        request.t("loginType", "2");
        request.t("nickName", userInfo.nickname);
        String packageName = App.getContext().getPackageName();
        request.t("packageName", packageName);
        ((f_2) request.b(ApiModel.class)
                .g(h_2.c(this)))
                .a(new g.a.a.e.c<ApiModel>() {
                    @Override
                    public final void a(ApiModel apiModel) {
                        // hideLoading sits inside the 200 and error branches rather than before
                        // the branch, because the code 1 path continues into loginWithPassword,
                        // which hides the indicator when it finishes.
                        if (apiModel.getCode() == 200) {
                            RegisterActivity.this.hideLoading();
                            Toast toast = Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_SHORT);
                            toast.show();
                            User user = apiModel.getObj();
                            user.setPassword(encodePwd);
                            UserManager.getInstance().saveUser(user);
                            org.greenrobot.eventbus.c.c().l(new UserEvent());
                            if (buyMode && user.getIsVip() == 0) {
                                org.jetbrains.anko.c.a.c(RegisterActivity.this, VipActivity.class, new i_2[0]);
                            }
                            RegisterActivity.this.finish();
                        } else if (apiModel.getCode() == 1) {
                            // Account already exists: log in with the openid instead.
                            RegisterActivity registerActivity = RegisterActivity.this;
                            String str = userInfo.openid;
                            String str2 = userInfo.openid;
                            registerActivity.loginWithPassword(str, str2);
                        } else {
                            RegisterActivity.this.hideLoading();
                            if (TextUtils.isEmpty(apiModel.getMsg())) {
                                RegisterActivity registerActivity = RegisterActivity.this;
                                LinearLayout notice = (LinearLayout) registerActivity.getViewById(ViewIds.notice);
                                registerActivity.showError(notice, "网络异常，请重试！");
                            } else {
                                RegisterActivity registerActivity = RegisterActivity.this;
                                LinearLayout notice = (LinearLayout) registerActivity.getViewById(ViewIds.notice);
                                registerActivity.showError(notice, apiModel.getMsg());
                            }
                        }
                    }
                }, new g.a.a.e.c<Throwable>() {
                    @Override
                    public final void a(Throwable throwable) {
                        RegisterActivity.this.hideLoading();
                        RegisterActivity registerActivity = RegisterActivity.this;
                        LinearLayout notice = (LinearLayout) registerActivity.getViewById(ViewIds.notice);
                        registerActivity.showError(notice, "网络异常，请重试！");
                    }
                });
    }

    /**
     * First step of the WeChat route; it refuses to start until the agreement checkbox is
     * selected. The helper is initialised right before login, and only onSuccess continues the
     * chain, by passing the code to requestAccessToken. Failure and cancel only show a notice;
     * there is no loading indicator to clear, because none has been shown yet.
     */
    private void startWechatAuth() {
        ImageView agree = (ImageView) getViewById(ViewIds.agree);
        if (!agree.isSelected()) {
            showNotice((LinearLayout)getViewById(ViewIds.notice), "请阅读并勾选用户协议");
            return;
        }
        WechatAuthHelper.init(this, "YOUR_WECHAT_APP_ID");
        WechatAuthHelper.getInstance().login(new WechatAuthHelper.AuthCallback() {
            @Override
            public void onFailure() {
                RegisterActivity.this.showNotice((LinearLayout)getViewById(ViewIds.notice), "登录失败");
            }

            @Override
            public void onCancel() {
                RegisterActivity.this.showNotice((LinearLayout)getViewById(ViewIds.notice), "用户取消");
            }

            @Override
            public void onSuccess(String code) {
                requestAccessToken(code);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_register;
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    /**
     * Looks a view up once per id and returns the cached instance afterwards. The map is created
     * on first use. A null result from findViewById is stored as null, so that id is looked up
     * again on the next call.
     */
    public View getViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Wires the top bar: the left image finishes the screen, and the right text button opens
     * LoginActivity with the current buyMode. The loginResult callback registered here finishes
     * this screen as well when login reports RESULT_OK.
     */
    @Override
    protected void init() {
        ((QMUITopBarLayout) getViewById(ViewIds.topbar)).p(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        ((QMUITopBarLayout) getViewById(ViewIds.topbar)).g(0);
        androidx.activity.result.c<Intent> loginResult =
                registerForActivityResult(new androidx.activity.result.f.c(), result -> {
            // Any result code other than RESULT_OK leaves this screen open.
            if (result.e() == RESULT_OK) {
                finish();
            }
        });
        Button rightLoginBtn = ((QMUITopBarLayout) getViewById(ViewIds.topbar)).t("密码登录", R.id.top_bar_right_text);
        rightLoginBtn.setTextColor(Color.parseColor("#AEAEAE"));
        rightLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent i = new Intent(RegisterActivity. this, LoginActivity.class);
                // buyMode is read at click time, so the value set at the end of init is the one
                // forwarded.
                i.putExtra("isBuy", buyMode);
                loginResult.launch(i);
            }
        });
        // Registers the app with the WeChat SDK under the same app id that startWechatAuth and
        // requestAccessToken use.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Defaults to false when the launching intent carries no isBuy extra.
        buyMode = getIntent().getBooleanExtra("isBuy", false);
    }

    /**
     * Handles clicks for several views by comparing the clicked view with the cached instances
     * from getViewById; a view that matches none of them is ignored.
     */
    public final void registerBtnClick(View view) {
        // Each password eye button flips its own selected state. Selected shows the text plainly
        // with the show icon; unselected masks it again with the hide icon.
        if (view == (QMUIAlphaImageButton) getViewById(ViewIds.password_op)) {
            ImageButton imageButton1 = (QMUIAlphaImageButton) getViewById(ViewIds.password_op);
            ImageButton imageButton2 = (QMUIAlphaImageButton) getViewById(ViewIds.password_op);
            imageButton1.setSelected(!imageButton2.isSelected());
            ImageButton imageButton3 = (QMUIAlphaImageButton) getViewById(ViewIds.password_op);
            if (imageButton3.isSelected()) {
                ((QMUIAlphaImageButton) getViewById(ViewIds.password_op)).setImageResource(R.mipmap.login_password_show);
                EditText editText = (EditText) getViewById(ViewIds.et_password);
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) getViewById(ViewIds.password_op)).setImageResource(R.mipmap.login_password_hide);
                EditText editText2 = (EditText) getViewById(ViewIds.et_password);
                editText2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            ((EditText) getViewById(ViewIds.et_password)).setSelection(((EditText) getViewById(ViewIds.et_password)).length());
        } else {
            if (view == (QMUIAlphaImageButton) getViewById(ViewIds.password1_op)) {
                ImageButton imageButton5 = (QMUIAlphaImageButton) getViewById(ViewIds.password1_op);
                ImageButton imageButton6 = (QMUIAlphaImageButton) getViewById(ViewIds.password1_op);
                imageButton5.setSelected(!imageButton6.isSelected());
                ImageButton imageButton7 = (QMUIAlphaImageButton) getViewById(ViewIds.password1_op);
                if (imageButton7.isSelected()) {
                    ((QMUIAlphaImageButton) getViewById(ViewIds.password1_op)).setImageResource(R.mipmap.login_password_show);
                    EditText editText3 = (EditText) getViewById(ViewIds.et_password1);
                    editText3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ((QMUIAlphaImageButton) getViewById(ViewIds.password1_op)).setImageResource(R.mipmap.login_password_hide);
                    EditText editText4 = (EditText) getViewById(ViewIds.et_password1);
                    editText4.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                ((EditText) getViewById(ViewIds.et_password1)).setSelection(((EditText) getViewById(ViewIds.et_password1)).length());
            } else if (view == (QMUIAlphaImageButton) getViewById(ViewIds.register)) {
                checkRegisterForm();
            } else if (view == (QMUIAlphaImageButton) getViewById(ViewIds.weixin_op)) {
                startWechatAuth();
            } else if (view == (LinearLayout) getViewById(ViewIds.notice)) {
                ImageView agreeView = (ImageView) getViewById(ViewIds.agree);
                ImageView imageView = (ImageView) getViewById(ViewIds.agree);
                agreeView.setSelected(!imageView.isSelected());
                ImageView imageView2 = (ImageView) getViewById(ViewIds.agree);
                boolean isSelected = imageView2.isSelected();
                ((ImageView) getViewById(ViewIds.agree))
                        .setImageResource(isSelected ? R.mipmap.login_checkbox_sel : R.mipmap.login_checkbox_nor);
            } else if (view == (TextView) getViewById(ViewIds.use_privacy)) {
                PrivacyActivity.launcher.launch(this, 0);
            } else if (view == (TextView) getViewById(ViewIds.service)) {
                PrivacyActivity.launcher.launch(this, 1);
            }
        }
    }

    /**
     * Static shortcut to the shared Launcher; buyMode travels as the isBuy extra that init reads
     * back.
     */
    public static final void launch(Context context, boolean buyMode) {
        launcher.launch(context, buyMode);
    }

    public static final class Launcher {
        private Launcher() {
        }

        public final void launch(Context context, boolean buyMode) {
            // A null context makes the call do nothing instead of failing.
            if (context != null) {
                org.jetbrains.anko.c.a.c(context, RegisterActivity.class, new i_2[]{m.a("isBuy", buyMode)});
            }
        }
    }
}
