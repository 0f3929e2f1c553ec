/*
 * Lets a user change their password by entering the old password, a new one and a confirmation.
 * Each field has an eye button that switches it between masked and plain text. The change button
 * runs validateAndSubmit, which checks the inputs and then calls updatePwd. updatePwd posts
 * uppercase MD5 hashes of both passwords, with the current username, to the password-update
 * endpoint. The reply comes back on the main thread; on success the returned user is saved locally
 * with the new hash and the screen closes, otherwise a message is shown.
 */
package com.ralnoza.hua.loginAndVip.ui

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.image.recognition.R
import com.image.recognition.R as RecognitionR
import com.ralnoza.hua.base.BaseActivity
import com.ralnoza.hua.loginAndVip.model.ApiModel
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import app.auth.SignUtils as CryptoUtils
import app.auth.UserManager
import rxhttp.wrapper.param.RxHttp
import com.rxjava.rxlife.RxLife

class ChangePasswordActivity : BaseActivity() {
    /**
     * Adds a back button to the top bar that finishes the activity, and makes the bar's background
     * fully transparent.
     */
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar)
            .addLeftImageButton(RecognitionR.mipmap.login_back, RecognitionR.id.top_bar_left_image)
            .setOnClickListener { onBackClick(it) }
        findViewById<QMUITopBarLayout>(R.id.topBar).setBackgroundAlpha(0)
    }

    /**
     * Matches the clicked view against each button, looked up again by id, and does nothing if
     * none match. Eye buttons pair with fields: qib_password_op with et_password (old),
     * qib_password_op1 with et_password1 (new), and qib_password_op2 with et_password2 (confirm).
     */
    fun onChangeBtnClick(v : View) {

        if (v == findViewById<QMUIAlphaImageButton>(R.id.qib_password_op)){
            // The selected flag is flipped first and the branch below reads the new value. For
            // example, clicking an unselected button selects it and switches the field to plain
            // text.
            findViewById<QMUIAlphaImageButton>(R.id.qib_password_op).setSelected(!findViewById<QMUIAlphaImageButton>(
                    R.id.qib_password_op).isSelected())
            if (findViewById<QMUIAlphaImageButton>(R.id.qib_password_op).isSelected()) {
                //选择状态 显示明文--设置为可见的密码
                findViewById<QMUIAlphaImageButton>(R.id.qib_password_op).setImageResource(RecognitionR.mipmap.login_password_show)
                findViewById<EditText>(R.id.et_password).setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance())
            } else {
                //默认状态显示密码--设置文本 隐藏密码
                findViewById<QMUIAlphaImageButton>(R.id.qib_password_op).setImageResource(RecognitionR.mipmap.login_password_hide)
                findViewById<EditText>(R.id.et_password).setTransformationMethod(
                    PasswordTransformationMethod.getInstance())
            }
            // 切换后将EditText光标置于末尾
            findViewById<EditText>(R.id.et_password).setSelection(findViewById<EditText>(R.id.et_password).length())
        }
        else if (v == findViewById<QMUIAlphaImageButton>(R.id.qib_password_op1)){
            // Same toggle as above, applied to the new-password field.
            findViewById<QMUIAlphaImageButton>(R.id.qib_password_op1).setSelected(!findViewById<QMUIAlphaImageButton>(
                    R.id.qib_password_op1).isSelected())
            if (findViewById<QMUIAlphaImageButton>(R.id.qib_password_op1).isSelected()) {
                //选择状态 显示明文--设置为可见的密码
                findViewById<QMUIAlphaImageButton>(R.id.qib_password_op1).setImageResource(RecognitionR.mipmap.login_password_show)
                findViewById<EditText>(R.id.et_password1).setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance())
            } else {
                //默认状态显示密码--设置文本 隐藏密码
                findViewById<QMUIAlphaImageButton>(R.id.qib_password_op1).setImageResource(RecognitionR.mipmap.login_password_hide)
                findViewById<EditText>(R.id.et_password1).setTransformationMethod(
                    PasswordTransformationMethod.getInstance())
            }
            // 切换后将EditText光标置于末尾
            findViewById<EditText>(R.id.et_password1).setSelection(findViewById<EditText>(R.id.et_password1).length())
        }else if (v == findViewById<QMUIAlphaImageButton>(R.id.qib_password_op2)){
            // Same toggle as above, applied to the confirmation field.
            findViewById<QMUIAlphaImageButton>(R.id.qib_password_op2).setSelected(!findViewById<QMUIAlphaImageButton>(
                    R.id.qib_password_op2).isSelected())
            if (findViewById<QMUIAlphaImageButton>(R.id.qib_password_op2).isSelected()) {
                //选择状态 显示明文--设置为可见的密码
                findViewById<QMUIAlphaImageButton>(R.id.qib_password_op2).setImageResource(RecognitionR.mipmap.login_password_show)
                findViewById<EditText>(R.id.et_password2).setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance())
            } else {
                //默认状态显示密码--设置文本 隐藏密码
                findViewById<QMUIAlphaImageButton>(R.id.qib_password_op2).setImageResource(RecognitionR.mipmap.login_password_hide)
                findViewById<EditText>(R.id.et_password2).setTransformationMethod(
                    PasswordTransformationMethod.getInstance())
            }
            // 切换后将EditText光标置于末尾
            findViewById<EditText>(R.id.et_password2).setSelection(findViewById<EditText>(R.id.et_password2).length())
        }else if (v == findViewById<QMUIAlphaImageButton>(R.id.qib_change)){

          // Only the change button leads to validation and the network request.
          validateAndSubmit()
        }
    }

    /**
     * 校验输入的旧密码与新密码，通过后提交修改
     */
    fun validateAndSubmit() {
        // Checks run in order: old not empty, new not empty, new at least 6 characters,
        // confirmation equal to new. The first failing check shows a single warning and returns,
        // so nothing is sent.
        val oldPwd = findViewById<EditText>(R.id.et_password).getText().toString()
        if (oldPwd.isEmpty()){
            showWarningTip(
                findViewById<QMUITopBarLayout>(R.id.topBar), "请输入旧密码"
            )
            return
        }

        val pwd = findViewById<EditText>(R.id.et_password1).getText().toString()
        if (pwd.isEmpty()){
            showWarningTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请输入新密码")
            return
        }
        // Counts characters: "12345" is rejected and "123456" passes. The old password gets no
        // length check.
        if (pwd.length<6){
            showWarningTip(findViewById<QMUITopBarLayout>(R.id.topBar), "新密码的长度不能少于6个字符")
            return
        }

        val confirmPwd = findViewById<EditText>(R.id.et_password2).getText().toString()
        // Exact, case-sensitive comparison. Since pwd is known to be non-empty here, an empty
        // confirmation always fails.
        if (confirmPwd != pwd){
            showWarningTip(findViewById<QMUITopBarLayout>(R.id.topBar),
                "密码不一致")
            return
        }

        updatePwd(oldPwd,pwd)

    }

    /**
     * Expects inputs that have already passed validateAndSubmit. The persistent dialog stays up
     * until one of the two result handlers runs.
     */
    fun updatePwd(oldPwd:String,pwd:String) {

        showPersistentDialog("请稍后...")

        // Only these hashes are sent, never the plain text of either password.
        val oldPwdHash = CryptoUtils.md5Upper(oldPwd)
        val newPwdHash = CryptoUtils.md5Upper(pwd)

        val req: RxHttp = RxHttp.postForm("api/updatePswOnNew")
        req.add("appid", "YOUR_APP_ID")
        // Takes the username of the user currently held by UserManager.
        req.add("username", UserManager.getInstance().user.username)
        req.add("oldPsw", oldPwdHash)
        req.add("newPsw", newPwdHash)


        // Parses the reply into ApiModel. RxLife.toMain delivers both callbacks on the main thread
        // and ties the subscription to this activity's lifecycle.
        req.asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                {handleChangeResult(newPwdHash,it) }
            ) { handleChangeError(
                it
            ) }


    }

    private fun handleChangeResult(
        newPwdHash:String,
        model: ApiModel
    ) {
        dismissLoadingTip()
        // Only code 200 counts as success; any other code is handled as a failure.
        if (model.code == 200) {
            Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show()
            val user = model.obj

            // Replaces the password on the returned user with the hash sent as newPsw before
            // saving, so the stored record matches the server.
            user.password= newPwdHash

            UserManager.getInstance().saveUser(user)


            // The screen closes only after the user has been saved.
            finish()
        } else {
            // A null or empty msg falls back to a generic network-error text; otherwise the
            // server's own message is shown.
            if (TextUtils.isEmpty(model.msg))
                showFloatingInfo(
                    findViewById<QMUITopBarLayout>(R.id.topBar), "网络异常，请重试！"
                )
            else
                showFloatingInfo(findViewById<QMUITopBarLayout>(R.id.topBar), model.msg)

        }
    }

    /**
     * Covers request or parsing errors. The throwable is not examined; a fixed failure message is
     * shown after the loading tip is dismissed.
     */
    private fun handleChangeError(e: Throwable?) {

        dismissLoadingTip()
        showFloatingInfo(findViewById<QMUITopBarLayout>(R.id.topBar), "密码修改失败")

    }

    /**
     * Layout resource for this screen.
     */
    override fun getLayoutId(): Int {
       return RecognitionR.layout.login_activity_change_password
    }

    private fun onBackClick(view: View) {
        finish()
    }
}
