/*
 * Decides whether paid features may be used by combining a server-supplied switch config held in
 * memory, per-function use counters in shared preferences, and the user's VIP status.
 * fetchSwitchValues loads the config and posts an EventBus event on success or failure. Until that
 * succeeds, needVip reads false and the pay getters return their defaults. Checking trial
 * availability starts a throttled VIP-status request. On the main thread, its reply may clear or
 * update the user's VIP and show one dialog on the top activity.
 */
package com.ralnoza.hua.util

import rxhttp.wrapper.param.RxHttp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import org.greenrobot.eventbus.EventBus
import app.calorie.SharedPrefsHelper
import app.auth.UserManager
import app.ui.dialog.VipExpireDialog
import com.blankj.utilcode.util.ActivityUtils
import com.ralnoza.hua.App
import com.ralnoza.hua.entity.SwitchSetData
import com.ralnoza.hua.entity.SwitchSetModel
import com.ralnoza.hua.entity.event.EventBusBean
import com.ralnoza.hua.loginAndVip.model.ApiModel
import com.ralnoza.hua.loginAndVip.ui.VipCenterActivity
import com.image.recognition.R

import android.os.SystemClock
import android.text.TextUtils
import android.util.Log

object FuncSwitchUtils {

    /**
     * Null until fetchSwitchValues receives code 200, and replaced whole on each later success.
     */
    private var switchData: SwitchSetData? = null
    @Volatile
    private var isRequesting = false
    @Volatile
    private var lastRequestTime = 0L
    @Volatile
    private var lastUserId = ""
    /**
     * Keeps the expiry and result dialogs from stacking; only the dialogs' button callbacks reset
     * it.
     */
    private var vipDialogShowing = false

    fun needVip(): Boolean {
        return switchData?.if_need_vip ?: false
    }

    @JvmStatic
    fun isFunctionTrialAvailable(funName: String): Boolean {
        // 刷新 VIP 状态
        refreshUserVipStatus()
        if (UserManager.getInstance().isVip()) return true
        // A non-VIP gets true only when the config doesn't demand VIP and this function's stored
        // count is still 0. Once countFunctionUse has run once, the count is 1 and 1 < 1 fails, so
        // each function name gets one free use.
        val counter = getSwitchConfigCache().getInt2("FuncUseCount$funName", 0)
        return !needVip() && counter < 1
    }

    @JvmStatic
    fun countFunctionUse(funName: String) {
        if (UserManager.getInstance().isVip()) return
        val sp = getSwitchConfigCache()
        // While VIP is required the counter is left as is, since the trial is refused anyway.
        if (!needVip()) {
            val current = sp.getInt2("FuncUseCount$funName", 0)
            sp.putInt2("FuncUseCount$funName", current + 1)
        }
    }

    @JvmStatic
    fun refreshUserVipStatus() {
        requestUserVipStatus(false)
    }

