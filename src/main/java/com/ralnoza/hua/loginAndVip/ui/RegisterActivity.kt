/*
 * Runs the account registration screen, sending every click through one handler that compares the
 * clicked view with views looked up through a per-activity id cache. Two toggle buttons switch the
 * two password fields between masked and plain text, and a checkbox image's selected state records
 * agreement to the policy. Pressing register checks the account, password, confirmation and
 * agreement in that order, shows a message on the top bar at the first failure, and otherwise
 * calls the inherited doRegister.
 */
package com.ralnoza.hua.loginAndVip.ui

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.calorie.ClickThrottle
import com.image.recognition.R.id
import com.ralnoza.hua.activity.PrivacyActivity
import com.image.recognition.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.util.LinkedHashMap

class RegisterActivity : LoginBaseActivity(){
    override fun getLayoutId(): Int {
        return R.layout.login_activity_register;
    }

    /**
     * Each access goes through findView, so after the first lookup the bar comes from viewMap
     * rather than a new view search.
     */
    override val topBar: QMUITopBarLayout
        get() = findView(id.topBar) as QMUITopBarLayout

    override fun onLoginSuccess() {
    }

    /**
     * The title is set before initViews, which is inherited from the base activity.
     */
    override fun init() {
        (findView(id.topBar) as QMUITopBarLayout).setTitle("账号注册");
        initViews()
    }

    fun setListeners() {
    }

    fun isStatusBarTextDark(): Boolean {
        return true
    }


    fun registerBtnClick(v: View) {
        // A click that ClickThrottle flags as repeated is dropped before any branch runs, so a
        // fast double tap cannot flip a toggle twice or start registration twice.
        if (ClickThrottle.isRepeatClick()) {
            return
        }

        // Branches match by reference against cached views; an id missing from the layout yields
        // null, which never equals the non-null clicked view, so that branch is skipped.
        if (v == findView(id.login_huawei)) {
            loginWithHuawei()
        } else if (v == findView(id.login_wechat)) {
            loginWithWechat()
        } else if (v == findView(id.passwordOp)) {
            // The button's selected flag is the visibility state: from unselected, one click
            // selects it and shows plain text, and a second click masks it again.
            findView(id.passwordOp)!!.isSelected = !findView(id.passwordOp)!!.isSelected
            if (findView(id.passwordOp)!!.isSelected) {
                //显示明文
                (findView(id.passwordOp) as QMUIAlphaImageButton?)!!.setImageResource(R.mipmap.login_password_show)
                (findView(id.et_password) as EditText?)!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                //隐藏明文
                (findView(id.passwordOp) as QMUIAlphaImageButton?)!!.setImageResource(R.mipmap.login_password_hide)
                (findView(id.et_password) as EditText?)!!.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            //设置光标点带最后
            (findView(id.et_password) as EditText?)!!.setSelection((findView(id.et_password) as EditText?)!!.length())
        }  else if (v == findView(id.password1Op)) {
            // The confirmation field has its own button and flag, so each field can be shown or
            // hidden independently of the other.
            findView(id.password1Op)!!.isSelected = !findView(id.password1Op)!!.isSelected
            if (findView(id.password1Op)!!.isSelected) {
                //显示明文
                (findView(id.password1Op) as QMUIAlphaImageButton?)!!.setImageResource(R.mipmap.login_password_show)
                (findView(id.et_password1) as EditText?)!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                //隐藏明文
                (findView(id.password1Op) as QMUIAlphaImageButton?)!!.setImageResource(R.mipmap.login_password_hide)
                (findView(id.et_password1) as EditText?)!!.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            //设置光标点带最后
            (findView(id.et_password1) as EditText?)!!.setSelection((findView(id.et_password1) as EditText?)!!.length())
        } else if (v == findView(id.register)) {
            //注册按钮
            validateAndRegister()
        } else if (v == findView(id.login_privacy_policy)) {
            PrivacyActivity.launch(mActivity, 0);
        } else if (v == findView(id.login_user_agreement)) {
            PrivacyActivity.launch(mActivity, 1);
        } else if (v == findView(id.login_policy)) {
            // Clicking the policy row flips the checkbox image, and validateAndRegister reads that
            // selected flag as the user's agreement.
            findView(id.login_policy_agree)!!.isSelected = !findView(id.login_policy_agree)!!.isSelected
            if (findView(id.login_policy_agree)!!.isSelected) {
                (findView(id.login_policy_agree) as ImageView?)!!.setImageResource(R.mipmap.login_checkbox_sel)
            } else {
                (findView(id.login_policy_agree) as ImageView?)!!.setImageResource(R.mipmap.login_checkbox_nor)
            }
        }


    }

    /**
     * Keyed by resource id, and entries are never removed, so each view found here stays cached
     * for the activity's lifetime.
     */
    val viewMap: MutableMap<Int, View> = LinkedHashMap()

    // Looks up a view by id and caches it once found
    fun findView(id: Int): View? {
        var view = viewMap[id]
        if (view == null) {
            view = findViewById(id)
            // Only found views are stored, so an id that returns null is searched again on every
            // call.
            if (view != null) {
                viewMap[id] = view
            }
        }
        return view
    }
    /**
     * Checks stop at the first failure; for example, a 5-character account passes the empty check,
     * fails the length check, and the password is never read.
     */
    fun validateAndRegister() {
        val account = (findView(id.et_account) as EditText).text.toString()
        if (account.isEmpty()) {
            showFloatingInfo(findView(id.topBar) as QMUITopBarLayout, "请输入账号")
            return
        } else if (account.length < 6) {
            showFloatingInfo(findView(id.topBar) as QMUITopBarLayout, "账号的长度不能少于6个字符")
            return
        }
        val password = (findView(id.et_password) as EditText).text.toString()
        if (password.isEmpty()) {
            showFloatingInfo(findView(id.topBar) as QMUITopBarLayout, "请输入密码")
            return
        } else if (password.length < 6) {
            showFloatingInfo(findView(id.topBar) as QMUITopBarLayout, "密码的长度不能少于6个字符")
            return
        }
        val password1 = (findView(id.et_password1) as EditText).text.toString()
        // The comparison is exact, with no trimming, so a trailing space in only one field counts
        // as a mismatch.
        if (password != password1) {
            showFloatingInfo(findView(id.topBar) as QMUITopBarLayout, "密码不一致")
            return
        }
        val agreed = (findView(id.login_policy_agree) as ImageView).isSelected
        if (!agreed) {
            showFloatingInfo(findView(id.topBar) as QMUITopBarLayout, "请阅读并勾选用户协议")
            return
        }
        // This is reached only when all four checks pass.
        doRegister(account, account, password, "1");
    }
}
