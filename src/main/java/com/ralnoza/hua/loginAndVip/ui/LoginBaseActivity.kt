/*
 * Implements the shared login screen logic for WeChat and Huawei account sign-in, leaving the top
 * bar and the post-login hook to subclasses. initViews must run first: it wires the back button,
 * shows or hides each provider's entry, and registers the activity-result launchers. Both login
 * entry points check the policy checkbox, get a provider identity, and pass it to doRegister,
 * which falls back to doLogin when the server answers code 1. The loading dialog opened at the
 * start of a login stays up across the chained network calls and is dismissed only when a request
 * fails or the final server reply arrives.
 */
package com.ralnoza.hua.loginAndVip.ui

import rxhttp.wrapper.param.RxHttp
import com.rxjava.rxlife.RxLife

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.auth.SignUtils as CryptoUtil
import app.auth.SupportConfig
import app.auth.UserManager
import app.auth.WeChatAuth
import app.ad.banner.util.AdConfig
import app.calorie.ViewTag as ViewClickKt
import com.ralnoza.hua.App
import com.ralnoza.hua.base.BaseActivity
import com.ralnoza.hua.loginAndVip.model.ApiModel
import com.ralnoza.hua.loginAndVip.model.User
import com.ralnoza.hua.loginAndVip.wechatpay.WechatLoginModel
import com.ralnoza.hua.loginAndVip.wechatpay.WechatUserInfo
import com.huawei.hmf.tasks.Task
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.image.recognition.R

@SuppressLint("SetTextI18n")
abstract class LoginBaseActivity : BaseActivity() {

    /**
     * Set from the "isBuy" intent extra; when true and the saved user is not VIP after login, the
     * VIP center is opened before this screen finishes.
     */
    var fromBuy = false
    lateinit var mHuaweiLogin: ActivityResultLauncher<Intent>
    lateinit var loginLauncher: ActivityResultLauncher<Intent>
    abstract val topBar: QMUITopBarLayout


    fun isSwipeBackEnabled(): Boolean {
        return true
    }

     fun initViews() {
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // Ignore repeated taps within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable view skips the 200 ms check, so a tap at 1150 ms after one at 1000 ms is
            // dropped for a plain button but still finishes the screen for a Checkable one.
            if (currentTimeMillis - ViewClickKt.getLastClickTime(backButton) > 200L || backButton is Checkable) {
                ViewClickKt.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        topBar.setBackgroundAlpha(0)
        // The current field value is the default, so the flag stays false unless the extra is
        // present.
        fromBuy = intent.getBooleanExtra("isBuy", fromBuy)
        val loginHuawei = findViewById<View>(com.image.recognition.R.id.login_huawei)
        loginHuawei.visibility =
            if (AdConfig.isHuawei() && SupportConfig.huaweiLoginEnabled) View.VISIBLE else View.GONE
        // The Activity Result API requires registration before the activity reaches STARTED, so
        // initViews has to be called early in the lifecycle.
        mHuaweiLogin = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val data = result.data
            // A null result intent, for example when the user backs out of the Huawei sign-in
            // page, ends the flow without any message.
            if (data == null) {
                return@registerForActivityResult
            }
            val authAccountTask: Task<AuthAccount> = AccountAuthManager.parseAuthResultFromIntent(result.data)
            if (authAccountTask.isSuccessful) {
                val authAccount = authAccountTask.result
                loginWithHuaweiAccount(authAccount)
            } else {
                // The status code from the failed task is turned into readable text by
                // SupportConfig.getHuaweiError and appended to the failure message.
                val statusCode = (authAccountTask.exception as ApiException).statusCode
                showFloatingInfo(
                    topBar,
                    "华为账号登录失败\n" + SupportConfig.getHuaweiError(statusCode)
                )
            }
        }
        val wechatAppId: String = SupportConfig.WeChatAppId
        // An empty WeChat app id hides the WeChat login entry; otherwise the app id is registered
        // with the WeChat SDK so later auth requests can be sent.
        if (wechatAppId.isEmpty()) {
            val wechatLayout = findViewById<View>(com.image.recognition.R.id.login_wechat)
            wechatLayout.visibility = View.GONE
        } else {
            val wxApi: IWXAPI = WXAPIFactory.createWXAPI(this, wechatAppId, false)
            wxApi.registerApp(wechatAppId)
        }
        // Any screen started through this launcher that returns RESULT_OK also closes this one
        // with RESULT_OK, so the caller sees a single successful result.
        loginLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }


     fun loginWithWechat() {
        val loginPolicyAgree = findViewById<ImageView>(com.image.recognition.R.id.login_policy_agree)
        // The agreement icon's selected state acts as the consent checkbox; login is refused until
        // it is selected.
        if (!loginPolicyAgree.isSelected) {
            showFloatingInfo(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        WeChatAuth.init(this, SupportConfig.WeChatAppId)
        WeChatAuth.getInstance().login(object : WeChatAuth.AuthCallback {

            override fun onFailure() {
                showFloatingInfo(topBar, "登录失败")
            }

            override fun onCancel() {
                showFloatingInfo(topBar, "用户取消")
            }

            // WeChat returns only an authorization code here; it still has to be exchanged for a
            // token and openid before the server can register the user.
            override fun onSuccess(code: String) {
                requestWechatAccessToken(code)
            }
        })
    }

     fun loginWithHuawei() {
        val loginPolicyAgree = findViewById<ImageView>(com.image.recognition.R.id.login_policy_agree)
        if (!loginPolicyAgree.isSelected) {
            showFloatingInfo(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        val authParams: AccountAuthParams =
            AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams()
        val services: AccountAuthService = AccountAuthManager.getService(this, authParams)
        // A silent sign-in is tried first so a user already authorized on the device is logged in
        // without any UI.
        val task = services.silentSignIn()
        task.addOnSuccessListener {
            loginWithHuaweiAccount(it)
        }
        task.addOnFailureListener { e ->
            if (e is ApiException) {
                val intent: Intent = services.signInIntent
                intent.putExtra("intent.extra.isfullscreen", true)
                mHuaweiLogin.launch(intent)
            } else {
                showFloatingInfo(topBar, "华为账号登录失败")
            }
        }
    }

     /**
      * Called on a code 200 reply from doRegister or doLogin, before the user is saved and before
      * the screen finishes.
      */
     abstract fun onLoginSuccess()

    private fun fetchWechatUserInfo(openid: String, accessToken: String) {
        val url = String.format(
            "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
            accessToken, openid
        )
        RxHttp.get(url)
            .asClass(WechatUserInfo::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { resultData ->
                    if (resultData.errcode != null && resultData.errcode.isNotEmpty()) {
                        dismissLoadingTip()
                        showFloatingInfo(topBar, "登录失败，请重试")
                        return@subscribe
                    }
                    // The openid is used as both username and password, with login type "2"
                    // marking a WeChat account.
                    doRegister(
                        resultData.nickname,
                        resultData.openid,
                        resultData.openid,
                        "2"
                    )
                },
                {
                    dismissLoadingTip()
                    showFloatingInfo(topBar, "登录失败，请重试")
                })
    }

    private fun requestWechatAccessToken(code: String) {
        // This dialog stays open through the user-info request and the register or login request
        // that follow it.
        showPersistentDialog("正在登录")
        val accessTokenUrl = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            SupportConfig.WeChatAppId, SupportConfig.wechatSecret, code
        )
        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle, so UI calls in the callbacks run on the UI thread.
        RxHttp.get(accessTokenUrl)
            .asClass(WechatLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { wechatLoginModel ->
                    val openId = wechatLoginModel.openid
                    val accessToken = wechatLoginModel.access_token
                    // Only the openid and access token are taken from the token response and
                    // passed on to fetch the WeChat profile.
                    fetchWechatUserInfo(openId, accessToken)
                },
                {
                    dismissLoadingTip()
                    showFloatingInfo(topBar, "登录失败，请重试")
                })
    }


    private fun loginWithHuaweiAccount(account: AuthAccount) {
        showPersistentDialog("正在登录")
        // As with WeChat, the openId fills both username and password; login type "4" marks a
        // Huawei account.
        doRegister(
            account.displayName,
            account.openId,
            account.openId,
            "4"
        )
    }

    fun doRegister(nickName: String, username: String, password: String, loginType: String) {
        // The password is sent as an upper-case MD5 digest, and the same digest is later stored on
        // the saved user.
        val pwd: String = CryptoUtil.md5Upper(password)
        val request = RxHttp.postForm("api/doRegisterOnNew")
        request.add("appid", "YOUR_APP_ID")
        request.add("username", username)
        request.add("pwd", pwd)
        request.add("loginType", loginType)
        request.add("nickName", nickName)
        request.add("appname", getString(R.string.app_name))
        request.add("packageName", App.instance.packageName)
        request.asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { resultData ->
                    if (resultData.code == 200) {
                        dismissLoadingTip()
                        onLoginSuccess()
                        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                        val user: User = resultData.obj
                        user.password = pwd
                        UserManager.getInstance().saveUser(user)
                        if (fromBuy && !UserManager.getInstance().isVip) {
                            VipCenterActivity.start(mContext)
                        }
                        setResult(RESULT_OK)
                        finish()
                    } else if (resultData.code == 1) {
                        doLogin(username, password, loginType)
                    } else {
                        // For any other code the server message is shown, with a generic network
                        // message when it is empty.
                        dismissLoadingTip()
                        if (TextUtils.isEmpty(resultData.msg)) {
                            showFloatingInfo(topBar, "网络异常，请重试！")
                        } else {
                            showFloatingInfo(topBar, resultData.msg)
                        }
                    }
                },
                {
                    dismissLoadingTip()
                    showFloatingInfo(topBar, "网络异常，请重试！")
                })
    }

    /**
     * Mirrors doRegister's handling of code 200 but has no fallback branch; the dialog is closed
     * for every server reply before the code is checked.
     */
    fun doLogin(name: String, password: String, loginType: String) {
        val pwd: String = CryptoUtil.md5Upper(password)
        val request = RxHttp.postForm("api/doLoginOnNew")
        request.add("appid", "YOUR_APP_ID")
        request.add("username", name)
        request.add("pwd", pwd)
        request.add("loginType", loginType)
        request.add("appname", getString(R.string.app_name))
        request.add("packageName", App.instance.packageName)
        request.asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { resultData ->
                    dismissLoadingTip()
                    if (resultData.code == 200) {
                        onLoginSuccess()
                        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                        val user: User = resultData.obj
                        // The stored user carries the hashed password rather than the one passed
                        // in.
                        user.password = pwd
                        UserManager.getInstance().saveUser(user)
                        if (fromBuy && !UserManager.getInstance().isVip) {
                            VipCenterActivity.start(mContext)
                        }
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        if (TextUtils.isEmpty(resultData.msg)) {
                            showFloatingInfo(topBar, "网络异常，请重试！")
                        } else {
                            showFloatingInfo(topBar, resultData.msg)
                        }
                    }
                },
                {
                    dismissLoadingTip()
                    showFloatingInfo(topBar, "登录失败")
                })
    }

}