    @JvmStatic
    fun fetchSwitchValues() {
        // A non-200 reply changes nothing and posts nothing, while a network or parse error posts
        // a different event code.
        val request = RxHttp.postForm("api/switch/getSwitchValueByParam")
        request.add("appid", "YOUR_APP_ID")
        request.add("channel", App.getInstance().getString(R.string.channel))
        request.add("versionCode", 410)
        request.add("userId", UserManager.getInstance().getUserId())
        request.add("packageName", "com.image.recognition")
        request.asClass(SwitchSetModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                if (model.code == 200) {
                    switchData = model.data
                    EventBus.getDefault().post(EventBusBean(99996))
                }
            }, { _ ->
                EventBus.getDefault().post(EventBusBean(99994))
            })
    }

    @JvmStatic
    private fun requestUserVipStatus(force: Boolean) {
        val userId = UserManager.getInstance().getUserId()
        // An empty user id never sends a request.
        if (TextUtils.isEmpty(userId) || !shouldRequestUserVip(userId, force)) return

        val request = RxHttp.postForm("api/userIsVip")
        request.add("appid", "YOUR_APP_ID")
        request.add("userId", userId)
        request.asClass(ApiModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                synchronized(FuncSwitchUtils) {
                    isRequesting = false
                }
            }
            .subscribe({ start ->
                when (start.code) {
                    200 -> {
                        // Acts only when the local and server states differ: local VIP with server
                        // isVip 0 clears it and shows the expiry dialog, and local non-VIP with
                        // server 1 stores the returned user and shows the result dialog. Matching
                        // states do nothing.
                        when {
                            UserManager.getInstance().isVip() && start.obj.isVip == 0 -> {
                                UserManager.getInstance().clearVip()
                                showVipExpireDialog()
                            }
                            !UserManager.getInstance().isVip() && start.obj.isVip == 1 -> {
                                UserManager.getInstance().updateUser(start.obj)
                                showVipResultTipsDialog()
                            }
                        }
                    }
                    -1 -> UserManager.getInstance().clearVip()
                }
            }, { e ->
                Log.e("FuncSwitchUtils", "refreshUserStatus failed", e)
            })
    }

    // 同一用户 3 秒内不重复请求（force 时忽略间隔），请求进行中时也不再发起
    private fun shouldRequestUserVip(userId: String, force: Boolean): Boolean {
        // Check and set happen under one lock, so two callers can't both start a request. Example:
        // the same user at 1000 ms and then 2500 ms elapsed gives 1500 < 3000, so the second is
        // skipped, while force or a different user id passes the interval check.
        synchronized(FuncSwitchUtils) {
            if (isRequesting) return false
            val currentTime = SystemClock.elapsedRealtime()
            val sameUserId = TextUtils.equals(lastUserId, userId)
            if (!force && sameUserId && currentTime - lastRequestTime < 3000) return false
            isRequesting = true
            lastUserId = userId
            lastRequestTime = currentTime
            return true
        }
    }

    @JvmStatic
    private fun showVipExpireDialog() {
        if (vipDialogShowing) return
        vipDialogShowing = true
        // The dialog attaches to whichever activity is on top when the reply arrives, and the
        // button opens the VIP center from that same activity.
        val topActivity = ActivityUtils.getTopActivity()
        VipExpireDialog(
            topActivity,
            R.drawable.btn_dialog_positive,
            "您的会员已失效，请重新开通",
            "开通会员"
        ) { _, dialog ->
            vipDialogShowing = false
            dialog.dismiss()
            VipCenterActivity.start(topActivity)
        }.show()
    }

    @JvmStatic
    private fun showVipResultTipsDialog(){
        if (vipDialogShowing) return
        vipDialogShowing = true

        val topActivity = ActivityUtils.getTopActivity()
        val tips = topActivity.getString(R.string.text_vip_result_tips)
        VipExpireDialog(topActivity, R.drawable.btn_dialog_positive, tips, "刷新结果"){
                button, dialog ->
            vipDialogShowing = false
            dialog.dismiss()
            // Tells listeners to reload after the user dismisses the result tips.
            EventBus.getDefault().post(EventBusBean(99998))
        }.show()
    }

    fun getSwitchConfigCache(): SharedPrefsHelper {
        // A new helper on each call, but always the same prefs name, so the counters persist.
        return SharedPrefsHelper(App.getInstance(), "FuncSwitchConfig")
    }

    // 获取支付方式
    fun getPayMethod(): Int {
        // Used when no config has been fetched yet.
        return switchData?.payMethod ?: SwitchSetData.PAY_METHOD_BOTH
    }

    fun getWxPayMethod(): Int {
        return switchData?.wxPayMethod ?: 1
    }

    fun getPayReferer(): String {
        return switchData?.payReferer ?: ""
    }

    // The screen that leads to a purchase; kept with the switch data, where the pay pages read it.
    fun setPayReferer(referer: String) {
        // Does nothing while switchData is null, and the value is lost when a later fetch replaces
        // switchData.
        switchData?.payReferer = referer
    }

}
