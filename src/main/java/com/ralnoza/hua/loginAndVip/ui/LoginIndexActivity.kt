/*
 * Runs the login screen, which offers Huawei account sign-in, WeChat sign-in, carrier one-click
 * mobile login, and separate code and password screens opened for a result. The Huawei, WeChat and
 * one-click routes each end in doRegister. That call receives a nickname, an account id, a raw
 * password value and a loginType code: "2" for WeChat, "4" for Huawei and "5" for mobile. When the
 * server answers doRegister with code 1, the same values are retried through loginWithPassword.
 * Two fields are shared state: isBuy comes from the launching intent, and mPrefetchState is driven
 * both by LoginManager's prefetch LiveData and by taps on the mobile button. On a successful login
 * the user is saved, the VIP center opens when isBuy is set and the user is not VIP, and the
 * activity finishes.
 */
package com.ralnoza.hua.loginAndVip.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.auth.LoginManager
import app.auth.SignUtils as Md5Utils
import app.auth.SupportConfig
import app.auth.UserManager
import app.auth.WeChatAuth
import com.ralnoza.hua.App
import com.image.recognition.R
import com.ralnoza.hua.activity.PrivacyActivity
import com.ralnoza.hua.base.BaseActivity
import com.ralnoza.hua.loginAndVip.model.ApiModel
import com.ralnoza.hua.loginAndVip.model.MobileLoginCheckModel
import com.ralnoza.hua.loginAndVip.wechatpay.WechatLoginModel
import com.ralnoza.hua.loginAndVip.wechatpay.WechatUserInfo
import com.huawei.hmf.tasks.Task
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.rxjava.rxlife.RxLife
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.login_activity_login_index.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import java.util.UUID

class LoginIndexActivity : BaseActivity() {

    /**
     * Copied from the "isBuy" extra in init. It is forwarded to the code and password screens, and
     * after a successful login it decides whether VipCenterActivity is opened.
     */
    private var isBuy = false

    /**
     * Opens the code and password login screens; only RESULT_OK from them closes this activity as
     * well.
     */
    lateinit var otherLoginLauncher: ActivityResultLauncher<Intent>
    /**
     * Receives the result of the explicit Huawei sign-in screen, which is opened when silent
     * sign-in fails.
     */
    lateinit var huaweiLoginLauncher: ActivityResultLauncher<Intent>

    override fun getLayoutId() = R.layout.login_activity_login_index

    override fun init() {
        topBar.addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image)
            .setOnClickListener { finish() }
        topBar.setBackgroundAlpha(0)

        // Defaults to false when the activity was started without the extra.
        isBuy = intent.getBooleanExtra("isBuy", false)

        // The Huawei button appears only when the channel string resource equals "huawei" and
        // SupportConfig enables Huawei login; otherwise it is GONE and takes no layout space.
        login_huawei.visibility =  if (getString(R.string.channel) == "huawei" &&
            SupportConfig.huaweiLoginEnabled) View.VISIBLE  else View.GONE

