/*
 * Shows the signed-in user's profile and membership state, and handles back, password change, VIP
 * purchase, logout and account deletion. init sets up the top bar and a result launcher, then
 * fills both sections from UserManager. userBtnClick routes clicks by comparing the clicked view
 * with the layout's widgets. Returning from the VIP center with RESULT_OK refreshes the membership
 * section. Deletion runs from the confirm dialog to deleteAccount's form post, then to the success
 * or failure handler, each of which first dismisses the loading tip.
 */
package com.ralnoza.hua.loginAndVip.ui

import rxhttp.wrapper.param.RxHttp
import com.rxjava.rxlife.RxLife

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.auth.MemberLevelNames
import app.auth.UserManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog as MessageDialog
import app.calorie.ClickThrottle
import app.calorie.ViewTag.getLastClickTime
import app.calorie.ViewTag.setLastClickTime
import com.ralnoza.hua.base.BaseActivity
import com.ralnoza.hua.loginAndVip.model.AdConfigModel
import com.image.recognition.R
import org.jetbrains.anko.startActivity
import kotlinx.android.synthetic.main.login_activity_userinfo.*

class UserActivity : BaseActivity() {
    // Stays null until init registers it, and userBtnClick's safe call skips the launch while it
    // is null.
    var activityLauncher: ActivityResultLauncher<Intent>? = null
    override fun getLayoutId(): Int {
        return R.layout.login_activity_userinfo
    }

    override fun init() {
        topBar.setTitle("个人中心")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // Ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable button skips the time check. The stored time changes only on an accepted
            // click: after one accepted at 900 ms, a click at 1000 ms is dropped and 1101 ms
            // passes.
            if (currentTimeMillis - getLastClickTime(backButton) > 200L || backButton is Checkable) {
                setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        activityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult -> onVipCenterResult(result) }
        updateUserInfo()
        updateVipInfo()
    }

    fun onDeleteAccountSuccess(model: AdConfigModel) {
        dismissLoadingTip()
        // Only a response code equal to SUCCESSCODE logs out and closes the screen. Any other code
        // keeps the user logged in and shows a retry message.
        if (model.code == AdConfigModel.SUCCESSCODE) {
            UserManager.getInstance().logout()
            Toast.makeText(this, "注销成功", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            showFloatingInfo(topBar, "注销失败，请重试")
        }
    }

    fun onDeleteAccountFailure(e: Throwable) {
        dismissLoadingTip()
        showFloatingInfo(topBar, "注销失败，请重试")
    }

    internal fun onVipCenterResult(result: ActivityResult) {
        // A cancelled or other result leaves the membership views as they were.
        if (result.resultCode == RESULT_OK) {
            updateVipInfo()
        }
    }

    internal fun onDeleteAccountConfirmed(dialog: MessageDialog, which: Int) {
        // The dialog closes before the request starts and its loading tip appears.
        dialog.dismiss()
        deleteAccount()
    }

    internal fun onDialogCancelled(dialog: MessageDialog, which: Int) {
        dialog.dismiss()
    }


    fun updateUserInfo() {
        if (UserManager.getInstance().isLoggedIn) {
            header.setImageResource(R.mipmap.ic_launcher)
        } else {
            header.setImageResource(R.mipmap.login_default_head)
        }
        val user = UserManager.getInstance().user

        // Login type "1" shows the username and offers password change. Any other value, null
        // included, shows the nickname and hides that button.
        if ("1" == user.loginType) {
            username.text = user.username
            nick.text = user.username
            changePassword.visibility = View.VISIBLE
        } else {
            username.text = user.nickName
            nick.text = user.nickName
            changePassword.visibility = View.GONE
        }
    }

    fun deleteAccount() {
        showPersistentDialog("")
        val post = RxHttp.postForm("api/delAccount")
        // Username and password come from UserManager's current user at the moment of the call.
        post.add("username", UserManager.getInstance().user.username)
        post.add("appid", "YOUR_APP_ID")
        post.add("password", UserManager.getInstance().user.password)
        // RxLife.toMain delivers the parsed model or the error on the main thread, tied to this
        // activity's lifecycle.
        post.asClass(AdConfigModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ model: AdConfigModel ->
                onDeleteAccountSuccess(
                    model
                )
            }, { e: Throwable -> onDeleteAccountFailure(e) })
    }

    fun showDeleteAccountDialog() {
        val dialog = MessageDialog.MessageDialogBuilder(mContext)
        dialog.setMessage("1.注销账号不是退出登录，注销后不可恢复。\n2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n3.因您注销账号造成的会员权益损失，由用户个人承担。")
        dialog.addAction("取消") { clickedDialog, index -> onDialogCancelled(clickedDialog, index) }
        dialog.addAction("注销") { clickedDialog, index -> onDeleteAccountConfirmed(clickedDialog, index) }
        dialog.show()
    }

    fun updateVipInfo() {
        val user = UserManager.getInstance().user
        if (UserManager.getInstance().isVip) {
            continueVip.visibility = View.GONE
            vipState.text = "已开通会员"
            vipType.text = MemberLevelNames.getName(user.vipType)
            // Type "0" shows the long-term label and leaves limitDayLayout's visibility unchanged.
            if ("0" == user.vipType) {
                vipAvailableDays.text = "长期"
            } else {
                // An empty or null day count hides the whole days row instead of showing a blank
                // value.
                if (TextUtils.isEmpty(user.vipDay)) {
                    limitDayLayout.visibility = View.GONE
                } else {
                    limitDayLayout.visibility = View.VISIBLE
                    vipAvailableDays.text = user.vipDay
                }
            }
        } else {
            continueVip.visibility = View.VISIBLE
            vipState.text = "未开通会员"
            vipType.text = "普通用户"
            vipAvailableDays.text = "0"
        }
    }

    fun userBtnClick(view: View) {
        // The shared ClickThrottle drops rapid repeats across all buttons routed here.
        if (ClickThrottle.isRepeatClick()) {
            return
        }
        if (view == changePassword) {
            startActivity<ChangePasswordActivity>()
        } else if (view == continueVip) {
            // Launched through the registered launcher so onVipCenterResult can refresh the VIP
            // info on return.
            activityLauncher?.launch(Intent(this, VipCenterActivity::class.java))
        } else if (view == loginOut) {
            UserManager.getInstance().logout()
            Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show()
            finish()
        } else if (view == delAccount) {
            showDeleteAccountDialog()
        }
    }
}
