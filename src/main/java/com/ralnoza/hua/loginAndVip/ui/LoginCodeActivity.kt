/*
 * Runs a phone-number login screen that uses SMS verification codes. A code request sends a signed
 * form post. A successful reply stores the returned code, the number and the send time both in
 * fields and in the "LoginCodeW" preferences, then starts a one-second handler countdown that
 * stops once 60 seconds have passed. Submitting checks the entered number and code against those
 * stored values, then calls doRegister. A reply code of 1 from doRegister falls through to
 * doLogin. Either success saves the user, clears the stored code and time, and closes the screen
 * with RESULT_OK.
 */
package com.ralnoza.hua.loginAndVip.ui

import rxhttp.wrapper.param.RxHttp
import com.rxjava.rxlife.RxLife

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.auth.SignUtils
import app.auth.UrlConfig
import androidx.activity.result.contract.ActivityResultContracts
import app.auth.UserManager
import app.calorie.SharedPrefsHelper
import com.ralnoza.hua.App
import com.image.recognition.R.id
import com.ralnoza.hua.activity.PrivacyActivity
import com.ralnoza.hua.base.BaseActivity
import com.ralnoza.hua.loginAndVip.model.ApiModel
import com.ralnoza.hua.loginAndVip.model.CodeLoginModel
import com.image.recognition.R
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import kotlin.random.Random

@SuppressLint("SetTextI18n")
class LoginCodeActivity: BaseActivity() {
    /**
     * Read from the "isBuy" intent extra in init. When true, a user who is not VIP after login is
     * sent to VipCenterActivity before this screen closes.
     */
    var isBuyFlow = false

    /**
     * Assigned in init. The request callbacks write to it, so they rely on init having run first.
     */
    lateinit var spUtils: SharedPrefsHelper
    /**
     * Number the current code was requested for. submitLogin only accepts a code when the entered
     * number still equals this value.
     */
    var mobile = ""
    /**
     * Epoch milliseconds of the last successful code send. 0 means no countdown is running.
     */
    var sendTime = 0L
    var smsCode = ""

    // 获取验证码倒计时，每秒刷新一次
    private val timerHandler = object : Handler(Looper.getMainLooper()) {
        // Posts a single message one second ahead. handleMessage calls this again on every tick
        // below 60 seconds, which is what keeps the countdown going.
        fun startTimer() {
            sendEmptyMessageDelayed(SEND_MSG, 1000)
        }

        // Drops any pending tick so a queued message cannot update views after the activity is
        // destroyed.
        fun stopTimer() {
            removeMessages(SEND_MSG)
        }

        override fun handleMessage(msg: Message) {
            // Elapsed time comes from sendTime, not from a tick count, so late deliveries do not
            // drift. For example, a send 23.4 s ago gives 23, and the label becomes "37s后重新获取".
            val time = (System.currentTimeMillis() - sendTime) / 1000
            println("time=$time")
            if (time >= 60) {
                // Posting no new message here ends the chain. Only this field is reset; the
                // persisted "time" value stays unchanged.
                sendTime = 0L
                findViewById<QMUIAlphaTextView>(id.login_code_get).setEnabled(true)
                findViewById<QMUIAlphaTextView>(id.login_code_get).setText(
                    "获取验证码"
                )
            } else {
                findViewById<QMUIAlphaTextView>(id.login_code_get).setText(
                    (60 - time).toString() + "s后重新获取"
                )
                startTimer()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_login_code
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(id.topBar)
            .addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image)
            .setOnClickListener {finish()}
        findViewById<QMUITopBarLayout>(id.topBar).setBackgroundAlpha(0)
        isBuyFlow = getIntent().getBooleanExtra("isBuy", false)
        // 注册ActivityResultLauncher
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // A RESULT_OK from an activity started through this launcher is passed on to this
                // screen's caller, and this screen closes.
                setResult(RESULT_OK)
                finish()
            }
        }