        // Both launchers are registered inside init because AndroidX requires registration before
        // the activity reaches STARTED; registering later throws.
        huaweiLoginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.data == null) {
                return@registerForActivityResult
            }
            //从intent中获取华为帐号登录的授权结果
            val authAccountTask: Task<AuthAccount> = AccountAuthManager.parseAuthResultFromIntent(result.data)
            if (authAccountTask.isSuccessful) {
                //登录成功
                val authAccount: AuthAccount = authAccountTask.result
                loginWithHuaweiAccount(authAccount)
            } else {
                //登录失败
                val e = authAccountTask.exception
                // The Huawei status code is turned into readable text by
                // SupportConfig.getHuaweiError and appended to the failure prompt.
                val statusCode: Int = (e as ApiException).statusCode
                showFloatingInfo(topBar, "华为账号登录失败\n" + SupportConfig.getHuaweiError(statusCode))
            }
        }

        val wechatAppId = SupportConfig.WeChatAppId
        // With an empty app id the WeChat button is hidden and nothing is registered with WeChat.
        if (wechatAppId.isEmpty()) {
            login_wechat.visibility = View.GONE
        } else {
            val wxApi = WXAPIFactory.createWXAPI(this, wechatAppId, false)
            // 将应用的appId注册到微信
            wxApi.registerApp(wechatAppId)
        }

        // Maps each prefetch result to state 1 when a number was prefetched and to 2 when prefetch
        // failed; null emissions are ignored. The states -1 and 0 are set only by
        // onMobileLoginClick and resetLoginState.
        LoginManager.getInstance().prefetchResult.observe(this) {
            if (it == null) return@observe
            mPrefetchState = if (it.isPrefetchResult) {
                1
            } else {
                2
            }
        }
        // The quick-login SDK is initialised on every init, before any prefetch can be triggered
        // from the mobile button.
        LoginManager.getInstance().initQuickLogin()

        // Any result other than RESULT_OK, such as the user backing out, keeps this screen open.
        otherLoginLauncher =  registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when(result.resultCode) {
                Activity.RESULT_OK->{
                    finish()
                }
            }
        }
    }

    /**
     * Matches the clicked view by identity against the synthetic layout views. The Huawei, WeChat
     * and one-click handlers first check the consent checkbox, but the code and password screens
     * open without that check.
     */
    fun loginIndexBtnClick(v: View) {
        when {
            v === login_huawei -> {
                onHuaweiLoginClick()
            }
            v === login_wechat -> {
                onWechatLoginClick()
            }
            v === login_mobile -> {
                onMobileLoginClick()
            }
            v === login_mobileother -> {
                val intent = Intent(mContext, LoginCodeActivity::class.java)
                intent.putExtra("isBuy", isBuy)
                otherLoginLauncher.launch(intent)
            }
            v === login_phone -> {
                val intent = Intent(mContext, LoginPasswordActivity::class.java)
                intent.putExtra("isBuy", isBuy)
                otherLoginLauncher.launch(intent)
            }
            v === login_privacy_policy -> {
                PrivacyActivity.launch(mContext, 0)
            }
            v === login_user_agreement -> {
                PrivacyActivity.launch(mContext, 1)
            }
            v === login_policy -> {
                // The selected state of login_policy_agree is the consent flag that the login
                // handlers read; swapping the image only mirrors that state on screen.
                login_policy_agree.isSelected = !login_policy_agree.isSelected
                if (login_policy_agree.isSelected) {
                    login_policy_agree.setImageResource(R.mipmap.login_checkbox_sel)
                } else {
                    login_policy_agree.setImageResource(R.mipmap.login_checkbox_nor)
                }
            }
        }
    }

    /**
     * Tries silent sign-in first and falls back to the explicit sign-in screen only when the
     * failure is an ApiException. Any other failure shows a generic Huawei failure prompt.
     */
    private fun onHuaweiLoginClick() {
        if (!login_policy_agree.isSelected) {
            showFloatingInfo(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        val authParams: AccountAuthParams = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams()

        //使用authParams初始化AccountAuthService
        val service: AccountAuthService = AccountAuthManager.getService(this, authParams)

        //静默登录
        val task: Task<AuthAccount> = service.silentSignIn()
        task.addOnSuccessListener { authAccount ->
            //由于静默登录成功，已经登录
            loginWithHuaweiAccount(authAccount)
        }
        task.addOnFailureListener { e ->
            if (e is ApiException) {
                // 未登录过，需要弹出登录界面进行显式登录
                val signInIntent: Intent = service.signInIntent
                //显式登录，登录结果在 huaweiLoginLauncher 的回调中获取
                signInIntent.putExtra("intent.extra.isfullscreen", true)
                huaweiLoginLauncher.launch(signInIntent)
            } else {
                showFloatingInfo(topBar, "华为账号登录失败")
            }
            //源端登录失败，但是失败原因不是未登录引起的，使用的时候需要参考错误码定位具体原因
        }
    }

    private fun onWechatLoginClick() {
        if (!login_policy_agree.isSelected) {
            showFloatingInfo(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        // WeChatAuth is initialised again with the app id on every tap, before login is called on
        // its instance.
        WeChatAuth.init(this, SupportConfig.WeChatAppId)
        WeChatAuth.getInstance().login(object : WeChatAuth.AuthCallback {
            override fun onCancel() {
                showFloatingInfo(topBar, "用户取消")
            }

            // The authorization code WeChat returns is exchanged for an access token and openid.
            override fun onSuccess(code: String) {
                requestWechatToken(code)
            }

            override fun onFailure() {
                showFloatingInfo(topBar, "登录失败")
            }
        })
    }

    // 获取微信 access token
    private fun requestWechatToken(code: String) {
        // The dialog stays up across the token, user-info and register requests; it is dismissed
        // only in their failure branches or in the final register or login reply.
        showPersistentDialog("正在登录")
        // Builds the OAuth token-exchange request from the app id, the configured secret and the
        // one-time code, using the authorization_code grant type.
        val url = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            SupportConfig.WeChatAppId,
            SupportConfig.wechatSecret,
            code
        )
        RxHttp.get(url).asClass(WechatLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                // The token response is passed straight on without checking its fields; errors are
                // detected only in the user-info reply.
                fetchWechatUserInfo(it.openid, it.access_token)
            }, {
                dismissLoadingTip()
                showFloatingInfo(topBar, "登录失败，请重试")
            })
    }

    // 获取微信用户信息
    private fun fetchWechatUserInfo(openId: String, accessToken: String) {
        val url = String.format(
            "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
            accessToken,
            openId
        )
        RxHttp.get(url).asClass(WechatUserInfo::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                // WeChat reports errors in the response body through errcode rather than as a
                // failed request, so a null or empty errcode counts as success. The openid then
                // serves as both account and password.
                if (it.errcode.isNullOrEmpty()) {
                    doRegister(it.nickname, it.openid, it.openid, "2")
                } else {
                    dismissLoadingTip()
                    showFloatingInfo(topBar, "登录失败，请重试")
                }
            }, {
                dismissLoadingTip()
                showFloatingInfo(topBar, "登录失败，请重试")
            })
    }

    /**
     * The Huawei display name becomes the nickname, and the openId is used as both account and
     * password.
     */
    private fun loginWithHuaweiAccount(authAccount: AuthAccount) {
        showPersistentDialog("正在登录")
        doRegister(authAccount.displayName, authAccount.openId, authAccount.openId, "4")
    }

    /**
     * -1 means prefetch has not started, 0 means it is running, 1 means a number was prefetched
     * and 2 means prefetch failed.
     */
    private var mPrefetchState = -1

    private fun onMobileLoginClick() {
        if (!login_policy_agree.isSelected) {
            showFloatingInfo(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        // Example: the first tap finds -1, sets the state to 0 and starts prefetch, so nothing
        // else happens yet. A tap while the state is 0 only shows the wait prompt. Once the
        // observer sets 1, the next tap starts one-click login. If the observer sets 2, the next
        // tap shows the SDK message and then resets.
        when (mPrefetchState) {
            -1 -> {
                mPrefetchState = 0
                LoginManager.getInstance().prefetch()
            }
            0 -> {
                showFloatingInfo(topBar, "正在获取本机号码, 请稍后")
            }
            1 -> {
                showPersistentDialog("正在登录")
                startOneClickLogin()
            }
            2 -> {
                val msg = LoginManager.getInstance().prefetchModel.msg
                showFloatingInfo(topBar, if (msg.isEmpty()) "获取本机号码失败\n" + "请检查移动数据是否开启" else msg)
                // The reset puts the state at 0, not -1, so a retry tap shows the wait prompt
                // until the new prefetch reports its result.
                resetLoginState()
            }
            else -> {}
        }
    }

    /**
     * 一键登录
     */
    private fun startOneClickLogin() {
        LoginManager.getInstance().requestOnePass(object : QuickLoginTokenListener {

            override fun onGetTokenSuccess(YDToken: String, accessCode: String) {
                println("MobileLogin: onGetTokenSuccess")
                // The quick-login page is closed on success and on error. On cancel it is not
                // closed and mPrefetchState stays at 1, so the next tap requests a token directly.
                LoginManager.getInstance().quitQuickLogin()
                verifyOneClickToken(YDToken, accessCode)
            }

            override fun onGetTokenError(YDToken: String, msg: String) {
                println("MobileLogin: onGetTokenError: $msg")
                dismissLoadingTip()
                LoginManager.getInstance().quitQuickLogin()
                showFloatingInfo(topBar, if (msg.isEmpty()) "登陆失败" else msg)
                resetLoginState()
            }

            override fun onCancelGetToken() {
                dismissLoadingTip()
                showFloatingInfo(topBar, "取消本机号码一键登录")
            }
        })
    }

    /**
     * 一键登录Token校验
     */
    private fun verifyOneClickToken(token: String, accessCode: String) {
        // The signature is computed over this map before it is added to the request, so the
        // signature field itself is not signed. The timestamp is in milliseconds, and the nonce is
        // a UUID with its four hyphens removed, leaving 32 hex characters.
        val params: MutableMap<String, String> = HashMap()
        params["token"] = token //sdk返回的token
        params["accessToken"] = accessCode //sdk返回的accesstoken
        params["secretId"] = "YOUR_SECRET_ID" //密钥对 -> secretId
        params["businessId"] = SupportConfig.MobileBusinessId
        params["version"] = "v1"
        params["timestamp"] = System.currentTimeMillis().toString()
        params["nonce"] = UUID.randomUUID().toString().replace("-", "")
        val request = RxHttp.postForm("https://ye.dun.163.com/v1/oneclick/check")
        request.addAll(params)
        request.add("signature", Md5Utils.getSignature("YOUR_SECRET_KEY", params))
        request.asClass(MobileLoginCheckModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                // Only code 200 counts as success. The returned phone number is then used as
                // nickname, account and password, with loginType "5".
                if (it.code == 200) {
                    val mobile = it.data.phone
                    doRegister(mobile, mobile, mobile, "5")
                } else {
                    dismissLoadingTip()
                    resetLoginState()
                    println(it.code.toString() + ", " + it.msg)
                    showFloatingInfo(topBar, "登录失败，请重试")
                }
            }, {
                dismissLoadingTip()
                resetLoginState()
                showFloatingInfo(topBar, "网络异常，请重试！")
            })
    }

    /**
     * The raw password is hashed with md5Upper before sending. Reply code 200 logs the user in.
     * Code 1 hands the same raw password to loginWithPassword, which hashes it again and dismisses
     * the dialog itself, so it is not dismissed here. Any other code shows the server message, or
     * a network prompt when that message is empty.
     */
    private fun doRegister(nickname: String, account: String, password: String, loginType: String) {
        val inputPassword = Md5Utils.md5Upper(password)
        val request = RxHttp.postForm("api/doRegisterOnNew")
        request.add("appid", "YOUR_APP_ID")
        request.add("username", account)
        request.add("pwd", inputPassword)
        request.add("loginType", loginType)
        request.add("nickName", nickname)
        request.add("appname", getString(R.string.app_name))
        request.add("packageName", App.getInstance().packageName)
        request.asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                if (it.code == 200) {
                    dismissLoadingTip()
                    LoginManager.getInstance().clearState()
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                    // The saved user carries the hashed password that was sent, not the value the
                    // server returned.
                    it.obj.password = inputPassword
                    UserManager.getInstance().saveUser(it.obj)
                    // VipCenterActivity is started before finish, so a user who came here to buy
                    // lands on the VIP center after logging in.
                    if (isBuy && !UserManager.getInstance().isVip) {
                        VipCenterActivity.start(mActivity)
                    }
                    finish()
                } else if (it.code == 1) {
                    loginWithPassword(account, password, loginType)
                } else {
                    dismissLoadingTip()
                    if (TextUtils.isEmpty(it.msg)) {
                        showFloatingInfo(topBar, "网络异常，请重试！")
                    } else {
                        showFloatingInfo(topBar, it.msg)
                    }
                }
            }, {
                dismissLoadingTip()
                showFloatingInfo(topBar, "网络异常，请重试！")
            })
    }

    /**
     * Clears LoginManager's state and starts a fresh prefetch, with mPrefetchState at 0 until the
     * observer reports the result.
     */
    private fun resetLoginState() {
        mPrefetchState = 0
        LoginManager.getInstance().clearState()
        LoginManager.getInstance().prefetch()
    }

    /**
     * The dialog is dismissed as soon as any reply arrives, before the code is checked. The
     * success path matches doRegister's: clear state, save the user with the hashed password, then
     * open the VIP center when needed and finish.
     */
    fun loginWithPassword(account: String, password: String, loginType: String) {
        val inputPassword = Md5Utils.md5Upper(password)
        val request = RxHttp.postForm("api/doLoginOnNew")
        request.add("appid", "YOUR_APP_ID")
        request.add("username", account)
        request.add("pwd", inputPassword)
        request.add("loginType", loginType)
        request.add("appname", getString(R.string.app_name))
        request.add("packageName", App.getInstance().packageName)
        request.asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                dismissLoadingTip()
                if (it.code == 200) {
                    LoginManager.getInstance().clearState()
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                    it.obj.password = inputPassword
                    UserManager.getInstance().saveUser(it.obj)
                    if (isBuy && !UserManager.getInstance().isVip) {
                        VipCenterActivity.start(mActivity)
                    }
                    finish()
                } else if (TextUtils.isEmpty(it.msg)) {
                    showFloatingInfo(topBar, "网络异常，请重试！")
                } else {
                    showFloatingInfo(topBar, it.msg)
                }
            }, {
                dismissLoadingTip()
                showFloatingInfo(topBar, "登录失败")
            })
    }
    /**
     * Starts this screen with the isBuy extra; a null context does nothing.
     */
    companion object {
        @JvmStatic
        fun launch(context: Context?, isBuy: Boolean) {
            context?.startActivity<LoginIndexActivity>("isBuy" to isBuy)
        }
    }
}
