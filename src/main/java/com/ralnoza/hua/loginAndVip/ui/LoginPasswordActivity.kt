/*
 * Runs a password login screen. A button click goes through loginPasswordBtnClick to attemptLogin,
 * which checks the account, the password and the consent checkbox, shows a persistent dialog and
 * calls doLogin. doLogin posts a login form, and the reply reaches onLoginResponse or
 * onLoginError, both of which dismiss that dialog. On success the user is saved and RESULT_OK goes
 * back to the caller. The fromBuy flag is set from the "isBuy" extra in init and is used both
 * after login and when opening registration.
 */
package com.ralnoza.hua.loginAndVip.ui

import rxhttp.wrapper.param.RxHttp
import com.rxjava.rxlife.RxLife

import app.auth.SignUtils as PasswordUtils
import app.auth.UserManager

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult

import com.ralnoza.hua.App
import com.image.recognition.R
import com.ralnoza.hua.activity.PrivacyActivity
import com.ralnoza.hua.base.BaseActivity
import com.ralnoza.hua.loginAndVip.model.ApiModel
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult

class LoginPasswordActivity: BaseActivity() {
    /** 从充值页转入（需在登录成功后回到充值页）  */
    var fromBuy = false
    /**
     * Registered in init, so init must run before any click can launch registration through it.
     */
    lateinit var mOtherLogin: ActivityResultLauncher<Intent>

    override fun getLayoutId(): Int {
        return R.layout.login_activity_login_password
    }

    override fun init() {
        // 设置导航栏
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener { v: View? -> finish() }
        findViewById<QMUITopBarLayout>(R.id.topBar).setBackgroundAlpha(0)

        // Defaults to false when the caller passes no "isBuy" extra.
        fromBuy = intent.getBooleanExtra("isBuy", false)

        //登录其他方式
        mOtherLogin = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * 处理登录返回结果
     */
    private fun onLoginResponse(pwd: String, model: ApiModel) {
        // Runs first on both branches, so the dialog opened in attemptLogin closes whatever the
        // server code is.
        dismissLoadingTip()
        if (model.code == 200) {
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
            val user = model.obj
            // Stores the transformed value made in doLogin, not the text the user typed.
            user.password = pwd
            UserManager.getInstance().saveUser(user)
            if (fromBuy) {
                // A VIP user coming from the purchase flow is not sent to VipCenterActivity;
                // either way this screen still returns RESULT_OK and closes.
                if (!UserManager.getInstance().isVip) {
                    VipCenterActivity.start(mActivity)
                }
            }
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            // Covers both a null and an empty server message with a generic text.
            if (TextUtils.isEmpty(model.msg)) {
                showFloatingInfo(findViewById(R.id.topBar), "网络异常，请重试！")
            } else {
                showFloatingInfo(findViewById(R.id.topBar), model.msg)
            }
        }
    }

    private fun onLoginError(e: Throwable?) {
        dismissLoadingTip()
        showFloatingInfo(findViewById(R.id.topBar), "登录失败")
    }

    /**
     * 登录请求
     */
    fun doLogin(username: String?, password: String?) {
        // The transformed value is sent as "pwd" and is also handed to onLoginResponse for
        // storage.
        val pwd = PasswordUtils.md5Upper(password)
        RxHttp.postForm("api/doLoginOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", username) // 账号
            .add("pwd", pwd) // 加密后的密码
            .add("loginType", "1")
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getInstance().packageName)
            .asClass(
                ApiModel::class.java
            )
            .to(RxLife.toMain(this))
            .subscribe({ model: ApiModel -> onLoginResponse(pwd, model) }
            ) { e: Throwable? -> onLoginError(e) }

    }

    /**
     * 发起登录
     */
    fun attemptLogin() {
        val username = findViewById<EditText>(R.id.login_account).text.toString()
        if (username.isEmpty()) {
            showFloatingInfo(findViewById(R.id.topBar), "请输入账号")
            return
        }

        val password = findViewById<EditText>(R.id.login_password).text.toString()
        if (password.isEmpty()) {
            showFloatingInfo(findViewById(R.id.topBar), "请输入密码")
            return
        }

        // The selected state of this image is the only record of consent, and it is toggled in
        // loginPasswordBtnClick.
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showFloatingInfo(findViewById(R.id.topBar), "请阅读并同意隐私政策和用户协议")
            return
        }
        // Shown only after every check passes, so an early return never leaves a dialog open.
        showPersistentDialog("正在登录")
        doLogin(username, password)
    }

    /**
     * 点击事件
     */
    fun loginPasswordBtnClick(v: View) {
        // Each branch matches the clicked view against one view looked up by id, and the first
        // match wins.
        if (v == findViewById<QMUIAlphaImageButton>(R.id.login_password_op)) {
            // A selected button means the password is shown in plain text; an unselected one means
            // it is masked.
            findViewById<QMUIAlphaImageButton>(R.id.login_password_op).setSelected(!findViewById<QMUIAlphaImageButton>(R.id.login_password_op).isSelected())
            if (findViewById<QMUIAlphaImageButton>(R.id.login_password_op).isSelected()) {
                findViewById<QMUIAlphaImageButton>(R.id.login_password_op).setImageResource(R.mipmap.login_password_show)
                findViewById<EditText>(R.id.login_password).setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.login_password_op).setImageResource(R.mipmap.login_password_hide)
                findViewById<EditText>(R.id.login_password).setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            // Moves the cursor back to the end of the text after the transformation method is
            // swapped.
            findViewById<EditText>(R.id.login_password).setSelection(findViewById<EditText>(R.id.login_password).length())
        } else if (v == findViewById<QMUIAlphaTextView>(R.id.login_turn_code)) {
            // Closes this screen without setting a result.
            finish()
        } else if (v == findViewById<QMUIAlphaTextView>(R.id.login_turn_register)) {
            val intent = Intent(mContext, RegisterActivity::class.java)
            // Forwards the purchase flag so registration can apply the same purchase handling.
            intent.putExtra("isBuy", fromBuy)
            mOtherLogin.launch(intent)
        } else if (v == findViewById<QMUIAlphaImageButton>(R.id.login)) {
            attemptLogin()
        } else if (v == findViewById<TextView>(R.id.login_privacy_policy)) {
            // The integer picks the page: 0 for the privacy-policy link and 1 for the
            // user-agreement link below.
            PrivacyActivity.launch(mContext, 0)
        } else if (v == findViewById<TextView>(R.id.login_user_agreement)) {
            PrivacyActivity.launch(mContext, 1)
        } else if (v == findViewById<LinearLayout>(R.id.login_policy)) {
            // Tapping anywhere in the policy row flips consent, and the checkbox image is then
            // changed to match the new state.
            findViewById<ImageView?>(R.id.login_policy_agree).isSelected =
                !findViewById<ImageView?>(R.id.login_policy_agree).isSelected
            if (findViewById<ImageView?>(R.id.login_policy_agree).isSelected) {
                findViewById<ImageView?>(R.id.login_policy_agree).setImageResource(R.mipmap.login_checkbox_sel)
            } else {
                findViewById<ImageView?>(R.id.login_policy_agree).setImageResource(R.mipmap.login_checkbox_nor)
            }
        }
    }
}