        // Restores the state written by requestVerifyCode, so reopening the screen keeps the last
        // code, number and countdown.
        spUtils = SharedPrefsHelper(this, "LoginCodeW")
        mobile = spUtils.getString2("mobile", "")
        sendTime = spUtils.getLong2("time", 0L)
        smsCode = spUtils.getString2("code", "")
        findViewById<EditText>(id.login_mobile).setText(mobile)
        // Example: a code sent 15 s ago gives time 15, so the button shows "45s后重新获取", stays
        // disabled, and the tick chain resumes.
        val time = (System.currentTimeMillis() - sendTime) / 1000
        if (sendTime != 0L && time < 60) {
            findViewById<QMUIAlphaTextView>(id.login_code_get).setText(
                (60 - time).toString() + "s后重新获取"
            )
            findViewById<QMUIAlphaTextView>(id.login_code_get).setEnabled(false)
            timerHandler.startTimer()
        }
    }

    override fun onDestroy() {
        timerHandler.stopTimer()
        super.onDestroy()
    }

    /**
     * Handles clicks for several views by comparing v with each view in turn. Clicks from any
     * other view do nothing.
     */
    fun loginCodeBtnClick(v: View) {
        if (v == findViewById<QMUIAlphaTextView>(id.login_code_get)) {
            //获取验证码
            if (!findViewById<ImageView>(id.login_policy_agree).isSelected) {
                showWarningTip(findViewById<QMUITopBarLayout>(id.topBar), "请阅读并同意隐私政策和用户协议")
                return
            }
            // Editing the number clears the code obtained for the old number. This prevents that
            // code from being submitted with a new number.
            if (findViewById<EditText>(id.login_mobile).text.toString() != mobile) smsCode = ""
            mobile = findViewById<EditText>(id.login_mobile).text.toString()
            if (mobile.isEmpty()) {
                showWarningTip(findViewById<QMUITopBarLayout>(id.topBar), "请输入手机号码")
                return
            }
            // Only the length is checked, so any 11 characters pass this step.
            if (mobile.length != 11) {
                showWarningTip(findViewById<QMUITopBarLayout>(id.topBar), "手机号码有误")
                return
            }
            requestVerifyCode()
        } else if (v == findViewById<QMUIAlphaTextView>(id.login)) {
            //登录 验证手机号和验证码 验证通过，注册并登录，完成后，end activity
            //验证码  手机号
            submitLogin()
        } else if (v == findViewById<TextView>(id.login_privacy_policy)) {
            //隐私政策
            PrivacyActivity.launch(mContext, 0)
        } else if (v == findViewById<TextView>(id.login_user_agreement)) {
            //用户协议
            PrivacyActivity.launch(mContext, 1)
        } else if (v == findViewById<LinearLayout>(id.login_policy)) {
            //已阅读
            findViewById<ImageView>(id.login_policy_agree).setSelected(!findViewById<ImageView>(
                id.login_policy_agree).isSelected())
            // The selected flag set just above is what both the code request and submitLogin test.
            // The icon is only updated to match it.
            if (findViewById<ImageView>(id.login_policy_agree).isSelected()) {
                findViewById<ImageView>(id.login_policy_agree).setImageResource(R.mipmap.login_checkbox_sel)
            } else {
                findViewById<ImageView>(id.login_policy_agree).setImageResource(R.mipmap.login_checkbox_nor)
            }
        }
    }

    /**
     * Checks run in a fixed order: policy agreement, number present, number length, code present,
     * then a match against the stored code and number. The first failure shows its tip and
     * returns.
     */
    fun submitLogin() {
        if (!findViewById<ImageView>(id.login_policy_agree).isSelected) {
            showWarningTip(findViewById<QMUITopBarLayout>(id.topBar), "请阅读并同意隐私政策和用户协议")
            return
        }
        val enteredMobile = findViewById<EditText>(id.login_mobile).text.toString()
        if (enteredMobile.isEmpty()) {
            showWarningTip(findViewById<QMUITopBarLayout>(id.topBar), "请输入手机号码")
            return
        }
        if (enteredMobile.length != 11) {
            showWarningTip(findViewById<QMUITopBarLayout>(id.topBar), "手机号码有误")
            return
        }

        val enteredCode = findViewById<EditText>(id.login_code).text.toString()
        if (enteredCode.isEmpty()) {
            showWarningTip(findViewById<QMUITopBarLayout>(id.topBar), "请输入短信验证码")
            return
        }
        // A wrong code and a changed number produce the same message. Both must equal the values
        // saved when the code was sent.
        if (smsCode != enteredCode || mobile != enteredMobile) {
            showFloatingInfo(findViewById<QMUITopBarLayout>(id.topBar), "验证码错误")
            return
        }

        showPersistentDialog("正在登录")
        // The mobile number is passed as nickname, username and password alike.
        doRegister(enteredMobile, enteredMobile, enteredMobile)
    }


    fun requestVerifyCode() {
        showPersistentDialog("正在获取验证码")
        // nextDouble lies in [0, 1), so the nonce is always a six-digit value from 100000 to
        // 999999. For example, 0.5 gives 550000.
        val nonceNum = (100000 + Random.nextDouble() * 900000).toInt()
        val nonce = nonceNum.toString()
        // CurTime is sent in whole seconds, not milliseconds.
        val curTime = (System.currentTimeMillis() / 1000).toString()
        // The checksum is built from the app secret, nonce and curTime. All three travel with the
        // AppKey as request headers.
        val checkSum = SignUtils.sha1Concat(getString(R.string.CodeAppSecret), nonce, curTime)
        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle.
        RxHttp.postForm(UrlConfig.baseUrl + "sms/sendcode.action")
            .addHeader("AppKey", getString(R.string.CodeAppKey))
            .addHeader("Nonce", nonce)
            .addHeader("CurTime", curTime)
            .addHeader("CheckSum", checkSum)
            .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
            .add("templateid", getString(R.string.CodeTemplateId))
            .add("mobile", mobile)
            .add("codeLen", 6)
            .asClass(CodeLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { codeLoginModel ->
                    dismissLoadingTip()
                    // Only code 200 counts as sent. obj holds the code that submitLogin compares
                    // against later.
                    if (codeLoginModel.code == 200) {
                        showFloatingInfo(findViewById<QMUITopBarLayout>(id.topBar), "验证码已发送")
                        smsCode = codeLoginModel.obj
                        sendTime = System.currentTimeMillis()
                        findViewById<QMUIAlphaTextView>(id.login_code_get).setText(
                            "60s"+"后重新获取"
                        )
                        findViewById<QMUIAlphaTextView>(id.login_code_get).setEnabled(false)
                        timerHandler.startTimer()
                        // These are persisted so init can restore the countdown and the code if
                        // the screen is reopened within 60 seconds.
                        spUtils.putLong2("time", sendTime)
                        spUtils.putString2("code", smsCode)
                        spUtils.putString2("mobile", mobile)
                    } else {
                        // desc is shown when it is non-empty; otherwise msg is shown.
                        showWarningTip(findViewById<QMUITopBarLayout>(id.topBar), if (codeLoginModel.desc.isEmpty()) codeLoginModel.msg else codeLoginModel.desc)
                    }
                },
            ) { throwable: Throwable? ->
                dismissLoadingTip()
                showWarningTip(findViewById<QMUITopBarLayout>(id.topBar), "网络异常，请重试！")
            }
    }

    fun doRegister(nickName: String, username: String, pwd: String) {
        // The same hash is sent to the server and stored as the saved user's password.
        val pwdHash = SignUtils.md5Upper(pwd)
        RxHttp.postForm("api/doRegisterOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", pwdHash)
            .add("loginType", "6")
            .add("nickName", nickName)
            .add("appname", getString(com.image.recognition.R.string.app_name))
            .add("packageName", App.instance.packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { api ->
                    if (api.code == 200) {
                        // The dialog is dismissed only in branches that end here. The code-1
                        // branch leaves "正在登录" open for doLogin to dismiss.
                        dismissLoadingTip()
                        // Clears the code and send time so a used code is not restored on the next
                        // visit. The mobile key is kept, so the field is prefilled next time.
                        spUtils.putLong2("time", 0)
                        spUtils.putString2("code", "")
                        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                        val user = api.obj
                        user.password = pwdHash
                        UserManager.getInstance().saveUser(user)
                        //判断此时用户是否为会员，如果不是会员，跳转vip中心。如果是会员，则正常
                        if (isBuyFlow) {
                            // This only runs in the buy flow. The screen still finishes with
                            // RESULT_OK right after starting the VIP center.
                            if (!UserManager.getInstance().isVip()) {
                                VipCenterActivity.start(mActivity)
                            }
                        }
                        setResult(RESULT_OK)
                        finish()
                    } else if (api.code == 1) {
                        // The raw pwd is passed, not pwdHash, because doLogin hashes it again
                        // itself.
                        doLogin(username, pwd)
                    } else {
                        dismissLoadingTip()
                        if (TextUtils.isEmpty(api.msg)) {
                            showWarningTip(findViewById<QMUITopBarLayout>(id.topBar), "网络异常，请重试！")
                        } else {
                            showWarningTip(findViewById<QMUITopBarLayout>(id.topBar), api.msg)
                        }
                    }
                },
            ) { throwable: Throwable? ->
                dismissLoadingTip()
                showWarningTip(findViewById<QMUITopBarLayout>(id.topBar), "网络异常，请重试！")
            }
    }

    fun doLogin(name: String, pwd: String) {
        val pwdHash = SignUtils.md5Upper(pwd)
        RxHttp.postForm("api/doLoginOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", name)
            .add("pwd", pwdHash)
            .add("loginType", "6")
            .add("appname", getString(com.image.recognition.R.string.app_name))
            .add("packageName", App.instance.packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { api ->
                    dismissLoadingTip()
                    if (api.code == 200) {
                        spUtils.putLong2("time", 0)
                        spUtils.putString2("code", "")
                        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                        val user = api.obj
                        user.password = pwdHash
                        UserManager.getInstance().saveUser(user)
                        //判断此时用户是否为会员，如果不是会员，跳转vip中心。如果是会员，则正常
                        if (isBuyFlow) {
                            if (!UserManager.getInstance().isVip()) {
                                VipCenterActivity.start(mActivity)
                            }
                        }
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        if (TextUtils.isEmpty(api.msg)) {
                            showWarningTip(findViewById<QMUITopBarLayout>(id.topBar), "网络异常，请重试！")
                        } else {
                            showWarningTip(findViewById<QMUITopBarLayout>(id.topBar), api.msg)
                        }
                    }
                },
            ) { throwable: Throwable? ->
                dismissLoadingTip()
                // A transport failure here shows "登录失败", while the same failure in doRegister
                // shows the network-error text.
                showWarningTip(findViewById<QMUITopBarLayout>(id.topBar), "登录失败")
            }
    }


    companion object {
        /**
         * Message "what" value shared by startTimer and stopTimer, so removeMessages clears
         * exactly the countdown ticks.
         */
        private val SEND_MSG = 0x0101
    }
}
